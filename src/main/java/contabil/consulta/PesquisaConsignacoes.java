/*
 * Compares, for one chosen month, the balances of accounting account 895510000 from the stored
 * monthly XML files with balances worked out from commitment (empenho) records minus their
 * payments, and can write adjustment entries for the differences. Pressing Filtrar runs
 * preencherGrid. It clears the shared lists, then carregarView fills listaConta from the files,
 * then getEmpenhos fills listaEmp from the database, pairs the two sides by dotação and paints the
 * table. "Criar Variações" runs gerarVariacoes, which inserts CONTABIL_VARIACAO rows from the maps
 * and lists the last Filtrar left behind, so it relies on that earlier run. Both sides use the
 * private DotacaoUtilizada__ type, whose equals decides which entries pair up.
 */
package contabil.consulta;

import syriria.FrmBalancetesExportados;
import syriria.acerto.ArquivoAnteriorAcumulado;
import syriria.cadastroscontabeis.CodigoAplicacao;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.contascorrentes.xml.DotacaoUtilizada_;
import syriria.ppl.xml.Entidade_;
import syriria.ppl.xml.MovimentoContabil_;
import syriria.validar.ClassificacaoDespesaExecutiva;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;

import componente.Acesso;
import componente.Callback;
import componente.EddyDataSource;
import componente.EddyFormattedTextField;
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
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Swing panel opened with a Callback and an Acesso. F12 closes it while Fechar is enabled, and the
 * other function keys do nothing. The seven collections declared below carry the comparison result
 * from getEmpenhos to gerarVariacoes.
 */
public class PesquisaConsignacoes extends HotkeyPanel {
  private EddyTableModel eddyModel;
  private JTable tblPrincipal;
  private Vector chaveValor = new Vector();
  /**
   * One progress dialog shared by carregarView and getEmpenhos, which each relabel and show it.
   * Only preencherGrid disposes it, after both have finished.
   */
  final DlgProgresso dlg = new DlgProgresso(null);
  private final Map<Integer, String> mapaContaRecurso;
  private Map<Integer, String> mapaContaRecursoInicial;
  private XStream x;
  public List<XStream> xs;
  /**
   * Last file parsed by carregarView. The field is reused on every loop pass, so after loading it
   * holds only the final one.
   */
  public syriria.contascorrentes.xml.DetalheMovimentoMensal_ b;
  /**
   * Parsed files of the load in progress, in ascending MES_REFERENCIA order. carregarView clears
   * it before reading and again once listaConta is built.
   */
  public List<DetalheMovimentoMensal_> bs = new ArrayList<DetalheMovimentoMensal_>();

  private Acesso acesso;
  private Callback callback;

  /**
   * Empenho-side dotações, one entry per dotação key, each holding the summed remaining balance.
   * Filled and sorted in getEmpenhos.
   */
  private final List<DotacaoUtilizada__> listaEmp = new ArrayList<DotacaoUtilizada__>();
  /**
   * Working list of empenho entries that matched no conta entry. Its contents end up in
   * listaErradosEmp.
   */
  private final List<DotacaoUtilizada__> listaEmpAux = new ArrayList<DotacaoUtilizada__>();
  /**
   * Conta-side dotações of account 895510000 taken from the accumulated files, sorted by conta
   * corrente string.
   */
  private final List<DotacaoUtilizada__> listaConta = new ArrayList<DotacaoUtilizada__>();
  /**
   * Conta entry mapped to the empenho entry that is equal to it and has exactly the same saldo.
   * Shown as green rows.
   */
  private final Map<DotacaoUtilizada__, DotacaoUtilizada__> listaCerta = new HashMap<DotacaoUtilizada__, DotacaoUtilizada__>();
  /**
   * Conta entry mapped to the equal empenho entry whose saldo differs. Shown as yellow rows, and
   * the source of the difference adjustments.
   */
  private final Map<DotacaoUtilizada__, DotacaoUtilizada__> listaValoresDiferentes = new HashMap<DotacaoUtilizada__, DotacaoUtilizada__>();
  /**
   * Empenho entries without a conta partner. Shown red on the right side and posted in full to the
   * credit ficha.
   */
  private final List<DotacaoUtilizada__> listaErradosEmp = new ArrayList<DotacaoUtilizada__>();
  /**
   * Conta entries that no empenho entry matched. Shown red on the left side and posted in full to
   * the debit ficha.
   */
  private final List<DotacaoUtilizada__> listaErradosConta = new ArrayList<DotacaoUtilizada__>();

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
   * Closes the panel only while the Fechar button is enabled.
   */
  protected void eventoF12() {
    if (btnFechar.isEnabled())
      fechar();
  }

  public PesquisaConsignacoes(Callback callback, Acesso acesso) {
    mapaContaRecurso = new HashMap<Integer, String>();
    mapaContaRecursoInicial = new HashMap<Integer, String>();

    this.acesso = acesso;
    this.callback = callback;

    // initComponents must run first because iniciarTabela puts its table into scrlPlano, which
    // initComponents creates.
    initComponents();

    iniciarTabela();
    // The ficha fields, the date field and the variation button stay hidden until carregarView
    // finishes a load without error.
    visualizarFichas(false);
  }

