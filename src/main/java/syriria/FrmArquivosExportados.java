/*
 * Shows, imports, exports, removes and prints accounting files kept in one of two database tables,
 * CONTABIL_MSC_ARQUIVO or CONTABIL_SIOPE_ARQUIVO, picked by the tipo string given to the
 * constructor. The txtMes combo filters the list: its selected index plus one goes to
 * preencherTabela, which fills the table and puts each row's key (HORARIO plus DESCRICAO) in an
 * Identificacao object in column 0. Every later action reads that object back to find the row.
 * Ticking the Armazenado column writes the flag to the database at once and, when it is set, marks
 * accounting months as closed up to the file's reference month. Imports store the file through
 * compactar, and export reads it back through descompactar. The slow work runs on background
 * threads behind a DlgProgresso dialog.
 */
package syriria;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyLinkLabel;
import componente.HotkeyFrame;
import componente.Util;

import comum.Funcao;

import contabil.DlgImprimirArquivosExportados;
import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.apache.poi.util.IOUtils;

import relatorio.msc.MovimentoMSC;
import relatorio.msc.RptContaContabilMSC;
import relatorio.msc.RptContaCorrenteMSC;
import relatorio.siope.MovimentoSIOPE;
import relatorio.siope.RptArquivoSIOPE;

/**
 * Uses the hotkey base class so that F12, through eventoF12, closes the window like the Fechar
 * button does.
 */
public class FrmArquivosExportados extends HotkeyFrame {

    /**
     * Database helper, assigned in the constructor after initComponents. The model's setValueAt
     * captures the constructor parameter of the same name, not this field.
     */
    private Acesso acesso;
    /**
     * The one table model. The constructor builds it as an anonymous subclass and iniciarTabela
     * binds it again to the same instance taken from the table.
     */
    private EddyTableModel mdl;
    /**
     * Folder of the last file chosen in an open dialog, used as the start folder for the next one.
     * It is empty until a file is picked.
     */
    private String ultimaPasta = "";
    /**
     * Either "MSC" or "SIOPE". It chooses the table names in every SQL string, the combo entries,
     * the label text and the report classes. Any other value leaves the SQL strings empty.
     */
    private String tipo = "";

    protected void eventoF12() {
        dispose();
    }

    /**
     * The order of steps matters here. The model must exist before initComponents, because
     * initComponents hands mdl to the table. The columns must exist before preencherMeses, because
     * adding the first item to an empty combo selects it and fires the combo's action listener,
     * which already loads the table.
     */
    public FrmArquivosExportados(Frame parent, Acesso acesso, String tipo) {
        mdl = new EddyTableModel() {
            @Override
            public void setValueAt(Object obj, int row, int col) {
                switch (col) {
                    // Column 4 is Armazenado. The rule check and the database write run before the
                    // cell changes, so an early return leaves both the checkbox and the database
                    // as they were.
                    case 4:
                        Boolean b = (Boolean) obj;
                        Identificacao id = (Identificacao) getValueAt(row, 0);
                        // Only a tick is checked; clearing a tick is always written. Descriptions
                        // that contain CADASTROS or ATUALIZAÇÃO may be ticked on any number of
                        // rows. Any other description may be ticked on only one row among the rows
                        // now loaded, which depend on the current filter.
                        if (b) {
                            String desc = id.descricao;
                            if (!desc.contains("CADASTROS") && !desc.contains("ATUALIZAÇÃO")) {
                                for (int i = 0; i < getRowCount(); i++) {
                                    if (i != row) {
                                        String desc_i = ((Identificacao) getValueAt(i, 0)).descricao;
                                        if (desc.equals(desc_i) && ((Boolean) getValueAt(i, 4))) {
                                            Util.mensagemInformacao("Apenas um documento do tipo pode ser armazenado no mês!");
                                            return;
                                        }
                                    }
                                }
                            }
                        }

                        // The flag is stored as a single character. For example, true becomes "S"
                        // and false becomes "N".
                        String s = b ? "S" : "N";
                        String sql = "";
                        // The row is found by its description and by the timestamp's text form,
                        // which is the same key that preencherTabela loaded.
                        if (id.tipo.equals("MSC")) {
                            sql = "update CONTABIL_MSC_ARQUIVO set ARMAZENADO = '" + s + "' where DESCRICAO = "
                                    + Util.quotarStr(id.descricao) + " and HORARIO = '" + id.horario + "'";
                        } else if (id.tipo.equals("SIOPE")) {
                            sql = "update CONTABIL_SIOPE_ARQUIVO set ARMAZENADO = '" + s + "' where DESCRICAO = "
                                    + Util.quotarStr(id.descricao) + " and HORARIO = '" + id.horario + "'";
                        }
                        acesso.executarSQLbd(sql);

                        // Month closing runs only when the flag is set and the exercise is 2011 or
                        // later. Clearing the flag never reopens months.
                        if (b && Global.exercicio >= 2011) {
                            // Starts from the current closing state of months 1 to 12, so months
                            // that are already closed stay closed.
                            boolean[] meses = new boolean[12];
                            for (int i = 1; i <= 12; i++) {
                                meses[i - 1] = Funcao.mesEncerradoContabil(acesso, Global.Orgao.id, Global.exercicio, i);
                            }

                            String select = "";
                            if (id.tipo.equals("MSC")) {
                                select = "select MES_REFERENCIA from CONTABIL_MSC_ARQUIVO where ";
                            } else if (id.tipo.equals("SIOPE")) {
                                select = "select MES_REFERENCIA from CONTABIL_SIOPE_ARQUIVO where ";
                            }
                            // Reads the file's reference month and then forces months 1 to that
                            // month closed. For example, mesReferencia 5 sets meses[0] to meses[4]
                            // to true. ENCERRAMENTO is 13, and the loop limit caps it at all
                            // twelve months.
                            int mesReferencia = acesso.getPrimeiroValorInt(acesso.getConexao(), select + "DESCRICAO = "
                                    + Util.quotarStr(id.descricao)
                                    + " and HORARIO = '" + id.horario + "'");
                            // Encerramento (mês 13) cobre no máximo os 12 meses do exercício
                            for (int i = 0; i < mesReferencia && i < meses.length; i++) {
                                meses[i] = true;
                            }

                            // Writes the merged closing state for the current órgão and exercise.
                            Funcao.encerramentoMensalContabil(acesso, meses, Global.Orgao.id, Global.exercicio);
                        }

                        // The cell changes only after the database work, so the table shows what
                        // was written.
                        super.setValueAt(obj, row, col);
                        break;
                    default:
                        super.setValueAt(obj, row, col);
                }
            }
        };
        // initComponents runs before acesso and tipo are set, so nothing it runs at once may
        // depend on them.
        initComponents();
        centralizar();
        this.acesso = acesso;
        this.tipo = tipo;

        // SIOPE files are filed by bimester, so the filter label changes to match.
        if (tipo.equals("SIOPE")) {
            lblInfo.setText("Bimestre de referência:");
        }
        iniciarTabela();
        preencherMeses();
    }

