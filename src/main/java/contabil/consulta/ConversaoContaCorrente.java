/*
 * A Swing panel that compares Disponibilidade Financeira balances and books adjusting entries into
 * CONTABIL_VARIACAO. The Filtrar button runs preencherGrid, which gets balances from one of two
 * sources, chosen by the Zerar Conta Comparação checkbox. With the box clear, it computes them
 * live for the chosen account through DisponibilidadeFinanceira. With the box ticked, carregarView
 * accumulates the stored conta corrente XML files up to the chosen month. The results land in
 * listaComparacao or listaZerar, and preencherDados shows them. After a search the ficha and date
 * fields appear, and Criar Variações runs gerarVariacoes, which reads the list picked by the same
 * checkbox and inserts one entry per positive balance.
 */
package contabil.consulta;

import syriria.FrmBalancetesExportados;
import syriria.acerto.ArquivoAnteriorAcumulado;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.DisponibilidadeFinanceira;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.contascorrentes.xml.DisponibilidadeFinanceira_;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.EddyFormattedTextField;
import componente.HotkeyPanel;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;
import eddydata.sql.Conjunto;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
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
 * The panel keeps state between the search step and the entry step: the grid model, the two result
 * lists and the shared progress dialog. For that reason gerarVariacoes works on whatever the last
 * preencherGrid call left behind.
 */
public class ConversaoContaCorrente extends HotkeyPanel {

    /**
     * Replaced by a new model in iniciarTabela on every search, so rows from an earlier search
     * never remain in the grid.
     */
    private EddyTableModel eddyModel;
    private JTable tblPrincipal;
    private Vector chaveValor = new Vector();

    /**
     * Progress dialog that carregarView shows while files load and values are collected;
     * preencherGrid disposes it once the grid has been filled.
     */
    final DlgProgresso dlg = new DlgProgresso(null);
    /**
     * Maps each level-6 account ID_PLANO to its conta corrente number. preencherContas fills it,
     * and the focus handler of the comparison account reads it.
     */
    private final Map<String, Integer> mapaContaContaCorrente;
    private Map<Integer, String> mapaContaRecursoInicial = new HashMap<Integer, String>();
    /**
     * Parser rebuilt for each stored file in carregarView: first with the custom name replacer
     * and, if that attempt throws, with default settings.
     */
    private XStream x;
    public List<XStream> xs;
    public DetalheMovimentoMensal_ b;
    /**
     * Parsed monthly files in query order. carregarView fills this list and clears it in its
     * finally block, so each call starts with it empty.
     */
    public List<DetalheMovimentoMensal_> bs = new ArrayList<DetalheMovimentoMensal_>();
    private Acesso acesso;
    private Callback callback;
    /**
     * Positive balances of the comparison account taken from the stored files. carregarView fills
     * it, and it is used whenever the checkbox is ticked.
     */
    private final List<ContaCorrente> listaZerar = new ArrayList<ContaCorrente>();
    /**
     * Balances produced by the live DisponibilidadeFinanceira export for the chosen account; used
     * whenever the checkbox is clear.
     */
    private final List<ContaCorrente> listaComparacao = new ArrayList<ContaCorrente>();

    /**
     * The map must exist before preencherCombos writes to it. initComponents must run first
     * because the later calls touch the combos and ficha fields that it creates.
     */
    public ConversaoContaCorrente(Callback callback, Acesso a) {
        mapaContaContaCorrente = new HashMap<String, Integer>();
        acesso = a;
        this.callback = callback;
        initComponents();
        // The variation controls stay hidden until a search has filled the grid.
        visualizarFichas(false);
        preencherCombos();
    }

