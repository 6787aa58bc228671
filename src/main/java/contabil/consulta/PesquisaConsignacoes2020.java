/*
 * Compares, for one chosen month, the open balances of emissão de empenho conta corrente entries
 * stored as XML files with balances computed live from the empenho and payment tables. It shows
 * both sides in a colored grid and can post CONTABIL_VARIACAO rows to cover each difference. The
 * Filtrar button runs preencherGrid: it empties listaEmp, carregarView fills it from the
 * accumulated XML files, and getEmpenhos merges the query rows into the same list and builds the
 * grid and totals. Criar Variações runs gerarVariacoes, which reads keys and differences back from
 * the grid cells by column index, so the grid must hold a search result first.
 */
package contabil.consulta;

import syriria.FrmBalancetesExportados;
import syriria.acerto.ArquivoAnteriorAcumulado;
import syriria.cadastroscontabeis.CodigoAplicacao;
import syriria.cadastroscontabeis.CredorFornecedorDevedor;
import syriria.cadastroscontabeis.HistoricoEmpenho;
import syriria.cadastroscontabeis.xml.Identificacao_;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.DespesaComLicitacao_;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.contascorrentes.xml.EmissaoEmpenho_;
import syriria.ppl.xml.Entidade_;
import syriria.ppl.xml.MovimentoContabil_;
import syriria.ppl.xml.Numero_;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;

import componente.Acesso;
import componente.Callback;
import componente.EddyDataSource;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.HotkeyPanel;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Panel opened with an Acesso for database work and a Callback that runs after the panel removes
 * itself on close. Every query uses Global.exercicio read at call time, and all but the two ficha
 * checks also filter by Global.Orgao.id.
 */
public class PesquisaConsignacoes2020 extends HotkeyPanel {

    /**
     * Seven-column grid model built in iniciarTabela. getEmpenhos writes cells 0 to 6 by index and
     * gerarVariacoes reads columns 0, 1, 2, 3 and 6 back, so both depend on the same column order.
     */
    private EddyTableModel eddyModel;
    private JTable tblPrincipal;
    private Vector chaveValor = new Vector();
    /**
     * Progress dialog shared by carregarView and getEmpenhos within one search. preencherGrid
     * disposes it after both have run, while gerarVariacoes uses a dialog of its own.
     */
    final DlgProgresso dlg = new DlgProgresso(null);
    /**
     * Recreated for every file read in carregarView, because the first attempt and the fallback
     * need differently configured XStream instances.
     */
    private XStream x;
    public List<XStream> xs;
    /**
     * Holds the last file parsed in carregarView; each parsed file is also appended to bs.
     */
    public DetalheMovimentoMensal_ b;
    /**
     * Parsed files in the order the query returned them, kept parallel to the local list of their
     * months. It is cleared before reading and again after accumulation.
     */
    public List<DetalheMovimentoMensal_> bs = new ArrayList<DetalheMovimentoMensal_>();
    private Acesso acesso;
    private Callback callback;
    /**
     * Filled by carregarView, completed by getEmpenhos, and emptied by flushListas at the start of
     * each search.
     */
    private final List<EmissaoEmpenho__> listaEmp = new ArrayList<EmissaoEmpenho__>();
    /**
     * Pattern with two decimals and no forced integer digit, so a difference under one formats
     * like .25, or ,25 where the default locale uses a comma. getEmpenhos replaces a comma with a
     * dot before Util.extrairDouble reads the text back.
     */
    private final DecimalFormat df = new DecimalFormat("#.00");

    /**
     * Hotkey hooks from HotkeyPanel that have no action on this panel.
     */
    protected void eventoF3() {

    }

    protected void eventoF4() {

    }

    protected void eventoF5() {

    }

    protected void eventoF7() {

    }

    protected void eventoF8() {
    }

    /**
     * F12 closes the panel only while the Fechar button is enabled, so disabling that button also
     * blocks the hotkey.
     */
    protected void eventoF12() {
        if (btnFechar.isEnabled()) {
            fechar();
        }
    }

    /**
     * initComponents must run before iniciarTabela, which puts its own table into the scrlPlano
     * pane created there. The variation controls then start hidden.
     */
    public PesquisaConsignacoes2020(Callback callback, Acesso a) {
        this.acesso = a;
        this.callback = callback;
        initComponents();
        iniciarTabela();

        visualizarFichas(false);
    }

    /**
     * Shows or hides the two ficha fields, their labels, the variation date and the Criar
     * Variações button as one group. Only the constructor hides them and only a finished
     * carregarView shows them, so once shown they stay visible for later searches.
     */
    private void visualizarFichas(boolean visualizar) {
        jLbCredito.setVisible(visualizar);
        jLbDebito.setVisible(visualizar);
        txtFichaCredito.setVisible(visualizar);
        txtFichaDebito.setVisible(visualizar);
        btnVariacoes.setVisible(visualizar);
        jLbDataVariacao.setVisible(visualizar);
        txtDataVariacao.setVisible(visualizar);
    }

    private void preencherGrid() {
        eddyModel.clearRows();
        flushListas();
        // The combo lists the months in calendar order, so index 0 becomes month 1.
        int mes = txtMes.getSelectedIndex() + 1;
        // The XML side has to be loaded first. getEmpenhos looks up each query row in listaEmp by
        // número and ano, and adds any row it does not find there as a consulta-only entry.
        carregarView(mes);
        getEmpenhos(mes);
        // Closes the progress dialog that both loaders showed.
        dlg.dispose();
    }