    private void preencherMeses() {
        if (tipo.equals("MSC")) {
            for (byte i = 1; i <= 12; i++) {
                txtMes.addItem(Util.getNomeMes(i));
            }
            txtMes.addItem("ENCERRAMENTO");
            txtMes.addItem("Todos");
        } else if (tipo.equals("SIOPE")) {
            txtMes.addItem(new CampoValor("1º BIMESTRE", "1"));
            txtMes.addItem(new CampoValor("2º BIMESTRE", "2"));
            txtMes.addItem(new CampoValor("3º BIMESTRE", "3"));
            txtMes.addItem(new CampoValor("4º BIMESTRE", "4"));
            txtMes.addItem(new CampoValor("5º BIMESTRE", "5"));
            txtMes.addItem(new CampoValor("6º BIMESTRE", "6"));
            txtMes.addItem(new CampoValor("TODOS", "7"));
        }
    }

    /**
     * Key of one loaded row, kept in column 0. Export, print, remove and the Armazenado edit all
     * use horario and descricao to find the database row again.
     */
    private class Identificacao {

        public Timestamp horario;
        public String descricao;
        /**
         * Timestamp formatted for display. toString returns it, so this is what column 0 shows.
         */
        public String exibir;
        /**
         * Copy of the form's tipo at load time. setValueAt uses it to pick the table for the
         * update.
         */
        public String tipo;

        @Override
        public String toString() {
            return exibir;
        }
    }

    /**
     * mes is the combo index plus one. Values 1 to 13 filter on MES_REFERENCIA, and 14 lists the
     * whole exercise of the current órgão.
     */
    private void preencherTabela(int mes) throws SQLException {
        if (tipo.equals("SIOPE") && mes == 7) {
            mes = 14;
        }
        String where = mes <= 13 ? " and MES_REFERENCIA = " + mes : "";

        String sql = "";
        if (tipo.equals("MSC")) {
            sql = "select HORARIO, DESCRICAO, OBSERVACAO, COMPACTADO, ARMAZENADO, MES_REFERENCIA from CONTABIL_MSC_ARQUIVO\n"
                    + "where ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and ID_EXERCICIO = " + Global.exercicio
                    + where + "\norder by HORARIO desc";
        } else if (tipo.equals("SIOPE")) {
            sql = "select HORARIO, DESCRICAO, OBSERVACAO, COMPACTADO, ARMAZENADO, MES_REFERENCIA from CONTABIL_SIOPE_ARQUIVO\n"
                    + "where ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and ID_EXERCICIO = " + Global.exercicio
                    + where + "\norder by HORARIO desc";
        }

        Connection c = null;

        // Old rows are cleared before the query, so a query that fails leaves the table empty
        // rather than stale.
        mdl.clearRows(false);

        try {
            c = acesso.novaTransacao();
            // Newest files come first, because of the descending HORARIO order.
            ResultSet rs = c.createStatement().executeQuery(sql);

            while (rs.next()) {
                EddyTableModel.Row r = mdl.addRow();
                Identificacao id = new Identificacao();

                id.horario = rs.getTimestamp(1);
                id.exibir = Util.parseSqlToBrTimestamp(id.horario);
                id.descricao = rs.getString(2);
                id.tipo = tipo;
                // The key object goes in column 0. Its toString gives the displayed timestamp.
                r.setCellData(0, id);

                // Column 1 is the description and column 2 is the observation text.
                r.setCellData(1, rs.getString(2));

                r.setCellData(2, rs.getString(3));

                // COMPACTADO is read as "S" or something else. Util.extrairStr is applied first,
                // before the comparison.
                boolean b = Util.extrairStr(rs.getString(4)).equals("S"); // Compactado
                r.setCellData(3, b);
                // A compacted row's checkbox is read-only. An uncompacted one can be ticked, but
                // column 3 goes through the default branch of setValueAt, so that change stays in
                // the model only.
                r.getCell(3).setEditable(!b);

                b = Util.extrairStr(rs.getString(5)).equals("S"); // Armazenado
                r.setCellData(4, b);
                // Armazenado is always editable. Each edit goes through the column 4 branch of the
                // model's setValueAt.
                r.getCell(4).setEditable(true);
            }
            // Rows were added without notice, so one full refresh redraws the table.
            mdl.fireTableDataChanged();
        } finally {
            c.close();
        }
    }