  /**
   * Shows or hides every input gerarVariacoes needs, together with the button that calls it.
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
    // Rows and lists are cleared together so getEmpenhos starts its row index at 0 on an empty
    // table.
    eddyModel.clearRows();
    flushListas();
    // The combo lists the months from JANEIRO to DEZEMBRO, so index 0 becomes month 1 and index 11
    // becomes month 12.
    int mes = txtMes.getSelectedIndex() + 1;
    // carregarView must fill listaConta before getEmpenhos, which compares every empenho entry
    // against it. If no file exists, listaConta stays empty and getEmpenhos adds no rows.
    carregarView(mes);
    getEmpenhos(mes);
    dlg.dispose();

  }

  /**
   * Builds listaConta from the files stored for the current órgão and exercício, as cumulative
   * data from January up to mes. Opens its own transaction connection and closes it in the finally
   * block. Any exception is printed and ends the load early, leaving listaConta partly filled or
   * empty.
   */
  private void carregarView(int mes) {
    int mesRef = mes;
    Connection c = null;
    try {
      c = acesso.novaTransacao();
      // Checks only that a file exists for the exact month. Earlier months may have no file, which
      // leaves their slots null in the array below.
      String sqlConsulta = "select count(1) from CONTABIL_TRIBUNAL_ARQUIVO where ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and ID_EXERCICIO = " + Global.exercicio + " and DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL' AND MES_REFERENCIA = " + mesRef + " ";
      ResultSet rsConsulta = c.createStatement().executeQuery(sqlConsulta);
      // An empty result set skips the alert, and the load goes on to the main query.
      if (rsConsulta.next() && rsConsulta.getInt(1) == 0) {
        Util.mensagemAlerta("Não há arquivo armazenado no mês indicado!");
        return;
      }
      // Reads every file up to and including the month in ascending order, so for a month with
      // several files the later one wins in the array below.
      String sql = "select COMPACTADO, DOCUMENTO, MES_REFERENCIA from CONTABIL_TRIBUNAL_ARQUIVO where ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and ID_EXERCICIO = " + Global.exercicio + " and DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL' AND MES_REFERENCIA <= " + mesRef + " ORDER BY MES_REFERENCIA ASC ";
      ResultSet rs = c.createStatement().executeQuery(sql);

      HashMap Aux = new HashMap();
      List<String> listaAux = new ArrayList<String>();
      List<DotacaoUtilizada_> listaProd = new ArrayList<DotacaoUtilizada_>();

      dlg.setIndeterminado(true);
      dlg.getLabel().setText("Carregando XMLs...");
      dlg.setVisible(true);

      bs.clear();
      List<Integer> mesesArquivo = new ArrayList<Integer>();
      while (rs.next()) {

        String xml;

        // COMPACTADO equal to "S" marks a compressed document, which
        // FrmBalancetesExportados.descompactar expands. Other documents are read as raw bytes
        // using the platform default charset.
        if (Util.extrairStr(rs.getString(1)).equals("S"))
          xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
        else
          xml = new String(rs.getBytes(2));


        try {
          // The XmlFriendlyReplacer("_-", "_") driver writes '$' as "_-" and '_' as a single '_'
          // in element names. If parsing with it fails, the same text is parsed again with
          // XStream's default naming. A failure on the second attempt too leaves this method
          // through the outer catch.
          x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
          ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
          b = (syriria.contascorrentes.xml.DetalheMovimentoMensal_) x.fromXML(xml);
        } catch (Exception ex) {
          x = new XStream();
          ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
          b = (syriria.contascorrentes.xml.DetalheMovimentoMensal_) x.fromXML(xml);
        }

        bs.add(b);
        // The month is kept in a parallel list, in step with bs, so the loop below can place each
        // file by position j.
        mesesArquivo.add(rs.getInt(3));
      }
      eddyModel.clearRows();

      // Sized for one file per month, January to mesRef. Each file goes to the slot of its month,
      // a later file for the same month replaces the earlier one. Months without a file stay null.
      DetalheMovimentoMensal_[] meses = new DetalheMovimentoMensal_[mesRef];


      int j = 0;
      for (DetalheMovimentoMensal_ b : bs) {

        meses[mesesArquivo.get(j) - 1] = b;
        j++;
      }
      // The whole range from month 1 to mesRef is handed to ArquivoAnteriorAcumulado.getAcumulado.
      // Only the conta-corrente entries of the returned object are used afterwards.
      DetalheMovimentoMensal_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, mesRef);//BALANCETE

      for (int i = 0; i < balancete.getContasCorrentes().size(); i++) {
        if (balancete.getContasCorrentes().get(i) instanceof DotacaoUtilizada_) {

          DotacaoUtilizada_ du = (DotacaoUtilizada_) balancete.getContasCorrentes().get(i);
          // Only DotacaoUtilizada_ entries of account 895510000 take part in the comparison.
          if (du.getContaContabil().equals("895510000")) {
            // The conta corrente string is the key. A second entry with the same string is only
            // logged, so the first one found is kept.
            if (!listaAux.contains(du.getContaCorrente())) {
              Aux.put(du.getContaCorrente(), du);
              listaAux.add(du.getContaCorrente());
            } else
              System.out.println("DUPLICADO");
          }
        }
      }
      // Sorting the keys and then reading Aux in that order gives listaProd, and through it
      // listaConta, ascending key order. Aux and listaAux always hold the same number of keys, so
      // Aux.size() is a valid bound for listaAux.
      Collections.sort(listaAux);
      for (int i = 0; i < Aux.size(); i++) {
        listaProd.add((DotacaoUtilizada_) Aux.get(listaAux.get(i)));
      }
      dlg.setIndeterminado(true);
      dlg.setMaxProgress(listaProd.size());
      dlg.getLabel().setText("Carregando Valores...");
      dlg.setVisible(true);
      for (int i = 0; i < listaProd.size(); i++) {
        dlg.setProgress(i);
        if (listaProd.get(i) instanceof DotacaoUtilizada_) {
          DotacaoUtilizada_ du = listaProd.get(i);
          // Wraps each file entry in DotacaoUtilizada__ so it can use the same equals as the
          // empenho entries built in getEmpenhos.
          DotacaoUtilizada__ dut = new DotacaoUtilizada__(du);
          listaConta.add(dut);
        }
      }

      listaProd.clear();
      listaAux.clear();
      Aux.clear();
      bs.clear();
      // Reached only when every earlier step finished without exception.
      visualizarFichas(true);
    } catch (Exception ex) {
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
   * Builds the comparison table with 19 columns. Indexes 0 to 9 are the conta side: Conta, then
   * the eight dotação fields, then Saldo Final. Indexes 10 to 18 are the empenho side: the same
   * eight fields and its Saldo Final. getEmpenhos writes cells by these indexes, so any column
   * change here must be matched there.
   */
  private void iniciarTabela() {
    tblPrincipal = new JTable();
    tblPrincipal.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    tblPrincipal.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    // Replaces tblMain, which initComponents placed in scrlPlano, as the visible table.
    scrlPlano.setViewportView(tblPrincipal);
    scrlPlano.createHorizontalScrollBar();

    eddyModel = new EddyTableModel();

    EddyTableModel.Column c = new EddyTableModel.Column();
    c.setColumn("Conta");
    c.setAlign(0);
    c.setDataType(12);
    eddyModel.addColumn(c);

    c = new EddyTableModel.Column();
    c.setColumn("Entidade Orçamentária");
    c.setAlign(0);
    c.setDataType(12);
    eddyModel.addColumn(c);

    c = new EddyTableModel.Column();
    c.setColumn("Função");
    c.setAlign(4);
    c.setDataType(12);
    eddyModel.addColumn(c);

    c = new EddyTableModel.Column();
    c.setColumn("SubFunção");
    c.setAlign(4);
    c.setDataType(12);
    eddyModel.addColumn(c);

    c = new EddyTableModel.Column();
    c.setColumn("Programa");
    c.setAlign(4);
    c.setDataType(12);
    eddyModel.addColumn(c);

    c = new EddyTableModel.Column();
    c.setColumn("Ação");
    c.setAlign(4);
    c.setDataType(12);
    eddyModel.addColumn(c);

    c = new EddyTableModel.Column();
    c.setColumn("Despesa");
    c.setAlign(4);
    c.setDataType(12);
    eddyModel.addColumn(c);

    c = new EddyTableModel.Column();
    c.setColumn("Recurso");
    c.setAlign(4);
    c.setDataType(12);
    eddyModel.addColumn(c);

    c = new EddyTableModel.Column();
    c.setColumn("Aplicação");
    c.setAlign(4);
    c.setDataType(12);
    eddyModel.addColumn(c);

    c = new EddyTableModel.Column();
    c.setColumn("Saldo Final");
    c.setAlign(4);
    c.setDataType(12);
    eddyModel.addColumn(c);

    tblPrincipal.setModel(eddyModel);

    //Titulos Consignação
    c = new EddyTableModel.Column();
    c.setColumn("Entidade Orçamentária");
    c.setAlign(0);
    c.setDataType(12);
    eddyModel.addColumn(c);

    c = new EddyTableModel.Column();
    c.setColumn("Função");
    c.setAlign(4);
    c.setDataType(12);
    eddyModel.addColumn(c);

    c = new EddyTableModel.Column();
    c.setColumn("SubFunção");
    c.setAlign(4);
    c.setDataType(12);
    eddyModel.addColumn(c);

    c = new EddyTableModel.Column();
    c.setColumn("Programa");
    c.setAlign(4);
    c.setDataType(12);
    eddyModel.addColumn(c);

    c = new EddyTableModel.Column();
    c.setColumn("Ação");
    c.setAlign(4);
    c.setDataType(12);
    eddyModel.addColumn(c);

    c = new EddyTableModel.Column();
    c.setColumn("Despesa");
    c.setAlign(4);
    c.setDataType(12);
    eddyModel.addColumn(c);

    c = new EddyTableModel.Column();
    c.setColumn("Recurso");
    c.setAlign(4);
    c.setDataType(12);
    eddyModel.addColumn(c);

    c = new EddyTableModel.Column();
    c.setColumn("Aplicação");
    c.setAlign(4);
    c.setDataType(12);
    eddyModel.addColumn(c);

    c = new EddyTableModel.Column();
    c.setColumn("Saldo Final");
    c.setAlign(4);
    c.setDataType(12);
    eddyModel.addColumn(c);

    tblPrincipal.setModel(eddyModel);

    // Widths are looked up by column position, and the loop bound is the column count of the
    // model.
    int tamanhoColunas[] = new int[]{80, 80, 120, 120, 120, 120, 120, 120, 150, 100, 100, 80, 120, 120, 120, 120, 120, 120, 150, 100, 100};
    for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
      tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
      tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
    }

    instalarListenersEditores();

  }

