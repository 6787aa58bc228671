/*
 * Builds a summary report of cash availability per application or resource code, then shows it on
 * screen or prints it. The caller's SQL gives the report rows. For each row, getRelatorio runs a
 * set of aggregate queries keyed on the first three characters of column 1: bank movements,
 * commitments, liquidations, payments, reserves, carried-over commitments and extra-budget
 * balances. It combines the results into one Tabela bean. Every query is scoped by Global.Orgao.id
 * and Global.exercicio, and most also by the data1/data2 period. The constructor opens a progress
 * dialog, and exibirRelatorio drives the whole run, disposing that dialog before the Jasper fill.
 */
package relatorio;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptDisponibilidadeAplicacaoSintetico {

  /**
   * Database access shared by every query below, including the header lookup in exibirRelatorio.
   */
  private Acesso acesso;
  private DlgProgresso progress;
  /**
   * Caller-supplied SQL that defines the report lines: column 1 is an id whose first three
   * characters key every aggregate, column 2 is a description appended to it for display.
   */
  private String cmd = "";
  private Boolean ver_tela = true;
  /**
   * Period bounds kept as text. They are converted with Util.parseSqlDate for the query filters
   * and printed unchanged in the report title.
   */
  private String data1;
  private String data2;

  /**
   * Opens the progress dialog at construction time with minimum 0. The maximum is set later in
   * getRelatorio from the row count of cmd.
   */
  public RptDisponibilidadeAplicacaoSintetico(Acesso a, Boolean visualizar, String sql, String data1, String data2, Dialog dlg) {

    this.acesso = a;
    this.ver_tela = visualizar;
    this.cmd = sql;
    this.data1 = data1;
    this.data2 = data2;
    progress = new DlgProgresso(dlg, 0, 0);
    progress.getLabel().setText("Preparando relatório...");

    progress.setMinProgress(0);
    progress.setVisible(true);
    // Paints the dialog right away so the label is visible before the long run of queries starts.
    progress.update(progress.getGraphics());
  }// fim do método

  /**
   * Order matters here: the bean list is built first while the progress dialog is still visible,
   * then the header data is read, then the dialog is disposed and the compiled report is filled.
   */
  public void exibirRelatorio() {
    String cidade = null, secretaria = null, setor = null, estado = null, orgao = null;

    List lista = getRelatorio();
    JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

    // DADOS DO ÓRGÃO
    String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO "
            + "FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
    ResultSet qry = acesso.getQuery(sql);
    byte brasao_bytes[] = null;
    try {
      // The result of next() is not checked. If no organ row matches, getString throws into the
      // catch, leaving orgao, cidade and estado null and no crest bytes.
      qry.next();
      orgao = qry.getString(1);
      cidade = qry.getString(3);
      estado = qry.getString(4);
      brasao_bytes = qry.getBytes(2);
    }//fim do try
    catch (Exception e) {
      System.out.println("Falha ao obter orgao. " + e);
    }

    // With no crest bytes the icon stays empty, so getImage returns null and the "logo" parameter
    // is null.
    ImageIcon brasao = new ImageIcon();
    if (brasao_bytes != null) {
      brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
    }

    // Footer text is the user name, " - ", then today's date as formatted by
    // Util.parseSqlToBrDate.
    String usuario_data = new String(Global.Usuario.nome + " - ");
    usuario_data += Util.parseSqlToBrDate(new Date(System.currentTimeMillis()));

    // Keys must match the parameter names declared in the compiled report. "setor" is always null
    // because nothing in this method assigns it.
    Map parametros = new HashMap();
    parametros.put("orgao", orgao);
    parametros.put("logo", brasao.getImage());
    parametros.put("empresa", Global.getRodape());
    parametros.put("usuario_data", usuario_data);
    parametros.put("titulo", "DISPONIBILIDADE POR APLICAÇÃO SINTÉTICO - " + data1 + " À " + data2);
    parametros.put("setor", setor);
    parametros.put("estado", estado);
    parametros.put("exercicio", String.valueOf(Global.exercicio));
    parametros.put("data", "DATA: " + Util.hoje());

    JasperPrint impressao = null;

    // Disposed before filling so the progress dialog does not stay on top of the viewer or print
    // job.
    progress.dispose();
    try {
      // If the resource is not on the classpath, the stream is null, fillReport fails and the
      // catch shows the error dialog.
      InputStream input = getClass().getResourceAsStream("/rpt/disponibilidaderecurso.jasper");
      impressao = JasperFillManager.fillReport(input, parametros, ds);
      if (ver_tela) {
        // The second argument false keeps the application running when the viewer window is
        // closed.
        JasperViewer viewer = new JasperViewer(impressao, false);
        viewer.setVisible(true);
      }//fim do if
      else {
        // The second argument false prints straight to the default printer without a print dialog.
        JasperPrintManager.printReport(impressao, false);
      }
    }// fim do try
    catch (Exception e) {
      progress.dispose();
      JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
      e.printStackTrace();
    }
  }// fim do método

  /**
   * Builds one Tabela per row of cmd. Each row costs about a dozen aggregate queries plus one more
   * per matching extra-budget ficha, so run time grows with rows times queries.
   */
  public List getRelatorio() {

    List lista = new ArrayList();

    EddyDataSource.Query qry = this.acesso.newQuery(this.cmd);

    // The bar range comes from the row count. Progress is set before each row with i starting at
    // 0, so the bar shows rows already finished.
    progress.setMaxProgress(qry.getRowCount());
    int i = 0;
    while (qry.next()) {

      progress.setProgress(i);
      Tabela tab = new Tabela();
      // Display label is column 1, a space, then column 2.
      tab.setRecurso(qry.getString(1) + " " + qry.getString(2));

      double vl_anterior = getAnterior(qry.getString(1));
      double vl_deposito = getDeposito(qry.getString(1));
      double vl_retirada = getRetirada(qry.getString(1));
      // Bank balance for the resource: opening transfers plus period deposits minus period
      // withdrawals, e.g. 1000 + 500 - 200 = 1300.
      double vl_saldo = (vl_anterior + vl_deposito - vl_retirada);

      tab.setValor1(vl_saldo);

      double vl_pagamento = getPagamento(qry.getString(1));
      double vl_pagtoresto = getPagtoResto(qry.getString(1));
      // Liquidated in the period minus paid in the period, e.g. 800 - 500 = 300 liquidated but
      // unpaid.
      double vl_liquidada = getLiquidada(qry.getString(1)) - vl_pagamento;
      tab.setValor2(vl_liquidada);

      // Committed in the period minus the same period payments, e.g. 900 - 500 = 400.
      double vl_empenhada = getEmpenhada(qry.getString(1)) - vl_pagamento;

      // Carried-over balance: all EMR commitments from earlier exercises, minus the negated
      // cancellation sum up to data2, minus payments up to data2 on earlier-exercise commitments;
      // e.g. 300 - 150 - 50 = 100.
      double vl_resto = getResto(qry.getString(1)) - getCancelaResto(qry.getString(1)) -  vl_pagtoresto;
            
      tab.setValor3(vl_empenhada);
      tab.setValor6(vl_resto);

      double dividaExtra = getDividaExtra(qry.getString(1),vl_pagamento );
      // Balance left after unpaid liquidations, e.g. 1300 - 300 = 1000.
      tab.setValor4(vl_saldo - vl_liquidada);
      // Balance left after all obligations, e.g. 1300 - ((400 + 100) + 50) = 750.
      tab.setValor5(vl_saldo - ((vl_empenhada + vl_resto) + dividaExtra));
      tab.setValor7((dividaExtra));
      tab.setVlReservado(getReserva(qry.getString(1)));

      lista.add(tab);
      i++;
    }

    return lista;
  }// fim do método

  /**
   * Sum of EMO and EOA commitments dated in the period, in the current exercise, whose ficha
   * application starts with the first three characters of id. id must have at least three
   * characters, or substring throws.
   */
  public double getEmpenhada(String id) {
    String condicao = "";
    condicao = " AND E.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);

    String sql = "SELECT SUM(E.VALOR) FROM CONTABIL_EMPENHO E INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO "
            + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND E.ID_EXERCICIO = " + Global.exercicio + " AND E.TIPO_DESPESA IN ('EMO', 'EOA') "
            + " AND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 3) = " + Util.quotarStr(id.substring(0, 3)) + condicao;

    // A SUM with no matching rows still returns exactly one row holding SQL NULL, so get(0) exists
    // and Util.extrairDouble receives that value.
    Vector qry = acesso.getMatrizPura(sql);
    Object[] lin = (Object[]) qry.get(0);

    return Util.extrairDouble(lin[0]);
  }

  /**
   * Sum of active reserves (ATIVO = 'S') dated in the period, for current-exercise fichas whose
   * application prefix matches id.
   */
  public double getReserva(String id) {
    
    String sql = "SELECT SUM(R.VALOR)\n" +
                "FROM CONTABIL_RESERVA R \n" +
                "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = R.ID_FICHA AND FH.ID_ORGAO = R.ID_ORGAO AND FH.ID_EXERCICIO = R.ID_EXERCICIO\n" +
                "WHERE R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND R.ID_EXERCICIO = " + Global.exercicio + "\n" +
                "AND R.ATIVO = 'S' AND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 3) = " + Util.quotarStr(id.substring(0, 3)) + "\n" +
                "AND R.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);

    Vector qry = acesso.getMatrizPura(sql);
    
    Object[] lin = (Object[]) qry.get(0);
    
    return Util.extrairDouble(lin[0]);
  }
  

  /**
   * Variations up to data2 on EMR commitments of this or earlier exercises, further restricted by
   * the shared Global.condVariacao clause. The sum is negated, and getRelatorio then subtracts the
   * negated value.
   */
  public double getCancelaResto(String id) {
    String whereSql = Global.condVariacao;  
    String condicao = "";

    condicao = " AND V.DATA <= " + Util.parseSqlDate(data2);
    // The event joins are LEFT, so a variation with no event yields a null ACERTO_SYRIRIA and
    // still passes the last condition. Only events flagged 'S' are excluded.
    String sql = "SELECT SUM(V.VALOR) * -1  \n" +
                "FROM CONTABIL_VARIACAO V \n" +
                "INNER JOIN CONTABIL_EMPENHO E ON E.ID_EMPENHO = V.ID_EMPENHO AND E.ID_EXERCICIO = V.ANO AND E.ID_ORGAO = V.ID_ORGAO \n" +
                "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO \n" +
                "left join CONTABIL_EVENTO ev on ev.ID_FICHA = v.ID_FICHA and ev.ID_EXERCICIO = v.ID_EXERCICIO\n" +
                "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = ev.ID_REGPLANO\n" +
                "WHERE  " + whereSql + "\n" +
                "AND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                "AND V.ID_EXERCICIO <= " + Global.exercicio + "\n" +
                "AND E.TIPO_DESPESA = 'EMR' \n" +
                "AND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 3) = " + Util.quotarStr(id.substring(0, 3)) + condicao+
                "\nAND (EV.ACERTO_SYRIRIA <> 'S' OR EV.ACERTO_SYRIRIA IS NULL)";

    Vector qry = acesso.getMatrizPura(sql);

    Object[] lin = (Object[]) qry.get(0);

    return Util.extrairDouble(lin[0]);
  }

  /**
   * Liquidations dated in the period on current-exercise commitments of types EMO, EOA, SEO and
   * SOA, linked through ID_REGEMPENHO, for the matching application prefix.
   */
  public double getLiquidada(String id) {
    String condicao = "";
    condicao = " AND L.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);

    String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LIQUIDACAO L INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO "
            + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO "
            + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND E.ID_EXERCICIO = " + Global.exercicio + " AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') "
            + " AND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 3) = " + Util.quotarStr(id.substring(0, 3)) + condicao;

    Vector qry = acesso.getMatrizPura(sql);
    Object[] lin = (Object[]) qry.get(0);

    return Util.extrairDouble(lin[0]);
  }

  /**
   * Total of EMR commitments from all earlier exercises with the matching application prefix.
   * There is no date filter, so the whole carried-over amount is returned.
   */
  public double getResto(String id) {

    String sql = "SELECT SUM(E.VALOR) FROM CONTABIL_EMPENHO E INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO "
            + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND E.TIPO_DESPESA = 'EMR' "
            + "AND E.ID_EXERCICIO < " + Global.exercicio + " "
            + "AND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 3) = " + Util.quotarStr(id.substring(0, 3));

    Vector qry = acesso.getMatrizPura(sql);
    Object[] lin = (Object[]) qry.get(0);

    return Util.extrairDouble(lin[0]);
  }

  /**
   * Payments dated in the period and recorded in the current exercise, on commitment types EMO,
   * EOA, SEO and SOA for the matching application prefix.
   */
  public double getPagamento(String id) {
    String condicao = "";
    condicao = " AND P.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);

    String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO "
            + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO "
            + "WHERE P.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND P.ID_EXERCICIO = " + Global.exercicio + " AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') "
            + " AND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 3) = " + Util.quotarStr(id.substring(0, 3)) + condicao;

    Vector qry = acesso.getMatrizPura(sql);
    Object[] lin = (Object[]) qry.get(0);

    return Util.extrairDouble(lin[0]);
  }

  /**
   * Payments on commitments from earlier exercises (EMR, ERA, SER, SRA). There is only an upper
   * bound of data2, so payments before data1 are included too.
   */
  public double getPagtoResto(String id) {
    String condicao = "";
    condicao = " AND P.DATA <= " + Util.parseSqlDate(data2);

    String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO "
            + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO "
            + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND E.ID_EXERCICIO < " + Global.exercicio + " AND E.TIPO_DESPESA IN ('EMR', 'ERA', 'SER', 'SRA') "
            + " AND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 3) = " + Util.quotarStr(id.substring(0, 3)) + condicao;

    Vector qry = acesso.getMatrizPura(sql);
    Object[] lin = (Object[]) qry.get(0);

    return Util.extrairDouble(lin[0]);
  }

  /**
   * Deposits flagged TRANSF_ANTERIOR = 'S' in the current exercise on non-cash accounts (CAIXA =
   * 'N') with the matching resource prefix. There is no date filter, so this is the opening
   * balance regardless of the period.
   */
  private double getAnterior(String id) {
    String condicao = "";
    condicao = "AND M.ID_EXERCICIO = " + Global.exercicio;

    String sql = "SELECT SUM(M.VALOR) FROM CONTABIL_MOVIMENTO_BANCO M INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = M.ID_CONTA AND C.ID_ORGAO = M.ID_ORGAO "
            + "WHERE  M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND M.ESPECIE = 'D' AND M.TRANSF_ANTERIOR = 'S' AND C.CAIXA = 'N' "
            + " AND SUBSTRING(C.ID_RECURSO FROM 1 FOR 3) = " + Util.quotarStr(id.substring(0, 3)) + " " + condicao;

    Vector qry = acesso.getVector(sql);
    Object[] lin = (Object[]) qry.get(0);

    return Util.extrairDouble(lin[0]);
  }

  /**
   * Deposits (ESPECIE 'D') dated in the period on non-cash accounts, excluding opening transfers
   * so they are not counted twice with getAnterior. The inner join limits this to accounts whose
   * resource exists in CONTABIL_RECURSO.
   */
  private double getDeposito(String id) {
    String condicao = "";
    condicao = " AND M.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);

    String sql = "SELECT SUM(M.VALOR) FROM CONTABIL_MOVIMENTO_BANCO M INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = M.ID_CONTA AND C.ID_ORGAO = M.ID_ORGAO "
            + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = C.ID_RECURSO WHERE M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND C.CAIXA = 'N' AND M.TRANSF_ANTERIOR <> 'S' "
            + "AND M.ESPECIE = 'D' "
            + " AND SUBSTRING(C.ID_RECURSO FROM 1 FOR 3) = " + Util.quotarStr(id.substring(0, 3)) + " " + condicao;

    Vector qry = acesso.getMatrizPura(sql);
    Object[] lin = (Object[]) qry.get(0);

    return Util.extrairDouble(lin[0]);
  }

  /**
   * Same filters as getDeposito but for withdrawals (ESPECIE 'R').
   */
  private double getRetirada(String id) {
    String condicao = "";
    condicao = " AND M.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);

    String sql = "SELECT SUM(M.VALOR) FROM CONTABIL_MOVIMENTO_BANCO M INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = M.ID_CONTA AND C.ID_ORGAO = M.ID_ORGAO "
            + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = C.ID_RECURSO WHERE  M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND C.CAIXA = 'N' "
            + "AND M.TRANSF_ANTERIOR <> 'S' AND M.ESPECIE = 'R' "
            + " AND SUBSTRING(C.ID_RECURSO FROM 1 FOR 3) = " + Util.quotarStr(id.substring(0, 3)) + " " + condicao;

    Vector qry = acesso.getMatrizPura(sql);
    Object[] lin = (Object[]) qry.get(0);

    return Util.extrairDouble(lin[0]);
  }

  /**
   * Sums a balance over the current exercise's extra-budget fichas (TIPO_FICHA 'E') whose resource
   * prefix matches id. The plan-account filter below is in WHERE, so fichas without a plan account
   * are dropped despite the LEFT JOIN.
   */
  public double getDividaExtra(String id, double vl_pagamento) {
    String where_sql;

    // The plan-account prefix depends on the exercise year: one literal before 2013, the other
    // from 2013 on.
    if (Global.exercicio < 2013) {
        where_sql = "\nAND P.ID_PLANO LIKE '211%'";
    } else {
        where_sql = "\nAND P.ID_PLANO LIKE '218%'";
    }

        String sql = "SELECT FH.ID_EXTRA, FH.VL_ANTERIOR, FH.ID_ORGAO, FH.ID_TITULO\n" +
            "FROM CONTABIL_FICHA_EXTRA FH\n" +
            "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_RECURSO\n" +
            "LEFT JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = FH.ID_REGPLANO\n" +
                "WHERE FH.TIPO_FICHA = 'E' AND FH.ID_EXERCICIO = " + Global.exercicio + "\n" +
                "AND FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND SUBSTRING(R.ID_RECURSO FROM 1 FOR 3) = " + Util.quotarStr(id.substring(0, 3)) + where_sql + "\n"
            + "ORDER BY FH.ID_ORGAO, FH.ID_EXTRA";

    double vl_cancelado, vl_pago, vl_receita, saldo = 0;
    Vector qry = acesso.getVector(sql);

        for (int i = 0; i < qry.size(); i++) {
      Object[] itm = (Object[]) qry.get(i);

      // Column 0 is the extra ficha id. Column 3 (ID_TITULO) selects which query variant
      // getCancelado and the three-argument getPagamento build.
      vl_cancelado = getCancelado(Util.extrairStr(itm[0]), 1, Util.extrairInteiro(itm[3]));
      vl_pago = getPagamento(Util.extrairStr(itm[0]), 0, Util.extrairInteiro(itm[3]));
      vl_receita = getReceita(Util.extrairStr(itm[0]), 1);

            // Per-ficha balance is prior balance plus revenue minus cancellations and payments,
            // all up to data2, e.g. 100 + 40 - (10 + 30) = 100, added to the running total.
            saldo = saldo + Util.extrairDouble(itm[1]) + vl_receita - (vl_cancelado + vl_pago);

    }//FIM DO FOR

    return saldo;

    }// FIM DO MÉTODO

    /**
     * Payments up to data2 in the current exercise linked to one extra ficha. Title 1 counts
     * commitment types EMR, SER and SRA; any other title counts EME, SEE, EEA and SEA with
     * TIPO_FICHA 'E'. idFicha is concatenated unquoted, so it must be numeric text.
     */
    public double getPagamento(String idFicha, int status, int titulo) {
        String condicao = "";
        condicao = " AND P.DATA <= " + Util.parseSqlDate(data2);

        String sql;

        if (titulo == 1) {
            sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO "
                    + "WHERE P.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND P.ID_EXERCICIO = " + Global.exercicio + " AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')"
                    + " AND E.ID_EXTRA = " + idFicha + condicao;
        } else {
            sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO "
                    + "WHERE E.TIPO_FICHA = 'E' AND P.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND P.ID_EXERCICIO = " + Global.exercicio + ""
                    + " AND E.TIPO_DESPESA IN ('EME', 'SEE', 'EEA', 'SEA') AND E.ID_EXTRA = " + idFicha + condicao;
        }//FIM DO ELSE

        Vector qry = acesso.getVector(sql);
    Object[] lin = (Object[]) qry.get(0);

    return Util.extrairDouble(lin[0]);

    }// FIM DO MÉTODO

    /**
     * Revenue entries of types REE and REA, up to data2 in the current exercise, for one extra
     * ficha.
     */
    public double getReceita(String idFicha, int status) {

        String condicao = "";
        condicao = " AND DATA <= " + Util.parseSqlDate(data2);

        String sql = "SELECT SUM(VALOR) FROM CONTABIL_LANCTO_RECEITA WHERE TIPO IN ('REE', 'REA') " +
                "AND TIPO_FICHA = 'E' AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
                " AND ID_EXERCICIO = " + Global.exercicio + " AND ID_EXTRA = " + idFicha + condicao;

        Vector qry = acesso.getVector(sql);
    Object[] lin = (Object[]) qry.get(0);

    return Util.extrairDouble(lin[0]);

    }// FIM DO MÉTODO

    /**
     * Variations up to data2 for one extra ficha. Title 1 applies Global.condVariacao, excludes
     * events flagged ACERTO_SYRIRIA = 'S' and negates the sum. Other titles return the raw sum of
     * TIPO_FICHA 'E' variations, so the two branches differ in sign handling.
     */
    public double getCancelado(String idFicha, int status, int id_titulo) {
        String whereSql = Global.condVariacao;
        String condicao = "";
        condicao = " AND DATA <= " + Util.parseSqlDate(data2);

    String sql;

        if (id_titulo == 1) {
      sql = "SELECT SUM(V.VALOR) * -1 \n" +
          "FROM CONTABIL_VARIACAO V \n" +
          "left join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO\n" +
          "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n" +
          "WHERE " + whereSql + "\n" + 
          "AND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
          "AND V.ID_EXERCICIO = " + Global.exercicio + condicao + "\n" +
          "AND ID_EXTRA = " + idFicha + "\n" +
          "AND (E.ACERTO_SYRIRIA <> 'S' OR E.ACERTO_SYRIRIA IS NULL)";
    } else {
      sql = "SELECT SUM(VALOR) FROM CONTABIL_VARIACAO WHERE TIPO_FICHA = 'E'\n" +
          "AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
          "AND ID_EXERCICIO = " + Global.exercicio + "\n" +
          "AND ID_EXTRA = " + idFicha + condicao;
    }//fim do else

    Vector qry = acesso.getVector(sql);
    Object[] lin = (Object[]) qry.get(0);

    return Util.extrairDouble(lin[0]);
  }
  /**
   * Bean read through its getters by JRBeanCollectionDataSource, so property names must match the
   * report fields. valor1 is the bank balance, valor2 is liquidated but unpaid, valor3 is
   * committed but unpaid, valor4 and valor5 are remaining balances, valor6 is the carried-over
   * balance, valor7 is the extra-budget balance, and vlReservado is the active reserves.
   */
  public class Tabela {

    private String recurso;
    private double valor1;
    private double valor2;
    private double valor3;
    private double valor4;
    private double valor5;
    private double valor6;
    private double valor7;
    private double vlReservado; 
    
    public double getVlReservado() {
        return vlReservado;
    }
    
    public void setVlReservado(double vlReservado) {
        this.vlReservado = vlReservado;
    }
    
     public double getValor7() {
        return valor7;
    }
    
    public void setValor7(double valor7) {
        this.valor7 = valor7;
    }
    
    public String getRecurso() {
      return recurso;
    }

    public void setRecurso(String recurso) {
      this.recurso = recurso;
    }

    public double getValor1() {
      return valor1;
    }

    public void setValor1(double valor1) {
      this.valor1 = valor1;
    }

    public double getValor2() {
      return valor2;
    }

    public void setValor2(double valor2) {
      this.valor2 = valor2;
    }

    public double getValor3() {
      return valor3;
    }

    public void setValor3(double valor3) {
      this.valor3 = valor3;
    }

    public double getValor4() {
      return valor4;
    }

    public void setValor4(double valor4) {
      this.valor4 = valor4;
    }

    public double getValor5() {
      return valor5;
    }

    public void setValor5(double valor5) {
      this.valor5 = valor5;
    }

    public double getValor6() {
      return valor6;
    }

    public void setValor6(double valor6) {
      this.valor6 = valor6;
    }
  }
}//fim da classe
