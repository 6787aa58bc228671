/*
 * Lists the stored document files of empenho records for the current exercise and organ, and lets
 * the user filter, sort, attach, download and edit them. The constructor builds the table, opens a
 * progress dialog and calls preencherTabelaCompleta, which reads each CONTABIL_ARQUIVOS row that
 * has a file, enriches it through Funcao.getCamposTabelaAuxiliar and keeps the result in
 * tabelaCompleta. Every later listing rebuilds mdlEmpenho from that in-memory list:
 * preencherDocumentosOrdenadoCompleto sorts it and shows the first limit records, while a search
 * first fills guess through fonteDePesquisa and then preencherDocumentos shows the matches.
 * Single-row edits go through modeloTeclas, which tracks the table state and shares linhaEdicao
 * and linhaAntiga with the insert, change, cancel and save methods. Files travel zipped: compactar
 * packs an upload into the ARQUIVO column and descompactar unpacks it for download.
 */
package contabil.empenho;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyLinkLabel;
import componente.HotkeyPanel;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;
import eddydata.modelo.tabela.CorTabela;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;
import eddydata.modelo.tabela.ModeloTeclas;
import eddydata.modelo.tabela.StatusTabela;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.apache.poi.util.IOUtils;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class FrmImportaDocumentos extends HotkeyPanel {

    private String[] chave = {"ID_REGEMPENHO"};
    /**
     * Model behind tblEmpenho, with the six columns built by iniciarTabelaEmpenho: id, type label,
     * empenho, sub-empenho, supplier and formatted value. Every listing method clears it and
     * refills it from tabelaCompleta, so rows here are a view and not the source of the data.
     */
    private EddyTableModel mdlEmpenho;
    private JTable tblEmpenho;
    /**
     * Passed to each ConexaoArquivo.getConexaoArquivos call and to the Funcao lookups, so every
     * database step of this panel uses it.
     */
    private Acesso acesso;
    /**
     * Run by fechar right after the panel removes itself from its parent; a null callback is
     * skipped.
     */
    private Callback callback;
    /**
     * Progress dialog created by progresso and then advanced and disposed by
     * preencherTabelaCompleta, so progresso has to run before each load or the load works with a
     * disposed or missing dialog.
     */
    private DlgProgresso progress;
    private EddyTableModel mdl;
    /**
     * Sorted set of the distinct field values that match the current search text, filled by
     * fonteDePesquisa and read by preencherDocumentos. Being a set, each value appears once even
     * when many records share it. It is created at the end of the constructor, after the first
     * load, which only calls the full listing and does not read it.
     */
    private Set<String> guess;
    /**
     * Running count of records loaded, passed to the progress dialog. It is only ever incremented,
     * so a reload started from inserirAnexo or alterarAnexo continues counting from where the
     * previous load stopped.
     */
    private int progresso = 0;
    /**
     * Row being inserted or edited; set by inserirDado, alterarDado and alterarAnexo, and read by
     * salvarDado and cancelarDado to find the row again by identity even if the selection moved.
     */
    private EddyTableModel.Row linhaEdicao;
    /**
     * Copy of the edited row's cell data taken by alterarDado, used by cancelarDado to put the old
     * values back when an edit is abandoned.
     */
    private EddyTableModel.Row linhaAntiga;

    /**
     * Current maximum number of rows the full listing shows; the value is changed by setLimit and
     * by contaRegistros.
     */
    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
    /**
     * Combo holding the three type entries added by iniciarTipos; installed as the cell editor of
     * column 1, so editing that column stores the chosen CampoValor in the cell.
     */
    private JComboBox edtTipo = new JComboBox<>();
    /**
     * Folder of the last file picked, used to open the next upload or download chooser in the same
     * place.
     */
    private String ultimaPasta = "";
    /**
     * Last state passed to modeloTeclas.setStatusTabela; it starts null, so the first state set
     * always goes through the change branch.
     */
    private StatusTabela statusTabelaGeral;
    /**
     * In-memory copy of every loaded record, rebuilt by preencherTabelaCompleta. Sorting it in
     * place changes the order of every later listing, filtered or not.
     */
    private List<Tabela> tabelaCompleta = new ArrayList<>();
    /**
     * Row count used by the full listing: 40 by default, or the total number of stored files after
     * contaRegistros. A value of 0 shows no rows.
     */
    private int limit = 0;
    /**
     * Routes the key model's insert, change, remove, save and cancel actions to the private
     * methods below and turns the insert and change labels on or off as the table state changes.
     */
    private final ModeloTeclas modeloTeclas = new ModeloTeclas() {

        @Override
        public StatusTabela alterar() {
            return alterarDado();
        }

        @Override
        public StatusTabela cancelar() {
            return cancelarDado();
        }

        @Override
        public StatusTabela inserir() {
            return inserirDado();
        }

        @Override
        public StatusTabela remover() {
            return removerDado();
        }

        @Override
        public StatusTabela salvar() {
            return salvarDado();
        }

        @Override
        public void setStatusTabela(StatusTabela statusTabela) {
            // Only a real change of state is handled; repeating the current state does nothing,
            // not even the label update.
            if (statusTabela != statusTabelaGeral) {
                switch (statusTabela) {

                    // While a row is being inserted or changed both labels are disabled, so the
                    // user cannot start a second edit until the first is saved or cancelled.
                    case ALTERACAO:
                    case INSERCAO:
                        lblInserir.setEnabled(false);
                        lblAlterar.setEnabled(false);
                        break;
                    case NAVEGACAO:
                        lblInserir.setEnabled(true);
                        lblAlterar.setEnabled(true);
                        break;
                    // Any other state leaves the labels as they are but is still recorded below.
                    default:
                }

                // Recording the state here is what makes the guard above skip repeats, and it is
                // what cancelarDado and alterarDado read as the current state.
                statusTabelaGeral = statusTabela;
            }
        }
    };

    /**
     * F3, F4, F5, F7 and F8 have no action on this panel; only F12 is handled.
     */
    @Override
    protected void eventoF3() {
    }

    @Override
    protected void eventoF4() {
    }

    @Override
    protected void eventoF5() {
    }

    @Override
    protected void eventoF7() {
    }

    @Override
    protected void eventoF8() {
    }

    @Override
    protected void eventoF12() {
        // F12 closes the panel only while the Fechar button is enabled, so the key follows the
        // same rule as the button.
        if (btnFechar.isEnabled()) {
            fechar();
        }
    }

    /**
     * Appends an empty editable row, selects it and enters the insertion state; the row only
     * reaches the database later through salvarDado.
     */
    private StatusTabela inserirDado() {

        linhaEdicao = mdlEmpenho.addRow();

        // The index is looked up from the row object so the insertion event, selection and editing
        // all point at the row just added.
        int posEdicao = mdlEmpenho.getRowIndex(linhaEdicao);
        mdlEmpenho.fireTableRowsInserted(posEdicao, posEdicao);
        linhaEdicao.setRowEditable(true);

        linhaEdicao.setRowForeground(CorTabela.CorInsercao);
        tblEmpenho.setRowSelectionInterval(posEdicao, posEdicao);
        tblEmpenho.setEditingRow(posEdicao);
        mdlEmpenho.getRow(posEdicao).getCell(0).setEditable(false);//Id da row só pode ser editado pelo método salvar.

        // Switching to INSERCAO disables the insert and change labels through modeloTeclas.
        modeloTeclas.setStatusTabela(StatusTabela.INSERCAO);

        rolarScrollAutomatico();

        return StatusTabela.INSERCAO;
    }

    /**
     * Scrolls the table down so a freshly added row at the bottom is visible. The value set is the
     * scroll pane's pixel height, and the scroll bar's range model clamps it to the largest valid
     * position.
     */
    private void rolarScrollAutomatico() {
        Thread t = new Thread() {

            @Override
            public void run() {

                scrlEmpenho.getVerticalScrollBar().setValue(scrlEmpenho.getHeight());
            }
        };

        t.start();
    }

    /**
     * Puts the selected row into edit mode, keeping a copy of its values first so cancelarDado can
     * restore them.
     */
    private StatusTabela alterarDado() {
        if (tblEmpenho.getSelectedRow() != -1) {
            int posEdicao = tblEmpenho.getSelectedRow();
            linhaEdicao = mdlEmpenho.getRow(posEdicao);

            // A new row of the same cell count receives each cell's current data, one by one,
            // before any editing can change it.
            linhaAntiga = new EddyTableModel.Row(linhaEdicao.getCellCount());

            for (int i = 0; i < linhaEdicao.getCellCount(); i++) {
                linhaAntiga.setCellData(i, linhaEdicao.getCell(i).getData());

            }

            // Only after the copy is taken is the row made editable and coloured as changed.
            linhaEdicao.setRowEditable(true);

            linhaEdicao.setRowForeground(CorTabela.CorAlteracao);

            tblEmpenho.setEditingRow(posEdicao);
            modeloTeclas.setStatusTabela(StatusTabela.ALTERACAO);

            return StatusTabela.ALTERACAO;
        }

        // Without a selected row the user is warned and the state stays as it was, so the key
        // model sees no change.
        JOptionPane.showMessageDialog(this,
                "Selecione um item!",
                "Atenção",
                JOptionPane.WARNING_MESSAGE);

        return statusTabelaGeral;
    }

    /**
     * Rebuilds the table from tabelaCompleta with only the records matching the search.
     * indiceFiltro follows the txtFiltrar options: 0 empenho number, 1 supplier, 2 CNPJ, 3
     * contract, 4 ata, 5 application. With guess empty the whole field is compared with the text;
     * otherwise each record is compared with every value in guess, and since guess holds distinct
     * values a record can match at most one of them and appears once. Rows keep the order of the
     * last sort.
     */
    private void preencherDocumentos(int indiceFiltro, String textoFiltro) {
        try {

            mdlEmpenho.clearRows();

            // For empenho numbers the text goes through Integer.parseInt, so text with letters
            // throws NumberFormatException, which the catch at the end prints.
            if (indiceFiltro == 0) {// Nº Empenho
                if (guess.isEmpty()) {
                    setLimit(40);

                    for (int i = 0; i < tabelaCompleta.size(); i++) {
                        int j = 0;
                        if (tabelaCompleta.get(i).getIdEmpenho() == Integer.parseInt(textoFiltro)) {
                            EddyTableModel.Row r = mdlEmpenho.addRow();

                            // Rows with a file are shown in blue, matching the Possui anexo
                            // legend; preencherTabelaCompleta sets this flag true for every record
                            // it loads.
                            if (tabelaCompleta.get(i).getArquivo()) {
                                r.setRowForeground(Color.blue);
                            } else {
                                r.setRowForeground(Color.black);
                            }
                            r.setCellData(0, tabelaCompleta.get(i).id);
                            r.setCellData(1, getTipo(tabelaCompleta.get(i).tipo));
                            r.setCellData(2, tabelaCompleta.get(i).idEmpenho);
                            r.setCellData(3, tabelaCompleta.get(i).idSubEmpenho);
                            r.setCellData(4, tabelaCompleta.get(i).fornecedor);
                            // The value column holds text: the stored double formatted by
                            // Util.parseSqlToBrFloat with an R$ prefix.
                            r.setCellData(5, "R$ " + Util.parseSqlToBrFloat(tabelaCompleta.get(i).valor));
                        }
                        j++;
                        if (j > limit - 2) {
                            break;
                        }

                    }

                } else {
                    // Example: with guess holding 12 and 120, a record with empenho 120 equals the
                    // second value and gets one row, while a record with empenho 312 matches
                    // neither and is skipped.
                    for (int i = 0; i < tabelaCompleta.size(); i++) {
                        int j = 0;
                        for (String data : guess) {
                            if (tabelaCompleta.get(i).getIdEmpenho() == Integer.parseInt(data)) {
                                EddyTableModel.Row r = mdlEmpenho.addRow();
                                if (tabelaCompleta.get(i).getArquivo()) {
                                    r.setRowForeground(Color.blue);
                                } else {
                                    r.setRowForeground(Color.black);
                                }
                                r.setCellData(0, tabelaCompleta.get(i).id);
                                r.setCellData(1, getTipo(tabelaCompleta.get(i).tipo));
                                r.setCellData(2, tabelaCompleta.get(i).idEmpenho);
                                r.setCellData(3, tabelaCompleta.get(i).idSubEmpenho);
                                r.setCellData(4, tabelaCompleta.get(i).fornecedor);
                                r.setCellData(5, "R$ " + Util.parseSqlToBrFloat(tabelaCompleta.get(i).valor));
                            }
                            j++;
                            if (j > limit - 2) {
                                break;
                            }
                        }
                    }
                }
            } else if (indiceFiltro == 1) {// Razão social
                setLimit(40);
                if (guess.isEmpty()) {
                    for (int i = 0; i < tabelaCompleta.size(); i++) {
                        int j = 0;
                        // The exact comparison ignores case, unlike the contains test
                        // fonteDePesquisa used to build guess.
                        if (tabelaCompleta.get(i).getFornecedor().equalsIgnoreCase(textoFiltro)) {
                            EddyTableModel.Row r = mdlEmpenho.addRow();
                            if (tabelaCompleta.get(i).getArquivo()) {
                                r.setRowForeground(Color.blue);
                            } else {
                                r.setRowForeground(Color.black);
                            }
                            r.setCellData(0, tabelaCompleta.get(i).id);
                            r.setCellData(1, getTipo(tabelaCompleta.get(i).tipo));
                            r.setCellData(2, tabelaCompleta.get(i).idEmpenho);
                            r.setCellData(3, tabelaCompleta.get(i).idSubEmpenho);
                            r.setCellData(4, tabelaCompleta.get(i).fornecedor);
                            r.setCellData(5, "R$ " + Util.parseSqlToBrFloat(tabelaCompleta.get(i).valor));
                        }
                        j++;
                        if (j > limit - 2) {
                            break;
                        }
                    }
                } else {
                    for (int i = 0; i < tabelaCompleta.size(); i++) {
                        int j = 0;
                        for (String data : guess) {
                            String fornecedor = tabelaCompleta.get(i).getFornecedor();
                            // Here the comparison is case-sensitive, because guess holds supplier
                            // names exactly as stored.
                            if (fornecedor.equals(data)) {
                                EddyTableModel.Row r = mdlEmpenho.addRow();
                                if (tabelaCompleta.get(i).getArquivo()) {
                                    r.setRowForeground(Color.blue);
                                } else {
                                    r.setRowForeground(Color.black);
                                }
                                r.setCellData(0, tabelaCompleta.get(i).id);
                                r.setCellData(1, getTipo(tabelaCompleta.get(i).tipo));
                                r.setCellData(2, tabelaCompleta.get(i).idEmpenho);
                                r.setCellData(3, tabelaCompleta.get(i).idSubEmpenho);
                                r.setCellData(4, tabelaCompleta.get(i).fornecedor);
                                r.setCellData(5, "R$ " + Util.parseSqlToBrFloat(tabelaCompleta.get(i).valor));

                                j++;
                                if (j > limit - 2) {
                                    break;
                                }
                            }

                        }
                    }
                }
            } else if (indiceFiltro == 2) {//Cnpj
                setLimit(40);
                if (guess.isEmpty()) {
                    for (int i = 0; i < tabelaCompleta.size(); i++) {
                        int j = 0;
                        if (tabelaCompleta.get(i).getCnpj().equalsIgnoreCase(textoFiltro)) {
                            EddyTableModel.Row r = mdlEmpenho.addRow();
                            if (tabelaCompleta.get(i).getArquivo()) {
                                r.setRowForeground(Color.blue);
                            } else {
                                r.setRowForeground(Color.black);
                            }
                            r.setCellData(0, tabelaCompleta.get(i).id);
                            r.setCellData(1, getTipo(tabelaCompleta.get(i).tipo));
                            r.setCellData(2, tabelaCompleta.get(i).idEmpenho);
                            r.setCellData(3, tabelaCompleta.get(i).idSubEmpenho);
                            r.setCellData(4, tabelaCompleta.get(i).fornecedor);
                            r.setCellData(5, "R$ " + Util.parseSqlToBrFloat(tabelaCompleta.get(i).valor));
                        }
                        j++;
                        if (j > limit - 2) {
                            break;
                        }
                    }
                } else {
                    for (int i = 0; i < tabelaCompleta.size(); i++) {
                        int j = 0;
                        for (String data : guess) {
                            // String.valueOf turns a null CNPJ into the text null, so the
                            // comparison below cannot throw on a missing value.
                            String cnpj = String.valueOf(tabelaCompleta.get(i).getCnpj());
                            if (cnpj.equals(data)) {
                                EddyTableModel.Row r = mdlEmpenho.addRow();
                                if (tabelaCompleta.get(i).getArquivo()) {
                                    r.setRowForeground(Color.blue);
                                } else {
                                    r.setRowForeground(Color.black);
                                }
                                r.setCellData(0, tabelaCompleta.get(i).id);
                                r.setCellData(1, getTipo(tabelaCompleta.get(i).tipo));
                                r.setCellData(2, tabelaCompleta.get(i).idEmpenho);
                                r.setCellData(3, tabelaCompleta.get(i).idSubEmpenho);
                                r.setCellData(4, tabelaCompleta.get(i).fornecedor);
                                r.setCellData(5, "R$ " + Util.parseSqlToBrFloat(tabelaCompleta.get(i).valor));
                                j++;
                                if (j > limit - 2) {
                                    break;
                                }
                            }
                        }
                    }
                }
            } else if (indiceFiltro == 3) {// Nº contrato
                setLimit(40);
                if (guess.isEmpty()) {
                    for (int i = 0; i < tabelaCompleta.size(); i++) {
                        int j = 0;

                        if (tabelaCompleta.get(i).getContrato().equalsIgnoreCase(textoFiltro)) {
                            EddyTableModel.Row r = mdlEmpenho.addRow();
                            if (tabelaCompleta.get(i).getArquivo()) {
                                r.setRowForeground(Color.blue);
                            } else {
                                r.setRowForeground(Color.black);
                            }
                            r.setCellData(0, tabelaCompleta.get(i).id);
                            r.setCellData(1, getTipo(tabelaCompleta.get(i).tipo));
                            r.setCellData(2, tabelaCompleta.get(i).idEmpenho);
                            r.setCellData(3, tabelaCompleta.get(i).idSubEmpenho);
                            r.setCellData(4, tabelaCompleta.get(i).fornecedor);
                            r.setCellData(5, "R$ " + Util.parseSqlToBrFloat(tabelaCompleta.get(i).valor));
                        }
                        j++;
                        if (j > limit - 2) {
                            break;
                        }
                    }
                } else {
                    for (int i = 0; i < tabelaCompleta.size(); i++) {
                        int j = 0;
                        for (String data : guess) {
                            // Contract numbers go through String.valueOf for the same reason: a
                            // null value becomes the text null before the equals test.
                            String contrato = String.valueOf(tabelaCompleta.get(i).getContrato());

                            if (contrato.equals(data)) {
                                EddyTableModel.Row r = mdlEmpenho.addRow();
                                if (tabelaCompleta.get(i).getArquivo()) {
                                    r.setRowForeground(Color.blue);
                                } else {
                                    r.setRowForeground(Color.black);
                                }
                                r.setCellData(0, tabelaCompleta.get(i).id);
                                r.setCellData(1, getTipo(tabelaCompleta.get(i).tipo));
                                r.setCellData(2, tabelaCompleta.get(i).idEmpenho);
                                r.setCellData(3, tabelaCompleta.get(i).idSubEmpenho);
                                r.setCellData(4, tabelaCompleta.get(i).fornecedor);
                                r.setCellData(5, "R$ " + Util.parseSqlToBrFloat(tabelaCompleta.get(i).valor));
                                j++;
                                if (j > limit - 2) {
                                    break;
                                }
                            }
                        }
                    }
                }
            } else if (indiceFiltro == 4) {//ATA
                setLimit(40);
                if (guess.isEmpty()) {
                    for (int i = 0; i < tabelaCompleta.size(); i++) {
                        int j = 0;
                        if (tabelaCompleta.get(i).getAta().equalsIgnoreCase(textoFiltro)) {
                            EddyTableModel.Row r = mdlEmpenho.addRow();
                            if (tabelaCompleta.get(i).getArquivo()) {
                                r.setRowForeground(Color.blue);
                            } else {
                                r.setRowForeground(Color.black);
                            }
                            r.setCellData(0, tabelaCompleta.get(i).id);
                            r.setCellData(1, getTipo(tabelaCompleta.get(i).tipo));
                            r.setCellData(2, tabelaCompleta.get(i).idEmpenho);
                            r.setCellData(3, tabelaCompleta.get(i).idSubEmpenho);
                            r.setCellData(4, tabelaCompleta.get(i).fornecedor);
                            r.setCellData(5, "R$ " + Util.parseSqlToBrFloat(tabelaCompleta.get(i).valor));
                        }
                        j++;
                        if (j > limit - 2) {
                            break;
                        }
                    }
                } else {
                    for (int i = 0; i < tabelaCompleta.size(); i++) {
                        int j = 0;
                        for (String data : guess) {
                            // Ata numbers get the same null-to-text conversion before being
                            // compared with each guess value.
                            String ata = String.valueOf(tabelaCompleta.get(i).getAta());
                            if (ata.equals(data)) {
                                EddyTableModel.Row r = mdlEmpenho.addRow();
                                if (tabelaCompleta.get(i).getArquivo()) {
                                    r.setRowForeground(Color.blue);
                                } else {
                                    r.setRowForeground(Color.black);
                                }
                                r.setCellData(0, tabelaCompleta.get(i).id);
                                r.setCellData(1, getTipo(tabelaCompleta.get(i).tipo));
                                r.setCellData(2, tabelaCompleta.get(i).idEmpenho);
                                r.setCellData(3, tabelaCompleta.get(i).idSubEmpenho);
                                r.setCellData(4, tabelaCompleta.get(i).fornecedor);
                                r.setCellData(5, "R$ " + Util.parseSqlToBrFloat(tabelaCompleta.get(i).valor));
                                j++;
                                if (j > limit - 2) {
                                    break;
                                }
                            }
                        }
                    }
                }
            } else if (indiceFiltro == 5) {//Aplicação
                if (guess.isEmpty()) {
                    setLimit(40);
                    for (int i = 0; i < tabelaCompleta.size(); i++) {
                        int j = 0;
                        if (tabelaCompleta.get(i).getAplicacao().equalsIgnoreCase(textoFiltro)) {
                            EddyTableModel.Row r = mdlEmpenho.addRow();
                            if (tabelaCompleta.get(i).getArquivo()) {
                                r.setRowForeground(Color.blue);
                            } else {
                                r.setRowForeground(Color.black);
                            }
                            r.setCellData(0, tabelaCompleta.get(i).id);
                            r.setCellData(1, getTipo(tabelaCompleta.get(i).tipo));
                            r.setCellData(2, tabelaCompleta.get(i).idEmpenho);
                            r.setCellData(3, tabelaCompleta.get(i).idSubEmpenho);
                            r.setCellData(4, tabelaCompleta.get(i).fornecedor);
                            r.setCellData(5, "R$ " + Util.parseSqlToBrFloat(tabelaCompleta.get(i).valor));
                        }
                        j++;
                        if (j > limit - 2) {
                            break;
                        }
                    }
                } else {
                    for (int i = 0; i < tabelaCompleta.size(); i++) {
                        int j = 0;
                        for (String data : guess) {
                            // Application values are also turned into text before the equals test,
                            // so a null application is compared as the text null.
                            String aplicacao = String.valueOf(tabelaCompleta.get(i).getAplicacao());
                            if (aplicacao.equals(data)) {
                                EddyTableModel.Row r = mdlEmpenho.addRow();
                                if (tabelaCompleta.get(i).getArquivo()) {
                                    r.setRowForeground(Color.blue);
                                } else {
                                    r.setRowForeground(Color.black);
                                }
                                r.setCellData(0, tabelaCompleta.get(i).id);
                                r.setCellData(1, getTipo(tabelaCompleta.get(i).tipo));
                                r.setCellData(2, tabelaCompleta.get(i).idEmpenho);
                                r.setCellData(3, tabelaCompleta.get(i).idSubEmpenho);
                                r.setCellData(4, tabelaCompleta.get(i).fornecedor);
                                r.setCellData(5, "R$ " + Util.parseSqlToBrFloat(tabelaCompleta.get(i).valor));
                                j++;
                                if (j > limit - 2) {
                                    break;
                                }
                            }

                        }
                    }
                }

            }

            // Listeners are told once, after every matching row has been added, instead of once
            // per row.
            mdlEmpenho.fireTableDataChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Counts the stored files of the current exercise and organ and makes that count the display
     * limit, returning it as well. Example: 120 rows with ARQUIVO set give limit 120 and a return
     * of 120, so the full listing then shows all of them. With no result row, or if the query
     * fails, the limit is left at 40 and the method returns 0.
     */
    private int contaRegistros() {
        ConexaoArquivo cAnexo = new ConexaoArquivo();
        Connection conexaoAnexo = cAnexo.getConexaoArquivos(acesso);
        int qtde = 0;
        limit = 40;
        // Only rows whose ARQUIVO column is filled are counted, the same filter
        // preencherTabelaCompleta uses, so the count matches what the load reads.
        String sql = "SELECT COUNT(ID) FROM CONTABIL_ARQUIVOS  WHERE ID_EXERCICIO = "
                + Global.exercicio + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ARQUIVO IS NOT NULL  ";
        try {

            ResultSet rs = conexaoAnexo.createStatement().executeQuery(sql);

            if (rs.next()) {
                // The count is read by the column label COUNT, the name the database gives the
                // unaliased COUNT(ID) result.
                limit = rs.getInt("COUNT");
                qtde = limit;
                setLimit(limit);

            } else {
                setLimit(limit);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The connection is closed in finally so it is released whether the count worked or
            // not.
            try {
                conexaoAnexo.close();
            } catch (SQLException ex) {
                Logger.getLogger(FrmImportaDocumentos.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        return qtde;

    }

    /**
     * Sorts tabelaCompleta in place by the txtOrdenar choice and shows its first limit
     * records; for example, limit 40 shows 40 rows. The sort persists, so later filtered listings
     * also appear in this order. Option 0 orders by empenho number and options 2 to 5 by value,
     * both highest first. Option 1 orders by supplier name, ascending. The blank option 6 keeps
     * the current order.
     */
    private void preencherDocumentosOrdenadoCompleto(int limit) {
        mdlEmpenho.clearRows();

        if (txtOrdenar.getSelectedIndex() == 0) {
            Collections.sort(tabelaCompleta, new Comparator<Tabela>() {
                @Override
                public int compare(Tabela o1, Tabela o2) {
                    // Descending comparison: for empenho 5 against 9 it returns +1, so 9 is placed
                    // before 5.
                    return o1.idEmpenho < o2.idEmpenho ? +1 : o1.idEmpenho > o2.idEmpenho ? -1 : 0;
                }
            });

        } else if (txtOrdenar.getSelectedIndex() == 1) {
            Collections.sort(tabelaCompleta, new Comparator<Tabela>() {
                @Override
                public int compare(Tabela o1, Tabela o2) {
                    // String.compareTo compares character codes, so uppercase names come before
                    // lowercase ones and accented letters come after the plain alphabet.
                    return o1.getFornecedor().compareTo(o2.getFornecedor());
                }
            });

        } else if (txtOrdenar.getSelectedIndex() == 2) {
            Collections.sort(tabelaCompleta, new Comparator<Tabela>() {
                @Override
                public int compare(Tabela o1, Tabela o2) {
                    // Same descending pattern for the value: 300.0 against 150.0 returns -1,
                    // putting 300.0 first.
                    return o1.valor < o2.valor ? +1 : o1.valor > o2.valor ? -1 : 0;
                }
            });

        } else if (txtOrdenar.getSelectedIndex() == 3) {//Contratos
            Collections.sort(tabelaCompleta, new Comparator<Tabela>() {
                @Override
                public int compare(Tabela o1, Tabela o2) {
                    return o1.valor < o2.valor ? +1 : o1.valor > o2.valor ? -1 : 0;
                }
            });
        } else if (txtOrdenar.getSelectedIndex() == 4) {//ATAS
            Collections.sort(tabelaCompleta, new Comparator<Tabela>() {
                @Override
                public int compare(Tabela o1, Tabela o2) {
                    return o1.valor < o2.valor ? +1 : o1.valor > o2.valor ? -1 : 0;
                }
            });

        } else if (txtOrdenar.getSelectedIndex() == 5) {// APLICAÇÕES
            Collections.sort(tabelaCompleta, new Comparator<Tabela>() {
                @Override
                public int compare(Tabela o1, Tabela o2) {
                    return o1.valor < o2.valor ? +1 : o1.valor > o2.valor ? -1 : 0;
                }
            });
        }

        try {
            // Both bounds apply: the list may be shorter than the limit, and a limit of 0
            // shows no rows.
            for (int i = 0; i < tabelaCompleta.size() && i < limit; i++) {
                // Each shown record becomes one row; the colour and the six cells are filled the
                // same way as in preencherDocumentos.
                EddyTableModel.Row r = mdlEmpenho.addRow();
                if (tabelaCompleta.get(i).getArquivo()) {
                    r.setRowForeground(Color.blue);

                } else {
                    r.setRowForeground(Color.black);
                }

                r.setCellData(0, tabelaCompleta.get(i).id);
                r.setCellData(1, getTipo(tabelaCompleta.get(i).tipo));
                r.setCellData(2, tabelaCompleta.get(i).idEmpenho);
                r.setCellData(3, tabelaCompleta.get(i).idSubEmpenho);
                r.setCellData(4, tabelaCompleta.get(i).fornecedor);
                r.setCellData(5, "R$ " + Util.parseSqlToBrFloat(tabelaCompleta.get(i).valor));
            }

            mdlEmpenho.fireTableDataChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * After confirmation, deletes the selected record from CONTABIL_ARQUIVOS by the id in column 0
     * and then drops its row from the table. Only the table row goes away; tabelaCompleta keeps
     * the record until the next preencherTabelaCompleta, so a later listing from memory shows it
     * again.
     */
    private StatusTabela removerDado() {
        if (tblEmpenho.getSelectedRow() != -1) {
            String[] opcoes = {"Sim", "Não"};

            // With a custom options array the dialog returns the index of the chosen button, so
            // Sim at index 0 equals YES_OPTION.
            if (JOptionPane.showOptionDialog(this,
                    "Deseja remover o item selecionado?",
                    "Confirmação",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    opcoes,
                    opcoes[0]) == JOptionPane.YES_OPTION) {

                ConexaoArquivo cAnexo = new ConexaoArquivo();
                Connection conexaoAnexo = cAnexo.getConexaoArquivos(acesso);
                linhaEdicao = mdlEmpenho.getRow(tblEmpenho.getSelectedRow());

                String sqlDelete = "DELETE FROM CONTABIL_ARQUIVOS WHERE ID = " + mdlEmpenho.getRow(tblEmpenho.getSelectedRow()).getCell(0).getData().toString();
                try {
                    conexaoAnexo.createStatement().executeUpdate(sqlDelete);
                    // The delete is committed explicitly, so the connection is used without
                    // auto-commit here.
                    conexaoAnexo.commit();
                } catch (Exception ex) {
                    // A failed delete is only printed; the code below still removes the row from
                    // the table.
                    ex.printStackTrace();
                } finally {
                    try {
                        conexaoAnexo.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                return statusTabelaGeral;
            }
        } else {
            Util.mensagemAlerta("Selecione um item!");
            return statusTabelaGeral;
        }

        // editCellAt first stops any active cell editor and then returns false for the negative
        // row, so this only ends editing before the row disappears.
        tblEmpenho.editCellAt(-1, -1);
        mdlEmpenho.removeRow(tblEmpenho.getSelectedRow());
        modeloTeclas.setStatusTabela(StatusTabela.NAVEGACAO);

        return StatusTabela.NAVEGACAO;
    }

    /**
     * Undoes the current edit. In ALTERACAO the copied values go back into the row; any other
     * state is treated as an insertion and the edited row is removed.
     */
    private StatusTabela cancelarDado() {
        tblEmpenho.editCellAt(-1, -1);

        int posEdicao = mdlEmpenho.getRowIndex(linhaEdicao);

        if (statusTabelaGeral != StatusTabela.ALTERACAO) {
            mdlEmpenho.removeRow(posEdicao);
        } else {

            // The row is found again by the index of linhaEdicao and refilled cell by cell from
            // linhaAntiga.
            EddyTableModel.Row row = mdlEmpenho.getRow(posEdicao);
            for (int i = 0; i < linhaAntiga.getCellCount(); i++) {
                row.setCellData(i, linhaAntiga.getCell(i).getData());
            }
            mdlEmpenho.fireTableDataChanged();
            row.setRowEditable(false);
            // Clearing the foreground drops the change colour, so the row looks like any saved row
            // again.
            row.setRowForeground(null);
            mdlEmpenho.fireTableRowsUpdated(posEdicao, posEdicao);

        }

        // If cancelling removed the last row, an empty row is added so the table never ends up
        // with no rows.
        if (mdlEmpenho.getRowCount() == 0) {
            mdlEmpenho.addRow();
        }

        modeloTeclas.setStatusTabela(StatusTabela.NAVEGACAO);

        return StatusTabela.NAVEGACAO;
    }

    /**
     * Saves the row in linhaEdicao: resolves the empenho and sub-empenho to an ID_REGEMPENHO, then
     * inserts a new CONTABIL_ARQUIVOS record when the row has no id, or updates the existing one.
     * Only type, empenho link and description are written; the file itself is written elsewhere.
     * On success the row is locked again and the state returns to NAVEGACAO.
     */
    private StatusTabela salvarDado() {

        try {
            // getCellEditor returns null when no cell is being edited, so the NullPointerException
            // that follows lands in the empty catch; otherwise the pending cell value is pushed
            // into the model before it is read.
            tblEmpenho.getCellEditor().stopCellEditing();
        } catch (Exception e) {
            //Não estava em modo de edição.
        }

        if (linhaEdicao == null) {
            //Não existe linha em edição, portanto já foi finalizada a edição.
            return StatusTabela.NAVEGACAO;
        }
        int id = 0;
        ConexaoArquivo cAnexo = new ConexaoArquivo();
        Connection conexaoAnexo = cAnexo.getConexaoArquivos(acesso);
        String sqlInsert;

        // Columns 2 and 3 hold the empenho and sub-empenho numbers typed by the user;
        // Util.extrairInteiro turns them into ints for the lookup.
        int idEmpenho = Util.extrairInteiro(linhaEdicao.getCell(2).getData());
        int subEmpenho = Util.extrairInteiro(linhaEdicao.getCell(3).getData());
        int idRegempenho = Funcao.getIdRegempenhoPorEmpenhoSub(acesso, idEmpenho, subEmpenho, "'EMO', 'SEO'", Global.Orgao.id, Global.exercicio);

        // A zero id means the lookup found no matching record; the method returns INSERCAO so the
        // row stays open for the numbers to be fixed.
        if (idRegempenho == 0) {
            Util.mensagemAlerta("Empenho/Sub-Empenho n?o encontrado");
            return StatusTabela.INSERCAO;
        } else {
            // A null id in column 0 marks a row that was never saved, so it takes the insert path;
            // any other value takes the update path.
            if (mdlEmpenho.getRow(tblEmpenho.getSelectedRow()).getCell(0).getData() == null) {//  inserção
                linhaEdicao.setRowEditable(false);
                linhaEdicao.setRowForeground(null);

                sqlInsert = "INSERT INTO CONTABIL_ARQUIVOS (ID, TIPO, ID_REGEMPENHO, DESCRICAO, ID_EXERCICIO, ID_ORGAO) VALUES (?, ?, ?, ?, ?, ?);";

                try {
                    // GEN_ID with step 1 advances the database generator GEN_ARQUIVOS and returns
                    // its new value, which becomes the record's id.
                    String sql = "select GEN_ID( GEN_ARQUIVOS, 1) from rdb$database";

                    try {
                        ResultSet qry = conexaoAnexo.createStatement().executeQuery(sql);
                        qry.next();
                        id = qry.getInt(1);
                        qry.getStatement().close();

                    } catch (Exception e) {
                        // A failure getting the id is rethrown unchecked so the outer catch
                        // handles it: the error is shown and the row stays in insertion.
                        throw new RuntimeException(e);
                    }

                    java.sql.PreparedStatement ps = conexaoAnexo.prepareStatement(sqlInsert);

                    ps.setInt(1, id);
                    // The cast works when the cell was filled through the edtTipo editor, whose
                    // value is the chosen CampoValor; a row whose type was never picked has no
                    // data here, and the resulting exception is handled by the catch below.
                    CampoValor cvTipo = (CampoValor) linhaEdicao.getCell(1).getData();

                    // Util.extrairInteiro turns the entry's campo into the numeric type code
                    // stored in TIPO.
                    int idTipo = Util.extrairInteiro(cvTipo.getCampo());
                    ps.setInt(2, idTipo);
                    String descricao = Util.extrairStr(linhaEdicao.getCell(4).getData());
                    ps.setInt(3, idRegempenho);
                    ps.setString(4, descricao);
                    ps.setInt(5, Global.exercicio);
                    ps.setString(6, Global.Orgao.id);

                    ps.execute();

                } catch (Exception ex) {
                    // On any failure the row is made editable again with the insertion colour, the
                    // user is warned and INSERCAO is returned, leaving the row ready for another
                    // try.
                    ex.printStackTrace();
                    linhaEdicao.setRowEditable(true);
                    linhaEdicao.setRowForeground(CorTabela.CorInsercao);
                    Util.mensagemAlerta("Erro ao salvar o registro!");
                    return StatusTabela.INSERCAO;
                } finally {
                    // This finally runs on both paths, including after the catch has chosen to
                    // return INSERCAO, so the connection is always committed and closed.
                    try {
                        conexaoAnexo.commit();
                        conexaoAnexo.close();
                    } catch (SQLException ex) {
                        ex.printStackTrace();
                    }
                }
            } else {
                // For an existing record the id comes from column 0 and selects the row to update.
                id = Util.extrairInteiro(mdlEmpenho.getRow(tblEmpenho.getSelectedRow()).getCell(0).getData().toString());//update
                String sqlUpdate = "UPDATE CONTABIL_ARQUIVOS SET TIPO = ?, ID_REGEMPENHO = ?, DESCRICAO = ? "
                        + "WHERE ID = " + id;

                try {

                    java.sql.PreparedStatement ps = conexaoAnexo.prepareStatement(sqlUpdate);

                    // The cell's text is mapped back to a code by getTipo(String); text that is
                    // not one of the three labels becomes 1.
                    int idTipo = getTipo(linhaEdicao.getCell(1).getData().toString());
                    ps.setInt(1, idTipo);
                    ps.setInt(2, idRegempenho);

                    String descricao = Util.extrairStr(linhaEdicao.getCell(4).getData());

                    ps.setString(3, descricao);

                    ps.execute();
                    ps.getConnection().commit();

                } catch (Exception ex) {
                    // A failed update is only printed; the method still runs the shared tail below
                    // and returns NAVEGACAO.
                    ex.printStackTrace();
                } finally {
                    try {
                        conexaoAnexo.commit();
                        conexaoAnexo.close();
                    } catch (SQLException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        // Shared tail of both save paths: the row is locked and uncoloured, and the id is written
        // into column 0.
        int posEdicao = mdlEmpenho.getRowIndex(linhaEdicao);
        linhaEdicao.setRowEditable(false);
        linhaEdicao.setRowForeground(null);

        mdlEmpenho.fireTableRowsUpdated(posEdicao, posEdicao);
        // Writing the new generator id into column 0 is what sends a later save of this row down
        // the update path instead of inserting it again.
        mdlEmpenho.getCellAt(posEdicao, 0).setData(id);

        mdlEmpenho.fireTableRowsUpdated(posEdicao, posEdicao);

        modeloTeclas.setStatusTabela(StatusTabela.NAVEGACAO);

        return StatusTabela.NAVEGACAO;
    }

    /**
     * Builds the panel and loads the data. The order matters: initComponents creates scrlEmpenho
     * before iniciarTabelaEmpenho puts the table in it, and progresso creates the dialog that
     * preencherTabelaCompleta then advances and disposes.
     */
    public FrmImportaDocumentos(Callback callback, Acesso acesso) {

        this.acesso = acesso;
        this.callback = callback;

        initComponents();
        iniciarTabelaEmpenho();
        iniciarTipos();
        // The checkbox already starts unselected, so this call changes nothing and fires no
        // ItemEvent.
        itmExibirTodosArquivos.setSelected(false);
        // The limit of 40 set here is replaced by the file count when preencherTabelaCompleta
        // calls contaRegistros, so the first listing shows every loaded record.
        setLimit(40);

        progresso(true);

        preencherTabelaCompleta();

        // guess is only needed once the user searches, which cannot happen before the constructor
        // ends.
        guess = new TreeSet<>();
    }

    /**
     * Creates the table and its six-column model, sets each column's renderer and width bounds,
     * and makes column 1 editable through edtTipo.
     */
    private void iniciarTabelaEmpenho() {
        tblEmpenho = new JTable();

        tblEmpenho.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));

        scrlEmpenho.setViewportView(tblEmpenho);

        mdlEmpenho = new EddyTableModel();

        // Column 0 holds the record id; inserirDado makes that cell read-only and only salvarDado
        // writes it.
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Id");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.INTEGER);
        mdlEmpenho.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Tipo");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        mdlEmpenho.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Empenho");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.INTEGER);
        mdlEmpenho.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Sub Empenho");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.INTEGER);
        mdlEmpenho.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Fornecedor");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        mdlEmpenho.addColumn(c);
        tblEmpenho.setModel(mdlEmpenho);

        c = new EddyTableModel.Column();
        c.setColumn("Valor");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        mdlEmpenho.addColumn(c);
        tblEmpenho.setModel(mdlEmpenho);

        edtTipo.setFont(tblEmpenho.getFont());

        int[] tamanhoColunas = new int[]{70, 100, 80, 100, 100, 100};

        // Every column gets an EddyTableCellRenderer; columns 0, 1, 2, 3 and 5 get a minimum and
        // maximum width, while column 4 only gets a minimum so the supplier column takes the extra
        // space.
        for (int i = 0; i < tblEmpenho.getColumnModel().getColumnCount(); i++) {
            tblEmpenho.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());

            switch (i) {

                case 0:
                    tblEmpenho.getColumnModel().getColumn(i).setMinWidth(69);
                    tblEmpenho.getColumnModel().getColumn(i).setMaxWidth(70);
                    break;
                case 1:
                    tblEmpenho.getColumnModel().getColumn(i).setMinWidth(99);
                    tblEmpenho.getColumnModel().getColumn(i).setMaxWidth(100);

                    break;
                case 2:
                    tblEmpenho.getColumnModel().getColumn(i).setMinWidth(79);
                    tblEmpenho.getColumnModel().getColumn(i).setMaxWidth(80);
                    break;

                case 3:
                    tblEmpenho.getColumnModel().getColumn(i).setMinWidth(99);
                    tblEmpenho.getColumnModel().getColumn(i).setMaxWidth(100);
                    break;
                case 4:
                    tblEmpenho.getColumnModel().getColumn(i).setMinWidth(110);
                    break;
                case 5:
                    tblEmpenho.getColumnModel().getColumn(i).setMinWidth(140);
                    tblEmpenho.getColumnModel().getColumn(i).setMaxWidth(150);
                    break;
                default:
                    tblEmpenho.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
                    break;
            }

        }

        // A DefaultCellEditor on a combo returns the selected item, so editing column 1 stores a
        // CampoValor in the cell, the type salvarDado casts it to.
        tblEmpenho.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(edtTipo));

    }

    /**
     * Removes this panel from its container and then runs the callback, so whatever the callback
     * does happens after the panel is gone.
     */
    private void fechar() {
        this.getParent().remove(this);

        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * Adds the three types in order, each pairing a label with its numeric code. The labels must
     * match, character for character, the ones in both getTipo methods, because getTipo(String)
     * switches on the exact text.
     */
    private void iniciarTipos() {
        CampoValor cv = new CampoValor();

        cv = new CampoValor("Empenho", "1");
        edtTipo.addItem(cv);
        cv = new CampoValor("Liquida??o", "2");
        edtTipo.addItem(cv);
        cv = new CampoValor("Pagamento", "3");
        edtTipo.addItem(cv);
    }

    /**
     * Saves any pending row and closes the panel, in that order, so the save runs while the table
     * still exists.
     */
    private void salvarAnexos() {
        salvarDado();

        fechar();
    }

    /**
     * Uploads a chosen file for the selected row on a background thread. A row with no id gets a
     * new record holding type, empenho link, description and the zipped file; a row with an id
     * only gets its ARQUIVO column written, after asking for confirmation when a file is already
     * stored. A success message appears only when a write was committed.
     */
    private void anexarDocumento() {
        DlgProgresso dlg = new DlgProgresso(null);
        if (tblEmpenho.getSelectedRow() == -1) {
            Util.mensagemAlerta("Selecione um item!");
        } else {
            JFileChooser arquivo = new JFileChooser(ultimaPasta);

            // The upload size is not known in advance, so the dialog shows an indeterminate
            // progress bar.
            dlg.setIndeterminado(true);
            if (arquivo.showOpenDialog(arquivo) == JFileChooser.APPROVE_OPTION) {
                ultimaPasta = arquivo.getSelectedFile().getAbsoluteFile().getParent();
                try {
                    // The row is captured in a final variable so the background thread works on
                    // the row chosen now, even if the selection changes meanwhile.
                    final EddyTableModel.Row linhaSelecionada = mdlEmpenho.getRow(tblEmpenho.getSelectedRow());
                    dlg.setVisible(true);
                    Thread thread = new Thread() {

                        @Override
                        public void run() {
                            ConexaoArquivo cAnexo = new ConexaoArquivo();
                            boolean concluido = false;
                            try {
                                FileInputStream fis = new FileInputStream(arquivo.getSelectedFile().getAbsoluteFile());
                                dlg.getLabel().setText("Carregando Arquivo...");
                                Connection conexaoAnexo = cAnexo.getConexaoArquivos(acesso);

                                int id = 0;

                                // A null id is treated like 0, which sends the row down the insert
                                // path.
                                if (linhaSelecionada.getCell(0).getData() != null) {
                                    id = Util.extrairInteiro(linhaSelecionada.getCell(0).getData());
                                }

                                if (id == 0) {
                                    String sqlInsert;
                                    sqlInsert = "INSERT INTO CONTABIL_ARQUIVOS (ID, TIPO, ID_REGEMPENHO, DESCRICAO, ID_EXERCICIO, ID_ORGAO, ARQUIVO) VALUES (?, ?, ?, ?, ?, ?, ?);";

                                    String sql = "select GEN_ID( GEN_ARQUIVOS, 1) from rdb$database";

                                    try {

                                        ResultSet qry = conexaoAnexo.createStatement().executeQuery(sql);
                                        qry.next();
                                        id = qry.getInt(1);
                                        qry.getStatement().close();
                                    } catch (Exception e) {
                                        throw new RuntimeException(e);
                                    }

                                    java.sql.PreparedStatement ps = conexaoAnexo.prepareStatement(sqlInsert);

                                    ps.setInt(1, id);
                                    CampoValor cvTipo = (CampoValor) linhaSelecionada.getCell(1).getData();

                                    int idTipo = Util.extrairInteiro(cvTipo.getCampo());
                                    ps.setInt(2, idTipo);

                                    int idEmpenho = Util.extrairInteiro(linhaSelecionada.getCell(2).getData());
                                    int subEmpenho = Util.extrairInteiro(linhaSelecionada.getCell(3).getData());

                                    String descricao = Util.extrairStr(linhaSelecionada.getCell(4).getData());
                                    int idRegempenho = Funcao.getIdRegempenhoPorEmpenhoSub(acesso, idEmpenho, subEmpenho, "EMO', 'SEO", Global.Orgao.id, Global.exercicio);

                                    ps.setInt(3, idRegempenho);
                                    ps.setString(4, Util.quotarStr(descricao));
                                    ps.setInt(5, Global.exercicio);
                                    ps.setString(6, Util.quotarStr(Global.Orgao.id));

                                    // The whole file is read into memory and zipped into one entry
                                    // before binding. Example: type 1 and empenho 250 give an
                                    // entry named Empenho - 250.rar.
                                    byte[] bytes = IOUtils.toByteArray(fis);
                                    ps.setBytes(7, compactar(bytes, getTipo(idTipo), idEmpenho));

                                    ps.execute();
                                    ps.getConnection().commit();
                                    concluido = true;

                                } else {
                                    String sqlUpdate = "UPDATE CONTABIL_ARQUIVOS SET ARQUIVO = ? "
                                            + "WHERE ID = " + id;

                                    // The progress dialog is hidden first so the confirmation
                                    // question is not covered by it.
                                    dlg.setVisible(false);
                                    // Three outcomes: a stored file with a yes answer is
                                    // overwritten; no stored file means the file is written
                                    // without asking; a stored file with a no answer writes
                                    // nothing, leaves concluido false and shows no success
                                    // message.
                                    if (possuiArquivo(conexaoAnexo, id)
                                            && Util.confirmado("Este registro j? possui arquivo armazenado! \n Deseja atualizar?")) {
                                        dlg.setVisible(true);
                                        // The label is turned into a code and back into a label,
                                        // so any unknown text ends up as Empenho in the zip entry
                                        // name.
                                        int idTipo = getTipo(linhaSelecionada.getCell(1).getData().toString());
                                        java.sql.PreparedStatement ps = conexaoAnexo.prepareStatement(sqlUpdate);
                                        int idEmpenho = Util.extrairInteiro(linhaSelecionada.getCell(2).getData());
                                        byte[] bytes = IOUtils.toByteArray(fis);

                                        ps.setBytes(1, compactar(bytes, getTipo(idTipo), idEmpenho));

                                        ps.execute();
                                        ps.getConnection().commit();
                                        concluido = true;

                                    } else if (!possuiArquivo(conexaoAnexo, id)) {
                                        dlg.setVisible(true);
                                        int idTipo = getTipo(linhaSelecionada.getCell(1).getData().toString());
                                        java.sql.PreparedStatement ps = conexaoAnexo.prepareStatement(sqlUpdate);
                                        int idEmpenho = Util.extrairInteiro(linhaSelecionada.getCell(2).getData());
                                        byte[] bytes = IOUtils.toByteArray(fis);

                                        ps.setBytes(1, compactar(bytes, getTipo(idTipo), idEmpenho));

                                        ps.execute();
                                        ps.getConnection().commit();
                                        concluido = true;

                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();

                            } finally {
                                // The dialog is hidden whatever happened, and the success message
                                // depends on concluido, which is set only after a commit.
                                dlg.setVisible(false);
                                if (concluido) {
                                    Util.mensagemInformacao("Upload completo!");
                                }
                                try {
                                    cAnexo.getConexaoArquivos(acesso).close();
                                } catch (Exception ex) {

                                    ex.printStackTrace();
                                }
                            }
                        }
                    };

                    thread.start();

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reports whether the record already has a file. It starts from true and only a found row
     * whose ARQUIVO is null turns it false, so a missing row or a failing query both count as
     * having a file.
     */
    private boolean possuiArquivo(Connection c, int id) {

        boolean arquivoArmazenado = true;
        String sql = "SELECT ARQUIVO FROM CONTABIL_ARQUIVOS WHERE ID = " + id;

        try {
            ResultSet rs = c.createStatement().executeQuery(sql);

            if (rs.next()) {
                if (rs.getBytes(1) == null) {
                    arquivoArmazenado = false;
                }
            }
        } catch (Exception ex) {

            ex.printStackTrace();
        }

        return arquivoArmazenado;
    }

    /**
     * Saves the selected record's file to disk: the chooser gives the target name, .pdf is
     * appended, and the stored bytes are unzipped by descompactar before writing. Example: picking
     * a file named nota writes nota.pdf in the same folder.
     */
    private void downloadDocumento() {
        if (tblEmpenho.getSelectedRow() != -1) {
            JFileChooser arquivo = new JFileChooser(ultimaPasta);

            if (arquivo.showOpenDialog(arquivo) == JFileChooser.APPROVE_OPTION) {
                ultimaPasta = arquivo.getSelectedFile().getAbsoluteFile().getParent();
            } else {
                return;
            }

            new DlgProgresso(null);

            EddyTableModel.Row linhaSelecionada = mdlEmpenho.getRow(tblEmpenho.getSelectedRow());

            int id = Util.extrairInteiro(linhaSelecionada.getCell(0).getData());

            ConexaoArquivo cAnexo = new ConexaoArquivo();
            Connection conexaoAnexo = cAnexo.getConexaoArquivos(acesso);
            String sql = "SELECT ARQUIVO FROM CONTABIL_ARQUIVOS WHERE ID = " + id;
            try {
                ResultSet rs = conexaoAnexo.createStatement().executeQuery(sql);
                byte[] data;
                if (rs.next()) {
                    final File f = new File(arquivo.getSelectedFile().getAbsoluteFile().toString() + ".pdf");

                    // A record without a file is reported to the user and nothing is written.
                    if (rs.getBytes(1) == null) {
                        Util.mensagemAlerta("Este registro n?o possui arquivos anexados.");
                        return;
                    }

                    data = rs.getBytes(1);
                    data = descompactar(data);

                    // Missing parent folders of the target are created so the FileOutputStream
                    // below can open the file.
                    f.getParentFile().mkdirs();

                    FileOutputStream fos = new FileOutputStream(f);
                    InputStream input = new ByteArrayInputStream(data);
                    try {
                        byte[] buffer = new byte[4096];
                        int count;
                        // Copies the unzipped bytes in chunks of up to 4096 bytes until the input
                        // stream reports its end with -1.
                        while ((count = input.read(buffer)) != -1) {
                            fos.write(buffer, 0, count);
                        }
                    } finally {
                        fos.close();
                        input.close();

                        Util.mensagemInformacao("Download conclu?do!");
                    }
                } else {
                    Util.mensagemAlerta("Este registro n?o possui arquivos anexados.");
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            Util.mensagemAlerta("Selecione um arquivo");
        }

    }

    /**
     * Creates and lays out every widget with GroupLayout and wires each listener to its handler
     * method. It must run before iniciarTabelaEmpenho, which needs scrlEmpenho.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPanel4 = new JPanel();
        pnlTopo1 = new JPanel();
        jLabel9 = new JLabel();
        jSeparator7 = new JSeparator();
        pnlCentro = new JPanel();
        jTabbedPane1 = new JTabbedPane();
        jPanel1 = new JPanel();
        scrlEmpenho = new JScrollPane();
        btnFechar = new JButton();
        lblInserir = new EddyLinkLabel();
        lblAlterar = new EddyLinkLabel();
        labDownloadDocumento = new EddyLinkLabel();
        jLabel6 = new JLabel();
        txtFiltrar = new JComboBox<>();
        txtBusca = new JTextField();
        btnFiltrar = new JButton();
        txtOrdenar = new JComboBox<>();
        jLabel7 = new JLabel();
        jLabel3 = new JLabel();
        itmExibirTodosArquivos = new JCheckBox();

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                .add(0, 100, Short.MAX_VALUE));
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                .add(0, 100, Short.MAX_VALUE));

        setBackground(new Color(255, 255, 255));
        setLayout(new BorderLayout());

        pnlTopo1.setBackground(new Color(0, 102, 204));
        pnlTopo1.setPreferredSize(new Dimension(100, 23));

        jLabel9.setFont(new Font("SansSerif", Font.BOLD, 12));
        jLabel9.setForeground(new Color(255, 255, 255));
        jLabel9.setText("Importação de Documentos de Empenho");

        jSeparator7.setBackground(new Color(238, 238, 238));
        jSeparator7.setForeground(new Color(0, 153, 204));

        GroupLayout pnlTopo1Layout = new GroupLayout(pnlTopo1);
        pnlTopo1.setLayout(pnlTopo1Layout);
        pnlTopo1Layout.setHorizontalGroup(pnlTopo1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlTopo1Layout.createSequentialGroup()
                        .add(10, 10, 10)
                        .add(jLabel9))
                .add(jSeparator7, GroupLayout.PREFERRED_SIZE, 935, GroupLayout.PREFERRED_SIZE));
        pnlTopo1Layout.setVerticalGroup(pnlTopo1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlTopo1Layout.createSequentialGroup()
                        .add(jLabel9, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                        .add(6, 6, 6)
                        .add(jSeparator7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));

        add(pnlTopo1, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));

        jTabbedPane1.setBackground(new Color(255, 255, 255));
        jTabbedPane1.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                jTabbedPane1ComponentShown(evt);
            }
        });

        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                jPanel1ComponentShown(evt);
            }
        });

        scrlEmpenho.setBackground(new Color(255, 255, 255));
        scrlEmpenho.setBorder(null);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(0, 993, Short.MAX_VALUE)
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                                .add(jPanel1Layout.createSequentialGroup()
                                        .addContainerGap()
                                        .add(scrlEmpenho, GroupLayout.DEFAULT_SIZE, 969, Short.MAX_VALUE)
                                        .addContainerGap())));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(0, 512, Short.MAX_VALUE)
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                                .add(jPanel1Layout.createSequentialGroup()
                                        .addContainerGap()
                                        .add(scrlEmpenho, GroupLayout.DEFAULT_SIZE, 488, Short.MAX_VALUE)
                                        .addContainerGap())));

        jTabbedPane1.addTab("Listagem de empenho com documentos Anexados", jPanel1);

        btnFechar.setBackground(new Color(255, 255, 255));
        btnFechar.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        btnFechar.setText("Fechar");
        btnFechar.setMaximumSize(new Dimension(90, 25));
        btnFechar.setMinimumSize(new Dimension(90, 25));
        btnFechar.setPreferredSize(new Dimension(110, 25));
        btnFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnFecharActionPerformed(evt);
            }
        });

        lblInserir.setBackground(new Color(255, 255, 255));
        lblInserir.setIcon(new ImageIcon(getClass().getResource("/img/clip.png"))); // NOI18N
        lblInserir.setText("Incluir Anexo");
        lblInserir.setToolTipText("Incluir");
        lblInserir.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        lblInserir.setName(""); // NOI18N
        lblInserir.setOpaque(false);
        lblInserir.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblInserirMouseClicked(evt);
            }
        });

        lblAlterar.setBackground(new Color(255, 255, 255));
        lblAlterar.setIcon(new ImageIcon(getClass().getResource("/img/clip.png"))); // NOI18N
        lblAlterar.setText("Alterar Anexo");
        lblAlterar.setToolTipText("Alterar");
        lblAlterar.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        lblAlterar.setName(""); // NOI18N
        lblAlterar.setOpaque(false);
        lblAlterar.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblAlterarMouseClicked(evt);
            }
        });

        labDownloadDocumento.setBackground(new Color(255, 255, 255));
        labDownloadDocumento.setIcon(new ImageIcon(getClass().getResource("/img/registrar_16.png"))); // NOI18N
        labDownloadDocumento.setText("Download Documento");
        labDownloadDocumento.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        labDownloadDocumento.setName(""); // NOI18N
        labDownloadDocumento.setOpaque(false);
        labDownloadDocumento.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labDownloadDocumentoMouseClicked(evt);
            }
        });

        jLabel6.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        jLabel6.setText("Filtrar:");

        txtFiltrar.setBackground(new Color(254, 254, 254));
        txtFiltrar.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        // The six options keep the same order as the indices handled by preencherDocumentos and
        // fonteDePesquisa, so reordering them here changes which field each index searches.
        txtFiltrar.setModel(new DefaultComboBoxModel<>(new String[]{"Nº de Empenho", "Razão Social", "CNPJ", "Nº Contrato", "Nº Ata", "Aplicação"}));
        // Changing the filter field reruns the search with the text already typed.
        txtFiltrar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtFiltrarActionPerformed(evt);
            }
        });

        txtBusca.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        txtBusca.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtBuscaActionPerformed(evt);
            }
        });
        // The search runs live on each key release through txtBuscaKeyReleased; the typed and
        // pressed handlers do nothing.
        txtBusca.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                txtBuscaKeyTyped(evt);
            }

            public void keyPressed(KeyEvent evt) {
                txtBuscaKeyPressed(evt);
            }

            public void keyReleased(KeyEvent evt) {
                txtBuscaKeyReleased(evt);
            }
        });

        btnFiltrar.setBackground(new Color(218, 74, 56));
        btnFiltrar.setFont(new java.awt.Font("Dialog", Font.BOLD, 11));
        btnFiltrar.setForeground(new Color(255, 255, 255));
        btnFiltrar.setMnemonic('F');
        btnFiltrar.setText("Filtrar");
        btnFiltrar.setMaximumSize(new Dimension(90, 25));
        btnFiltrar.setMinimumSize(new Dimension(90, 25));
        btnFiltrar.setPreferredSize(new Dimension(110, 25));
        btnFiltrar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnFiltrarActionPerformed(evt);
            }
        });

        txtOrdenar.setBackground(new Color(254, 254, 254));
        txtOrdenar.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        // Same first six options as the filter plus a blank seventh, index 6, which
        // preencherDocumentosOrdenadoCompleto treats as keep the current order.
        txtOrdenar.setModel(new DefaultComboBoxModel<>(new String[]{"Nº de Empenho", "Razão Social", "CNPJ", "Nº Contrato", "Nº Ata", "Aplicação", " "}));
        txtOrdenar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtOrdenarActionPerformed(evt);
            }
        });

        jLabel7.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        jLabel7.setText("Ordenar por:");

        jLabel3.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        jLabel3.setIcon(new ImageIcon(getClass().getResource("/img/leg_4.png"))); // NOI18N
        jLabel3.setText("Possui anexo");
        jLabel3.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

        itmExibirTodosArquivos.setAction(txtOrdenar.getAction());
        itmExibirTodosArquivos.setText("Exibir todos arquivos");
        // Ticking or unticking the box reloads the full listing with either all stored files or 40
        // rows.
        itmExibirTodosArquivos.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                itmExibirTodosArquivosItemStateChanged(evt);
            }
        });
        itmExibirTodosArquivos.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmExibirTodosArquivosActionPerformed(evt);
            }
        });

        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(
                pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlCentroLayout.createSequentialGroup()
                                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(pnlCentroLayout.createSequentialGroup()
                                                .add(18, 18, 18)
                                                .add(jLabel7)
                                                .add(10, 10, 10)
                                                .add(txtOrdenar, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE))
                                        .add(pnlCentroLayout.createSequentialGroup()
                                                .addContainerGap()
                                                .add(lblInserir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.UNRELATED)
                                                .add(lblAlterar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .add(28, 28, 28)
                                                .add(jLabel3)))
                                .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING)
                                        .add(GroupLayout.LEADING, pnlCentroLayout.createSequentialGroup()
                                                .add(jLabel6)
                                                .add(10, 10, 10)
                                                .add(txtFiltrar, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                                                .add(6, 6, 6)
                                                .add(txtBusca, GroupLayout.PREFERRED_SIZE, 241, GroupLayout.PREFERRED_SIZE)
                                                .add(10, 10, 10)
                                                .add(btnFiltrar, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                                .add(0, 0, Short.MAX_VALUE))
                                        .add(GroupLayout.LEADING, pnlCentroLayout.createSequentialGroup()
                                                .add(12, 12, 12)
                                                .add(itmExibirTodosArquivos)
                                                .add(132, 132, 132)
                                                .add(labDownloadDocumento, GroupLayout.PREFERRED_SIZE, 171, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .add(btnFechar, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap())
                        .add(pnlCentroLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(jTabbedPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)));
        pnlCentroLayout.setVerticalGroup(
                pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlCentroLayout.createSequentialGroup()
                                .add(5, 5, 5)
                                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(txtFiltrar, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                        .add(txtBusca, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                        .add(btnFiltrar, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                                        .add(txtOrdenar, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                        .add(pnlCentroLayout.createSequentialGroup()
                                                .add(6, 6, 6)
                                                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                                                        .add(jLabel6)
                                                        .add(jLabel7))))
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(jTabbedPane1)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING)
                                        .add(itmExibirTodosArquivos)
                                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                                                .add(lblInserir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .add(lblAlterar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .add(jLabel3))
                                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                                                .add(labDownloadDocumento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .add(btnFechar, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap()));

        add(pnlCentro, BorderLayout.CENTER);
    }

    private void jTabbedPane1ComponentShown(ComponentEvent evt) {
    }

    private void btnFecharActionPerformed(ActionEvent evt) {
        fechar();

    }

    private void lblInserirMouseClicked(MouseEvent evt) {
        inserirAnexo();
    }

    private void lblAlterarMouseClicked(MouseEvent evt) {
        alterarAnexo();
    }

    private void labDownloadDocumentoMouseClicked(MouseEvent evt) {
        downloadDocumento();
    }

    /**
     * Reruns the search for the current filter field. Empty text returns to the full listing of 40
     * rows; if the box was ticked, unticking it fires itemStateChanged, which lists once more
     * before this method does.
     */
    private void txtFiltrarActionPerformed(ActionEvent evt) {

        // The text is uppercased in the field itself, and the startsWith and contains tests in
        // fonteDePesquisa are case-sensitive, so only uppercase stored values can match a typed
        // search.
        txtBusca.setText(txtBusca.getText().toUpperCase());
        int indiceFiltro = txtFiltrar.getSelectedIndex();
        String textoBusca = txtBusca.getText();
        if (textoBusca.isEmpty()) {
            itmExibirTodosArquivos.setSelected(false);
            setLimit(40);
            preencherDocumentosOrdenadoCompleto(getLimit());
        } else {
            // contaRegistros sets the limit to the file count, but every filter branch of
            // preencherDocumentos then sets it back to 40.
            contaRegistros();
            fonteDePesquisa(textoBusca);
            preencherDocumentos(indiceFiltro, textoBusca);
        }

    }

    /**
     * Same flow as txtFiltrarActionPerformed, run after every key release, including keys that do
     * not change the text.
     */
    private void txtBuscaKeyReleased(KeyEvent evt) {

        txtBusca.setText(txtBusca.getText().toUpperCase());
        int indiceFiltro = txtFiltrar.getSelectedIndex();
        String textoBusca = txtBusca.getText();
        if (textoBusca.isEmpty()) {
            itmExibirTodosArquivos.setSelected(false);
            setLimit(40);
            preencherDocumentosOrdenadoCompleto(getLimit());
        } else {
            contaRegistros();
            fonteDePesquisa(textoBusca);
            preencherDocumentos(indiceFiltro, textoBusca);
        }
    }

    private void btnFiltrarActionPerformed(ActionEvent evt) {

    }

    private void jPanel1ComponentShown(ComponentEvent evt) {

    }

    /**
     * Choosing a sort order clears the search and lists records again in that order. With the box
     * ticked the limit becomes the full file count, otherwise 40.
     */
    private void txtOrdenarActionPerformed(ActionEvent evt) {

        // Clearing the text programmatically fires no key events, so the live search does not also
        // run here.
        txtBusca.setText("");

        if (itmExibirTodosArquivos.isSelected()) {
            contaRegistros();
        } else {
            setLimit(40);
        }

        preencherDocumentosOrdenadoCompleto(getLimit());
    }

    private void txtBuscaActionPerformed(ActionEvent evt) {

    }

    private void itmExibirTodosArquivosActionPerformed(ActionEvent evt) {

    }

    /**
     * Ticking the box shows every stored file by setting the limit to the count from
     * contaRegistros; unticking goes back to 40. Either way the list is re-sorted by the current
     * txtOrdenar choice.
     */
    private void itmExibirTodosArquivosItemStateChanged(ItemEvent evt) {
        if (itmExibirTodosArquivos.isSelected()) {
            contaRegistros();
        } else {
            setLimit(40);
        }
        preencherDocumentosOrdenadoCompleto(getLimit());
    }

    private void txtBuscaKeyPressed(KeyEvent evt) {
    }

    private void txtBuscaKeyTyped(KeyEvent evt) {
    }

    private JButton btnFechar;
    private JButton btnFiltrar;
    private JCheckBox itmExibirTodosArquivos;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel4;
    private JSeparator jSeparator7;
    private JTabbedPane jTabbedPane1;
    public EddyLinkLabel labDownloadDocumento;
    public EddyLinkLabel lblAlterar;
    public EddyLinkLabel lblInserir;
    private JPanel pnlCentro;
    private JPanel pnlTopo1;
    private JScrollPane scrlEmpenho;
    private JTextField txtBusca;
    private JComboBox txtFiltrar;
    private JComboBox txtOrdenar;

    /**
     * Packs the bytes into a zip holding a single entry named from the type label and empenho
     * number, at maximum compression. close is needed before reading the buffer, because finishing
     * the entry and writing the archive's central directory happen there.
     */
    public static byte[] compactar(byte[] data, String tipo, int empenho) throws IOException {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bos);

        zip.setLevel(Deflater.BEST_COMPRESSION);

        ZipEntry ze = new ZipEntry(tipo + " - " + empenho + ".rar");

        zip.putNextEntry(ze);
        zip.write(data);
        zip.close();

        return bos.toByteArray();
    }

    /**
     * Maps a type code to its label: 1, 2 and 3 give the three labels, and any other code, such as
     * 7, gives Empenho.
     */
    private String getTipo(int tipo) {
        String tipoOp = "Empenho";
        switch (tipo) {
            case 1:
                tipoOp = "Empenho";
                break;
            case 2:
                tipoOp = "Liquida??o";
                break;
            case 3:
                tipoOp = "Pagamento";
                break;
            default:
                tipoOp = "Empenho";
                break;
        }
        return tipoOp;
    }

    /**
     * Inverse of getTipo(int): a switch on the exact text, so case and accents must match; any
     * other text gives 1, and a null argument makes the switch throw a NullPointerException.
     */
    private int getTipo(String tipo) {
        int tipoOp = 1;
        switch (tipo) {
            case "Empenho":
                tipoOp = 1;
                break;
            case "Liquida??o":
                tipoOp = 2;
                break;
            case "Pagamento":
                tipoOp = 3;
                break;
            default:
                tipoOp = 1;
                break;
        }

        return tipoOp;
    }

    /**
     * Unzips the first entry of an archive made by compactar. getNextEntry opens that entry and
     * reads stop at its end; if the data holds no entry, read returns -1 at once and the result is
     * an empty array.
     */
    public static byte[] descompactar(byte[] data) throws IOException {

        ByteArrayInputStream bis = new ByteArrayInputStream(data);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ZipInputStream zip = new ZipInputStream(bis);

        zip.getNextEntry();

        byte[] buffer = new byte[4096];
        int count;

        while ((count = zip.read(buffer)) != -1) {
            bos.write(buffer, 0, count);
        }

        zip.close();

        return bos.toByteArray();
    }

    /**
     * One loaded record: ids and type from CONTABIL_ARQUIVOS plus the empenho, value, supplier,
     * CNPJ, contract, ata and application fields returned by Funcao.getCamposTabelaAuxiliar. The
     * filter and sort code reads these fields directly as well as through the getters.
     */
    private class Tabela {

        int id;
        int tipo;
        int idRegEmpenho;
        int idEmpenho;
        int idSubEmpenho;
        String aplicacao;
        /**
         * A Boolean object that the listing unboxes to pick the row colour;
         * preencherTabelaCompleta always sets it.
         */
        Boolean arquivo;
        String fornecedor;
        /**
         * Parsed with Double.parseDouble at load time and used for the descending value sort and
         * the formatted value column.
         */
        double valor;
        String cnpj;
        String contrato;
        String ata;

        public int getIdRegEmpenho() {
            return idRegEmpenho;
        }

        public void setIdRegEmpenho(int idRegEmpenho) {
            this.idRegEmpenho = idRegEmpenho;
        }

        public String getCnpj() {
            return cnpj;
        }

        public void setCnpj(String cnpj) {
            this.cnpj = cnpj;
        }

        public String getContrato() {
            return contrato;
        }

        public void setContrato(String contrato) {
            this.contrato = contrato;
        }

        public String getAta() {
            return ata;
        }

        public void setAta(String ata) {
            this.ata = ata;
        }

        public String getAplicacao() {
            return aplicacao;
        }

        public void setAplicacao(String aplicacao) {
            this.aplicacao = aplicacao;
        }

        public Boolean getArquivo() {
            return arquivo;
        }

        public void setArquivo(Boolean arquivo) {
            this.arquivo = arquivo;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getTipo() {
            return tipo;
        }

        public void setTipo(int tipo) {
            this.tipo = tipo;
        }

        public int getIdEmpenho() {
            return idEmpenho;
        }

        public void setIdEmpenho(int idEmpenho) {
            this.idEmpenho = idEmpenho;
        }

        public int getIdSubEmpenho() {
            return idSubEmpenho;
        }

        public void setIdSubEmpenho(int idSubEmpenho) {
            this.idSubEmpenho = idSubEmpenho;
        }

        public String getFornecedor() {
            return fornecedor;
        }

        public void setFornecedor(String Fornecedor) {
            this.fornecedor = Fornecedor;
        }

        public double getValor() {
            return valor;
        }

        public void setValor(double valor) {
            this.valor = valor;
        }

    }

    /**
     * Opens the attachment dialog; once it finishes, its callback unticks the box, opens a new
     * progress dialog and reloads everything, since the dialog may have added records that
     * tabelaCompleta does not yet hold.
     */
    private void inserirAnexo() {
        DlgAnexaArquivos dlgAnexa = new DlgAnexaArquivos(new Callback() {
            public void acao() {
                // If the box was ticked, unticking it fires itemStateChanged, so a listing from
                // the old data runs before the reload.
                itmExibirTodosArquivos.setSelected(false);
                progresso(false);
                preencherTabelaCompleta();

            }
        }, acesso);
        dlgAnexa.setVisible(true);

    }

    /**
     * Opens the attachment dialog for the empenho number in column 2 of the selected row, and
     * reloads all records when it finishes. Unlike inserirAnexo, the checkbox is left as it is.
     */
    private void alterarAnexo() {
        if (tblEmpenho.getSelectedRow() != -1) {
            linhaEdicao = mdlEmpenho.getRow(tblEmpenho.getSelectedRow());
            new ConexaoArquivo();
            final int idEmpenho = Util.extrairInteiro(linhaEdicao.getCell(2).getData());
            DlgAnexaArquivos dlgAnexa = new DlgAnexaArquivos(new Callback() {
                public void acao() {
                    progresso(false);
                    preencherTabelaCompleta();

                }
            }, acesso, idEmpenho);
            dlgAnexa.setVisible(true);
        } else {
            Util.mensagemAlerta("Selecione um empenho para alterar");
        }

    }

    /**
     * Collects into guess the distinct values of the current filter field that match keyString:
     * empenho, CNPJ and contract use startsWith, while supplier, ata and application use contains,
     * all case-sensitive. Example: with empenhos 12, 120 and 312 and key 12, guess becomes 12 and
     * 120; 312 contains 12 but does not start with it.
     */
    public void fonteDePesquisa(String keyString) {
        // Clearing first keeps matches from an earlier search out of this one.
        guess.clear();

        int opcao = txtFiltrar.getSelectedIndex();

        switch (opcao) {
            case 0:
                for (int i = 0; i < tabelaCompleta.size(); i++) {
                    String empenho = String.valueOf(tabelaCompleta.get(i).getIdEmpenho());
                    if (empenho.startsWith(keyString)) {
                        guess.add(empenho);
                    }
                }
                break;
            case 1:

                String fornecedor = "";
                for (int i = 0; i < tabelaCompleta.size(); i++) {
                    fornecedor = tabelaCompleta.get(i).getFornecedor();

                    if (fornecedor.contains(keyString)) {
                        guess.add(fornecedor);
                    }
                }

                break;
            case 2:

                String cnpj = "";
                for (int i = 0; i < tabelaCompleta.size(); i++) {
                    cnpj = String.valueOf(tabelaCompleta.get(i).getCnpj());
                    if (cnpj.startsWith(keyString)) {
                        guess.add(cnpj);
                    }
                }

                break;
            case 3:

                String contrato = "";
                for (int i = 0; i < tabelaCompleta.size(); i++) {
                    contrato = String.valueOf(tabelaCompleta.get(i).getContrato());
                    if (contrato.startsWith(keyString)) {
                        guess.add(contrato);
                    }
                }

                break;
            case 4:

                String ata = "";
                for (int i = 0; i < tabelaCompleta.size(); i++) {
                    ata = String.valueOf(tabelaCompleta.get(i).getAta());
                    if (ata.contains(keyString)) {
                        guess.add(ata);
                    }
                }
                break;
            case 5:

                String aplicacao = "";
                for (int i = 0; i < tabelaCompleta.size(); i++) {
                    aplicacao = String.valueOf(tabelaCompleta.get(i).getAplicacao());
                    if (aplicacao.contains(keyString)) {
                        guess.add(aplicacao);
                    }
                }
                break;
            default:

        }
    }

    /**
     * Reloads every record with a stored file for the current exercise and organ. For each
     * CONTABIL_ARQUIVOS row it fetches the auxiliary fields with one Funcao call; rows for which
     * that call returns nothing are only counted and left out. It then closes the progress dialog
     * and shows the full listing with the limit contaRegistros set.
     */
    public void preencherTabelaCompleta() {
        ConexaoArquivo cAnexo = new ConexaoArquivo();

        ArrayList<String> camposTabTotal = new ArrayList<String>();
        mdlEmpenho.clearRows();
        // The file count becomes the progress maximum and, through contaRegistros, the display
        // limit for the listing at the end.
        int max = contaRegistros();

        progress.setMaxProgress(max);

        Connection conexaoAnexo = cAnexo.getConexaoArquivos(acesso);
        String sqlArquivos = "SELECT ID, ID_REGEMPENHO, TIPO, DESCRICAO FROM CONTABIL_ARQUIVOS WHERE ID_EXERCICIO = "
                + Global.exercicio + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "AND ARQUIVO IS NOT NULL ORDER BY ID_REGEMPENHO  desc";

        // The list is emptied before the query, so a reload replaces the old records instead of
        // adding to them.
        tabelaCompleta.clear();

        int contadorZerados = 0;
        try {
            ResultSet rs = conexaoAnexo.createStatement().executeQuery(sqlArquivos);

            while (rs.next()) {

                int id_regempenho = rs.getInt("ID_REGEMPENHO");
                if (progresso == 559) {
                    System.out.println("parou para analizar");
                }
                camposTabTotal = Funcao.getCamposTabelaAuxiliar(acesso, id_regempenho);

                // An empty result means no auxiliary data was found for that ID_REGEMPENHO; the
                // record is skipped and only counted.
                if (camposTabTotal.size() > 0) {

                    Tabela tabTotal = new Tabela();
                    tabTotal.setArquivo(true);
                    tabTotal.setId(rs.getInt("id"));
                    tabTotal.setIdRegEmpenho(rs.getInt("ID_REGEMPENHO"));
                    tabTotal.setTipo(rs.getInt("TIPO"));
                    // The auxiliary fields are read by position: 0 empenho, 1 sub-empenho, 2
                    // value, 4 contract, 6 ata, 7 supplier, 8 CNPJ and 9 application. The numeric
                    // ones are parsed, so text that is not a number throws and ends the load in
                    // the catch below.
                    tabTotal.setIdEmpenho(Integer.parseInt(camposTabTotal.get(0)));
                    tabTotal.setIdSubEmpenho(Integer.parseInt(camposTabTotal.get(1)));
                    tabTotal.setAplicacao(camposTabTotal.get(9));
                    tabTotal.setFornecedor(camposTabTotal.get(7));
                    tabTotal.setValor(Double.parseDouble(camposTabTotal.get(2)));
                    tabTotal.setCnpj(camposTabTotal.get(8));
                    tabTotal.setContrato(camposTabTotal.get(4));
                    tabTotal.setAta(camposTabTotal.get(6));

                    tabelaCompleta.add(tabTotal);

                    // The post-increment sends the count before this record is added, so the bar
                    // shows one less than the number loaded.
                    progress.setProgress(progresso++);
                    System.out.println("progresso " + progresso + " idregempenho: " + id_regempenho);

                } else {
                    contadorZerados++;
                    System.out.println("contador zerado: " + contadorZerados);

                }
            }
            progress.dispose();

            // The listing uses the current sort choice, so a reload keeps the order the user last
            // picked.
            preencherDocumentosOrdenadoCompleto(getLimit());

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Opens a fresh progress dialog for a load. inicio picks the label: true for the first load,
     * false for reloads after the attachment dialog.
     */
    public void progresso(boolean inicio) {
        progress = new DlgProgresso(progress, 0, 0);
        if (inicio) {
            progress.getLabel().setText("Preparando arquivos...");
        } else {
            progress.getLabel().setText("Atualizando arquivos...");
        }

        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog at once, before the load that follows runs on the same thread.
        progress.update(progress.getGraphics());

    }

}