  /**
   * Builds listaEmp from the database, pairs it with listaConta and paints the result. Expects
   * listaConta to be loaded and the table to be empty, because row indexes start at 0.
   */
  private void getEmpenhos(int mes) {

    int mesRef = mes;
    // Selects EME and EEA empenhos of the órgão and exercício. They must be dated up to mesRef,
    // and their extra ficha must use a plano whose first seven digits are 2188101 or 2188201. The
    // dotação fields come from the despesa ficha of the originating empenho eo, linked through
    // e.ID_ORIGEM_EXTRA. The subquery keeps an empenho only when related rows sum to 0. Those
    // related rows have type "S" + its 1st and 3rd letters, or type "S" + its 3rd letter + "A"
    // with the same NUMERO. For EME the types are SEE and SEA; for EEA they are SEA and SAA.
    String sql = "SELECT E.DATA, E.ID_EMPENHO, E.NUMERO, E.ID_EXTRA, E.VALOR, E.HISTORICO, E.DOCUMENTO, fd.ID_PROGRAMA AS PROGRAMA, fd.ID_PROJETO AS ACAO, de.id_despesa AS DESPESA, substring(fd.ID_RECURSO from 1 for 2) AS RECURSO, fd.ID_APLICACAO as APLICACAO, \n"
        + "substring (fd.ID_UNIDADE FROM 1 FOR 2) AS orgao,substring (fd.ID_UNIDADE FROM 3 FOR 2) AS UO_, substring (fd.ID_UNIDADE FROM 5 FOR 2) AS UE_, \n"
        + "fu.ID_FUNCAO AS FUNCAO, su.ID_FUNCAO AS SUBFUNCAO, o.id_tribunal,  ue.id_tribunal as UE, uo.id_tribunal as UO\n"
        + "FROM CONTABIL_EMPENHO E\n"
        + "inner JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = E.ID_EXTRA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.TIPO_FICHA = E.TIPO_FICHA\n"
        + "INNER JOIN contabil_empenho eo ON eo.ID_REGEMPENHO = e.ID_ORIGEM_EXTRA AND eo.ID_EXERCICIO = e.ID_EXERCICIO AND eo.ID_ORGAO = e.ID_ORGAO \n"
        + "inner JOIN CONTABIL_FICHA_DESPESA fd ON fd.ID_FICHA = eo.id_ficha  AND fd.ID_EXERCICIO = eo.id_exercicio AND fd.id_orgao = eo.id_orgao \n"
        + "inner JOIN contabil_despesa de ON de.ID_REGDESPESA = eo.ID_SUBELEMENTO\n"
        + "INNER JOIN contabil_funcao su ON su.ID_REGFUNCAO = fd.ID_REGFUNCAO\n"
        + "INNER JOIN contabil_funcao fu ON fu.ID_REGFUNCAO = su.ID_PARENTE\n"
        + "INNER JOIN contabil_orgao o on o.id_orgao = fd.id_orgao\n"
        + "INNER JOIN contabil_unidade ue on ue.id_unidade = fd.id_unidade AND ue.ID_EXERCICIO = fd.ID_EXERCICIO AND ue.ID_ORGAO = fd.ID_ORGAO\n"
        + "INNER JOIN contabil_unidade uo on ue.id_parente = uo.id_unidade AND uo.ID_EXERCICIO = fd.ID_EXERCICIO AND uo.ID_ORGAO = fd.ID_ORGAO\n"
        + "INNER JOIN contabil_plano_conta pc ON pc.ID_REGPLANO = fh.ID_REGPLANO AND pc.ID_EXERCICIO = fh.ID_EXERCICIO\n"
        + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
        + "AND E.ID_EXERCICIO = " + Global.exercicio + "\n"
        + "AND E.TIPO_DESPESA IN ('EME', 'EEA')\n"
        + "AND substring (pc.id_plano FROM  1 for 7) IN ('2188101', '2188201')\n"
        + "AND extract(month from E.DATA) <= " + mesRef + ""
        + "and (select coalesce(sum(CE.VALOR), 0) from CONTABIL_EMPENHO CE where (CE.TIPO_DESPESA = ('S' || substring(E.TIPO_DESPESA from 1 for 1) || substring(E.TIPO_DESPESA from 3 for 1)) \n"
        + "or (CE.TIPO_DESPESA = ('S' || substring(E.TIPO_DESPESA from 3 for 1) || 'A')) and CE.NUMERO = E.NUMERO) \n"
        + "and CE.ID_EMPENHO = E.ID_EMPENHO and CE.ID_ORGAO = E.ID_ORGAO and CE.ID_EXERCICIO = E.ID_EXERCICIO) = 0\n"
        + "ORDER BY E.DATA";
    EddyDataSource.Query qry = acesso.newQuery(sql);

    dlg.setIndeterminado(false);
    // The query's row count sets the scale of a determinate progress bar, advanced once per row
    // below.
    dlg.setMaxProgress(qry.getRowCount());
    dlg.setProgress(0);
    dlg.getLabel().setText("Carregando Valores dos empenhos...");
    dlg.setVisible(true);

    int i = 0;
    while (qry.next()) {
      i++;
      dlg.setProgress(i);
      // Only empenhos with a positive remaining balance up to mesRef produce an entry. Zero or
      // overpaid ones are left out.
      if (getValor(qry.getInt("ID_EMPENHO"), mesRef) > 0) {
        DotacaoUtilizada__ dot = new DotacaoUtilizada__();
        Entidade_ e = new Entidade_();
        // The entity is built from the tribunal codes of the órgão and of the two unidade levels.
        // DotacaoUtilizada__.equals compares it through Entidade_.equals.
        e.setOrgao(qry.getInt("id_tribunal"));
        e.setUO(qry.getInt("UO"));
        e.setUE(qry.getInt("UE"));
        dot.setEntidadeOrcamentaria(e);
        dot.setAcao(qry.getString("ACAO"));
        // Drops the first two characters of the application code. A remainder shorter than 7, such
        // as 5 characters, goes through Util.Texto.strZeroDireita with length 7.
        String aplicacao = qry.getString("APLICACAO").substring(2);
        if (aplicacao.length() < 7)
          aplicacao = Util.Texto.strZeroDireita(aplicacao, 7);
        dot.setCodigoAplicacao(aplicacao);
        dot.setFonteRecursos(qry.getString("RECURSO"));
        dot.setPrograma(qry.getString("PROGRAMA"));
        dot.setSubFuncao(qry.getString("SUBFUNCAO"));
        dot.setFuncao(qry.getString("FUNCAO"));
        // The conta is set before the classification because setClassificacaoDespesa reads it to
        // decide whether the validity check can be skipped.
        dot.setContaContabil("895510000");
        try {
          // An invalid or short code is only printed here. It leaves ClassificacaoDespesa null,
          // and that null then takes part in equals.
          dot.setClassificacaoDespesa(qry.getString("DESPESA"), Global.exercicio, "A");
        } catch (Exception ex) {
          ex.printStackTrace();
        }

        MovimentoContabil_ mc = new MovimentoContabil_();
        // getValor runs its two queries again here for the same empenho and month.
        mc.setSaldoFinal(getValor(qry.getInt("ID_EMPENHO"), mesRef));

        dot.setMovimentoContabil(mc);

        // Merges empenhos of the same dotação. An equal earlier entry is removed and its saldo
        // added into the new one, so saldos of 100 and 50 become a single entry of 150. The break
        // right after the remove ends the iteration, so the list is not iterated again after being
        // changed.
        for (DotacaoUtilizada__ dut : listaEmp) {
          if (dut.equals(dot)) {
            listaEmp.remove(dut);
            mc.setSaldoFinal(mc.getSaldoFinalDbl() + dut.getMovimentoContabil().getSaldoFinalDbl());
            dot.setMovimentoContabil(mc);
            break;
          }
        }

        listaEmp.add(dot);
      }
    }

    // Sorts the merged entries by their concatenated getIdCorrente string. This order decides
    // which entry is last for the check inside the pairing loop.
    Collections.sort(listaEmp, new Comparator<DotacaoUtilizada__>() {
      @Override
      public int compare(DotacaoUtilizada__ o1, DotacaoUtilizada__ o2) {
        return o1.getIdCorrente().compareTo(o2.getIdCorrente());
      }
    });
    int tamEmp = 0;
    int tamConta = 0;
    // For each conta entry, searches listaEmp for the first equal empenho entry. Equality ignores
    // saldo and account, so a pair is then split into green (same saldo) or yellow (different
    // saldo), and both sides are flagged as compared.
    for (DotacaoUtilizada__ d : listaConta) {
      tamEmp = 0;
      for (DotacaoUtilizada__ dot : listaEmp) {
        if (!dot.equals(d)) {
          // tamEmp equals the position of dot, so this branch runs only when dot is the last
          // element of listaEmp and differs from d. Only that element is put in listaEmpAux here.
          if (tamEmp == (listaEmp.size() - 1)) {
            if (!listaEmpAux.contains(dot)) {
              listaEmpAux.add(dot);
            }
          }
          tamEmp++;
        } else {
          // An exact == comparison of the two doubles decides between the green map and the yellow
          // map.
          if (dot.getMovimentoContabil().getSaldoFinalDbl() == d.getMovimentoContabil().getSaldoFinalDbl()) {
            listaCerta.put(d, dot);
            if (listaEmpAux.contains(dot)) {
              listaEmpAux.remove(dot);
            }
            dot.setComparado(true);
            d.setComparado(true);
          } else {
            listaValoresDiferentes.put(d, dot);
            if (listaEmpAux.contains(dot)) {
              listaEmpAux.remove(dot);
            }
            d.setComparado(true);
            dot.setComparado(true);
          }
          break;
        }
      }
      // A conta entry that no empenho entry equalled keeps comparado false and is listed as
      // conta-only.
      if (!d.isComparado()) {
        if (!listaErradosConta.contains(d)) {
          listaErradosConta.add(d);
        }
      }
      tamConta++;
    }
    // Takes out of listaEmpAux every empenho entry that ended up paired in either map, whichever
    // conta entry it was paired with.
    for (Map.Entry me : listaCerta.entrySet()) {
      DotacaoUtilizada__ empenho = (DotacaoUtilizada__) me.getValue();
      for (DotacaoUtilizada__ aux : listaEmpAux) {
        if (empenho.equals(aux)) {
          listaEmpAux.remove(aux);
          break;
        }
      }
    }

    for (Map.Entry me : listaValoresDiferentes.entrySet()) {
      DotacaoUtilizada__ empenho = (DotacaoUtilizada__) me.getValue();
      for (DotacaoUtilizada__ aux : listaEmpAux) {
        if (empenho.equals(aux)) {
          listaEmpAux.remove(aux);
          break;
        }
      }
    }

    // What is left in listaEmpAux becomes the empenho-only list used by the red rows and by
    // gerarVariacoes.
    listaErradosEmp.addAll(listaEmpAux);
    // i follows the index of the row just added across all four loops, so getRow(i) styles that
    // row. This holds only because the table was empty at the start.
    i = 0;
    // Green rows: conta and empenho with equal dotação and identical saldo, both sides filled.
    for (Map.Entry me : listaCerta.entrySet()) {
      DotacaoUtilizada__ conta = (DotacaoUtilizada__) me.getKey();
      DotacaoUtilizada__ empenho = (DotacaoUtilizada__) me.getValue();
      EddyTableModel.Row row = eddyModel.addRow();
      row.setCellData(0, conta.getContaContabil());
      row.setCellData(1, conta.getEntidadeOrcamentaria().getDescricao());
      row.setCellData(2, conta.getFuncao());
      row.setCellData(3, conta.getSubFuncao());
      row.setCellData(4, conta.getPrograma());
      row.setCellData(5, conta.getAcao());
      row.setCellData(6, conta.getClassificacaoDespesa());
      row.setCellData(7, conta.getFonteRecursos());
      row.setCellData(8, conta.getCodigoAplicacao());
      // The saldo shown is read through getMovimentoMensal, while the pairing above compared
      // getMovimentoContabil.
      row.setCellData(9, Util.parseSqlToBrFloat(conta.getMovimentoMensal().getMovimentoContabil().getSaldoFinal()));

      row.setCellData(10, empenho.getEntidadeOrcamentaria().getDescricao());
      row.setCellData(11, empenho.getFuncao());
      row.setCellData(12, empenho.getSubFuncao());
      row.setCellData(13, empenho.getPrograma());
      row.setCellData(14, empenho.getAcao());
      row.setCellData(15, empenho.getClassificacaoDespesa());
      row.setCellData(16, empenho.getFonteRecursos());
      row.setCellData(17, empenho.getCodigoAplicacao());
      row.setCellData(18, Util.parseSqlToBrFloat(empenho.getMovimentoMensal().getMovimentoContabil().getSaldoFinal()));

      eddyModel.getRow(i).setRowEditable(false);
      eddyModel.getRow(i).setRowBackground(new Color(0, 255, 51));
      eddyModel.fireTableDataChanged();
      i++;
    }
    // Yellow rows: equal dotação with a different saldo. These pairs feed the difference
    // adjustments in gerarVariacoes.
    for (Map.Entry me : listaValoresDiferentes.entrySet()) {
      DotacaoUtilizada__ conta = (DotacaoUtilizada__) me.getKey();
      DotacaoUtilizada__ empenho = (DotacaoUtilizada__) me.getValue();
      EddyTableModel.Row row = eddyModel.addRow();
      row.setCellData(0, conta.getContaContabil());
      row.setCellData(1, conta.getEntidadeOrcamentaria().getDescricao());
      row.setCellData(2, conta.getFuncao());
      row.setCellData(3, conta.getSubFuncao());
      row.setCellData(4, conta.getPrograma());
      row.setCellData(5, conta.getAcao());
      row.setCellData(6, conta.getClassificacaoDespesa());
      row.setCellData(7, conta.getFonteRecursos());
      row.setCellData(8, conta.getCodigoAplicacao());
      row.setCellData(9, Util.parseSqlToBrFloat(conta.getMovimentoMensal().getMovimentoContabil().getSaldoFinal()));

      row.setCellData(10, empenho.getEntidadeOrcamentaria().getDescricao());
      row.setCellData(11, empenho.getFuncao());
      row.setCellData(12, empenho.getSubFuncao());
      row.setCellData(13, empenho.getPrograma());
      row.setCellData(14, empenho.getAcao());
      row.setCellData(15, empenho.getClassificacaoDespesa());
      row.setCellData(16, empenho.getFonteRecursos());
      row.setCellData(17, empenho.getCodigoAplicacao());
      row.setCellData(18, Util.parseSqlToBrFloat(empenho.getMovimentoMensal().getMovimentoContabil().getSaldoFinal()));

      eddyModel.getRow(i).setRowEditable(false);
      eddyModel.getRow(i).setRowBackground(Color.YELLOW);
      eddyModel.fireTableDataChanged();
      i++;
    }
    // Red rows with only the empenho columns, indexes 10 to 18, filled.
    for (DotacaoUtilizada__ empenho : listaErradosEmp) {
      EddyTableModel.Row row = eddyModel.addRow();
      row.setCellData(10, empenho.getEntidadeOrcamentaria().getDescricao());
      row.setCellData(11, empenho.getFuncao());
      row.setCellData(12, empenho.getSubFuncao());
      row.setCellData(13, empenho.getPrograma());
      row.setCellData(14, empenho.getAcao());
      row.setCellData(15, empenho.getClassificacaoDespesa());
      row.setCellData(16, empenho.getFonteRecursos());
      row.setCellData(17, empenho.getCodigoAplicacao());
      row.setCellData(18, Util.parseSqlToBrFloat(empenho.getMovimentoMensal().getMovimentoContabil().getSaldoFinal()));

      eddyModel.getRow(i).setRowEditable(false);
      eddyModel.getRow(i).setRowBackground(Color.red);
      eddyModel.fireTableDataChanged();
      i++;
    }
    // Red rows with only the conta columns, indexes 0 to 9, filled.
    for (DotacaoUtilizada__ empenho : listaErradosConta) {
      EddyTableModel.Row row = eddyModel.addRow();
      row.setCellData(0, empenho.getContaContabil());
      row.setCellData(1, empenho.getEntidadeOrcamentaria().getDescricao());
      row.setCellData(2, empenho.getFuncao());
      row.setCellData(3, empenho.getSubFuncao());
      row.setCellData(4, empenho.getPrograma());
      row.setCellData(5, empenho.getAcao());
      row.setCellData(6, empenho.getClassificacaoDespesa());
      row.setCellData(7, empenho.getFonteRecursos());
      row.setCellData(8, empenho.getCodigoAplicacao());
      row.setCellData(9, Util.parseSqlToBrFloat(empenho.getMovimentoMensal().getMovimentoContabil().getSaldoFinal()));

      eddyModel.getRow(i).setRowEditable(false);
      eddyModel.getRow(i).setRowBackground(Color.red);
      eddyModel.fireTableDataChanged();
      i++;
    }

  }