    /**
     * Rebuilds listaEmp from the stored SYRIRIA conta corrente files of the current órgão and
     * exercise, accumulated from January to the chosen month. Rows are read in ascending month
     * order, so the accumulation receives the files oldest first.
     */
    private void carregarView(int mes) {
        int mesRef = mes;

        Connection c = null;
        try {
            // A new transaction connection is opened just for these reads. It is closed in the
            // finally block, also when a return or an exception leaves early.
            c = acesso.novaTransacao();
            // Counts the files stored for exactly the chosen month. The órgão is quoted through
            // Util.quotarStr and the exercise is spliced in as a number.
            String sqlConsulta = "select count(1) from CONTABIL_TRIBUNAL_ARQUIVO where ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and ID_EXERCICIO = " + Global.exercicio + " and DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL' AND MES_REFERENCIA = " + mesRef + " ";
            ResultSet rsConsulta = c.createStatement().executeQuery(sqlConsulta);
            if (rsConsulta.next()) {
                // Returns before any dialog is shown when the chosen month itself has no file;
                // earlier months are not checked here. listaEmp then stays empty, and getEmpenhos
                // still runs and lists only the consulta side.
                if (rsConsulta.getInt(1) == 0) {
                    Util.mensagemAlerta("Não há arquivo armazenado no mês indicado!");
                    return;
                }
            }

            // MES_REFERENCIA <= mesRef keeps every returned month at or below mesRef, which the
            // slot array below relies on for its upper bound.
            String sql = "select COMPACTADO, DOCUMENTO, MES_REFERENCIA from CONTABIL_TRIBUNAL_ARQUIVO where ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and ID_EXERCICIO = " + Global.exercicio + " and DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL' AND MES_REFERENCIA <= " + mesRef + " ORDER BY MES_REFERENCIA ASC ";
            ResultSet rs = c.createStatement().executeQuery(sql);
            String xml = "";
            // Maps each conta corrente key to its first matching entry; listaAux holds the same
            // keys so they can be sorted.
            HashMap Aux = new HashMap();
            List<String> listaAux = new ArrayList<String>();
            List<EmissaoEmpenho_> listaProd = new ArrayList<EmissaoEmpenho_>();

            dlg.setIndeterminado(true);
            dlg.getLabel().setText("Carregando XMLs...");
            dlg.setVisible(true);

            bs.clear();
            // Month of each file, appended together with bs, so position j of both lists refers to
            // the same row.
            List<Integer> mesesArquivo = new ArrayList<Integer>();
            while (rs.next()) {
                // COMPACTADO 'S' marks a compressed DOCUMENTO, which
                // FrmBalancetesExportados.descompactar unpacks; any other value takes the bytes as
                // they are. new String(byte[]) decodes with the platform default charset.
                if (Util.extrairStr(rs.getString(1)).equals("S")) {
                    xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                } else {
                    xml = new String(rs.getBytes(2));
                }

                // Tenta primeiro com o replacer de nomes; se falhar, usa o XStream padrão
                try {
                    // With "_" as the underscore replacement, XStream reads an underscore in an
                    // element name as one underscore instead of its default doubled form. That
                    // matches class names ending in _, such as DetalheMovimentoMensal_.
                    // prepararXStream applies the same setup in both attempts.
                    x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                    ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);

                    this.b = (DetalheMovimentoMensal_) x.fromXML(xml);
                } catch (Exception ex) {
                    // The fallback uses XStream's default name handling. An exception here is not
                    // caught by the IOException and SQLException handler, so it leaves the method
                    // once the finally block has closed the connection.
                    x = new XStream();
                    ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);

                    this.b = (DetalheMovimentoMensal_) x.fromXML(xml);
                }

                bs.add(this.b);
                mesesArquivo.add(rs.getInt(3));
            }

            eddyModel.clearRows();

            // One slot per month up to mes; each file goes to the slot of its MES_REFERENCIA, so
            // slot j holds month j+1. Months without a file stay null.
            DetalheMovimentoMensal_[] meses = new DetalheMovimentoMensal_[mesRef];
            int j = 0;
            // Example: with mes 3 and stored files only for months 1 and 3, bs has two entries and
            // mesesArquivo is [1, 3], so meses becomes [January file, null, March file]. Two rows
            // for the same month leave the later one in that slot.
            for (DetalheMovimentoMensal_ b : bs) {
                meses[mesesArquivo.get(j) - 1] = b;
                j++;
            }

