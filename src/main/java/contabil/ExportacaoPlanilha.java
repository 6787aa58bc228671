/*
 * Panel that exports one query to an XLS workbook or a ";"-separated CSV file. Subclasses supply
 * the column titles and the SQL, and getParametros binds the ?. exportar validates the period and
 * file name, then builds the workbook and the CSV text together in a single pass over the result
 * set. It writes only the format chosen by the csv flag at construction. Fechar only runs the
 * callback, leaving any closing of the panel to its owner.
 */
package contabil;

import componente.Callback;
import componente.Acesso;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.jdesktop.layout.GroupLayout;

/**
 * Screen that exports a listing of the órgão and exercício for a period to a spreadsheet (XLS) or
 * to a CSV file (separated by ";"): the subclass gives the column titles and the SQL, whose ?
 * take the órgão, the exercício, the first and the last date, in this order.
 */
public abstract class ExportacaoPlanilha extends JPanel {

    protected final Acesso acesso;
    private final Callback callback;
    private final boolean csv;
    /**
     * The period defaults to 1 January of the exercício through today.
     */
    protected final JTextField txtData1 = new JTextField("01/01/" + Global.exercicio, 10);
    protected final JTextField txtData2 = new JTextField(Util.hoje(), 10);
    private final JTextField txtArquivo = new JTextField(30);

    protected ExportacaoPlanilha(Acesso acesso, Callback callback, String titulo, boolean csv) {
        this.acesso = acesso;
        this.callback = callback;
        this.csv = csv;
        // The default file sits in the user's home folder, named after the title with accents
        // stripped, each run of non-word characters replaced by "_" and the result lowercased. For
        // example, "Exportação de Empenhos" becomes exportacao_de_empenhos.xls, or .csv when csv
        // is set.
        txtArquivo.setText(new File(System.getProperty("user.home"), java.text.Normalizer.normalize(titulo, java.text.Normalizer.Form.NFD).replaceAll("\\p{M}", "").replaceAll("\\W+", "_").toLowerCase() + (csv ? ".csv" : ".xls")).getPath());
        initComponents(titulo);
    }

    /**
     * The number of titles also sets how many result columns are read, so the SQL must return at
     * least that many, in the same order.
     */
    protected abstract String[] getColunas();

    protected abstract String getSql();

    /** The values of the ? of getSql. */
    protected Object[] getParametros() {
        // Subclasses whose SQL has other placeholders must override this to match their order and
        // count.
        return new Object[]{Global.Orgao.id, Global.exercicio, data(txtData1), data(txtData2)};
    }

    /**
     * Parses without checking; exportar calls Util.isDate on both fields before getParametros
     * reaches this.
     */
    private static java.sql.Date data(JTextField txt) {
        return new java.sql.Date(Util.parseBrStrToDate(txt.getText()).getTime());
    }