  /**
   * Remaining balance of one empenho up to month mes: the sum of all EME and EEA rows with that
   * ID_EMPENHO, minus the payments dated in or before mes on rows of types EME, EEA, SEE and SEA.
   * The month limit applies only to the payments. For example, 1000 committed and 400 paid by the
   * month returns 600.
   */
  private double getValor(int id_empenho, int mes) {
    String sql = "select sum(VALOR) from CONTABIL_EMPENHO where ID_EMPENHO = " + id_empenho + " and ID_EXERCICIO = " + Global.exercicio + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and TIPO_DESPESA in ('EME', 'EEA')";
    EddyDataSource.Query qry = acesso.newQuery(sql);
    qry.next();
    double vl_empenho = qry.getDouble(1);

    sql = "select sum(P.VALOR)\n"
        + "from CONTABIL_PAGAMENTO P\n"
        + "inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
        + "where E.ID_EMPENHO = " + id_empenho + "\n"
        + "and E.ID_EXERCICIO = " + Global.exercicio + "\n"
        + "and E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
        + "and E.TIPO_DESPESA in ('EME', 'EEA', 'SEE', 'SEA') and extract (month from P.DATA) <= " + mes;
    qry = acesso.newQuery(sql);
    qry.next();
    double vl_pago = qry.getDouble(1);
    return vl_empenho - vl_pago;
  }

