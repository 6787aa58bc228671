/*
 * Reads a .xls sheet and, in one database transaction, updates or inserts level-6 expense detail
 * rows (CONTABIL_DESPESA) of Global.exercicio. The dialog only collects the file path, and the
 * Atualizar button starts atualizar(). That method shows an indeterminate progress dialog and runs
 * atualizar(File) on a new thread. atualizar(File) walks the rows from the second one and reads
 * cells through texto. For each row it resolves the account and the parent element with prepared
 * queries, then updates the existing row or inserts a new one under its element, and it returns a
 * summary text.
 */
package contabil.abertura;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;
import contabil.Global;
import eddydata.modelo.janela.DlgProgresso;
import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import javax.swing.JFileChooser;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * Atualiza os desdobramentos de sub-elemento da despesa (CONTABIL_DESPESA, nível 6) do exercício
 * pela planilha .xls: a partir da 2ª linha, coluna A o código, B o nome, C a conta contábil (VPD)
 * e D o material (S/N), estas duas opcionais. O desdobramento que já existe tem o nome e a conta
 * atualizados; o novo é incluído sob o seu elemento (nível 5, os 8 primeiros dígitos do código).
 */
public class AtualizarDesdobramentoSubelementoXls extends HotkeyDialog {

    private final Acesso acesso;

    /**
     * Modal dialog with no owner frame; acesso is kept to open the transaction that
     * atualizar(File) uses.
     */
    public AtualizarDesdobramentoSubelementoXls(Acesso acesso) {
        super((java.awt.Frame) null, true);
        this.acesso = acesso;
        initComponents();
        setLocationRelativeTo(null);
    }