    private void initComponents(String titulo) {
        setLayout(new BorderLayout());
        setBackground(Color.WHITE);
        JLabel labTitulo = new JLabel(titulo);
        labTitulo.setFont(new Font("Dialog", Font.BOLD, 14));
        labTitulo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        add(labTitulo, BorderLayout.NORTH);

        JPanel pnlCorpo = new JPanel();
        pnlCorpo.setBackground(new Color(250, 250, 250));
        JLabel lblPeriodo = new JLabel("Período:");
        JLabel lblA = new JLabel("a");
        JLabel lblArquivo = new JLabel("Arquivo:");
        JButton btnLocalizar = new JButton("...");
        btnLocalizar.addActionListener(e -> localizar());
        GroupLayout layout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(layout);
        layout.setHorizontalGroup(layout.createSequentialGroup().addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.TRAILING).add(lblPeriodo).add(lblArquivo))
                .add(6, 6, 6)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                        .add(layout.createSequentialGroup().add(txtData1, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                                .add(6, 6, 6).add(lblA).add(6, 6, 6).add(txtData2, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE))
                        .add(layout.createSequentialGroup().add(txtArquivo, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE).add(6, 6, 6).add(btnLocalizar)))
                .addContainerGap());
        layout.setVerticalGroup(layout.createSequentialGroup().addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.BASELINE).add(lblPeriodo).add(txtData1).add(lblA).add(txtData2))
                .add(6, 6, 6)
                .add(layout.createParallelGroup(GroupLayout.BASELINE).add(lblArquivo).add(txtArquivo).add(btnLocalizar))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        add(pnlCorpo, BorderLayout.CENTER);

        JPanel pnlBaixo = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton btnFechar = new JButton("Fechar");
        JButton btnExportar = new JButton("Exportar");
        btnFechar.setMnemonic('F');
        btnExportar.setMnemonic('E');
        // Fechar does not close anything itself; with a null callback the button does nothing.
        btnFechar.addActionListener(e -> {
            if (callback != null) {
                callback.acao();
            }
        });
        btnExportar.addActionListener(e -> exportar());
        pnlBaixo.add(btnFechar);
        pnlBaixo.add(btnExportar);
        add(pnlBaixo, BorderLayout.SOUTH);
    }

    /**
     * Only the path in the text field changes; nothing is written until Exportar is pressed.
     */
    private void localizar() {
        JFileChooser fc = new JFileChooser();
        fc.setSelectedFile(new File(txtArquivo.getText()));
        if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            txtArquivo.setText(fc.getSelectedFile().getPath());
        }
    }

    /** Writes the rows of getSql to the file chosen. */
    protected void exportar() {
        if (!Util.isDate(txtData1.getText()) || !Util.isDate(txtData2.getText())) {
            Util.mensagemAlerta("Digite o período!");
            return;
        }
        if (txtArquivo.getText().trim().isEmpty()) {
            Util.mensagemAlerta("Digite o nome do arquivo!");
            return;
        }
        String[] colunas = getColunas();
        // Both outputs are built in full. The title row becomes workbook row 0 and the first CSV
        // line, ended with CRLF.
        HSSFWorkbook workbook = new HSSFWorkbook();
        HSSFSheet sheet = workbook.createSheet();
        StringBuilder texto = new StringBuilder(String.join(";", colunas)).append("\r\n");
        HSSFRow linha = sheet.createRow(0);
        for (int c = 0; c < colunas.length; c++) {
            linha.createCell(c).setCellValue(colunas[c]);
        }
        // n counts data rows. Rows are created at ++n, so data starts at row 1 under the titles,
        // and n is the total reported at the end.
        int n = 0;
        SimpleDateFormat br = new SimpleDateFormat("dd/MM/yyyy");
        // The statement and result set close through try-with-resources, while the connection from
        // acesso is left open.
        try (PreparedStatement ps = acesso.getConexao().prepareStatement(getSql())) {
            Object[] parametros = getParametros();
            for (int i = 0; i < parametros.length; i++) {
                ps.setObject(i + 1, parametros[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    linha = sheet.createRow(++n);
                    for (int c = 0; c < colunas.length; c++) {
                        Object v = rs.getObject(c + 1);
                        // Numbers go into the workbook as double cells. In the CSV, a BigDecimal
                        // with decimals goes through Util.parseSqlToBrFloat, and any other number
                        // uses toString, so an Integer 42 is written as 42.
                        if (v instanceof Number) {
                            linha.createCell(c).setCellValue(((Number) v).doubleValue());
                            texto.append(v instanceof BigDecimal && ((BigDecimal) v).scale() > 0 ? Util.parseSqlToBrFloat(v) : v.toString());
                        } else {
                            // A null value becomes empty text, a date becomes dd/MM/yyyy and
                            // anything else is trimmed. In the CSV, ';' becomes ',' and line
                            // breaks become spaces, so a value cannot split a field or a row.
                            String s = v == null ? "" : v instanceof java.util.Date ? br.format((java.util.Date) v) : v.toString().trim();
                            linha.createCell(c).setCellValue(s);
                            texto.append(s.replace(';', ',').replace('\n', ' ').replace('\r', ' '));
                        }
                        // A ";" follows every column but the last, which ends the line with CRLF.
                        texto.append(c < colunas.length - 1 ? ";" : "\r\n");
                    }
                }
            }
        } catch (SQLException e) {
            // On a query failure nothing is written to disk and no count is shown.
            Util.erro("Falha ao obter os dados.", e);
            return;
        }
        // Opening the stream replaces any existing file with that name, and try-with-resources
        // closes it.
        try (FileOutputStream saida = new FileOutputStream(txtArquivo.getText())) {
            if (csv) {
                // The CSV is encoded as ISO-8859-1. The flush pushes the buffered text out before
                // the stream closes, because the writer itself is never closed.
                PrintWriter w = new PrintWriter(new OutputStreamWriter(saida, "ISO-8859-1"));
                w.print(texto);
                w.flush();
            } else {
                workbook.write(saida);
            }
        } catch (Exception e) {
            Util.erro("Falha ao escrever no arquivo.", e);
            return;
        }
        // Shown only after a successful write, with n data rows, excluding the title row.
        Util.mensagemInformacao(n + " registro(s) exportado(s) para " + txtArquivo.getText());
    }
}