  /**
   * Inserts one CONTABIL_VARIACAO row per adjustment on the acesso connection and commits once at
   * the end. Before any insert it checks, in order: a date is given, the credit ficha is nonzero
   * and known, the debit ficha is likewise, and the month of the date is not closed. Nothing here
   * clears the lists, so running it again before a new Filtrar inserts the same adjustments again.
   */
  private void gerarVariacoes() {
    String sqlInsert = "INSERT INTO CONTABIL_VARIACAO (ID_VARIACAO, ID_ORGAO, ID_EXERCICIO, DATA, ID_FICHA, HISTORICO, VALOR, DOT_UO, DOT_UG, DOT_UE, DOT_FR, DOT_AP, DOT_F, DOT_SF, DOT_P, DOT_A, DOT_D)\n"
        + "VALUES (?,           ?,          ?,          ?,      ?,      ?,    ?,    ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?, ?, ?);";

    // A blank or non-numeric ficha field turns into 0, which the checks below reject.
    int fichaCredito = Util.extrairInteiro(txtFichaCredito.getText());
    int fichaDebito = Util.extrairInteiro(txtFichaDebito.getText());
    if (txtDataVariacao.getText().trim() != null && !txtDataVariacao.getText().trim().equals("")) {
      // existeFichaVariacao runs before the != 0 test, so even a 0 ficha is looked up once.
      if (existeFichaVariacao(fichaCredito) && fichaCredito != 0) {
        if (existeFichaVariacao(fichaDebito) && fichaDebito != 0) {
          // With the ##/##/#### mask, characters 3 and 4 are the month digits, and that month is
          // checked for closing.
          if (Funcao.mesEncerradoContabil(acesso.getConexao(), Global.Orgao.id, Global.exercicio, Util.extrairInteiro(txtDataVariacao.getText().subSequence(3, 5)))) {
            Util.mensagemAlerta("Mês encerrado");
            return;
          }
          Connection c = acesso.getConexao();
          DlgProgresso dlgVariacao = new DlgProgresso(null);
          try {
            // The dialog's maximum is the table row count, and no progress is set while inserting.
            dlgVariacao.setMaxProgress(eddyModel.getRowCount());
            dlgVariacao.getLabel().setText("Carregando Valores...");
            dlgVariacao.setVisible(true);
            for (Map.Entry me : listaValoresDiferentes.entrySet()) {
              String idOrgao = Global.Orgao.id;
              int idExercicio = Global.exercicio;
              Date data = Util.parseBrStrToDate(txtDataVariacao.getText());
              DotacaoUtilizada__ conta = (DotacaoUtilizada__) me.getKey();
              DotacaoUtilizada__ empenho = (DotacaoUtilizada__) me.getValue();
              // Each insert takes its own id from the GEN_ID_VARIACAO generator.
              int idVariacao = Acesso.generatorFirebird(acesso.getConexao(), "GEN_ID_VARIACAO");
              PreparedStatement ps = c.prepareStatement(sqlInsert);

              String historico = "AJUSTE DE SALDO NA DOTAÇÃO UTILIZADA";
              ps.setInt(1, idVariacao);
              ps.setString(2, idOrgao);
              ps.setInt(3, idExercicio);
              ps.setDate(4, new java.sql.Date(data.getTime()));
              // The signed difference conta minus empenho picks the ficha, and its absolute value
              // is stored. Conta 1200 against empenho 1000 gives +200 on the debit ficha. Conta
              // 800 against 1000 gives -200, stored as 200 on the credit ficha. A zero difference
              // is not skipped and goes to the credit ficha with value 0.
              double valor = conta.getMovimentoContabil().getSaldoFinalDbl() - empenho.getMovimentoContabil().getSaldoFinalDbl();
              boolean usarDebito = valor > 0;
              valor = valor > 0 ? valor : valor * -1d;

              ps.setInt(5, usarDebito ? fichaDebito : fichaCredito);
              ps.setString(6, historico);
              ps.setDouble(7, valor);
              // The dotação columns always come from the conta side of the pair.
              ps.setString(8, Util.extrairStr(conta.getEntidadeOrcamentaria().getOrgao()));
              ps.setString(9, Util.extrairStr(conta.getEntidadeOrcamentaria().getUO()));
              ps.setString(10, Util.extrairStr(conta.getEntidadeOrcamentaria().getUE()));
              ps.setString(11, Util.extrairStr(conta.getFonteRecursos()));
              ps.setString(12, Util.extrairStr(conta.getCodigoAplicacao()));
              ps.setString(13, Util.extrairStr(conta.getFuncao()));
              ps.setString(14, Util.extrairStr(conta.getSubFuncao()));
              ps.setString(15, Util.extrairStr(conta.getPrograma()));
              ps.setString(16, Util.extrairStr(conta.getAcao()));
              ps.setString(17, Util.extrairStr(conta.getClassificacaoDespesa()));

              ps.execute();

            }
            // Conta-only entries post their whole saldo to the debit ficha.
            for (DotacaoUtilizada__ conta : listaErradosConta) {
              String idOrgao = Global.Orgao.id;
              int idExercicio = Global.exercicio;
              Date data = Util.parseBrStrToDate(txtDataVariacao.getText());

              double valor = conta.getMovimentoContabil().getSaldoFinalDbl();
              // A zero saldo produces no row, so the generator is not called for it.
              if (valor == 0)
                continue;
              int idVariacao = Acesso.generatorFirebird(acesso.getConexao(), "GEN_ID_VARIACAO");
              PreparedStatement ps = c.prepareStatement(sqlInsert);

              String historico = "AJUSTE DE SALDO NA DOTAÇÃO UTILIZADA";
              ps.setInt(1, idVariacao);
              ps.setString(2, idOrgao);
              ps.setInt(3, idExercicio);
              ps.setDate(4, new java.sql.Date(data.getTime()));

              ps.setInt(5, fichaDebito);
              ps.setString(6, historico);
              ps.setDouble(7, valor);
              if (valor == 2150.57d) {
                System.out.println("xxx");
              }
              ps.setString(8, Util.extrairStr(conta.getEntidadeOrcamentaria().getOrgao()));
              ps.setString(9, Util.extrairStr(conta.getEntidadeOrcamentaria().getUO()));
              ps.setString(10, Util.extrairStr(conta.getEntidadeOrcamentaria().getUE()));
              ps.setString(11, Util.extrairStr(conta.getFonteRecursos()));
              ps.setString(12, Util.extrairStr(conta.getCodigoAplicacao()));
              ps.setString(13, Util.extrairStr(conta.getFuncao()));
              ps.setString(14, Util.extrairStr(conta.getSubFuncao()));
              ps.setString(15, Util.extrairStr(conta.getPrograma()));
              ps.setString(16, Util.extrairStr(conta.getAcao()));
              ps.setString(17, Util.extrairStr(conta.getClassificacaoDespesa()));

              ps.execute();

            }
            // Empenho-only entries post their whole saldo to the credit ficha. The loop variable
            // is named conta but holds empenho entries.
            for (DotacaoUtilizada__ conta : listaErradosEmp) {
              String idOrgao = Global.Orgao.id;
              int idExercicio = Global.exercicio;
              Date data = Util.parseBrStrToDate(txtDataVariacao.getText());

              double valor = conta.getMovimentoContabil().getSaldoFinalDbl();
              if (valor == 0)
                continue;

              int idVariacao = Acesso.generatorFirebird(acesso.getConexao(), "GEN_ID_VARIACAO");
              PreparedStatement ps = c.prepareStatement(sqlInsert);

              String historico = "AJUSTE DE SALDO NA DOTAÇÃO UTILIZADA";
              ps.setInt(1, idVariacao);
              ps.setString(2, idOrgao);
              ps.setInt(3, idExercicio);
              ps.setDate(4, new java.sql.Date(data.getTime()));

              ps.setInt(5, fichaCredito);
              ps.setString(6, historico);
              ps.setDouble(7, valor);
              ps.setString(8, Util.extrairStr(conta.getEntidadeOrcamentaria().getOrgao()));
              ps.setString(9, Util.extrairStr(conta.getEntidadeOrcamentaria().getUO()));
              ps.setString(10, Util.extrairStr(conta.getEntidadeOrcamentaria().getUE()));
              ps.setString(11, Util.extrairStr(conta.getFonteRecursos()));
              ps.setString(12, Util.extrairStr(conta.getCodigoAplicacao()));
              ps.setString(13, Util.extrairStr(conta.getFuncao()));
              ps.setString(14, Util.extrairStr(conta.getSubFuncao()));
              ps.setString(15, Util.extrairStr(conta.getPrograma()));
              ps.setString(16, Util.extrairStr(conta.getAcao()));
              ps.setString(17, Util.extrairStr(conta.getClassificacaoDespesa()));

              ps.execute();

            }

            // The commit runs only after all three loops. An SQLException skips the commit and the
            // close of the connection; the inserts made so far are rolled back.
            c.commit();
            dlgVariacao.dispose();
            Util.mensagemInformacao("Variações incluídas!");
            c.close();

          } catch (SQLException ex) {
            ex.printStackTrace();
            try {
              c.rollback();
            } catch (SQLException e) {
              e.printStackTrace();
            }
            dlgVariacao.dispose();
            Util.mensagemAlerta("Erro ao incluir as variações!");
          }
        } else
          Util.mensagemAlerta("Verifique a ficha a débito!");
      } else
        Util.mensagemAlerta("Verifique a ficha a crédito!");
    } else
      Util.mensagemAlerta("Informe a data da variação!");
  }