            // Acumula os movimentos mensais de janeiro até o mês de referência
            DetalheMovimentoMensal_ BE = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, mesRef);

            // Keeps only emissão de empenho entries on account 899510000 whose final nature is D;
            // "D".equals puts the constant first, so a missing nature counts as not D. The first
            // entry for each conta corrente key is kept, and later ones with that key are only
            // reported on standard output.
            for (int i = 0; i < BE.getContasCorrentes().size(); i++) {
                if (BE.getContasCorrentes().get(i) instanceof EmissaoEmpenho_) {
                    EmissaoEmpenho_ em = (EmissaoEmpenho_) BE.getContasCorrentes().get(i);
                    if (em.getContaContabil().equals("899510000") && "D".equals(em.getMovimentoContabil().getNatFinal())) {
                        if (!listaAux.contains(em.getContaCorrente())) {
                            Aux.put(em.getContaCorrente(), em);
                            listaAux.add(em.getContaCorrente());
                        } else {
                            System.out.println("DUPLICADO");
                        }
                    }
                }
            }

            // Sorts the keys as strings, so XML entries reach the grid in text order: a key "10"
            // comes before "9".
            Collections.sort(listaAux);

            // Aux and listaAux always gain a key together, so Aux.size() equals the list length
            // and every lookup finds its entry.
            for (int i = 0; i < Aux.size(); i++) {
                listaProd.add((EmissaoEmpenho_) Aux.get(listaAux.get(i)));
            }

            dlg.setIndeterminado(true);
            dlg.setMaxProgress(listaProd.size());
            dlg.getLabel().setText("Carregando Valores...");
            dlg.setVisible(true);

            // Only entries with a positive final balance become grid candidates. An entry at zero
            // or below is dropped here; if the consulta still shows a balance for it, getEmpenhos
            // lists it as consulta-only.
            for (int i = 0; i < listaProd.size(); i++) {

                dlg.setProgress(i);
                if (listaProd.get(i) instanceof EmissaoEmpenho_) {
                    EmissaoEmpenho_ em = listaProd.get(i);
                    if (em.getMovimentoContabil().getSaldoFinalDbl() > 0) {
                        EmissaoEmpenho__ emt = new EmissaoEmpenho__(em);
                        emt.setValorXml(em.getMovimentoContabil().getSaldoFinalDbl());
                        // Builds the XML date as year-month-day with zero-padded month and day, so
                        // month 3 and day 5 end in -03-05. gerarVariacoes later cuts this text at
                        // fixed positions 0-4, 5-7 and 8-10 to rebuild day/month/year.
                        String data = Util.getAno(em.getDataEmissao()) + "-" + String.format("%02d", Util.getMes(em.getDataEmissao())) + "-" + String.format("%02d", Util.getDia(em.getDataEmissao()));
                        emt.setDataXml(data);
                        listaEmp.add(emt);
                    }
                }
            }

            // The temporary collections and bs are emptied once listaEmp holds the candidates;
            // only listaEmp is carried on to getEmpenhos.
            listaProd.clear();
            listaAux.clear();
            Aux.clear();
            bs.clear();
            visualizarFichas(true);

        } catch (IOException | SQLException ex) {
            ex.printStackTrace();
        } finally {
            if (c != null) {
                try {
                    c.close();
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Replaces tblMain in the scroll pane with a fresh table bound to eddyModel. The declaration
     * order of the seven columns below is the index order that every setCellData and getCellAt
     * call in this panel depends on.
     */
    private void iniciarTabela() {
        tblPrincipal = new JTable();
        tblPrincipal.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // Autoresize is off so the preferred widths below hold and the pane scrolls sideways
        // instead.
        tblPrincipal.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        scrlPlano.setViewportView(tblPrincipal);
        scrlPlano.createHorizontalScrollBar();

        eddyModel = new EddyTableModel();
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Empenho");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Exercício");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Data (XML)");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Data (Consulta)");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Valor (XML)");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Valor (Consulta)");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Diferença");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        tblPrincipal.setModel(eddyModel);
        // One width per column in declaration order. The loop below indexes this array by column,
        // so a new column also needs a width here.
        int[] tamanhoColunas = {80, 80, 120, 120, 120, 120, 120};

        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }

        instalarListenersEditores();
    }

    /**
     * Builds the consulta side for month mes and merges it into listaEmp. It then turns every
     * entry of listaEmp into a grid row, colors it and sums the totals shown below the grid.
     */
    private void getEmpenhos(int mes) {
        int mesRef = mes;
        // Cut-off is the last day of mes in the current exercise, written as day/month/year with
        // the month unpadded. Util.parseSqlDate converts it into the literal spliced into the SQL
        // below, which uses it for empenhos and for payments.
        String data = Util.extrairStr(Util.ultimoDiaMes(mesRef, Global.exercicio)) + "/" + mesRef + "/" + Global.exercicio;
        data = Util.parseSqlDate(data);
        // The innermost select takes EME and EEA empenhos up to the cut-off on extra fichas whose
        // plan account starts with one of the five listed prefixes, and only those that point to
        // an origin empenho through ID_ORIGEM_EXTRA. VL_EMPENHO sums the EME and EEA values of the
        // same empenho and exercise. VL_PAGO sums its payments up to the cut-off over EME, EEA,
        // SEE and SEA records. Only positive remainders are kept, grouped by date, origin número
        // and exercise, so one origin can come back on several rows.
        String sql = "SELECT DATAEMP, ORIGEM, EXERCICIO_ORIG, sum(VL_EMPENHO-VL_PAGO) AS VALOR FROM (\n"
                + "SELECT DATAEMP, ORIGEM, EXERCICIO_ORIG,\n"
                + "(select COALESCE(sum(P.VALOR),0)\n"
                + "from CONTABIL_PAGAMENTO P\n"
                + "inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                + "where E.ID_EMPENHO = IDEMPENHO\n"
                + "and E.ID_EXERCICIO = IDEXERCICIO\n"
                + "and E.ID_ORGAO = '" + Global.Orgao.id + "'\n"
                + "and E.TIPO_DESPESA in ('EME', 'EEA', 'SEE', 'SEA') and P.DATA <= " + data + "" + ") AS VL_PAGO, "
                + "\n(select sum(VALOR) from CONTABIL_EMPENHO where ID_EMPENHO = IDEMPENHO\n"
                + " and ID_EXERCICIO = IDEXERCICIO\n"
                + " and ID_ORGAO = '" + Global.Orgao.id + "' and TIPO_DESPESA in ('EME', 'EEA')) AS VL_EMPENHO \n"
                + "FROM (\n"
                + "SELECT e.DATA AS DATAEMP, ee.ID_EMPENHO AS ORIGEM, ee.ID_EXERCICIO AS EXERCICIO_ORIG, \n"
                + "e.ID_EMPENHO AS IDEMPENHO, e.ID_EXERCICIO AS IDEXERCICIO\n"
                + "FROM contabil_empenho e \n"
                + "INNER JOIN CONTABIL_FICHA_EXTRA ex ON ex.ID_EXTRA = e.ID_EXTRA AND ex.ID_EXERCICIO = e.ID_EXERCICIO AND ex.ID_ORGAO = e.ID_ORGAO\n"
                + "INNER JOIN contabil_plano_conta pc ON pc.ID_REGPLANO = ex.ID_REGPLANO AND pc.ID_EXERCICIO = ex.ID_EXERCICIO\n"
                + "LEFT  JOIN contabil_empenho eo ON eo.ID_REGEMPENHO = e.ID_ORIGEM_EXTRA AND eo.ID_EXERCICIO = e.ID_EXERCICIO AND eo.ID_ORGAO = e.ID_ORGAO\n"
                + "LEFT  JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "LEFT  JOIN CONTABIL_EMPENHO ee ON ee.ID_REGEMPENHO = e.ID_ORIGEM_EXTRA\n"
                + "WHERE e.ID_EXERCICIO <= " + Global.exercicio + "\n"
                + "AND e.ID_ORGAO = '" + Global.Orgao.id + "'\n"
                + "AND substring(pc.ID_PLANO from 1 for 7) in ('2188101', '2188201', '2188301', '2188401', '2188501')\n"
                + "AND E.TIPO_DESPESA IN ('EME', 'EEA') \n"
                + "AND E.DATA <= " + data + " \n"
                + "AND ee.ID_EMPENHO IS NOT NULL) )\n"
                + "WHERE (VL_EMPENHO-VL_PAGO) > 0\n"
                + "GROUP BY DATAEMP, ORIGEM, EXERCICIO_ORIG\n"
                + "ORDER BY ORIGEM ";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        int i;
        // Determinate progress sized by the row count of the query.
        dlg.setIndeterminado(false);
        dlg.setMaxProgress(qry.getRowCount());
        dlg.setProgress(0);
        dlg.getLabel().setText("Carregando Valores dos empenhos...");
        dlg.setVisible(true);
        i = 0;
        // Pairs each row with the XML entry of the same origin empenho (número and ano); a row with
        // none is added with only the consulta side, and rows of the same origin add up.
        while (qry.next()) {
            dlg.setProgress(++i);
            EmissaoEmpenho__ em = null;
            // Linear scan of listaEmp for every row; when two entries share número and ano, the
            // last one in the list is taken.
            for (EmissaoEmpenho__ e : listaEmp) {
                if (e.getNumeroEmpenho().getNumero() == qry.getInt("ORIGEM") && e.getNumeroEmpenho().getAno() == qry.getInt("EXERCICIO_ORIG")) {
                    em = e;
                }
            }
            // A consulta-only entry keeps valorXml 0 and dataXml "". That later marks its row red
            // and makes its difference the whole consulta value.
            if (em == null) {
                em = new EmissaoEmpenho__();
                em.getNumeroEmpenho().setNumero(qry.getInt("ORIGEM"));
                em.getNumeroEmpenho().setAno(qry.getInt("EXERCICIO_ORIG"));
                listaEmp.add(em);
            }
            // Values of several rows with the same origin add up, but the date is overwritten. The
            // entry keeps the DATAEMP of the last such row returned, and ORDER BY ORIGEM does not
            // fix the order among them.
            em.setValorConsulta(em.getValorConsulta() + qry.getDouble("VALOR"));
            em.setDataConsulta(qry.getString("DATAEMP"));
        }
        // i now counts only rows actually added to the grid, so getRow(i) addresses the row just
        // created; eddyModel was emptied at the start of the search.
        i = 0;
        double valorXml = 0;
        double valorCons = 0;
        double valorDif = 0;
        // Rows come out in listaEmp order: XML entries in key order first, then consulta-only
        // entries in query order.
        for (Object l : listaEmp) {
            boolean segue = true;
            EmissaoEmpenho__ em = (EmissaoEmpenho__) l;
            // A row is hidden only when both sides are present, the values are exactly equal as
            // doubles and Apenas Inconsistentes is checked. The checkbox is read here, so toggling
            // it has no effect until the next search.
            if (!em.getDataConsulta().equals("") && !em.getDataXml().equals("")) {
                if (em.getValorXml() == em.getValorConsulta() && chkApenasInc.isSelected()) {
                    segue = false;
                }
            }

            if (segue) {
                EddyTableModel.Row row = eddyModel.addRow();
                // Difference is consulta minus XML, rounded through df to two decimals. For
                // example, consulta 150.00 and XML 120.50 store 29.5, which gerarVariacoes posts
                // on the debit ficha. The totals below use the unrounded values.
                double vl_dif = Util.extrairDouble(df.format(em.getValorConsulta() - em.getValorXml()).replace(",", "."));
                row.setCellData(0, em.getNumeroEmpenho().getNumero());
                row.setCellData(1, em.getNumeroEmpenho().getAno());
                row.setCellData(2, em.getDataXml());
                row.setCellData(3, em.getDataConsulta());
                row.setCellData(4, em.getValorXml());
                row.setCellData(5, em.getValorConsulta());
                row.setCellData(6, vl_dif);

                eddyModel.getRow(i).setRowEditable(false);

                // Green when both sides exist and match exactly, yellow when both exist but
                // differ, red when either date is still empty.
                if (!em.getDataConsulta().equals("") && !em.getDataXml().equals("")) {
                    if (em.getValorXml() == em.getValorConsulta()) {
                        eddyModel.getRow(i).setRowBackground(new Color(0, 255, 51));
                    } else {
                        eddyModel.getRow(i).setRowBackground(Color.YELLOW);
                    }
                } else {
                    eddyModel.getRow(i).setRowBackground(Color.red);
                }

                // Notifies the table after each added row.
                eddyModel.fireTableDataChanged();
                valorXml += em.getValorXml();
                valorCons += em.getValorConsulta();
                valorDif += em.getValorConsulta() - em.getValorXml();
                i++;
            }
        }
        // Totals cover only the rows shown in the grid; rows hidden by the filter are left out of
        // all three.
        txtXml.setValue(valorXml);
        txtConsulta.setValue(valorCons);
        txtDiferenca.setValue(valorDif);
    }

    /**
     * Inserts one CONTABIL_VARIACAO row per grid row with a nonzero difference. Checks run in this
     * order: a variation date is filled, the credit ficha exists and is nonzero, it passes
     * validaFicha, so does the debit ficha when a row has a positive difference, the month is
     * open, and the user confirms when adjustments for this month already exist.
     */
    private void gerarVariacoes() {

        // Thirteen placeholders in column order; CANCELAMENTO_RESTO and ESTORNO_RESTO both get N
        // on every row.
        String sqlInsert = "INSERT INTO CONTABIL_VARIACAO\n"
                + "(ID_VARIACAO, ID_ORGAO, ID_EXERCICIO, DATA, ID_FICHA, ID_EMPENHO, HISTORICO, VALOR, ANO, VENCIMENTO, DT_REFERENCIA, CANCELAMENTO_RESTO, ESTORNO_RESTO)\n"
                + "VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";

        // Ficha numbers are parsed from the text fields as typed. A zero credit ficha is refused
        // below, and a zero debit ficha is refused only when some row needs it.
        int fichaCredito = Util.extrairInteiro(txtFichaCredito.getText());
        int fichaDebito = Util.extrairInteiro(txtFichaDebito.getText());
        int mes = txtMes.getSelectedIndex() + 1;

        if (txtDataVariacao.getText().trim() == null || txtDataVariacao.getText().trim().equals("")) {
            Util.mensagemAlerta("Informe a data da variação!");
            return;
        }

        if (!existeFichaVariacao(fichaCredito) || fichaCredito == 0) {
            Util.mensagemAlerta("Verifique a ficha a crédito!");
            return;
        }

        if (!validaFicha(fichaCredito, true)) {
            Util.mensagemAlerta("Ficha de Crédito Inválida. Verifique: \n"
                    + "- Contas de lançamento de Débito/Crédito na ficha. \n"
                    + "- Tipo da ficha deve ser: VAR. \n"
                    + "- Parâmetros: Emissão de Empenho e Data Referência, devem estar marcados.");
            return;
        }

        // A positive difference (consulta above the XML) is posted on the debit ficha, so it must
        // pass the same checks when any row has one.
        boolean usaDebito = false;
        for (int i = 0; i < eddyModel.getRowCount(); i++) {
            usaDebito |= Util.extrairDouble(eddyModel.getCellAt(i, 6).getData()) > 0;
        }

        if (usaDebito && (!existeFichaVariacao(fichaDebito) || fichaDebito == 0 || !validaFicha(fichaDebito, false))) {
            Util.mensagemAlerta("Verifique a ficha a débito!");
            return;
        }

        // Month for the closed-month check comes from characters 3 and 4 of the day/month/year
        // text, so a month part of 03 gives 3. This is the month of the variation date, not the
        // month chosen in txtMes.
        if (Funcao.mesEncerradoContabil(acesso.getConexao(), Global.Orgao.id, Global.exercicio, Util.extrairInteiro(txtDataVariacao.getText().subSequence(3, 5)))) {
            Util.mensagemAlerta("Mês encerrado");
            return;
        }

        // Looks for earlier adjustments by the historico text this method writes for the month
        // selected in txtMes at this moment. With a custom options array the dialog returns the
        // index of the chosen button, and Não at index 1 equals NO_OPTION.
        if (existeLancamentos()) {
            String[] opcoes = {"Sim", "Não"};
            String msg = "ATENÇÃO! Já existe Lançamentos de Variações feitas por esse procedimento para o mês: " + mes + "/" + Global.exercicio + "\n Deseja Continuar ?";

            if (JOptionPane.showOptionDialog(this, msg, "Confirmação", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]) == JOptionPane.NO_OPTION) {
                return;
            }
        }

        // All inserts go through this connection. They are committed together after the loop, and
        // the connection is then closed.
        Connection c = acesso.getConexao();

        DlgProgresso dlgVariacao = new DlgProgresso(null);

        dlgVariacao.setMaxProgress(eddyModel.getRowCount());
        dlgVariacao.getLabel().setText("Carregando Valores...");
        dlgVariacao.setVisible(true);

        // Walks the grid as displayed, so rows hidden by Apenas Inconsistentes are never posted;
        // rows with zero difference are skipped as well.
        for (int i = 0; i < eddyModel.getRowCount(); i++) {

            double vl_diferenca = Util.extrairDouble(eddyModel.getCellAt(i, 6).getData());

            if (vl_diferenca != 0) {
                // Each inserted row draws a fresh id from the GEN_ID_VARIACAO generator.
                int idVariacao = Acesso.generatorFirebird(acesso.getConexao(), "GEN_ID_VARIACAO");
                String idOrgao = Global.Orgao.id;
                int idExercicio = Global.exercicio;
                // DATA is the variation date typed by the user and is the same for every row.
                Date data = Util.parseBrStrToDate(txtDataVariacao.getText());
                // Usa a data do XML; na falta dela, a da consulta
                int pos_data = 0;
                if (!Util.extrairStr(eddyModel.getCellAt(i, 2).getData()).equals("")) {
                    pos_data = 2;
                } else if (!Util.extrairStr(eddyModel.getCellAt(i, 3).getData()).equals("")) {
                    pos_data = 3;
                }

                // When neither date cell is filled, the typed variation date also becomes the
                // reference date.
                String dataXml = txtDataVariacao.getText();

                if (pos_data > 0) {
                    // Slices a year-month-day text at fixed positions into day/month/year for
                    // Util.parseBrStrToDate. The cell must hold at least ten characters in that
                    // shape, as carregarView writes for the XML date.
                    dataXml = Util.extrairStr(eddyModel.getCellAt(i, pos_data).getData()).substring(8, 10) + "/"
                            + Util.extrairStr(eddyModel.getCellAt(i, pos_data).getData()).substring(5, 7) + "/"
                            + Util.extrairStr(eddyModel.getCellAt(i, pos_data).getData()).substring(0, 4);
                }

                Date dataRef = Util.parseBrStrToDate(dataXml);
                // consulta minus XML: a positive difference raises the 899510000 balance through the
                // debit ficha, a negative one lowers it through the credit ficha. The amount is
                // stored as an absolute value; the direction comes from the chosen ficha.
                int idFicha = vl_diferenca > 0 ? fichaDebito : fichaCredito;
                vl_diferenca = vl_diferenca > 0 ? vl_diferenca : vl_diferenca * (-1);
                // Columns 0 and 1 give ID_EMPENHO and ANO. On the consulta side they are the
                // origin empenho the query returned as ORIGEM and EXERCICIO_ORIG.
                int idEmpenho = Util.extrairInteiro(eddyModel.getCellAt(i, 0).getData());
                int ano = Util.extrairInteiro(eddyModel.getCellAt(i, 1).getData());
                // existeLancamentos searches for this exact text. Changing the wording here
                // without changing it there stops earlier adjustments from being detected.
                String historico = "AJUSTE DE SALDO NA EMISSÃO DE EMPENHO " + mes + "/" + idExercicio;
                PreparedStatement ps;
                // A failed insert is logged and the loop moves on to the next row; rows that did
                // insert are still committed after the loop.
                try {
                    ps = c.prepareStatement(sqlInsert);
                    ps.setInt(1, idVariacao);
                    ps.setString(2, idOrgao);
                    ps.setInt(3, idExercicio);
                    ps.setDate(4, new java.sql.Date(data.getTime()));
                    ps.setInt(5, idFicha);
                    ps.setInt(6, idEmpenho);
                    ps.setString(7, historico);
                    ps.setDouble(8, vl_diferenca);
                    ps.setInt(9, ano);
                    // VENCIMENTO and DT_REFERENCIA both take the reference date derived from the
                    // row.
                    ps.setDate(10, new java.sql.Date(dataRef.getTime()));
                    ps.setDate(11, new java.sql.Date(dataRef.getTime()));
                    ps.setString(12, "N");
                    ps.setString(13, "N");
                    ps.execute();
                } catch (SQLException ex) {
                    Logger.getLogger(PesquisaConsignacoes2020.class.getName()).log(Level.SEVERE, null, ex);
                }
            }

            dlgVariacao.setProgress(i);

        }

        // One commit covers all rows, and the success message appears only after the commit
        // returns.
        try {
            c.commit();
            dlgVariacao.dispose();
            Util.mensagemInformacao("Variações incluídas!");
            c.close();
        } catch (SQLException ex) {
            Logger.getLogger(PesquisaConsignacoes2020.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Counts CONTABIL_VARIACAO rows of the current órgão and exercise whose HISTORICO is the text
     * gerarVariacoes writes for the month selected in txtMes. The pattern holds no % or _, so LIKE
     * matches it as the whole text.
     */
    private boolean existeLancamentos() {
        boolean existe = false;
        int mes = txtMes.getSelectedIndex() + 1;
        String hist = "AJUSTE DE SALDO NA EMISSÃO DE EMPENHO " + mes + "/" + Global.exercicio;
        String sql = "SELECT count(*) FROM CONTABIL_VARIACAO cv \nWHERE cv.HISTORICO LIKE '" + hist + "'\n"
                + "AND cv.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND cv.ID_ORGAO = '" + Global.Orgao.id + "'";

        try {
            ResultSet rs = acesso.getConexao().createStatement().executeQuery(sql);
            if (rs.next()) {
                if (rs.getInt(1) > 0) {
                    existe = true;
                }
            }
        } catch (SQLException ex) {
            Logger.getLogger(PesquisaConsignacoes2020.class.getName()).log(Level.SEVERE, null, ex);
        }

        return existe;

    }

    /**
     * True when CONTABIL_EVENTO has at least one row for the ficha in the current exercise, of any
     * event type. validaFicha then checks the VAR event itself.
     */
    private boolean existeFichaVariacao(int ficha) {
        boolean existe = false;
        String sql = "select * from contabil_evento e where e.id_ficha = " + ficha + "\n"
                + "and e.id_exercicio = " + Global.exercicio;
        try {
            ResultSet rs = acesso.getConexao().createStatement().executeQuery(sql);
            existe = true;
            return rs.next();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return existe;
    }

    /**
     * Checks the VAR event of a ficha in the current exercise. tipoCred true requires the credit
     * account to be 899510000, false requires the debit account to be, and both REQUER_EMPENHO and
     * REQUER_REFERENCIA must be S. Only the first row of the join is read, and a ficha with no VAR
     * event item gives false.
     */
    private boolean validaFicha(int idFicha, boolean tipoCred) {
        boolean valida = true;
        String sql = "SELECT ce.REQUER_EMPENHO, ce.REQUER_REFERENCIA, \n"
                + "deb.ID_PLANO AS debito, cred.ID_PLANO AS credito \n"
                + "FROM CONTABIL_EVENTO ce \n"
                + "INNER JOIN contabil_evento_item cei ON cei.ID_EVENTO=ce.ID_EVENTO AND cei.TIPO_EVENTO=ce.TIPO_EVENTO\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA cred ON cred.ID_REGPLANO=cei.ID_CREDITO\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA deb ON deb.ID_REGPLANO=cei.ID_DEBITO\n"
                + "WHERE ce.ID_FICHA = " + idFicha + " \n"
                + "AND ce.TIPO_EVENTO = 'VAR'\n"
                + "AND ce.ID_EXERCICIO = " + Global.exercicio;

        try {
            ResultSet rs = acesso.getConexao().createStatement().executeQuery(sql);
            if (rs.next()) {
                if (tipoCred) {
                    if (!rs.getString("credito").equals("899510000")) {
                        return false;
                    }
                } else {
                    if (!rs.getString("debito").equals("899510000")) {
                        return false;
                    }
                }

                if (!rs.getString("REQUER_EMPENHO").equals("S") || !rs.getString("REQUER_REFERENCIA").equals("S")) {
                    return false;
                }

            } else {
                return false;
            }

        } catch (SQLException ex) {
            Logger.getLogger(PesquisaConsignacoes2020.class.getName()).log(Level.SEVERE, null, ex);
        }

        return valida;
    }

    private void instalarListenersEditores() {
        tblPrincipal.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {

            }
        });

        tblPrincipal.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {

            }
        });
    }

    /**
     * Removes the panel from its container before running the callback, so the callback sees the
     * panel already detached.
     */
    private void fechar() {
        getParent().remove(this);

        if (callback != null) {
            callback.acao();
        }
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        pnlTopo1 = new JPanel();
        jLabel9 = new JLabel();
        jSeparator7 = new JSeparator();
        pnlCentro = new JPanel();
        scrlPlano = new JScrollPane();
        tblMain = new JTable();
        btnPesquisar = new JButton();
        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();
        btnFechar = new JButton();
        txtMes = new JComboBox<>();
        jLabel7 = new JLabel();
        btnVariacoes = new JButton();
        txtFichaDebito = new JTextField();
        txtFichaCredito = new JTextField();
        jLbDebito = new JLabel();
        jLbCredito = new JLabel();
        jLbDataVariacao = new JLabel();
        txtDataVariacao = new EddyFormattedTextField();
        jLbConta = new JLabel();
        txtXml = new EddyNumericField();
        txtConsulta = new EddyNumericField();
        lblVlCons = new JLabel();
        lblVlXml = new JLabel();
        chkApenasInc = new JCheckBox();
        lblVlDiferenca = new JLabel();
        txtDiferenca = new EddyNumericField();

        setLayout(new BorderLayout());

        pnlTopo1.setBackground(new Color(255, 255, 255));
        pnlTopo1.setPreferredSize(new Dimension(100, 23));

        jLabel9.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel9.setForeground(new Color(0, 102, 0));
        jLabel9.setText("Conferência de Recursos");

        jSeparator7.setBackground(new Color(238, 238, 238));
        jSeparator7.setForeground(new Color(0, 102, 0));

        GroupLayout pnlTopo1Layout = new GroupLayout(pnlTopo1);
        pnlTopo1.setLayout(pnlTopo1Layout);
        pnlTopo1Layout.setHorizontalGroup(
                pnlTopo1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jSeparator7, GroupLayout.DEFAULT_SIZE, 1047, Short.MAX_VALUE)
                        .add(pnlTopo1Layout.createSequentialGroup()
                                .addContainerGap()
                                .add(jLabel9)
                                .addContainerGap(897, Short.MAX_VALUE))
        );
        pnlTopo1Layout.setVerticalGroup(
                pnlTopo1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING,
                                pnlTopo1Layout.createSequentialGroup()
                                        .add(jLabel9)
                                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .add(jSeparator7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        add(pnlTopo1, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));

        scrlPlano.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrlPlano.setAutoscrolls(true);
        scrlPlano.setFont(new Font("Dialog", Font.PLAIN, 11));

        tblMain.setFont(new Font("Dialog", Font.PLAIN, 11));
        tblMain.setModel(new DefaultTableModel(
                new Object[][]{
                        {},
                        {},
                        {},
                        {},
                        {},
                        {},
                        {},
                        {},
                        {},
                        {},
                        {}
                },
                new String[]{

                }
        ));
        tblMain.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblMain.setCellSelectionEnabled(true);
        scrlPlano.setViewportView(tblMain);
        tblMain.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

        btnPesquisar.setBackground(new Color(204, 204, 204));
        btnPesquisar.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnPesquisar.setMnemonic('F');
        btnPesquisar.setText("Filtrar");
        btnPesquisar.setMaximumSize(new Dimension(90, 25));
        btnPesquisar.setMinimumSize(new Dimension(90, 25));
        btnPesquisar.setPreferredSize(new Dimension(110, 25));
        btnPesquisar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnPesquisarActionPerformed(evt);
            }
        });

        jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setAutoscrolls(true);

        jTable1.setModel(new DefaultTableModel(
                new Object[][]{
                        {null, null, null, null, null},
                        {null, null, null, null, null},
                        {null, null, null, null, null},
                        {null, null, null, null, null}
                },
                new String[]{
                        "Title 1", "Title 2", "Title 3", "Title 4", "Title 5"
                }
        ));
        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        jScrollPane1.setViewportView(jTable1);

        btnFechar.setBackground(new Color(204, 204, 204));
        btnFechar.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnFechar.setMnemonic('e');
        btnFechar.setText("Fechar");
        btnFechar.setMaximumSize(new Dimension(90, 25));
        btnFechar.setMinimumSize(new Dimension(90, 25));
        btnFechar.setPreferredSize(new Dimension(110, 25));
        btnFechar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnFecharActionPerformed(evt);
            }
        });

        txtMes.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Months in calendar order; every reader turns the selected index into a month by adding
        // one.
        txtMes.setModel(new DefaultComboBoxModel<>(new String[]{"JANEIRO", "FEVEREIRO", "MARÇO", "ABRIL", "MAIO", "JUNHO", "JULHO", "AGOSTO", "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO"}));

        jLabel7.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel7.setText("Mês:");

        btnVariacoes.setBackground(new Color(204, 204, 204));
        btnVariacoes.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnVariacoes.setMnemonic('F');
        btnVariacoes.setText("Criar Variações");
        btnVariacoes.setMaximumSize(new Dimension(90, 25));
        btnVariacoes.setMinimumSize(new Dimension(90, 25));
        btnVariacoes.setPreferredSize(new Dimension(110, 25));
        btnVariacoes.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnVariacoesActionPerformed(evt);
            }
        });

        txtFichaDebito.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtFichaDebito.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtFichaDebitoKeyPressed(evt);
            }
        });

        txtFichaCredito.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtFichaCredito.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtFichaCreditoKeyPressed(evt);
            }
        });

        jLbDebito.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLbDebito.setText("Ficha Débito:");

        jLbCredito.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLbCredito.setText("Ficha Crédito:");

        jLbDataVariacao.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLbDataVariacao.setText("Data Variação:");

        txtDataVariacao.setFont(new Font("Dialog", Font.PLAIN, 11));
        // The ##/##/#### mask gives the day/month/year shape that gerarVariacoes reads by fixed
        // character positions and Util.parseBrStrToDate.
        txtDataVariacao.setMask("##/##/####");
        txtDataVariacao.setName("DT_VIGENCIA_FINAL");

        jLbConta.setFont(new Font("Dialog", Font.BOLD, 12));
        jLbConta.setText("Emissão de Empenhos");

        txtXml.setForeground(new Color(255, 0, 0));
        // The three total fields are disabled, so they only show what getEmpenhos sets.
        txtXml.setEnabled(false);
        txtXml.setFont(new Font("Dialog", Font.BOLD, 14));
        txtXml.setName("VALOR");

        txtConsulta.setForeground(new Color(255, 0, 0));
        txtConsulta.setEnabled(false);
        txtConsulta.setFont(new Font("Dialog", Font.BOLD, 14));
        txtConsulta.setName("VALOR");

        lblVlCons.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblVlCons.setText("Total Geral Consulta:");

        lblVlXml.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblVlXml.setText("Total Geral XML:");

        chkApenasInc.setFont(new Font("Tahoma", Font.BOLD, 11));
        // Starts checked, so a first search hides rows whose two sides already match.
        chkApenasInc.setSelected(true);
        chkApenasInc.setText("Apenas Inconsistentes");
        chkApenasInc.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                chkApenasIncActionPerformed(evt);
            }
        });

        lblVlDiferenca.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblVlDiferenca.setText("Total Geral Diferenças:");

        txtDiferenca.setForeground(new Color(255, 0, 0));
        txtDiferenca.setEnabled(false);
        txtDiferenca.setFont(new Font("Dialog", Font.BOLD, 14));
        txtDiferenca.setName("VALOR");

        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(
                pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlCentroLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(scrlPlano)
                                        .add(pnlCentroLayout.createSequentialGroup()
                                                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING, false)
                                                        .add(pnlCentroLayout.createSequentialGroup()
                                                                .add(jLabel7)
                                                                .add(1, 1, 1)
                                                                .add(txtMes, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE))
                                                        .add(jLbConta, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(jLbDebito)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(txtFichaDebito, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(jLbCredito)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(txtFichaCredito, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.UNRELATED)
                                                .add(jLbDataVariacao)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(txtDataVariacao, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                                                .add(26, 26, 26)
                                                .add(chkApenasInc)
                                                .addPreferredGap(LayoutStyle.RELATED, 53, Short.MAX_VALUE)
                                                .add(btnPesquisar, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(btnFechar, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                                        .add(pnlCentroLayout.createSequentialGroup()
                                                .add(lblVlXml)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(txtXml, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .add(18, 18, 18)
                                                .add(lblVlCons)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(txtConsulta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.UNRELATED)
                                                .add(lblVlDiferenca)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(txtDiferenca, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .add(btnVariacoes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap())
        );
        pnlCentroLayout.setVerticalGroup(
                pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlCentroLayout.createSequentialGroup()
                                .add(19, 19, 19)
                                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(jLabel7)
                                        .add(txtMes, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                                        .add(jLbDebito)
                                        .add(txtFichaDebito, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                                        .add(jLbCredito)
                                        .add(txtFichaCredito, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                                        .add(jLbDataVariacao)
                                        .add(txtDataVariacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .add(btnPesquisar, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                                        .add(btnFechar, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                                        .add(chkApenasInc))
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(jLbConta)
                                .add(7, 7, 7)
                                .add(scrlPlano, GroupLayout.DEFAULT_SIZE, 295, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(btnVariacoes, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                                                .add(txtDiferenca, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .add(lblVlDiferenca))
                                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                                                .add(txtXml, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .add(txtConsulta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .add(lblVlCons)
                                                .add(lblVlXml)))
                                .addContainerGap())
        );

        add(pnlCentro, BorderLayout.CENTER);
    }// </editor-fold>

    private void txtFichaCreditoKeyPressed(KeyEvent evt) {
    }

    /**
     * Enter in the debit ficha field reruns the whole search, which clears and rebuilds the grid;
     * the credit field has no such handler.
     */
    private void txtFichaDebitoKeyPressed(KeyEvent evt) {
        if (evt.getKeyChar() == KeyEvent.VK_ENTER) {
            btnPesquisarActionPerformed(null);
        }
    }

    private void btnVariacoesActionPerformed(ActionEvent evt) {
        gerarVariacoes();
    }

    private void btnFecharActionPerformed(ActionEvent evt) {
        fechar();
    }

    private void btnPesquisarActionPerformed(ActionEvent evt) {
        preencherGrid();
    }

    private void chkApenasIncActionPerformed(ActionEvent evt) {

    }

    /**
     * Empties listaEmp and zeroes the XML and consulta totals before a search; preencherGrid
     * clears the grid separately.
     */
    private void flushListas() {
        listaEmp.clear();
        txtXml.setValue(0L);
        txtConsulta.setValue(0L);
    }

    private JButton btnFechar;
    private JButton btnPesquisar;
    private JButton btnVariacoes;
    private JCheckBox chkApenasInc;
    private JLabel jLabel7;
    private JLabel jLabel9;
    private JLabel jLbConta;
    private JLabel jLbCredito;
    private JLabel jLbDataVariacao;
    private JLabel jLbDebito;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator7;
    private JTable jTable1;
    private JLabel lblVlCons;
    private JLabel lblVlDiferenca;
    private JLabel lblVlXml;
    private JPanel pnlCentro;
    private JPanel pnlTopo1;
    private JScrollPane scrlPlano;
    private JTable tblMain;
    private EddyNumericField txtConsulta;
    private EddyFormattedTextField txtDataVariacao;
    private EddyNumericField txtDiferenca;
    private JTextField txtFichaCredito;
    private JTextField txtFichaDebito;
    private JComboBox txtMes;
    private EddyNumericField txtXml;

    /**
     * Flattened copy of an XML emissão de empenho with comparison fields added: XML and consulta
     * values that start at 0, and XML and consulta dates that start empty. getEmpenhos uses an
     * empty date to tell that a side is missing when it filters and colors rows.
     */
    private final class EmissaoEmpenho__ extends ContaCorrente implements HistoricoEmpenho, CredorFornecedorDevedor, CodigoAplicacao {

        private syriria.ppl.xml.Entidade_ EntidadeOrcamentaria = new syriria.ppl.xml.Entidade_();
        private java.lang.String Funcao;
        private java.lang.String SubFuncao;
        private java.lang.String Programa;
        private java.lang.String Acao;
        private java.lang.String ClassificacaoDespesa;
        private java.lang.String FonteRecursos;
        private java.lang.String CodigoAplicacao;
        private syriria.ppl.xml.Numero_ NumeroEmpenho = new syriria.ppl.xml.Numero_();
        private java.lang.String TipoEmpenho;
        private java.lang.String TipoContratacao = null;
        private java.lang.String TipoConvenio;
        private syriria.cadastroscontabeis.xml.Identificacao_ Credor = new syriria.cadastroscontabeis.xml.Identificacao_();
        private java.lang.String RegimeDespesa;
        private syriria.contascorrentes.xml.DespesaComLicitacao_ DespesaComLicitacao = new syriria.contascorrentes.xml.DespesaComLicitacao_();
        private java.lang.String DespesaSemLicitacao;
        private java.lang.String DataEmissao;
        private java.lang.String ContaContabil;
        private syriria.ppl.xml.MovimentoContabil_ MovimentoContabil = new syriria.ppl.xml.MovimentoContabil_();
        private double valorXml = 0;
        private double valorConsulta = 0;
        private String dataXml = "";
        private String dataConsulta = "";
        private boolean comparado;

        /**
         * Takes each value from the getters of em except DespesaComLicitacao, which keeps the new
         * instance made by its initializer. The comparison fields keep their defaults until
         * carregarView sets the XML value and date.
         */
        public EmissaoEmpenho__(EmissaoEmpenho_ em) {
            this.EntidadeOrcamentaria = em.getEntidadeOrcamentaria();
            this.Funcao = em.getFuncao();
            this.SubFuncao = em.getSubFuncao();
            this.Programa = em.getPrograma();
            this.Acao = em.getAcao();
            this.ClassificacaoDespesa = em.getClassificacaoDespesa();
            this.FonteRecursos = em.getFonteRecursos();
            this.CodigoAplicacao = em.getCodigoAplicacao();
            this.NumeroEmpenho = em.getNumeroEmpenho();
            this.TipoEmpenho = em.getTipoEmpenho();
            this.TipoContratacao = em.getTipoContratacao();
            this.TipoConvenio = em.getTipoConvenio();
            this.Credor = em.getCredor();
            this.RegimeDespesa = em.getRegimeDespesa();
            this.DespesaSemLicitacao = em.getDespesaSemLicitacao();
            this.DataEmissao = em.getDataEmissao();
            this.ContaContabil = em.getContaContabil();
            this.MovimentoContabil = em.getMovimentoContabil();

        }

        /**
         * Used by getEmpenhos for consulta-only entries. It then fills the NumeroEmpenho created
         * by the field initializer with the query's número and ano.
         */
        private EmissaoEmpenho__() {
        }

        @Override
        public Entidade_ getEntidadeOrcamentaria() {
            return EntidadeOrcamentaria;
        }

        public void setEntidadeOrcamentaria(Entidade_ value) {
            this.EntidadeOrcamentaria = value;
        }

        public String getFuncao() {
            return Funcao;
        }

        public void setFuncao(String value) {
            this.Funcao = value;
        }

        public String getSubFuncao() {
            return SubFuncao;
        }

        public void setSubFuncao(String value) {
            this.SubFuncao = value;
        }

        public String getPrograma() {
            return Programa;
        }

        public void setPrograma(String value) {
            this.Programa = value;
        }

        public String getAcao() {
            return Acao;
        }

        public void setAcao(String value) {
            this.Acao = value;
        }

        public String getClassificacaoDespesa() {
            return ClassificacaoDespesa;
        }

        public void setClassificacaoDespesa(String value) {
            this.ClassificacaoDespesa = value;
        }

        @Override
        public String getFonteRecursos() {
            return FonteRecursos;
        }

        public void setFonteRecursos(String value) {
            this.FonteRecursos = value;
        }

        @Override
        public String getCodigoAplicacao() {
            return CodigoAplicacao;
        }

        public void setCodigoAplicacao(String value) {
            this.CodigoAplicacao = value;
        }

        @Override
        public Numero_ getNumeroEmpenho() {
            return NumeroEmpenho;
        }

        public void setNumeroEmpenho(Numero_ value) {
            this.NumeroEmpenho = value;
        }

        public String getTipoEmpenho() {
            return TipoEmpenho;
        }

        public void setTipoEmpenho(String value) {
            this.TipoEmpenho = value;
        }

        public String getTipoContratacao() {
            return TipoContratacao;
        }

        public void setTipoContratacao(String value) {
            this.TipoContratacao = value;
        }

        public String getTipoConvenio() {
            return TipoConvenio;
        }

        public void setTipoConvenio(String value) {
            this.TipoConvenio = value;
        }

        public Identificacao_ getCredor() {
            return Credor;
        }

        public void setCredor(Identificacao_ value) {
            this.Credor = value;
        }

        public String getRegimeDespesa() {
            return RegimeDespesa;
        }

        public void setRegimeDespesa(String value) {
            this.RegimeDespesa = value;
        }

        public DespesaComLicitacao_ getDespesaComLicitacao() {
            return DespesaComLicitacao;
        }

        public void setDespesaComLicitacao(DespesaComLicitacao_ value) {
            this.DespesaComLicitacao = value;
        }

        public String getDespesaSemLicitacao() {
            return DespesaSemLicitacao;
        }

        public void setDespesaSemLicitacao(String value) {
            this.DespesaSemLicitacao = value;
        }

        public String getDataEmissao() {
            return DataEmissao;
        }

        public void setDataEmissao(String value) {
            this.DataEmissao = value;
        }

        @Override
        public String getContaContabil() {
            return ContaContabil;
        }

        @Override
        public void setContaContabil(String value) {
            this.ContaContabil = value;
        }

        @Override
        public MovimentoContabil_ getMovimentoContabil() {
            return MovimentoContabil;
        }

        @Override
        public void setMovimentoContabil(MovimentoContabil_ value) {
            this.MovimentoContabil = value;
        }

        public boolean isComparado() {
            return comparado;
        }

        public void setComparado(boolean comparado) {
            this.comparado = comparado;
        }

        public double getValorXml() {
            return valorXml;
        }

        public void setValorXml(double valorXml) {
            this.valorXml = valorXml;
        }

        public double getValorConsulta() {
            return valorConsulta;
        }

        public void setValorConsulta(double valorConsulta) {
            this.valorConsulta = valorConsulta;
        }

        public String getDataXml() {
            return dataXml;
        }

        public void setDataXml(String dataXml) {
            this.dataXml = dataXml;
        }

        public String getDataConsulta() {
            return dataConsulta;
        }

        public void setDataConsulta(String dataConsulta) {
            this.dataConsulta = dataConsulta;
        }

        @Override
        protected String[] getContasCorrentes() {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        @Override
        public int getOrdemExportacao() {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        @Override
        public int getCodTribunalOrgao() {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        @Override
        public String getIdCorrente() {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        @Override
        public int getIdTipoFornecedor() {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        @Override
        public String getIdFornedor() {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }

}
