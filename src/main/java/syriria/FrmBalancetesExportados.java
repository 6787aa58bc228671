/*
 * Window over the CONTABIL_TRIBUNAL_ARQUIVO table for the current organ and exercise, filtered by
 * the month chosen in cmbMes. Each row is found in the database by description, timestamp and
 * organ. importar, marcarArmazenado, exportar and remover all use that key. Ticking the Armazenado
 * cell goes through the model's setValueAt into marcarArmazenado. That method enforces one stored
 * document per kind and month, writes the flag and may close accounting months. importar parses
 * the file with XStream to learn its kind and month. It stores the bytes packed by compactar, and
 * descompactar reverses the packing when a file is saved back to disk.
 */
package syriria;

import com.thoughtworks.xstream.XStream;
import comum.Funcao;
import componente.Acesso;
import componente.HotkeyFrame;
import componente.Util;
import contabil.Global;
import java.awt.Frame;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;
import javax.swing.JFileChooser;
import javax.swing.table.DefaultTableModel;
import syriria.cadastroscontabeis.ExportarCadastrosContabeis;
import syriria.contascontabeis.ExportarContasContabeis;
import syriria.contascorrentes.ExportarContasCorrentes;

/**
 * Files sent to the audit court and kept in CONTABIL_TRIBUNAL_ARQUIVO (balancetes of contas
 * contábeis and correntes, cadastros): imports an exported file, saves a stored one back to disk,
 * marks the one accepted by the court as stored (ARMAZENADO, one per kind and month; the next
 * month's export starts from it) and removes files. Also holds the zip packing of the documents.
 */
public class FrmBalancetesExportados extends HotkeyFrame {

    /**
     * Supplies the shared connection for reads and updates, and new transactions for inserts and
     * deletes.
     */
    private final Acesso acesso;
    /**
     * Column 0 keeps the row's Timestamp and column 1 its description; together with the organ
     * they form the key every statement uses. Columns 4 and 5 are Boolean, so they show as
     * checkboxes.
     */
    private final DefaultTableModel mdl = new DefaultTableModel(new String[]{"Horário", "Tipo de documento", "Mês", "Observação", "Compactado", "Armazenado"}, 0) {
        @Override
        public Class<?> getColumnClass(int c) {
            return c >= 4 ? Boolean.class : Object.class;
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            // Only Armazenado can be edited; Compactado is display only.
            return col == 5;
        }

        @Override
        public void setValueAt(Object obj, int row, int col) {
            if (marcarArmazenado(row, (Boolean) obj)) {
                super.setValueAt(obj, row, col);
            }
        }
    };

    public FrmBalancetesExportados(Frame parent, Acesso acesso) {
        this.acesso = acesso;
        initComponents();
        setTitle("Balancetes exportados - " + Global.exercicio);
        // Combo indexes 0 to 11 are the months, and the three extra items become months 13, 14 and
        // 15 through getMes.
        for (int i = 1; i <= 12; i++) {
            cmbMes.addItem(Util.getNomeMes(i));
        }
        cmbMes.addItem("ENCERRAMENTO");
        cmbMes.addItem("MÊS 14");
        cmbMes.addItem("TODOS");
        centralizar();
    }

    @Override
    protected void eventoF12() {
        dispose();
    }

    private int getMes() {
        return cmbMes.getSelectedIndex() + 1;
    }