  /**
   * Tells whether contabil_evento has any row for the ficha in the current exercício. An exception
   * from executeQuery returns false. One thrown by rs.next() returns true, because existe is set
   * before that call.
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
      return existe;
    }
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
   * Removes the panel from its container, then notifies the callback if one was given.
   */
  private void fechar() {
    getParent().remove(this);
    if (callback != null)
      callback.acao();
  }

  /**
   * Builds the panel: a header strip at NORTH and, at CENTER, the month, ficha and date inputs,
   * the Filtrar and Fechar buttons, the scroll pane for the table and the variation button below
   * it.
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
    txtMes = new JComboBox<String>();
    jLabel7 = new JLabel();
    btnVariacoes = new JButton();
    txtFichaDebito = new JTextField();
    txtFichaCredito = new JTextField();
    jLbDebito = new JLabel();
    jLbCredito = new JLabel();
    jLbDataVariacao = new JLabel();
    txtDataVariacao = new EddyFormattedTextField();
    jLbConta = new JLabel();
    jLbEmpenhos = new JLabel();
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
        pnlTopo1Layout.createParallelGroup(GroupLayout.LEADING).add(jSeparator7, GroupLayout.DEFAULT_SIZE, 1048, Short.MAX_VALUE).add(pnlTopo1Layout.createSequentialGroup().addContainerGap().add(jLabel9).addContainerGap(876, Short.MAX_VALUE)));
    pnlTopo1Layout.setVerticalGroup(
        pnlTopo1Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, pnlTopo1Layout.createSequentialGroup().add(jLabel9).addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(jSeparator7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));

    add(pnlTopo1, BorderLayout.NORTH);

    pnlCentro.setBackground(new Color(255, 255, 255));
    scrlPlano.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
    scrlPlano.setAutoscrolls(true);
    scrlPlano.setFont(new Font("Dialog", Font.PLAIN, 11));
    tblMain.setFont(new Font("Dialog", Font.PLAIN, 11));
    // tblMain is only a placeholder. iniciarTabela later puts tblPrincipal in the same scroll
    // pane.
    tblMain.setModel(new DefaultTableModel(new Object[][]{new Object[0], new Object[0], new Object[0], new Object[0], new Object[0], new Object[0], new Object[0], new Object[0], new Object[0], new Object[0], new Object[0]}, new String[0]));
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
    jTable1.setModel(new DefaultTableModel(new Object[][]{{null, null, null, null, null}, {null, null, null, null, null}, {null, null, null, null, null}, {null, null, null, null, null}}, new String[]{"Title 1", "Title 2", "Title 3", "Title 4", "Title 5"}));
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
    // The order of the months must stay January to December, because preencherGrid uses the
    // selected index plus one as the month number.
    txtMes.setModel(new DefaultComboBoxModel<String>(new String[]{"JANEIRO", "FEVEREIRO", "MARÇO", "ABRIL", "MAIO", "JUNHO", "JULHO", "AGOSTO", "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO"}));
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
    // gerarVariacoes slices this masked text by position to find the month, and passes it to
    // Util.parseBrStrToDate for the date.
    txtDataVariacao.setMask("##/##/####");
    txtDataVariacao.setName("DT_VIGENCIA_FINAL");
    jLbConta.setFont(new Font("Dialog", Font.BOLD, 12));
    jLbConta.setText("Dotação Conta");
    jLbEmpenhos.setFont(new Font("Dialog", Font.BOLD, 12));
    jLbEmpenhos.setText("Dotação dos empenhos");

    GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
    pnlCentro.setLayout(pnlCentroLayout);
    pnlCentroLayout.setHorizontalGroup(
        pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCentroLayout.createSequentialGroup().addContainerGap().add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(scrlPlano).add(pnlCentroLayout.createSequentialGroup().add(0, 0, Short.MAX_VALUE).add(btnVariacoes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).add(pnlCentroLayout.createSequentialGroup().add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCentroLayout.createSequentialGroup().add(jLabel7).add(1, 1, 1).add(txtMes, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jLbDebito).addPreferredGap(LayoutStyle.RELATED).add(txtFichaDebito, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jLbCredito).addPreferredGap(LayoutStyle.RELATED).add(txtFichaCredito, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.UNRELATED).add(jLbDataVariacao)).add(jLbConta, GroupLayout.PREFERRED_SIZE, 317, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCentroLayout.createSequentialGroup().add(txtDataVariacao, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(btnPesquisar, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(btnFechar, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)).add(pnlCentroLayout.createSequentialGroup().add(0, 0, Short.MAX_VALUE).add(jLbEmpenhos, GroupLayout.PREFERRED_SIZE, 409, GroupLayout.PREFERRED_SIZE))))).addContainerGap()));
    pnlCentroLayout.setVerticalGroup(
        pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCentroLayout.createSequentialGroup().add(30, 30, 30).add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE).add(btnPesquisar, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(btnFechar, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel7).add(txtMes, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(jLbDebito).add(txtFichaDebito, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(jLbCredito).add(txtFichaCredito, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(jLbDataVariacao).add(txtDataVariacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))).add(18, 18, 18).add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE).add(jLbConta).add(jLbEmpenhos)).add(7, 7, 7).add(scrlPlano, GroupLayout.DEFAULT_SIZE, 331, Short.MAX_VALUE).add(12, 12, 12).add(btnVariacoes, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).addContainerGap()));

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

  /**
   * Enter in the debit ficha field runs the same filter as the Filtrar button.
   */
  private void txtFichaDebitoKeyPressed(KeyEvent evt) {
    if (evt.getKeyChar() == '\n')
      btnPesquisarActionPerformed(null);
  }