    /**
     * Builds a fresh table and model with five columns, all typed VARCHAR, and sets it as the view
     * of scrlPlano in place of the placeholder tblMain. Saldo Final receives text already
     * formatted by preencherDados.
     */
    private void iniciarTabela() {
        tblPrincipal = new JTable();
        tblPrincipal.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        tblPrincipal.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        scrlPlano.setViewportView(tblPrincipal);
        scrlPlano.createHorizontalScrollBar();

        eddyModel = new EddyTableModel();
        EddyTableModel.Column c;
        c = new EddyTableModel.Column();
        c.setColumn("Conta");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Entidade");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Fonte Recursos");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Código de Aplicação");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Saldo Final");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        tblPrincipal.setModel(eddyModel);

        // One width per column. The loop indexes this array by column number, so its length must
        // match the five columns added above.
        int[] tamanhoColunas = {130, 130, 130, 130, 130};
        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }

        instalarListenersEditores();
    }

    private void visualizarFichas(boolean visualizar){
        jLbCredito.setVisible(visualizar);
        jLbDebito.setVisible(visualizar);
        txtFichaCredito.setVisible(visualizar);
        txtFichaDebito.setVisible(visualizar);
        btnVariacoes.setVisible(visualizar);
        jLbDataVariacao.setVisible(visualizar);
        txtDataVariacao.setVisible(visualizar);
    }

    /**
     * Runs a search in this order: check the conta corrente, empty listaZerar, rebuild the grid,
     * and load balances from the source picked by the checkbox. The balances and the variation
     * controls are then shown.
     */
    private void preencherGrid() {
        CampoValor cvcc = (CampoValor) txtContaCorrente.getSelectedItem();
        // Only code "01", the DISPONIBILIDADE FINANCEIRA item, is accepted. Any other choice,
        // including the "--" item, stops here before any list or table changes.
        if (!"01".equals(cvcc.getCampo())) {
            Util.mensagemAlerta("Apenas permitido para o Conta Corrente Disponibilidade Financeira!");
            return;
        }
        flushListas();
        iniciarTabela();//reinicia a tabela toda vez que for pesquisar
        // txtMes lists the twelve months in calendar order, so index 0 becomes month 1 and index
        // 11 becomes month 12.
        int mes = txtMes.getSelectedIndex() + 1;
        if(jchkZerarComp.isSelected()){
            carregarView(mes);
        }else{
            Connection transacao = null;
            try {
                Conjunto c = new Conjunto();
                // The export is limited to the current organ, passed as the only element of the
                // set.
                c.addElemento(Global.Orgao.id);


                // A separate transaction is opened for the export and closed in finally whether or
                // not the export fails. On failure the method returns before the grid is filled or
                // the controls are shown.
                transacao = acesso.novaTransacao();
                DisponibilidadeFinanceira disp = new DisponibilidadeFinanceira(transacao, ExportarContasCorrentes.getId_exercicio(), c, mes, null, false, true);
                CampoValor cv = (CampoValor) txtConta.getSelectedItem();
                // The account chosen in txtConta is handed to the export in conversion mode, and
                // the resulting entries are added to listaComparacao.
                disp.setContaConversao(cv.getCampo());
                disp.setConversaoContaCorrente(true);
                disp.exportar(listaComparacao);
            } catch (Exception ex) {
                ex.printStackTrace();
                Util.mensagemAlerta("Erro ao carregar a Disponibilidade Financeira: " + ex.getMessage());
                return;
            } finally {
                if (transacao != null) {
                    try {
                        transacao.close();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Reached after either branch. In the stored-file branch carregarView handles its own
        // errors, so the grid and controls are shown even if nothing loaded.
        preencherDados();

        visualizarFichas(true);

        // Closes the dialog that carregarView showed; in the live branch the dialog was never made
        // visible.
        dlg.dispose();
    }

    /**
     * Adds one grid row per DisponibilidadeFinanceira_ entry with a positive final balance, taken
     * from the list selected by the checkbox. Other ContaCorrente types and zero or negative
     * balances are skipped.
     */
    private void preencherDados(){
        List<ContaCorrente> listaDados = new ArrayList<ContaCorrente>();
        listaDados = jchkZerarComp.isSelected() ? listaZerar : listaComparacao;
        for(ContaCorrente cc : listaDados){
            if(cc instanceof DisponibilidadeFinanceira_){
                DisponibilidadeFinanceira_ df = (DisponibilidadeFinanceira_) cc;
                if(df.getMovimentoContabil().getSaldoFinalDbl() > 0){
                    EddyTableModel.Row row = eddyModel.addRow();
                    row.setCellData(0, df.getContaContabil());
                    // The sign comes from the final nature: a "C" balance stays positive and any
                    // other nature becomes negative. For example, a final balance of 200.00 with
                    // nature "D" becomes -200.00 before formatting.
                    double valor = df.getMovimentoContabil().getNatFinal().equals("C") ? df.getMovimentoContabil().getSaldoFinalDbl(): (df.getMovimentoContabil().getSaldoFinalDbl() * -1);
                    row.setCellData(1, df.getEntidade());
                    row.setCellData(2, df.getFonteRecursos());
                    row.setCellData(3, df.getCodigoAplicacao());
                    row.setCellData(4, Util.parseSqlToBrFloat(valor));
                    // The model is notified after each added row rather than once at the end.
                    eddyModel.fireTableDataChanged();
                }
            }
        }
    }

    /**
     * This loads the stored SYRIRIA conta corrente files up to mes and accumulates them. The
     * positive balances of the comparison account are then collected into listaZerar.
     */
    private void carregarView(int mes){
        int mesRef = mes;
        Connection c = null;
        try {

            c = acesso.novaTransacao();

            // This first query checks that a file exists for exactly the chosen month. If none
            // does, the user is warned and the method returns; the finally block still clears bs
            // and closes the connection.
            String sqlConsulta = "select count(1) from CONTABIL_TRIBUNAL_ARQUIVO "
                    + "where ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and ID_EXERCICIO = " + Global.exercicio
                    + " and DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL' "
                    + "AND MES_REFERENCIA = " + mesRef + " ";
            ResultSet rsConsulta = c.createStatement().executeQuery(sqlConsulta);
            if (rsConsulta.next() && (rsConsulta.getInt(1) == 0))
            {
                Util.mensagemAlerta("Não há arquivo armazenado no mês indicado!");
                return;
            }

            // Every stored file from the start of the year up to the chosen month is then read in
            // ascending MES_REFERENCIA order, returning COMPACTADO, DOCUMENTO and MES_REFERENCIA.
            String sql = "select COMPACTADO, DOCUMENTO, MES_REFERENCIA from CONTABIL_TRIBUNAL_ARQUIVO "
                    + "where ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and ID_EXERCICIO = " + Global.exercicio
                    + " and DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL' "
                    + "AND MES_REFERENCIA <= " + mesRef +" "
                    + "ORDER BY MES_REFERENCIA ASC ";
            ResultSet rs = c.createStatement().executeQuery(sql);
            String xml;
            // Aux maps each conta corrente key to its entry, while listaAux keeps the same keys
            // for the duplicate check and for sorting.
            HashMap Aux = new HashMap();
            List<String> listaAux = new ArrayList<String>();
            List<ContaCorrente> listaProd = new ArrayList<ContaCorrente>();
            List<Integer> mesesArquivo = new ArrayList<Integer>();

            dlg.setIndeterminado(true);
            dlg.getLabel().setText("Carregando XMLs...");
            dlg.setVisible(true);

            while (rs.next()) {
                // COMPACTADO "S" means DOCUMENTO holds compressed bytes, which are expanded before
                // being read as text; otherwise the bytes are the XML itself.
                if (Util.extrairStr(rs.getString(1)).equals("S")) {
                    xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                } else {
                    xml = new String(rs.getBytes(2));
                }
                try {
                    // The first attempt sets "_-" as the dollar replacement and "_" as the
                    // underscore replacement in element names. If it throws, the catch retries
                    // with a default XStream, and an error there reaches the outer catch and ends
                    // the load.
                    x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                    ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                    this.b = (DetalheMovimentoMensal_) (x.fromXML(xml));
                } catch (Exception ex) {
                    // tenta novamente com o XStream padrão
                    x = new XStream();
                    // Both parsers are prepared the same way, through
                    // ExportarContasCorrentes.prepararXStream, before reading.
                    ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                    this.b = (DetalheMovimentoMensal_) (x.fromXML(xml));
                }
                // bs and mesesArquivo grow together, so position j in one matches position j in
                // the other.
                bs.add(this.b);
                mesesArquivo.add(rs.getInt(3));
            }
            // The grid is cleared here, but this method adds no rows to it; preencherDados fills
            // it afterwards from listaZerar.
            eddyModel.clearRows();

            // There is one slot per month up to mesRef. Each file goes to the slot of its
            // MES_REFERENCIA, so slot j holds month j+1. Months without a file stay null.
            DetalheMovimentoMensal_[] meses = new DetalheMovimentoMensal_[mesRef];
            int j = 0;

            for (DetalheMovimentoMensal_ b : bs) {
                // A file with MES_REFERENCIA 3 goes to meses[2]. Because rows arrive in ascending
                // month order, when two files share a month the later row overwrites the earlier
                // one.
                meses[mesesArquivo.get(j) - 1] = b;
                j++;
            }

            // The monthly files from slot 1 through mesRef are combined into one accumulated
            // result by ArquivoAnteriorAcumulado.getAcumulado.
            DetalheMovimentoMensal_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses,1, mesRef);

            for (int i = 0; i < balancete.getContasCorrentes().size(); i++) {
                if(balancete.getContasCorrentes().get(i) instanceof DisponibilidadeFinanceira_){
                    DisponibilidadeFinanceira_ df = (DisponibilidadeFinanceira_) balancete.getContasCorrentes().get(i);
                    // Only entries whose conta contábil equals the account chosen in
                    // txtContaComparacao are kept.
                    CampoValor cv = (CampoValor) txtContaComparacao.getSelectedItem();
                    if(df.getContaContabil().equals(cv.getCampo())){
                        // Entries are keyed by conta corrente. The first entry for a key is kept,
                        // and any later entry with the same key is only reported on the console.
                        if (!listaAux.contains(df.getContaCorrente())) {
                            Aux.put(df.getContaCorrente(), df);
                            listaAux.add(df.getContaCorrente());
                        }else{
                            System.out.println("DUPLICADO");
                        }
                    }
                }
            }

            // Sorting the keys puts listaProd in conta corrente order. Aux.size() equals
            // listaAux.size() because each key enters both together.
            Collections.sort(listaAux);

            for (int i = 0; i < Aux.size(); i++) {
                listaProd.add((DisponibilidadeFinanceira_) Aux.get(listaAux.get(i)));
            }

            dlg.setIndeterminado(true);
            // The progress maximum is the number of entries in listaProd, and setProgress receives
            // the index of the entry being handled.
            dlg.setMaxProgress(listaProd.size());
            dlg.getLabel().setText("Carregando Valores...");
            dlg.setVisible(true);

            for (int i = 0; i < listaProd.size(); i++) {

                dlg.setProgress(i);

                if (listaProd.get(i) instanceof DisponibilidadeFinanceira_) {

                    DisponibilidadeFinanceira_ df = (DisponibilidadeFinanceira_) listaProd.get(i);

                    // Only positive final balances are collected, the same filter that
                    // preencherDados and gerarVariacoes apply.
                    if(df.getMovimentoContabil().getSaldoFinalDbl() > 0){
                        listaZerar.add(df);
                    }
                }
            }

            Aux.clear();
            bs.clear();
        } catch (Exception ex) {
            // Any failure, including a parse error on the second attempt, is only printed.
            // listaZerar keeps what it held at that point, and the caller still fills the grid
            // from it.
            ex.printStackTrace();
        } finally {
            bs.clear();
            if (c != null) {
                try {
                    c.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void preencherCombos(){
        preencherContasCorrentes();
        preencherContas();
    }

    /**
     * Fills the conta corrente combo with fixed two-digit codes, preceded by "--" with code "0" as
     * the first and default item. selecionarContaCorrente later matches these codes against
     * numbers from mapaContaContaCorrente.
     */
    private void preencherContasCorrentes(){
        txtContaCorrente.addItem(new CampoValor("--", "0"));
        txtContaCorrente.addItem(new CampoValor("DISPONIBILIDADE FINANCEIRA", "01"));
        txtContaCorrente.addItem(new CampoValor("DOMICÍLIO BANCÁRIO", "02"));
        txtContaCorrente.addItem(new CampoValor("CREDOR/FORNECEDOR/DEVEDOR", "03"));
        txtContaCorrente.addItem(new CampoValor("IDENTIFICADOR DE RECEITAS", "04"));
        txtContaCorrente.addItem(new CampoValor("RECEITA A ARRECADAR", "05"));
        txtContaCorrente.addItem(new CampoValor("PREVISÃO/ARRECADAÇÃO DA RECEITA ORÇAMENTÁRIA", "06"));
        txtContaCorrente.addItem(new CampoValor("DOTAÇÃO ORÇAMENTÁRIA", "07"));
        txtContaCorrente.addItem(new CampoValor("ALTERAÇÃO DA DOTAÇÃO ORÇAMENTÁRIA", "08"));
        txtContaCorrente.addItem(new CampoValor("EMISSÃO DE EMPENHO", "09"));
        txtContaCorrente.addItem(new CampoValor("REFORÇO DO EMPENHO", "10"));
        txtContaCorrente.addItem(new CampoValor("ANULAÇÃO DO EMPENHO", "11"));
        txtContaCorrente.addItem(new CampoValor("CRONOGRAMA DE DESEMBOLSO MENSAL", "12"));
        txtContaCorrente.addItem(new CampoValor("VENCIMENTO DO EMPENHO", "14"));
        txtContaCorrente.addItem(new CampoValor("INSCRIÇÃO DE RESTOS A PAGAR", "15"));
        txtContaCorrente.addItem(new CampoValor("PAGAMENTO DE EMPENHO", "16"));
        txtContaCorrente.addItem(new CampoValor("CANCELAMENTO DE RESTOS A PAGAR", "17"));
        txtContaCorrente.addItem(new CampoValor("ARRECADAÇÃO DIÁRIA", "18"));
        txtContaCorrente.addItem(new CampoValor("ADIANTAMENTOS-CONCESSÃO", "19"));
        txtContaCorrente.addItem(new CampoValor("ADIANTAMENTOS-UTILIZADO", "20"));
        txtContaCorrente.addItem(new CampoValor("ADIANTAMENTOS-DEVOLUÇÃO", "21"));
        txtContaCorrente.addItem(new CampoValor("CONVÊNIOS-CONCESSÃO", "22"));
        txtContaCorrente.addItem(new CampoValor("CONVÊNIOS-RECEBIMENTO", "23"));
        txtContaCorrente.addItem(new CampoValor("CONVÊNIOS-QUITAÇÃO", "24"));
        txtContaCorrente.addItem(new CampoValor("CONTRATOS", "25"));
        txtContaCorrente.addItem(new CampoValor("PRÉ-EMPENHO", "26"));
        txtContaCorrente.addItem(new CampoValor("DOTAÇÃO UTILIZADA", "27"));
        txtContaCorrente.addItem(new CampoValor("EMPENHO EMITIDO", "28"));
        txtContaCorrente.addItem(new CampoValor("LIQUIDAÇÃO DO EMPENHO", "29"));
        txtContaCorrente.addItem(new CampoValor("ÓRGÃO RECEBEDOR", "30"));
        txtContaCorrente.addItem(new CampoValor("TRANSFERÊNCIA PREVIDENCIÁRIA", "31"));
        txtContaCorrente.addItem(new CampoValor("ÓRGÃO CONCESSOR", "32"));
        txtContaCorrente.addItem(new CampoValor("CORNOGRAMA TRANSFERÊNCIAS FINANCEIRAS", "33"));
        txtContaCorrente.addItem(new CampoValor("CRONOGRAMA TRANSFERÊNCIAS PREVIDENCIÁRIAS", "34"));
        txtContaCorrente.addItem(new CampoValor("ANTECIPAÇÃO DE RECEITA ORÇAMENTÁRIA", "35"));
    }

    private void preencherContas(){
        // The CASE turns an empty CONTA_CORRENTE into 0 and the COALESCE turns a null one into 0,
        // so every listed account gets a number. Only level-6 accounts of the current exercise,
        // other than ID_PLANO '0', are listed.
        String sql = "SELECT ID_PLANO, ID_PLANO || ' - ' || NOME, case when CONTA_CORRENTE = '' THEN 0\n" +
        "ELSE COALESCE(TRIM(CONTA_CORRENTE), 0) END AS CONTA_CORRENTE FROM CONTABIL_PLANO_CONTA WHERE ID_PLANO <> '0' AND NIVEL = 6 AND ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        while (qry.next()) {
            CampoValor cv = new CampoValor();
            cv.setValor(qry.getString(2));
            cv.setCampo(qry.getString(1));
            mapaContaContaCorrente.put(qry.getString(1), qry.getInt(3));
            txtConta.addItem(cv);
            // The same CampoValor instance goes into both account combos, with ID_PLANO as campo
            // and "ID_PLANO - NOME" as the shown value.
            txtContaComparacao.addItem(cv);
        }
    }

    /**
     * Inserts one CONTABIL_VARIACAO row per positive Disponibilidade Financeira balance in the
     * current result list. Before inserting it checks the date, both fichas and that the date's
     * month is still open. Rows are committed together, and an SQLException triggers a rollback on
     * acesso.getConexao().
     */
    private void gerarVariacoes(){
        String sqlInsert = "INSERT INTO CONTABIL_VARIACAO (ID_VARIACAO, ID_ORGAO, ID_EXERCICIO, DATA, ID_FICHA, HISTORICO, VALOR, \n" +
        " ANO, ID_REGPLANO, ID_RECURSO, CANCELAMENTO_RESTO, ESTORNO_RESTO)\n" +
        "VALUES (?, ?, ?, ?, ?,  ?, ?,  ?, ?, ?,  ?, ?);";
        // Both fichas are read as integers from the text fields, and the checks below treat 0
        // differently depending on the mode.
        int fichaCredito = Util.extrairInteiro(txtFichaCredito.getText());
        int fichaDebito = Util.extrairInteiro(txtFichaDebito.getText());
        boolean zerarComparacao = jchkZerarComp.isSelected();

        // An empty date stops the method before any ficha check or insert.
        if(txtDataVariacao.getText().trim() == null || txtDataVariacao.getText().trim().equals("")){
            Util.mensagemAlerta("Informe a data da variação!");
            return;
        }

        // The debit ficha must have an event in contabil_evento for the exercise. It must also not
        // be 0 when zeroing, because that mode books nature "C" balances to the debit ficha.
        if(!existeFichaVariacao(fichaDebito) || (fichaDebito == 0 && zerarComparacao)){
            Util.mensagemAlerta("Verifique a ficha a débito!");
            return;
        }

        // In the same way, the credit ficha must exist and must not be 0 in the normal mode,
        // because that mode books nature "C" balances to it.
        if(!existeFichaVariacao(fichaCredito) || (fichaCredito == 0 && !zerarComparacao)){
            Util.mensagemAlerta("Verifique a ficha a crédito!");
            return;
        }

        // Characters 3 and 4 of the dd/MM/yyyy text are the month. That month is checked against
        // the accounting close for this organ and exercise.
        if (Funcao.mesEncerradoContabil(acesso.getConexao(), Global.Orgao.id, Global.exercicio, Util.extrairInteiro(txtDataVariacao.getText().subSequence(3, 5)))) {
                Util.mensagemAlerta("Mês encerrado");
                return;
            }

        //faz as variações
        try
        {
            Connection c = acesso.getConexao();

            //faz o dialogo
            DlgProgresso dlgVariacao = new DlgProgresso(null);
            dlgVariacao.setMaxProgress(eddyModel.getRowCount());
            dlgVariacao.getLabel().setText("Carregando Valores...");
            dlgVariacao.setVisible(true);
            List<ContaCorrente> listaDados = new ArrayList<ContaCorrente>();
            // The list is chosen by reading the checkbox again, so the inserts match the grid only
            // if the checkbox still has the setting used for the last search.
            listaDados = jchkZerarComp.isSelected() ? listaZerar : listaComparacao;

            for(ContaCorrente cc : listaDados){
                if(cc instanceof DisponibilidadeFinanceira_){
                    DisponibilidadeFinanceira_ df = (DisponibilidadeFinanceira_) cc;
                    if(df.getMovimentoContabil().getSaldoFinalDbl() > 0){
                        //faz a variação
                        String idOrgao = Global.Orgao.id;
                        int idExercicio = Global.exercicio;
                        Date data = Util.parseBrStrToDate(txtDataVariacao.getText());
                        // Each insert takes a new id from the GEN_ID_VARIACAO generator and
                        // prepares its own statement.
                        int idVariacao = Acesso.generatorFirebird(acesso.getConexao(), "GEN_ID_VARIACAO");
                        PreparedStatement ps = c.prepareStatement(sqlInsert);
                        String historico = "AJUSTE NA DISPONIBILIDADE FINANCEIRA";
                        ps.setInt(1, idVariacao);
                        ps.setString(2, idOrgao);
                        ps.setInt(3, idExercicio);
                        ps.setDate(4, new java.sql.Date(data.getTime()));
                        int idFicha = fichaDebito;
                        // Same signed value as in the grid: positive for nature "C" and negative
                        // otherwise.
                        double valor = df.getMovimentoContabil().getNatFinal().equals("C") ? df.getMovimentoContabil().getSaldoFinalDbl(): (df.getMovimentoContabil().getSaldoFinalDbl() * -1);

                        // Zeroing sends credit balances to the debit ficha and debit balances to
                        // the credit ficha, and the normal mode does the reverse. For example,
                        // 150.00 with nature "D" gives -150.00, so the normal mode uses
                        // fichaDebito and zeroing uses fichaCredito.
                        if(zerarComparacao){
                            idFicha = valor > 0 ? fichaDebito : fichaCredito;
                        }else{
                            idFicha = valor > 0 ? fichaCredito : fichaDebito;
                        }

                        // The stored VALOR is always the absolute amount; the direction is carried
                        // only by the ficha choice.
                        valor=valor>0? valor:valor*-1;
                        ps.setInt(5, idFicha);
                        ps.setString(6, historico);
                        ps.setDouble(7, valor);
                        ps.setInt(8, idExercicio);
                        // ID_REGPLANO is written as 0 for every row.
                        ps.setInt(9, 0);
                        // ID_RECURSO is the fonte de recursos followed directly by the código de
                        // aplicação, with no separator between them.
                        String idAplicacao = df.getFonteRecursos() + df.getCodigoAplicacao();
                        ps.setString(10, idAplicacao);
                        ps.setString(11, "N");//cancelamento resto
                        ps.setString(12, "N"); //estorno resto
                        ps.execute();
                    }
                }
            }
            // Reached only when every insert succeeded. An SQLException before this point goes to
            // the catch, which calls rollback on acesso.getConexao().
            c.commit();
            dlgVariacao.dispose();
            Util.mensagemInformacao("Variações incluídas!");
            c.close();

        }
        catch (SQLException ex)
        {
            ex.printStackTrace();
            try {
                acesso.getConexao().rollback();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            Util.mensagemAlerta("Erro ao incluir variações: " + ex.getMessage());
        }

    }

    /**
     * Reports whether contabil_evento has any row for the ficha in the current exercise. If
     * running the query throws, the error is printed and false is returned.
     */
    private boolean existeFichaVariacao(int ficha){
        boolean existe = false;
        String sql = "select * from contabil_evento e where e.id_ficha = " + ficha + "\n" +
        "and e.id_exercicio = " + Global.exercicio;

        try {
            ResultSet rs = acesso.getConexao().createStatement().executeQuery(sql);
            existe = true;
            return rs.next();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return existe;
    }

    private void instalarListenersEditores() {

        tblPrincipal.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
            }
        });

        tblPrincipal.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
            }
        });
    }

    /**
     * Detaches the panel from its container and then, if a callback was given, notifies it.
     */
    private void fechar() {
        getParent().remove(this);
        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * Selects the first conta corrente item whose code, after Util.extrairInteiro, equals the
     * given number. With no match the current selection is left unchanged.
     */
    private void selecionarContaCorrente(int idContaCorrente) {
        for (int i = 0; i < txtContaCorrente.getItemCount(); i++) {

            CampoValor cv = (CampoValor) txtContaCorrente.getItemAt(i);
            if (Util.extrairInteiro(cv.getCampo()) == idContaCorrente) {
                txtContaCorrente.setSelectedItem(cv);
                return;
            }
        }
    }

    /**
     * Builds the form: a header with the title, and a centre panel with the month, account,
     * comparison account and conta corrente combos, the checkbox, the ficha and date fields, the
     * buttons and the grid scroll pane. Listeners delegate to the handler methods at the end of
     * the class.
     */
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
        txtContaCorrente = new JComboBox<>();
        txtConta = new JComboBox<>();
        jLabel8 = new JLabel();
        jLabel10 = new JLabel();
        txtContaComparacao = new JComboBox<>();
        jLabel11 = new JLabel();
        jchkZerarComp = new JCheckBox();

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
            .add(jSeparator7, GroupLayout.DEFAULT_SIZE, 1144, Short.MAX_VALUE)
            .add(pnlTopo1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel9)
                .addContainerGap(992, Short.MAX_VALUE))
        );
        pnlTopo1Layout.setVerticalGroup(
            pnlTopo1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlTopo1Layout.createSequentialGroup()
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
        // Placeholder table with empty rows and no columns; iniciarTabela replaces it in scrlPlano
        // on the first search.
        tblMain.setModel(new DefaultTableModel(
            new Object [][] {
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
            new String [] {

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
            public void actionPerformed(ActionEvent evt) {
                btnPesquisarActionPerformed(evt);
            }
        });

        jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setAutoscrolls(true);

        jTable1.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null, null},
                {null, null, null, null, null},
                {null, null, null, null, null},
                {null, null, null, null, null}
            },
            new String [] {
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
            public void actionPerformed(ActionEvent evt) {
                btnFecharActionPerformed(evt);
            }
        });

        txtMes.setFont(new Font("Dialog", Font.PLAIN, 11));
        // This month order defines the index-to-month rule used in preencherGrid.
        txtMes.setModel(new DefaultComboBoxModel<>(new String[]{"JANEIRO", "FEVEREIRO", "MARÇO", "ABRIL", "MAIO", "JUNHO", "JULHO", "AGOSTO", "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO"}));

        jLabel7.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel7.setText("Mês:");

        btnVariacoes.setBackground(new Color(204, 204, 204));
        btnVariacoes.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnVariacoes.setMnemonic('F');
        btnVariacoes.setText("Criar Variações");
        btnVariacoes.setMaximumSize(new Dimension(90, 25));
        btnVariacoes.setMinimumSize(new Dimension(90, 25));
        btnVariacoes.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnVariacoesActionPerformed(evt);
            }
        });

        txtFichaDebito.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtFichaDebito.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtFichaDebitoKeyPressed(evt);
            }
        });

        txtFichaCredito.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtFichaCredito.addKeyListener(new KeyAdapter() {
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
        // The mask fixes the dd/MM/yyyy layout whose characters 3 and 4 gerarVariacoes reads as
        // the month.
        txtDataVariacao.setMask("##/##/####");
        txtDataVariacao.setName("DT_VIGENCIA_FINAL");

        txtContaCorrente.setFont(new Font("Dialog", Font.PLAIN, 11));

        txtConta.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtConta.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtContaFocusLost(evt);
            }
        });

        jLabel8.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel8.setText("Conta:");

        jLabel10.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel10.setText("Conta Corrente:");

        txtContaComparacao.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtContaComparacao.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtContaComparacaoFocusLost(evt);
            }
        });

        jLabel11.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel11.setText("Conta Comparação:");

        jchkZerarComp.setFont(new Font("Dialog", Font.PLAIN, 12));
        jchkZerarComp.setText("Zerar Conta Comparação");

        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(scrlPlano)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(0, 0, Short.MAX_VALUE)
                        .add(btnVariacoes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel7)
                            .add(jLabel8)
                            .add(jLabel10))
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING)
                            .add(txtMes, GroupLayout.PREFERRED_SIZE, 360, GroupLayout.PREFERRED_SIZE)
                            .add(txtConta, GroupLayout.PREFERRED_SIZE, 360, GroupLayout.PREFERRED_SIZE)
                            .add(txtContaCorrente, GroupLayout.PREFERRED_SIZE, 360, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCentroLayout.createSequentialGroup()
                                .addPreferredGap(LayoutStyle.RELATED, 6, Short.MAX_VALUE)
                                .add(jLbDebito)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtFichaDebito, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLbCredito)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtFichaCredito, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(jLbDataVariacao, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtDataVariacao, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                                .add(18, 18, 18)
                                .add(btnPesquisar, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(btnFechar, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                            .add(pnlCentroLayout.createSequentialGroup()
                                .add(jLabel11)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtContaComparacao, GroupLayout.PREFERRED_SIZE, 259, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED, 318, Short.MAX_VALUE))
                            .add(pnlCentroLayout.createSequentialGroup()
                                .add(jchkZerarComp)
                                .add(0, 0, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        pnlCentroLayout.setVerticalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .add(30, 30, 30)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(btnPesquisar, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                        .add(btnFechar, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                        .add(jLbDebito)
                        .add(txtFichaDebito, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                        .add(jLbCredito)
                        .add(txtFichaCredito, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                        .add(jLbDataVariacao)
                        .add(txtDataVariacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jLabel7)
                        .add(txtMes, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtConta, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel8)
                    .add(txtContaComparacao, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel11))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtContaCorrente, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel10)
                    .add(jchkZerarComp))
                .add(18, 18, 18)
                .add(scrlPlano, GroupLayout.DEFAULT_SIZE, 309, Short.MAX_VALUE)
                .add(11, 11, 11)
                .add(btnVariacoes, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        add(pnlCentro, BorderLayout.CENTER);
    }

    private void btnPesquisarActionPerformed(ActionEvent evt) {
        preencherGrid();
    }

    private void btnFecharActionPerformed(ActionEvent evt) {
        fechar();
    }

    private void btnVariacoesActionPerformed(ActionEvent evt) {
        gerarVariacoes();
    }

    private void txtFichaDebitoKeyPressed(KeyEvent evt) {
        // Pressing Enter in the debit ficha field runs the search again through the Filtrar
        // handler.
        if(evt.getKeyChar() == '\n'){
            btnPesquisarActionPerformed(null);
        }
    }

    private void txtFichaCreditoKeyPressed(KeyEvent evt) {

    }

    private void txtContaFocusLost(FocusEvent evt) {

    }

    /**
     * When focus leaves the comparison account, the conta corrente combo is set to that account's
     * code. Combo items and map keys both come from preencherContas, so the selected ID_PLANO is
     * present in the map.
     */
    private void txtContaComparacaoFocusLost(FocusEvent evt) {
        CampoValor cv = (CampoValor) txtContaComparacao.getSelectedItem();
        int idCCdaConta = mapaContaContaCorrente.get(cv.getCampo());
        selecionarContaCorrente(idCCdaConta);
    }

    /**
     * Only listaZerar is emptied before a search.
     */
    private void flushListas(){
        listaZerar.clear();
    }
    private JButton btnFechar;
    private JButton btnPesquisar;
    private JButton btnVariacoes;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JLabel jLbCredito;
    private JLabel jLbDataVariacao;
    private JLabel jLbDebito;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator7;
    private JTable jTable1;
    private JCheckBox jchkZerarComp;
    private JPanel pnlCentro;
    private JPanel pnlTopo1;
    private JScrollPane scrlPlano;
    private JTable tblMain;
    private JComboBox txtConta;
    private JComboBox txtContaComparacao;
    private JComboBox txtContaCorrente;
    private EddyFormattedTextField txtDataVariacao;
    private JTextField txtFichaCredito;
    private JTextField txtFichaDebito;
    private JComboBox txtMes;

}