    /**
     * The five columns are added in a fixed order. Indexes 0 to 4 are the ones used by setValueAt,
     * preencherTabela and the width array.
     */
    private void iniciarTabela() {
        // Takes back the model that initComponents set, which is the anonymous instance from the
        // constructor.
        mdl = (EddyTableModel) tblPrincipal.getModel();
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Horário");
        c.setAlign(SwingConstants.RIGHT);
        mdl.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Tipo de documento");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(4);
        mdl.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Observação");
        c.setAlign(SwingConstants.LEFT);
        mdl.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Compactado");
        c.setAlign(SwingConstants.LEFT);
        mdl.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Armazenado");
        c.setAlign(SwingConstants.LEFT);
        mdl.addColumn(c);

        tblPrincipal.setModel(mdl);

        // Preferred widths, matched to the columns by index. Columns 3 and 4 are narrow because
        // they only show checkboxes.
        int[] tamanhoColunas = {60, 80, 100, 15, 15};

        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            // Columns 3 and 4 hold Booleans, so they use the table's checkbox renderer. The text
            // columns use the custom renderer.
            if (i >= 3) {
                tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(tblPrincipal.getDefaultRenderer(Boolean.class));
            } else {
                tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            }

            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }

        // Checkbox editors for both flag columns, so clicks toggle the value that setValueAt
        // receives.
        tblPrincipal.getColumnModel().getColumn(3).setCellEditor(tblPrincipal.getDefaultEditor(Boolean.class));
        tblPrincipal.getColumnModel().getColumn(4).setCellEditor(tblPrincipal.getDefaultEditor(Boolean.class));
    }

    /**
     * Unzips the bytes stored by compactar. Only the first entry is read, whatever its name. If
     * the archive has no entries, read returns -1 at once and the result is an empty array.
     */
    public static byte[] descompactar(byte[] data) throws IOException {
        ByteArrayInputStream bis = new ByteArrayInputStream(data);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ZipInputStream zip = new ZipInputStream(bis);

        // Moves to the first entry. Any later entries are ignored.
        zip.getNextEntry();
        byte[] buffer = new byte[4096];
        int count;
        // Copies the entry in 4 KB blocks until the end of the entry.
        while ((count = zip.read(buffer)) != -1) {
            bos.write(buffer, 0, count);
        }
        zip.close();
        return bos.toByteArray();
    }

    /**
     * Saves the selected row's document to a local text file. The document is read by órgão,
     * exercise, timestamp and description. It is unzipped when COMPACTADO is "S", turned into a
     * String with the platform's default charset and written to the path the user picks.
     */
    private void exportarArquivo() {
        if (tblPrincipal.getSelectedRow() != -1) {
            // The key is read on the calling thread before the worker starts, so a later change of
            // selection does not affect the export.
            final Identificacao id = (Identificacao) mdl.getValueAt(tblPrincipal.getSelectedRow(), 0);

            final DlgProgresso dlg = new DlgProgresso(this);
            dlg.setIndeterminado(true);
            dlg.getLabel().setText("Carregando Arquivo...");
            dlg.setVisible(true);

            new Thread() {
                @Override
                public void run() {
                    try {
                        String sql = "";
                        if (tipo.equals("MSC")) {
                            sql = "select COMPACTADO, DOCUMENTO from CONTABIL_MSC_ARQUIVO where ID_ORGAO = "
                                    + Util.quotarStr(Global.Orgao.id) + " and ID_EXERCICIO = " + Global.exercicio
                                    + " and HORARIO = '" + id.horario + "' and DESCRICAO = "
                                    + Util.quotarStr(id.descricao);
                        } else if (tipo.equals("SIOPE")) {
                            sql = "select COMPACTADO, DOCUMENTO from CONTABIL_SIOPE_ARQUIVO where ID_ORGAO = "
                                    + Util.quotarStr(Global.Orgao.id) + " and ID_EXERCICIO = " + Global.exercicio
                                    + " and HORARIO = '" + id.horario + "' and DESCRICAO = "
                                    + Util.quotarStr(id.descricao);
                        }

                        Connection c = null;
                        try {
                            c = acesso.novaTransacao();
                            ResultSet rs = c.createStatement().executeQuery(sql);

                            // Expects the key to match one row and reads only the first.
                            rs.next();
                            String arquivo;
                            if (Util.extrairStr(rs.getString(1)).equals("S")) {
                                arquivo = new String(descompactar(rs.getBytes(2)));
                            } else {
                                arquivo = new String(rs.getBytes(2));
                            }
                            rs.getStatement().close();

                            // The progress dialog is closed before the save dialog opens, so the
                            // two are not shown together.
                            dlg.dispose();

                            JFileChooser chooser = new JFileChooser();
                            // The save dialog is its own parent. If the user cancels, nothing is
                            // written and no message appears.
                            if (chooser.showSaveDialog(chooser) == JFileChooser.APPROVE_OPTION) {
                                Util.criarArquivoTexto(chooser.getSelectedFile().getPath(), arquivo);
                                Util.mensagemInformacao("Arquivo salvo com sucesso!");
                            }
                        } finally {
                            c.close();
                            System.gc();
                        }
                    } catch (Exception ex) {
                        Util.erro("Falha ao imprimir relatório.", ex);
                    }
                }
            }.start();
        } else {
            Util.mensagemAlerta("É necessário selecionar um item!");
        }
    }

    /**
     * Print from a local file. For MSC a dialog asks which report to build, and a null answer
     * means the user cancelled. SIOPE has a single report, so an empty kind is passed.
     */
    private void exibirDlgImprimirArquivosExportadosArquivo() {
        if (tipo.equals("MSC")) {
            DlgImprimirArquivosExportados dlg = new DlgImprimirArquivosExportados();
            dlg.setVisible(true);
            if (dlg.getTipo() != null) {
                String tipoArq = dlg.getTipo();
                imprimirDoArquivo(tipoArq, tipo);
            }
        } else if (tipo.equals("SIOPE")) {
            imprimirDoArquivo("", tipo);
        }
    }

    /**
     * Same choice as above, but the report is built from the selected stored row.
     */
    private void exibirDlgIMprimirArquivosExportados() {
        if (tipo.equals("MSC")) {
            DlgImprimirArquivosExportados dlg = new DlgImprimirArquivosExportados();
            dlg.setVisible(true);
            if (dlg.getTipo() != null) {
                String tipoArq = dlg.getTipo();
                imprimir(tipoArq);
            }
        } else if (tipo.equals("SIOPE")) {
            imprimir("");
        }
    }

    /**
     * Builds a report from the selected database row on a worker thread. With no row selected the
     * method does nothing and shows no message.
     */
    private void imprimir(String tipoArquivo) {
        final String tipoArq = tipoArquivo;
        if (tblPrincipal.getSelectedRow() != -1) {
            final Identificacao id = (Identificacao) mdl.getValueAt(tblPrincipal.getSelectedRow(), 0);

            final DlgProgresso dlg = new DlgProgresso(this);
            dlg.setIndeterminado(true);
            dlg.getLabel().setText("Carregando Arquivo...");
            dlg.setVisible(true);

            new Thread() {
                @Override
                public void run() {
                    try {
                        if (tipo.equals("MSC")) {
                            MovimentoMSC mov = new MovimentoMSC(acesso, 0, Global.exercicio);
                            ArrayList<MovimentoMSC.Movimento> lista = null;

                            // Movements are looked up by the quoted timestamp and the description.
                            // The subtitle is the text of the combo entry, for example a month
                            // name.
                            lista = mov.getArquivoSelecionado(Util.quotarStr(id.horario), id.descricao);

                            String subtitulo = txtMes.getSelectedItem().toString();

                            // "contabil" gives the account-balance report. Any other kind gives
                            // the current-account report.
                            if (tipoArq.equals("contabil")) {
                                RptContaContabilMSC rpt = new RptContaContabilMSC(acesso, lista, subtitulo);
                                rpt.exibirRelatorio();
                                dlg.setVisible(false);
                            } else {
                                RptContaCorrenteMSC rpt = new RptContaCorrenteMSC(acesso, lista, subtitulo);
                                rpt.exibirRelatorio();
                                dlg.setVisible(false);
                            }
                        } else if (tipo.equals("SIOPE")) {
                            int bim = (txtMes.getSelectedIndex() + 1) * 2;
                            MovimentoSIOPE movSIOPE = new MovimentoSIOPE(acesso, Util.quotarStr(id.horario), Util.quotarStr(id.descricao), Global.exercicio, Global.Orgao.id);
                            ArrayList<MovimentoSIOPE.MovimentoNR> listaNR = null;
                            // NR and ND lists are read with no byte array. This MovimentoSIOPE was
                            // built with the row's timestamp and description.
                            listaNR = movSIOPE.getArquivoSIOPE("NR", null);
                            ArrayList<MovimentoSIOPE.MovimentoND> listaND = null;
                            listaND = movSIOPE.getArquivoSIOPE("ND", null);

                            RptArquivoSIOPE rpt = new RptArquivoSIOPE(acesso, listaNR, listaND, Global.Orgao.id, Global.exercicio, bim);
                            rpt.exibirRelatorio();
                            dlg.setVisible(false);

                        }
                    } catch (Exception ex) {
                        Util.erro("Falha ao imprimir relatório.", ex);
                    }
                }
            }.start();
        }
    }

    /**
     * The tipo parameter hides the field: here it is the report kind ("contabil" or other), and
     * tipoRelatorio is "MSC" or "SIOPE". The whole flow, from the file dialog through reading and
     * parsing the file to showing the report, runs on the worker thread.
     */
    private void imprimirDoArquivo(String tipo, String tipoRelatorio) {
        final String tipoArq = tipo;
        final String tipoRel = tipoRelatorio;

        final DlgProgresso dlg = new DlgProgresso(this);
        dlg.setIndeterminado(true);
        dlg.getLabel().setText("Carregando Arquivo...");

        final Thread thread = new Thread() {
            @Override
            public void run() {
                JFileChooser arquivo = new JFileChooser(ultimaPasta);
                if (arquivo.showOpenDialog(arquivo) == JFileChooser.APPROVE_OPTION) {
                    // Remembers the chosen file's folder for the next open dialog.
                    ultimaPasta = arquivo.getSelectedFile().getAbsoluteFile().getParent();

                    try {
                        // The progress dialog appears only after a file is chosen, so cancelling
                        // shows nothing.
                        dlg.setVisible(true);
                        FileInputStream fis = new FileInputStream(arquivo.getSelectedFile().getAbsoluteFile());
                        // Reads the whole file into memory. The parser receives the raw bytes, not
                        // a stream.
                        byte[] bytes = IOUtils.toByteArray(fis);
                        if (tipoRel.equals("MSC")) {
                            MovimentoMSC mov = new MovimentoMSC(acesso);
                            ArrayList<MovimentoMSC.Movimento> lista = null;

                            lista = mov.getArquivoImportado(bytes);

                            String subtitulo = txtMes.getSelectedItem().toString();

                            if (tipoArq.equals("contabil")) {
                                RptContaContabilMSC rpt = new RptContaContabilMSC(acesso, lista, subtitulo);
                                rpt.exibirRelatorio();
                                dlg.setVisible(false);
                            } else {
                                RptContaCorrenteMSC rpt = new RptContaCorrenteMSC(acesso, lista, subtitulo);
                                rpt.exibirRelatorio();
                                dlg.setVisible(false);
                            }
                        } else if (tipoRel.equals("SIOPE")) {
                            // Same bimester value as in imprimir: twice the selected bimester
                            // number.
                            int bim = (txtMes.getSelectedIndex() + 1) * 2;
                            MovimentoSIOPE movSIOPE = new MovimentoSIOPE(acesso, bim, Global.exercicio, Global.Orgao.id);
                            ArrayList<MovimentoSIOPE.MovimentoNR> listaNR = null;
                            // Both lists are parsed from the same file bytes, one pass for NR and
                            // one for ND.
                            listaNR = movSIOPE.getArquivoSIOPE("NR", bytes);
                            ArrayList<MovimentoSIOPE.MovimentoND> listaND = null;
                            listaND = movSIOPE.getArquivoSIOPE("ND", bytes);

                            RptArquivoSIOPE rpt = new RptArquivoSIOPE(acesso, listaNR, listaND, Global.Orgao.id, Global.exercicio, bim);
                            rpt.exibirRelatorio();
                            dlg.setVisible(false);
                        }
                    } catch (FileNotFoundException ex) {
                        dlg.dispose();
                        Util.erro("Arquivo não encontrado!", ex);
                    } catch (SQLException ex) {
                        Logger.getLogger(FrmArquivosExportados.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // Closing the progress window stops the worker thread at once through Thread.stop.
        dlg.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                thread.stop();
            }
        });
        thread.start();
    }

    /**
     * Removes every selected row. It asks for confirmation first. If rows are selected but the
     * user declines, nothing happens and no message is shown.
     */
    private void remover() {
        if (tblPrincipal.getSelectedRow() != -1
                && Util.confirmado("Tem certeza que deseja remover o(s) arquivo(s) selecionado(s)?")) {
            int[] selecao = tblPrincipal.getSelectedRows();

            Connection c = acesso.novaTransacao();
            try {
                // With auto-commit on, each delete is committed as it runs. A failure partway
                // through leaves the earlier rows deleted.
                c.setAutoCommit(true);

                try {

                    // Works from the last selected index to the first, so removing a row does not
                    // move rows still to be handled. For example, with selection {1, 3}, row 3 is
                    // removed first and then row 1.
                    for (int i = selecao.length - 1; i >= 0; i--) {
                        Identificacao id = (Identificacao) mdl.getValueAt(selecao[i], 0);

                        String sql = "";
                        if (tipo.equals("MSC")) {
                            sql = "delete from CONTABIL_MSC_ARQUIVO where HORARIO = '" + id.horario
                                    + "' and DESCRICAO = " + Util.parseSqlStr(id.descricao);
                        } else if (tipo.equals("SIOPE")) {
                            sql = "delete from CONTABIL_SIOPE_ARQUIVO where HORARIO = '" + id.horario
                                    + "' and DESCRICAO = " + Util.parseSqlStr(id.descricao);
                        }

                        c.createStatement().executeUpdate(sql);
                        // The model row is removed only after its delete succeeds, so the table
                        // keeps rows whose delete threw.
                        mdl.removeRow(selecao[i]);
                    }
                } finally {
                    c.close();
                }
            } catch (Exception ex) {
                try {
                    c.rollback();
                } catch (SQLException ex1) {
                    ex1.printStackTrace();
                }
                Util.erro("Falha.", ex);
            }
            Util.mensagemInformacao("Arquivo(s) removido(s)!");
        } else if (tblPrincipal.getSelectedRow() == -1) {
            Util.mensagemInformacao("Selecione um arquivo!");
        }
    }

    /**
     * Wraps the bytes as one zip entry named balancete.xml at best compression. descompactar reads
     * the first entry regardless of its name.
     */
    public static byte[] compactar(byte[] data) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bos);
        zip.setLevel(Deflater.BEST_COMPRESSION);
        ZipEntry ze = new ZipEntry("balancete.xml");
        zip.putNextEntry(ze);
        zip.write(data);
        zip.close();
        return bos.toByteArray();
    }

    /**
     * Holds data about the current document. In this class only bytearray is written, by
     * importarArquivo.
     */
    class DocumentoAtual {

        public int id_arquivo;
        public String descricao;
        public File arquivo;
        public byte[] bytearray;
        public boolean contrato_novo;
        public boolean somente_leitura;
        public boolean contrato;
    }
    private DocumentoAtual contratoAtual = new DocumentoAtual();

    /**
     * Returns false when any step throws, and the caller reports that as an unsupported file.
     * Otherwise it finds the document type and reference month, reads the file, asks whether it is
     * already stored, and then inserts a row or replaces the row with the same description, órgão,
     * exercise and month. It commits and reloads the table.
     */
    private boolean importarArquivo(DlgProgresso dlg, JFileChooser arquivo) {
        String nomeArquivo = "";
        Integer numeroMes = 0;
        String tipoDocumento = "";

        nomeArquivo = arquivo.getSelectedFile().getName();
        try {
            byte[] bytearray = new byte[(int) arquivo.getSelectedFile().length()];
            FileInputStream fis = new FileInputStream(arquivo.getSelectedFile());

            if (tipo.equals("MSC")) {
                // For aggregate matrix names the month is the two characters after the first
                // "da_". For example, "Matriz_agregada_07_x" gives "07", which is month 7.
                if (nomeArquivo.contains("Matriz_agregada")) {
                    tipoDocumento = "MSC - AGREGADA";
                    int index = nomeArquivo.indexOf("da_");
                    numeroMes = Util.extrairInteiro(nomeArquivo.substring(index + 3, index + 5));
                } else if ("020000".equals(Global.Orgao.id)) {
                    tipoDocumento = "MSC";
                    int index = nomeArquivo.indexOf("EX_");
                    numeroMes = Util.extrairInteiro(nomeArquivo.substring(index + 6, index + 8));
                } else {
                    // For other órgãos the month follows the first two characters of the órgão id
                    // wrapped in underscores. For example, id "01..." and a name containing
                    // "_01_05" give "05". If that pattern is missing, indexOf gives -1, substring
                    // throws, and the method returns false.
                    String orgao = Global.Orgao.id.substring(0, 2);
                    tipoDocumento = "MSC";
                    int index = nomeArquivo.indexOf("_" + orgao + "_");
                    numeroMes = Util.extrairInteiro(nomeArquivo.substring(index + 4, index + 6));
                }
            } else if (tipo.equals("SIOPE")) {
                tipoDocumento = "SIOPE";
                numeroMes = Util.extrairInteiro(txtMes.getSelectedIndex() + 1);
            }

            // This connection does the insert or update and is committed explicitly. The existence
            // check goes through acesso.getConexao instead.
            Connection c = acesso.novaTransacao();

            dlg.getLabel().setText("Carregando arquivo...");
            dlg.setVisible(true);

            int i = 0;
            byte[] buffer = new byte[4096];
            int count;
            // Fills the array sized to the file's length, one block at a time.
            while ((count = fis.read(buffer)) != -1) {
                for (int j = 0; j < count; j++) {
                    bytearray[i++] = buffer[j];
                }
            }

            contratoAtual.bytearray = bytearray;

            fis.close();

            dlg.setVisible(false);

            String armaz = "";
            if (tipo.equals("MSC")) {
                armaz = "DALLELIX";
            } else {
                armaz = "SIOPE";
            }

            // The user's answer becomes the ARMAZENADO flag of the stored row. The prompt names
            // the destination according to tipo.
            boolean armazenado = Util.confirmado("O arquivo está ARMAZENADO no " + armaz + "?");

            dlg.getLabel().setText("Importando balancete...");
            dlg.setVisible(true);

            // The key of one stored file: description, órgão, exercise and reference month. It is
            // used by both the count and the update.
            String where = " where DESCRICAO = '" + tipoDocumento + "' and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " "
                    + "and ID_EXERCICIO = " + Global.exercicio + " and MES_REFERENCIA = " + numeroMes;

            String select = "";
            String tabela = "";
            if (tipo.equals("MSC")) {
                select = "select count(1) from CONTABIL_MSC_ARQUIVO";
            } else if (tipo.equals("SIOPE")) {
                select = "select count(1) from CONTABIL_SIOPE_ARQUIVO";
            }

            if (tipo.equals("MSC")) {
                tabela = "CONTABIL_MSC_ARQUIVO";
            } else if (tipo.equals("SIOPE")) {
                tabela = "CONTABIL_SIOPE_ARQUIVO";
            }

            // A count other than zero means a file for this month exists, so the user is asked to
            // replace it instead of adding a second row.
            if (acesso.getPrimeiroValorInt(acesso.getConexao(), select + where).intValue() != 0) {
                if (Util.confirmado("O arquivo " + tipo + " referente a este mês já foi importado. Deseja substituí-lo?")) {
                    // Replaces every column, including a fresh HORARIO. The document is always
                    // stored compacted, with COMPACTADO set to "S".
                    String sql = "update " + tabela + " set HORARIO=?, DESCRICAO=?, DOCUMENTO=?, "
                            + "ID_ORGAO=?, ID_EXERCICIO=?, MES_REFERENCIA=?, OBSERVACAO=?, COMPACTADo=?, ARMAZENADO=? " + where;
                    PreparedStatement ps = c.prepareStatement(sql);
                    ps.setTimestamp(1, new Timestamp(new java.util.Date().getTime()));
                    ps.setString(2, tipoDocumento);
                    ps.setBytes(3, compactar(bytearray));
                    ps.setString(4, Global.Orgao.id);
                    ps.setInt(5, Global.exercicio);
                    ps.setInt(6, numeroMes);
                    ps.setString(7, "Importado do arquivo");
                    ps.setString(8, "S");
                    ps.setString(9, armazenado ? "S" : "N");

                    ps.executeUpdate();

                    c.commit();

                    dlg.setVisible(false);

                    Util.mensagemInformacao("Arquivo atualizado com sucesso!");

                    // Reloads the table with the current filter, so the replaced row shows its new
                    // timestamp.
                    preencherTabela(txtMes.getSelectedIndex() + 1);
                    return true;
                }
                // Declining the replacement still returns true, so the caller shows no
                // "unsupported" message.
                return true;
            } else {
                // New row with the current time, the compacted bytes and the observation
                // "Importado do arquivo".
                String sql = "insert into " + tabela + " (HORARIO, DESCRICAO, DOCUMENTO, ID_ORGAO, "
                        + "ID_EXERCICIO, MES_REFERENCIA, OBSERVACAO, COMPACTADO, ARMAZENADO) values (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                PreparedStatement ps = c.prepareStatement(sql);
                ps.setTimestamp(1, new Timestamp(new java.util.Date().getTime()));
                ps.setString(2, tipoDocumento);
                ps.setBytes(3, compactar(bytearray));
                ps.setString(4, Global.Orgao.id);
                ps.setInt(5, Global.exercicio);
                ps.setInt(6, numeroMes);
                ps.setString(7, "Importado do arquivo");
                ps.setString(8, "S");
                ps.setString(9, armazenado ? "S" : "N");
                ps.executeUpdate();
                c.commit();

                dlg.setVisible(false);

                Util.mensagemInformacao("Arquivo importado com sucesso!");

                preencherTabela(txtMes.getSelectedIndex() + 1);
                return true;
            }
        } catch (Exception ex) {
            // Qualquer falha indica arquivo não suportado
            return false;
        }
    }

    /**
     * The file is chosen on the calling thread. Validation and import then run on a worker thread,
     * and the progress dialog is disposed in every case.
     */
    private void importarArquivoCSV() {
        final JFileChooser arquivo = new JFileChooser(ultimaPasta);
        if (arquivo.showOpenDialog(arquivo)
                == JFileChooser.APPROVE_OPTION) {
            ultimaPasta = arquivo.getSelectedFile().getAbsoluteFile().getParent();

            final DlgProgresso dlg = new DlgProgresso(this);
            dlg.setIndeterminado(true);

            new Thread() {
                @Override
                public void run() {
                    try {
                        try {
                            if (!valida()) {
                                return;
                            }

                            dlg.getLabel().setText("Carregando CVS...");
                            dlg.setVisible(true);

                            // True covers a successful import and a declined replacement. Only
                            // false leads to the "unsupported" alert.
                            if (importarArquivo(dlg, arquivo)) {
                                return;
                            }

                            Util.mensagemAlerta("Arquivo não suportado!");
                        } finally {
                            dlg.dispose();
                            System.gc();
                        }
                    } catch (Exception ex) {
                        Util.erro("Falha ao importar arquivo.", ex);
                    }
                }
            }.start();
        }
    }

    private boolean valida() {
        boolean out = true;
        if (tipo.equals("SIOPE") && (Util.extrairInteiro(txtMes.getSelectedIndex() + 1) == 7)) {
            Util.mensagemAlerta("Para importar um arquivo selecione um BIMESTRE válido para relacionar na inclusão/atualização.");
            out = false;
        }
        return out;
    }

    /**
     * Creates the controls and connects each button to its handler. tblPrincipal receives mdl
     * here, so mdl must already be set.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        lblInfo = new JLabel();
        txtMes = new JComboBox<>();
        jScrollPane1 = new JScrollPane();
        tblPrincipal = new JTable();
        btnOK = new JButton();
        btnImprimir = new JButton();
        btnImprimir1 = new JButton();
        btnOK1 = new JButton();
        btnImportar = new JButton();
        labAjuda1 = new EddyLinkLabel();
        btnExportar = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Arquivos exportados");
        lblInfo.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblInfo.setText("Mês de referência:");

        txtMes.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Each change of selection reloads the table with the new filter.
        txtMes.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtMesActionPerformed(evt);
            }
        });

        jScrollPane1.setFont(new Font("Dialog", Font.PLAIN, 11));
        tblPrincipal.setFont(new Font("Dialog", Font.PLAIN, 11));
        tblPrincipal.setModel(mdl);
        jScrollPane1.setViewportView(tblPrincipal);

        btnOK.setFont(new Font("Dialog", Font.PLAIN, 12));
        btnOK.setMnemonic('F');
        btnOK.setText("12 - Fechar");
        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });

        btnImprimir.setFont(new Font("Dialog", Font.PLAIN, 12));
        btnImprimir.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_16.png")));
        btnImprimir.setMnemonic('R');
        btnImprimir.setText("Imprimir");
        btnImprimir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        btnImprimir1.setFont(new Font("Dialog", Font.PLAIN, 12));
        btnImprimir1.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_16.png")));
        btnImprimir1.setMnemonic('a');
        btnImprimir1.setText("Imprimir do arquivo...");
        btnImprimir1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnImprimir1ActionPerformed(evt);
            }
        });

        btnOK1.setFont(new Font("Dialog", Font.PLAIN, 12));
        btnOK1.setIcon(new ImageIcon(getClass().getResource("/img/action_delete.png")));
        btnOK1.setMnemonic('m');
        btnOK1.setText("Remover");
        btnOK1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOK1ActionPerformed(evt);
            }
        });

        btnImportar.setIcon(new ImageIcon(getClass().getResource("/img/registrar_16.png")));
        btnImportar.setMnemonic('a');
        btnImportar.setText("Importar");
        btnImportar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnImportarActionPerformed(evt);
            }
        });

        labAjuda1.setBackground(new Color(255, 255, 255));
        labAjuda1.setIcon(new ImageIcon(getClass().getResource("/img/ajuda_16.png")));
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new Font("Dialog", Font.PLAIN, 11));
        labAjuda1.setName("");
        labAjuda1.setOpaque(false);
        labAjuda1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labAjuda1MouseClicked(evt);
            }
        });

        btnExportar.setIcon(new ImageIcon(getClass().getResource("/img/save.png")));
        btnExportar.setMnemonic('e');
        btnExportar.setText("Exportar");
        btnExportar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnExportarActionPerformed(evt);
            }
        });

        // The label and Ajuda link are on the first row and the combo below them. The table
        // stretches to fill the space. The buttons sit in one row at the bottom, aligned to the
        // right.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 772, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(lblInfo)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 633, Short.MAX_VALUE)
                        .addComponent(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(txtMes, GroupLayout.PREFERRED_SIZE, 194, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(btnImportar)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnExportar)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 47, Short.MAX_VALUE)
                        .addComponent(btnOK1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnImprimir1, GroupLayout.PREFERRED_SIZE, 187, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(btnImprimir, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnOK)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblInfo)
                    .addComponent(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtMes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 351, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btnOK, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(btnImprimir, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnImprimir1, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnOK1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(btnImportar, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnExportar, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        pack();
    }//GEN-END:initComponents

    /**
     * Passes the combo index plus one as the filter value. SQL errors are shown to the user
     * instead of being thrown.
     */
    private void txtMesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtMesActionPerformed
        try {
            preencherTabela(txtMes.getSelectedIndex() + 1);
        } catch (SQLException ex) {
            Util.erro("Falha ao exibir itens.", ex);
        }
    }//GEN-LAST:event_txtMesActionPerformed

    /**
     * Shares the close path with the F12 hotkey.
     */
    private void btnOKActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnOKActionPerformed
        eventoF12();
    }//GEN-LAST:event_btnOKActionPerformed

    /**
     * Prints from the selected stored row.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        exibirDlgIMprimirArquivosExportados();
    }//GEN-LAST:event_btnImprimirActionPerformed

    /**
     * Prints from a file chosen on disk.
     */
    private void btnImprimir1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnImprimir1ActionPerformed
        exibirDlgImprimirArquivosExportadosArquivo();
    }//GEN-LAST:event_btnImprimir1ActionPerformed

    /**
     * Deletes the selected rows.
     */
    private void btnOK1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnOK1ActionPerformed
        remover();
    }//GEN-LAST:event_btnOK1ActionPerformed

    /**
     * Imports a local file for the selected month or bimester.
     */
    private void btnImportarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnImportarActionPerformed
        importarArquivoCSV();
    }//GEN-LAST:event_btnImportarActionPerformed

    /**
     * Opens the help page for this window in the browser.
     */
    private void labAjuda1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_labAjuda1MouseClicked
        Util.abrirURL("http://ajuda.example/helpwiki/index.php/Contabilidade/"
                + "Balancetes exportados (Syriria)");
    }//GEN-LAST:event_labAjuda1MouseClicked

    /**
     * Saves the selected stored document to disk.
     */
    private void btnExportarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnExportarActionPerformed
        exportarArquivo();
    }//GEN-LAST:event_btnExportarActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnExportar;
    private JButton btnImportar;
    private JButton btnImprimir;
    private JButton btnImprimir1;
    private JButton btnOK;
    private JButton btnOK1;
    private JScrollPane jScrollPane1;
    public EddyLinkLabel labAjuda1;
    private JLabel lblInfo;
    private JTable tblPrincipal;
    /**
     * Raw combo. It holds Strings for MSC and CampoValor items for SIOPE, and the code reads only
     * the selected index and the entry's text.
     */
    private JComboBox txtMes;
    // End of variables declaration//GEN-END:variables
}