  private void txtFichaCreditoKeyPressed(KeyEvent evt) {
  }

  private JButton btnFechar;
  private JButton btnPesquisar;
  private JButton btnVariacoes;
  private JLabel jLabel7;
  private JLabel jLabel9;
  private JLabel jLbConta;
  private JLabel jLbCredito;
  private JLabel jLbDataVariacao;
  private JLabel jLbDebito;
  private JLabel jLbEmpenhos;
  private JScrollPane jScrollPane1;
  private JSeparator jSeparator7;
  private JTable jTable1;
  private JPanel pnlCentro;
  private JPanel pnlTopo1;
  private JScrollPane scrlPlano;
  private JTable tblMain;
  private EddyFormattedTextField txtDataVariacao;
  private JTextField txtFichaCredito;
  private JTextField txtFichaDebito;
  private JComboBox txtMes;

  /**
   * Holds a dotação with a value and an account. Equality is decided by the toString text.
   */
  private class Dotacao {

    Entidade_ e;
    String funcao;
    String subfuncao;
    String programa;
    String acao;
    String despesa;
    String recurso;
    String aplicacao;
    double valor;
    String conta;

    public String getConta() {
      return conta;
    }

    public void setConta(String conta) {
      this.conta = conta;
    }

    public double getValor() {
      return valor;
    }

    public void setValor(double valor) {
      this.valor = valor;
    }

    public Dotacao() {
    }

    public Entidade_ getE() {
      return e;
    }

    public void setE(Entidade_ e) {
      this.e = e;
    }

    public String getFuncao() {
      return funcao;
    }

    public void setFuncao(String funcao) {
      this.funcao = funcao;
    }

    public String getSubfuncao() {
      return subfuncao;
    }

    public void setSubfuncao(String subfuncao) {
      this.subfuncao = subfuncao;
    }

    public String getPrograma() {
      return programa;
    }

    public void setPrograma(String programa) {
      this.programa = programa;
    }

    public String getAcao() {
      return acao;
    }

    public void setAcao(String acao) {
      this.acao = acao;
    }

    public String getDespesa() {
      return despesa;
    }

    public void setDespesa(String despesa) {
      this.despesa = despesa;
    }

    public String getRecurso() {
      return recurso;
    }

    public void setRecurso(String recurso) {
      this.recurso = recurso;
    }

    public String getAplicacao() {
      return aplicacao;
    }

    public void setAplicacao(String aplicacao) {
      this.aplicacao = aplicacao;
    }

    @Override
    public String toString() {
      // Joins the fields with no separator, and despesa comes last. Calling it with e null throws
      // a NullPointerException.
      return e.toString() + funcao + subfuncao + programa + acao + recurso + aplicacao + despesa;
    }

    @Override
    public boolean equals(Object obj) {
      if (obj == null) {
        return false;
      }
      if (getClass() != obj.getClass()) {
        return false;
      }
      final Dotacao other = (Dotacao) obj;
      if (this.toString() == null && other.toString() == null) {
        return false;
      }
      if (!other.toString().equals(this.toString())) {
        return false;
      }
      return true;
    }

  }

  /**
   * Empties all seven comparison collections so that a new Filtrar starts with no leftover pairs
   * or rows.
   */
  private void flushListas() {
    listaEmp.clear();
    listaEmpAux.clear();
    listaConta.clear();
    listaCerta.clear();
    listaValoresDiferentes.clear();
    listaErradosEmp.clear();
    listaErradosConta.clear();
  }

  /**
   * Dotação record used on both sides of the comparison. Entries built from a file entry copy its
   * fields through the constructor. Entries built from the database are filled by setters in
   * getEmpenhos. equals ignores account, saldo and the comparado flag, which is what lets a conta
   * entry pair with an empenho entry of the same dotação whatever their balances.
   */
  private class DotacaoUtilizada__ extends ContaCorrente implements CodigoAplicacao, syriria.contascorrentes.xml.Funcao {

    private Entidade_ EntidadeOrcamentaria = new Entidade_();
    private String Funcao;
    private String SubFuncao;
    private String Programa;
    private String Acao;
    private String ClassificacaoDespesa;
    private String FonteRecursos;
    private String CodigoAplicacao;
    private String ContaContabil;
    private MovimentoContabil_ MovimentoContabil = new MovimentoContabil_();
    private boolean comparado;