    private void initComponents() {
        javax.swing.JLabel lblArquivo = new javax.swing.JLabel("Planilha (.xls):");
        javax.swing.JLabel lblLayout = new javax.swing.JLabel("Colunas: A código, B nome, C conta contábil (VPD), D material (S/N); 1ª linha é o cabeçalho.");
        txtArquivo = new javax.swing.JTextField();
        javax.swing.JButton btnArquivo = new javax.swing.JButton("...");
        javax.swing.JButton btnAtualizar = new javax.swing.JButton("Atualizar");
        javax.swing.JButton btnCancelar = new javax.swing.JButton("Cancelar");
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Atualizar desdobramento de sub-elemento - exercício de " + Global.exercicio);
        // The chosen path only fills the text field; nothing is read until Atualizar is pressed,
        // and atualizar() reads the field again then.
        btnArquivo.addActionListener(e -> {
            JFileChooser fc = new JFileChooser();
            if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                txtArquivo.setText(fc.getSelectedFile().getPath());
            }
        });
        btnAtualizar.addActionListener(e -> atualizar());
        btnCancelar.addActionListener(e -> dispose());

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                .addGroup(layout.createSequentialGroup().addComponent(lblArquivo)
                        .addComponent(txtArquivo, javax.swing.GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE).addComponent(btnArquivo))
                .addComponent(lblLayout, javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup().addComponent(btnAtualizar).addComponent(btnCancelar)));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(lblArquivo)
                        .addComponent(txtArquivo).addComponent(btnArquivo))
                .addComponent(lblLayout)
                .addGap(12)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(btnAtualizar).addComponent(btnCancelar)));
        pack();
    }

    private void atualizar() {
        final File arquivo = new File(txtArquivo.getText().trim());
        // Checks that the path names an existing regular file before any work; a directory or an
        // empty field stops here with an alert.
        if (!arquivo.isFile()) {
            Util.mensagemAlerta("Selecione a planilha!");
            return;
        }
        final DlgProgresso progresso = new DlgProgresso(this);
        progresso.setIndeterminado(true);
        progresso.getLabel().setText("Atualizando desdobramentos...");
        progresso.setVisible(true);
        // The import runs off the event thread so the progress dialog stays painted; both outcomes
        // close it before showing the summary or the error, so it never stays open after a
        // failure.
        new Thread(() -> {
            try {
                String msg = atualizar(arquivo);
                progresso.dispose();
                Util.mensagemInformacao(msg);
            } catch (Exception ex) {
                progresso.dispose();
                Util.erro("Falha ao atualizar os desdobramentos.", ex);
            }
        }).start();
    }

    /** Aplica a planilha ao exercício em trabalho; devolve o resumo. */
    public String atualizar(File arquivo) throws Exception {
        int alterados = 0, incluidos = 0;
        StringBuilder semElemento = new StringBuilder();
        DataFormatter fmt = new DataFormatter();
        // The stream, the workbook and the connection close in reverse order on exit, and
        // HSSFWorkbook reads only the binary .xls format. The commit comes only after every row is
        // handled, so an exception on any row leaves nothing committed by this method.
        try (FileInputStream in = new FileInputStream(arquivo); HSSFWorkbook wb = new HSSFWorkbook(in); Connection c = acesso.novaTransacao()) {
            Sheet sheet = wb.getSheetAt(0);
            try (PreparedStatement existe = c.prepareStatement("select ID_REGDESPESA from CONTABIL_DESPESA where ID_EXERCICIO = ? and NIVEL = 6 and ID_DESPESA = ?");
                    PreparedStatement elemento = c.prepareStatement("select ID_REGDESPESA, ID_REGPLANO from CONTABIL_DESPESA where ID_EXERCICIO = ? and NIVEL = 5 and ID_DESPESA = ?");
                    PreparedStatement plano = c.prepareStatement("select ID_REGPLANO from CONTABIL_PLANO_CONTA where ID_EXERCICIO = ? and ID_PLANO = ? and NIVEL = 6");
                    PreparedStatement upd = c.prepareStatement("update CONTABIL_DESPESA set NOME = ?, ID_REGPLANO = coalesce(?, ID_REGPLANO), "
                            + "MATERIAL = coalesce(?, MATERIAL) where ID_REGDESPESA = ?");
                    PreparedStatement ins = c.prepareStatement("insert into CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, ID_PARENTE, NOME, NIVEL, ATIVO, "
                            + "MATERIAL, ID_REGPLANO, ID_EXERCICIO) values ((select coalesce(max(ID_REGDESPESA), 0) + 1 from CONTABIL_DESPESA), ?, ?, ?, 6, 'S', ?, ?, ?)")) {
                // Row 0 is the header, and getLastRowNum is the last row index, hence the <=. A
                // missing row gives a null Row, which texto turns into empty strings, so the code
                // check below skips it.
                for (int i = 1; i <= sheet.getLastRowNum(); i++) {
                    Row row = sheet.getRow(i);
                    // Dots are removed, so "33.90.30.01.02" becomes "3390300102". Anything shorter
                    // than 8 digits after that, including a blank cell, cannot name an element and
                    // is skipped silently.
                    String codigo = texto(fmt, row, 0).replace(".", "");
                    if (codigo.length() < 8) {
                        continue;
                    }
                    String nome = texto(fmt, row, 1);
                    String conta = texto(fmt, row, 2).replace(".", "");
                    // Only the first letter is stored, uppercased: "sim" gives "S", and any other
                    // first letter is stored as it is.
                    String material = texto(fmt, row, 3).toUpperCase();
                    Integer regplano = null;
                    // A blank C leaves regplano null; a code that is not found as a level-6
                    // account of the exercise also yields null, with no message.
                    if (!conta.isEmpty()) {
                        plano.setInt(1, Global.exercicio);
                        plano.setString(2, conta);
                        ResultSet rs = plano.executeQuery();
                        regplano = rs.next() ? rs.getInt(1) : null;
                    }
                    existe.setInt(1, Global.exercicio);
                    existe.setString(2, codigo);
                    ResultSet rs = existe.executeQuery();
                    // For an existing detail NOME is always overwritten, so a blank B clears it.
                    // Coalesce keeps the stored account and material when regplano or material is
                    // null.
                    if (rs.next()) {
                        upd.setString(1, nome);
                        upd.setObject(2, regplano);
                        upd.setString(3, material.isEmpty() ? null : material.substring(0, 1));
                        upd.setInt(4, rs.getInt(1));
                        upd.executeUpdate();
                        alterados++;
                        continue;
                    }
                    elemento.setInt(1, Global.exercicio);
                    // The parent element is the level-5 row whose code is the first 8 digits; for
                    // "3390300102" that is "33903001". Codes with no such element are collected
                    // for the summary and are not inserted.
                    elemento.setString(2, codigo.substring(0, 8));
                    rs = elemento.executeQuery();
                    if (!rs.next()) {
                        semElemento.append(semElemento.length() == 0 ? "" : ", ").append(codigo);
                        continue;
                    }
                    // New rows get ID_REGDESPESA from max+1 inside the insert and ATIVO 'S'. They
                    // get material 'N' when D is blank, and the element's own account when C gave
                    // none.
                    ins.setString(1, codigo);
                    ins.setInt(2, rs.getInt(1));
                    ins.setString(3, nome);
                    ins.setString(4, material.isEmpty() ? "N" : material.substring(0, 1));
                    ins.setObject(5, regplano != null ? regplano : rs.getObject(2));
                    ins.setInt(6, Global.exercicio);
                    ins.executeUpdate();
                    incluidos++;
                }
            }
            c.commit();
        }
        // With 3 updated, 2 inserted and one code without an element, the text reads "3
        // desdobramento(s) atualizado(s), 2 incluído(s)." plus a second line listing the codes
        // without an element, separated by commas.
        return alterados + " desdobramento(s) atualizado(s), " + incluidos + " incluído(s)."
                + (semElemento.length() == 0 ? "" : "\nSem elemento no exercício: " + semElemento);
    }

    /**
     * Returns the cell text as DataFormatter displays it, trimmed, so numeric cells come back as
     * their shown digits; a null row or cell gives "" instead of throwing.
     */
    private static String texto(DataFormatter fmt, Row row, int coluna) {
        Cell cell = row == null ? null : row.getCell(coluna);
        return cell == null ? "" : fmt.formatCellValue(cell).trim();
    }

    private javax.swing.JTextField txtArquivo;
}