    private void preencherTabela() {
        mdl.setRowCount(0);
        String sql = "select HORARIO, DESCRICAO, MES_REFERENCIA, OBSERVACAO, COMPACTADO, ARMAZENADO from CONTABIL_TRIBUNAL_ARQUIVO"
                + " where ID_ORGAO = ? and ID_EXERCICIO = ?" + (getMes() <= 14 ? " and MES_REFERENCIA = ?" : "") + " order by HORARIO desc";
        try (PreparedStatement ps = acesso.getConexao().prepareStatement(sql)) {
            ps.setString(1, Global.Orgao.id);
            ps.setInt(2, Global.exercicio);
            // The month is parameter 3 only when the filter clause was added; otherwise the
            // statement has only two parameters.
            if (getMes() <= 14) {
                ps.setInt(3, getMes());
            }
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                // A flag counts as set only when it is exactly "S"; any other value, including
                // null, shows as unchecked.
                mdl.addRow(new Object[]{rs.getTimestamp(1), rs.getString(2), rs.getInt(3), rs.getString(4),
                    "S".equals(rs.getString(5)), "S".equals(rs.getString(6))});
            }
        } catch (Exception ex) {
            Util.erro("Falha ao listar os arquivos.", ex);
        }
    }

    /** Only one document of a kind is stored per month; storing one closes the months up to it. */
    private boolean marcarArmazenado(int row, boolean b) {
        String desc = (String) mdl.getValueAt(row, 1);
        int mes = (Integer) mdl.getValueAt(row, 2);
        // Checked only when marking, and never for descriptions starting with CADASTROS. Example:
        // if another "SYRIRIA - CONTA CONTABIL ISOL" row of month 3 is already stored, marking a
        // second one is refused and nothing is written.
        if (b && !desc.startsWith("CADASTROS")) {
            for (int i = 0; i < mdl.getRowCount(); i++) {
                if (i != row && desc.equals(mdl.getValueAt(i, 1)) && mes == (Integer) mdl.getValueAt(i, 2) && (Boolean) mdl.getValueAt(i, 5)) {
                    Util.mensagemInformacao("Apenas um documento do tipo pode ser armazenado no mês!");
                    return false;
                }
            }
        }
        // Unmarking also reaches this update, so the stored flag can be cleared freely.
        try (PreparedStatement ps = acesso.getConexao().prepareStatement(
                "update CONTABIL_TRIBUNAL_ARQUIVO set ARMAZENADO = ? where DESCRICAO = ? and HORARIO = ? and ID_ORGAO = ?")) {
            ps.setString(1, b ? "S" : "N");
            ps.setString(2, desc);
            ps.setTimestamp(3, (Timestamp) mdl.getValueAt(row, 0));
            ps.setString(4, Global.Orgao.id);
            ps.executeUpdate();
            // On a connection that is not in auto-commit, the update stays pending until this
            // commit.
            if (!acesso.getConexao().getAutoCommit()) {
                acesso.getConexao().commit();
            }
        } catch (Exception ex) {
            Util.erro("Falha ao marcar o arquivo.", ex);
            return false;
        }
        // From exercise 2011 on, storing a document of month m closes months 1 to m and keeps the
        // later months that are already closed. Example: m = 3 gives three trues, then each of
        // months 4 to 12 as currently closed or not. For 13 or 14 every month is true. Unmarking
        // never reopens a month.
        if (b && Global.exercicio >= 2011) {
            boolean[] meses = new boolean[12];
            for (int i = 1; i <= 12; i++) {
                meses[i - 1] = i <= mes || Funcao.mesEncerradoContabil(acesso, Global.Orgao.id, Global.exercicio, i);
            }
            Funcao.encerramentoMensalContabil(acesso, meses, Global.Orgao.id, Global.exercicio);
        }
        return true;
    }

    /** Reads an exported file, tells its kind from its descriptor and stores it compressed. */
    private void importar() {
        JFileChooser chooser = new JFileChooser();
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        try {
            byte[] dados = Files.readAllBytes(chooser.getSelectedFile().toPath());
            // Deserialization is limited to types under the syriria package.
            XStream x = new XStream();
            x.allowTypesByWildcard(new String[]{"syriria.**"});
            // Both balancete setups go on the same instance, so one parse handles either kind of
            // balancete.
            ExportarContasContabeis.prepararXStream(x, null, 0);
            ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
            Object doc;
            // Any runtime failure of the balancete parse leads to a retry with a fresh instance
            // set up for cadastros. If that retry also fails, the outer catch reports the file as
            // unsupported.
            try {
                doc = x.fromXML(new ByteArrayInputStream(dados));
            } catch (RuntimeException ex) {
                // not a balancete: a cadastros file
                x = new XStream();
                x.allowTypesByWildcard(new String[]{"syriria.**"});
                ExportarCadastrosContabeis.prepararXStream(x);
                doc = x.fromXML(new ByteArrayInputStream(dados));
            }
            String descricao;
            int mes;
            if (doc instanceof BalanceteSyriria) {
                BalanceteSyriria bal = (BalanceteSyriria) doc;
                String tipo = bal.getDescritor().TipoDocumento;
                // Kind from TipoDocumento: a type containing CONTA-CORRENTE and CONSOLIDADO gives
                // "SYRIRIA - CONTA CORRENTE CONS". One with neither CONTA-CORRENTE nor CONSOLIDADO
                // nor CONJUNTO gives "SYRIRIA - CONTA CONTABIL ISOL".
                descricao = "SYRIRIA - CONTA " + (tipo.contains("CONTA-CORRENTE") ? "CORRENTE " : "CONTABIL ")
                        + (tipo.contains("CONSOLIDADO") ? "CONS" : tipo.contains("CONJUNTO") ? "CONJ" : "ISOL");
                mes = bal.getDescritor().getMesExercicio();
            } else {
                descricao = "CADASTROS CONTÁBEIS";
                mes = Math.min(getMes(), 14);
            }
            // Asked before the insert, but applied only after the row exists, so that the marking
            // goes through marcarArmazenado.
            boolean armazenado = Util.confirmado("O arquivo já foi ARMAZENADO pelo tribunal?");
            Connection c = acesso.novaTransacao();
            // Every import is saved compressed ("S") and not stored ("N"); the stored flag is set
            // afterwards, if at all.
            try (PreparedStatement ps = c.prepareStatement("insert into CONTABIL_TRIBUNAL_ARQUIVO (HORARIO, DESCRICAO, DOCUMENTO, ID_ORGAO, ID_EXERCICIO, MES_REFERENCIA, OBSERVACAO, COMPACTADO, ARMAZENADO) values (?, ?, ?, ?, ?, ?, ?, ?, ?)")) {
                ps.setTimestamp(1, new Timestamp(System.currentTimeMillis()));
                ps.setString(2, descricao);
                ps.setBytes(3, compactar(dados));
                ps.setString(4, Global.Orgao.id);
                ps.setInt(5, Global.exercicio);
                ps.setInt(6, mes);
                ps.setString(7, "Importado do arquivo " + chooser.getSelectedFile().getName());
                ps.setString(8, "S");
                ps.setString(9, "N");
                ps.executeUpdate();
                c.commit();
            } finally {
                // The insert runs in its own transaction, which is closed whether or not the
                // insert succeeds.
                c.close();
            }
            cmbMes.setSelectedIndex(mes - 1); // lists the file's month, where its row is marked
            // The first matching row in the newest-first listing is marked. The write to column 5
            // goes through the model's setValueAt, so the one-per-month check, the update and any
            // month closing all apply as if the user had ticked it.
            if (armazenado) {
                for (int i = 0; i < mdl.getRowCount(); i++) {
                    if (descricao.equals(mdl.getValueAt(i, 1)) && mes == (Integer) mdl.getValueAt(i, 2)) {
                        mdl.setValueAt(true, i, 5);
                        break;
                    }
                }
            }
            Util.mensagemInformacao("Arquivo importado com sucesso!");
        } catch (Exception ex) {
            Util.erro("Arquivo não suportado!", ex);
        }
    }

    private void exportar() {
        // No row sorter is set on this table, so the selected view row is also the model row.
        int row = tblPrincipal.getSelectedRow();
        if (row == -1) {
            Util.mensagemAlerta("É necessário selecionar um item!");
            return;
        }
        try (PreparedStatement ps = acesso.getConexao().prepareStatement(
                "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO where DESCRICAO = ? and HORARIO = ? and ID_ORGAO = ?")) {
            ps.setString(1, (String) mdl.getValueAt(row, 1));
            ps.setTimestamp(2, (Timestamp) mdl.getValueAt(row, 0));
            ps.setString(3, Global.Orgao.id);
            ResultSet rs = ps.executeQuery();
            rs.next();
            // Rows whose COMPACTADO is "S" are unpacked; any other value is written back exactly
            // as stored.
            byte[] doc = "S".equals(rs.getString(1)) ? descompactar(rs.getBytes(2)) : rs.getBytes(2);
            JFileChooser chooser = new JFileChooser();
            if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
                Files.write(chooser.getSelectedFile().toPath(), doc);
                Util.mensagemInformacao("Arquivo salvo com sucesso!");
            }
        } catch (Exception ex) {
            Util.erro("Falha ao salvar o arquivo.", ex);
        }
    }

    private void remover() {
        // Several rows can be removed at once. Each is deleted by its key, and all deletes share
        // one transaction that is committed once.
        int[] selecao = tblPrincipal.getSelectedRows();
        if (selecao.length == 0) {
            Util.mensagemInformacao("Selecione um arquivo!");
            return;
        }
        if (!Util.confirmado("Tem certeza que deseja remover o(s) arquivo(s) selecionado(s)?")) {
            return;
        }
        Connection c = acesso.novaTransacao();
        try (PreparedStatement ps = c.prepareStatement("delete from CONTABIL_TRIBUNAL_ARQUIVO where DESCRICAO = ? and HORARIO = ? and ID_ORGAO = ?")) {
            for (int i = selecao.length - 1; i >= 0; i--) {
                ps.setString(1, (String) mdl.getValueAt(selecao[i], 1));
                ps.setTimestamp(2, (Timestamp) mdl.getValueAt(selecao[i], 0));
                ps.setString(3, Global.Orgao.id);
                ps.executeUpdate();
            }
            c.commit();
            c.close();
            // The table is rebuilt from the database rather than having rows removed one at a
            // time.
            preencherTabela();
            Util.mensagemInformacao("Arquivo(s) removido(s)!");
        } catch (Exception ex) {
            Util.erro("Falha ao remover.", ex);
        }
    }

    /** Packs a document as a zip with the single entry "balancete.xml". */
    public static byte[] compactar(byte[] data) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bos)) {
            zip.setLevel(Deflater.BEST_COMPRESSION);
            zip.putNextEntry(new ZipEntry("balancete.xml"));
            zip.write(data);
        }
        return bos.toByteArray();
    }

    /** Unpacks the first entry of a document packed by compactar. */
    public static byte[] descompactar(byte[] data) throws IOException {
        // Only the first entry is read, which matches the single entry compactar writes.
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
            zip.getNextEntry();
            return zip.readAllBytes();
        }
    }

    private void initComponents() {
        jLabel1 = new javax.swing.JLabel();
        cmbMes = new javax.swing.JComboBox();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblPrincipal = new javax.swing.JTable(mdl);
        btnImportar = new javax.swing.JButton();
        btnExportar = new javax.swing.JButton();
        btnRemover = new javax.swing.JButton();
        btnFechar = new javax.swing.JButton();

        // Closing the window only disposes it; it holds no running work.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        jLabel1.setText("Mês de referência:");
        cmbMes.addActionListener(evt -> preencherTabela());
        jScrollPane1.setViewportView(tblPrincipal);
        btnImportar.setText("Importar arquivo");
        btnImportar.addActionListener(evt -> importar());
        btnExportar.setText("Salvar em arquivo");
        btnExportar.addActionListener(evt -> exportar());
        btnRemover.setText("Remover");
        btnRemover.addActionListener(evt -> remover());
        btnFechar.setText("Fechar (F12)");
        btnFechar.addActionListener(evt -> dispose());

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup()
                .addGroup(layout.createSequentialGroup().addComponent(jLabel1)
                        .addComponent(cmbMes, javax.swing.GroupLayout.PREFERRED_SIZE, 180, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 700, Short.MAX_VALUE)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(btnImportar).addComponent(btnExportar).addComponent(btnRemover).addComponent(btnFechar)));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel1).addComponent(cmbMes, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(btnImportar).addComponent(btnExportar).addComponent(btnRemover).addComponent(btnFechar)));
        pack();
    }

    private javax.swing.JButton btnExportar;
    private javax.swing.JButton btnFechar;
    private javax.swing.JButton btnImportar;
    private javax.swing.JButton btnRemover;
    private javax.swing.JComboBox cmbMes;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable tblPrincipal;
}