    /**
     * Takes every dotação field, the account and the accounting movement from the parsed file
     * entry, for listaConta.
     */
    public DotacaoUtilizada__(DotacaoUtilizada_ du) {
      this.Acao = du.getAcao();
      this.EntidadeOrcamentaria = du.getEntidadeOrcamentaria();
      this.Funcao = du.getFuncao();
      this.SubFuncao = du.getSubFuncao();
      this.Programa = du.getPrograma();
      this.ClassificacaoDespesa = du.getClassificacaoDespesa();
      this.FonteRecursos = du.getFonteRecursos();
      this.CodigoAplicacao = du.getCodigoAplicacao();
      this.ContaContabil = du.getContaContabil();
      this.MovimentoContabil = du.getMovimentoContabil();
    }

    private DotacaoUtilizada__() {
    }

    public Entidade_ getEntidadeOrcamentaria() {
      return EntidadeOrcamentaria;
    }

    public void setEntidadeOrcamentaria(Entidade_ EntidadeOrcamentaria) {
      this.EntidadeOrcamentaria = EntidadeOrcamentaria;
    }

    @Override
    public String getFuncao() {
      return Funcao;
    }

    public void setFuncao(String Funcao) {
      this.Funcao = Funcao;
    }

    @Override
    public String getSubFuncao() {
      return SubFuncao;
    }

    public void setSubFuncao(String SubFuncao) {
      this.SubFuncao = SubFuncao;
    }

    public String getPrograma() {
      return Programa;
    }

    public void setPrograma(String Programa) {
      this.Programa = Programa;
    }

    public String getAcao() {
      return Acao;
    }

    public void setAcao(String Acao) {
      this.Acao = Acao;
    }

    public String getClassificacaoDespesa() {
      return ClassificacaoDespesa;
    }

    /**
     * The code must have at least 8 characters, or substring throws. The code 31903401 is replaced
     * by 33903400 for the exercícios the condition allows. Unless the exception below applies, the
     * code must pass ClassificacaoDespesaExecutiva.isDespesaValida. If it fails, an Exception
     * naming the code is thrown and the old value is kept. On success only the first 8 characters
     * are stored.
     */
    public void setClassificacaoDespesa(String ClassificacaoDespesa, int id_exercicio, String subver) throws Exception {

      if (ClassificacaoDespesa == null) {
        System.out.println("");
      }

      if (ClassificacaoDespesa.substring(0, 8).equals("31903401") && id_exercicio >= 2011) {
        ClassificacaoDespesa = "33903400";
      }

      // In exercise 2019, for conta 895510000 only, codes starting with 33903911 skip the Syriria
      // validity check.
      boolean validar89551 = true;
      // The check uses the account already set, so setContaContabil has to be called first for the
      // exception to apply.
      if (this.getContaContabil() != null && this.getContaContabil().equals("895510000") && (ClassificacaoDespesa != null) && (id_exercicio == 2019)) {
        if (ClassificacaoDespesa.startsWith("33903911")) {
          validar89551 = false;
        }
      }

      if (validar89551 && !ClassificacaoDespesaExecutiva.isDespesaValida(ClassificacaoDespesa, id_exercicio, subver))
        throw new Exception("Código da despesa inválida para a codificação do Syriria: " + ClassificacaoDespesa);

      this.ClassificacaoDespesa = ClassificacaoDespesa.substring(0, 8);
    }

    @Override
    public String getContaContabil() {
      return ContaContabil;
    }

    @Override
    public void setContaContabil(String ContaContabil) {
      this.ContaContabil = ContaContabil;
    }

    @Override
    public MovimentoContabil_ getMovimentoContabil() {
      return MovimentoContabil;
    }

    @Override
    public void setMovimentoContabil(MovimentoContabil_ MovimentoContabil) {
      this.MovimentoContabil = MovimentoContabil;
    }

    @Override
    public String getFonteRecursos() {
      return FonteRecursos;
    }

    public void setFonteRecursos(String FonteRecursos) {
      this.FonteRecursos = FonteRecursos;
    }

    @Override
    public String getCodigoAplicacao() {
      return CodigoAplicacao;
    }

    public void setCodigoAplicacao(String CodigoAplicacao) {
      this.CodigoAplicacao = CodigoAplicacao;
    }

    /**
     * Conta-corrente components in the order entity, source, application code, function,
     * subfunction, program, action and expense classification.
     */
    @Override
    protected String[] getContasCorrentes() {
      return new String[]{
        EntidadeOrcamentaria.toString(),
        FonteRecursos,
        CodigoAplicacao,
        Funcao,
        SubFuncao,
        Programa,
        Acao,
        ClassificacaoDespesa
      };
    }

    /**
     * Builds a sort key by concatenating the fields without separators. Numeric fields are parsed
     * as Integer, which drops leading zeros, and null fields appear as "null". A non-numeric value
     * throws NumberFormatException, and so does an application code shorter than 4 characters.
     */
    @Override
    public String getIdCorrente() {
      String codAplicacao;

      if (CodigoAplicacao != null) {
        // The application code is cut to 7 characters and leading zeros are removed after its
        // third character. "1100023" becomes "110" + 23 = "11023", then Integer 11023.
        codAplicacao = CodigoAplicacao.length() > 7 ? CodigoAplicacao.substring(0, 7) : CodigoAplicacao;
        codAplicacao = codAplicacao.substring(0, 3) + new Integer(codAplicacao.substring(3));
      } else
        codAplicacao = null;

      return (Acao != null ? new Integer(Acao.trim()) : Acao) + ClassificacaoDespesa + (codAplicacao != null ? new Integer(codAplicacao) : codAplicacao) + ContaContabil + EntidadeOrcamentaria.getId() + (FonteRecursos != null ? new Integer(FonteRecursos.trim()) : FonteRecursos) + (Funcao != null ? new Integer(Funcao.trim()) : Funcao) + (Programa != null ? new Integer(Programa.trim()) : Programa) + (SubFuncao != null ? new Integer(SubFuncao.trim()) : SubFuncao);
    }

    @Override
    public int getOrdemExportacao() {
      return 27;
    }

    @Override
    public int getCodTribunalOrgao() {
      return EntidadeOrcamentaria.getOrgao();
    }

    /**
     * A constant hash keeps hashCode consistent with equals whatever fields equals compares. It
     * also puts every key of listaCerta and listaValoresDiferentes in one bucket, so lookups there
     * compare keys one by one with equals.
     */
    @Override
    public int hashCode() {
      return 7;
    }

    /**
     * Compares the eight dotação fields with Objects.equals, so two nulls count as equal.
     * ContaContabil, MovimentoContabil and comparado are left out.
     */
    @Override
    public boolean equals(Object obj) {
      if (obj == null)
        return false;
      if (getClass() != obj.getClass())
        return false;
      final DotacaoUtilizada__ other = (DotacaoUtilizada__) obj;
      if (!Objects.equals(this.EntidadeOrcamentaria, other.EntidadeOrcamentaria))
        return false;
      if (!Objects.equals(this.Funcao, other.Funcao))
        return false;
      if (!Objects.equals(this.SubFuncao, other.SubFuncao))
        return false;
      if (!Objects.equals(this.Programa, other.Programa))
        return false;
      if (!Objects.equals(this.Acao, other.Acao))
        return false;
      if (!Objects.equals(this.ClassificacaoDespesa, other.ClassificacaoDespesa))
        return false;
      if (!Objects.equals(this.FonteRecursos, other.FonteRecursos))
        return false;
      if (!Objects.equals(this.CodigoAplicacao, other.CodigoAplicacao))
        return false;
      return true;
    }

    /**
     * Set by getEmpenhos when the entry has been paired. It is never reset, but flushListas drops
     * every entry before the next run.
     */
    public boolean isComparado() {
      return comparado;
    }

    public void setComparado(boolean comparado) {
      this.comparado = comparado;
    }
  }
}
