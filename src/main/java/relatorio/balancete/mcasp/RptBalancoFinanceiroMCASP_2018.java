/*
 * Builds and shows or prints a financial balance report for one exercise and a list of organs,
 * using a JasperReports template. exibirRelatorio reads the header data, the signatures and the
 * organ names into a parameter map. It then calls eight steps in a fixed order: saldoReceitaOrc,
 * saldoDespesa, saldoDespesaDezembro, movimentoCredito, movimentoDebito, movimentoJaneiro,
 * movimentoMes14 and getResultadoExtra. Each step runs SUM queries over CONTABIL_DIARIO, split
 * into debit-side and credit-side joins on the plan of accounts, and stores the net values under
 * short cell keys such as c13 or f42. The shared fields id_exercicio, mes and orgao go straight
 * into every query. The idAplicacaoIs7 flag must be set before saldoReceitaOrc runs, because it
 * picks which substring of ID_APLICACAO those filters test.
 */
package relatorio.balancete.mcasp;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * The constructors open a progress dialog at once, so exibirRelatorio must be called afterwards to
 * close it through progress.dispose().
 */
public class RptBalancoFinanceiroMCASP_2018 {

  /**
   * Database access shared by every query in this class. It is set only in the constructors.
   */
  private Acesso acesso;
  /**
   * Progress dialog made by showProgress. exibirRelatorio advances it from 1 to 8 as each step
   * finishes.
   */
  private DlgProgresso progress;
  private String cmd = "";
  private String ano;
  private int mes;
  private String orgao;
  /**
   * When true the filled report opens in a JasperViewer. When false it goes straight to the
   * printer with no dialog. Only the third constructor sets it to false.
   */
  private Boolean ver_tela = true;
  private double total_ativo = 0;
  private double total_passivo = 0;
  /**
   * Defaults to the global exercise. It chooses the plan-code lists in most steps and the .jasper
   * template (2019 or later uses the newer one), and only the second constructor overrides it.
   */
  private int id_exercicio = Global.exercicio;
  /**
   * False unless setEnviarTransp is called before exibirRelatorio. When true, the filled report is
   * also stored through Funcao.inserirRelatorioTransp.
   */
  private boolean enviarTransp;
  private static final String data_layout = "18/12/2018";
  
  /**
   * Character length of ID_APLICACAO, read from one diary row of the exercise and organs in
   * exibirRelatorio. It stays 0 if that query finds no row.
   */
  int lengthIdAplicacao = 0;
  /**
   * True only when lengthIdAplicacao is 7. saldoReceitaOrc uses it to pick the suffix positions (6
   * for 2, or 6 for 4) that decide whether an application code has a zero or a nonzero detail
   * part.
   */
  Boolean idAplicacaoIs7 = false;

  /**
   * orgao is a ready-made SQL list that is pasted into IN (...) clauses, so it must carry its own
   * quotes, for example "'010000'" or "'010000','020000'".
   */
  public RptBalancoFinanceiroMCASP_2018(Acesso conexao, int mes, String orgao) {

    acesso = conexao;
    this.mes = mes;
    this.orgao = orgao;

    showProgress();
  }
  
  /**
   * Same as the first constructor, but it reports on the given exercise instead of
   * Global.exercicio.
   */
  public RptBalancoFinanceiroMCASP_2018(Acesso conexao, int mes, String orgao, int id_exercicio) {

    acesso = conexao;
    this.mes = mes;
    this.orgao = orgao;
    this.id_exercicio = id_exercicio;
    showProgress();
  }

  /**
   * visualizar=false makes exibirRelatorio print directly instead of opening the viewer.
   */
  public RptBalancoFinanceiroMCASP_2018(Acesso conexao, boolean visualizar, int mes, String orgao) {

    acesso = conexao;
    ver_tela = visualizar;
    this.mes = mes;
    this.orgao = orgao;
    showProgress();
  }

  /**
   * The maximum of 8 matches the eight setProgress calls in exibirRelatorio. Calling update with
   * the dialog's own Graphics paints the label at once, before the long queries block the thread.
   */
  public void showProgress() {
    progress = new DlgProgresso(null);
    progress.getLabel().setText("Preparando relatório...");
    progress.setMinProgress(0);
    progress.setMaxProgress(8);
    progress.setVisible(true);
    progress.update(progress.getGraphics());
  }

  /**
   * Collects the report parameters and runs the eight calculation steps in order, then fills,
   * optionally stores, and shows or prints the report. It always ends by disposing of the progress
   * dialog, provided none of the unguarded queries throws first.
   */
  public void exibirRelatorio() {
    InputStream gif_data = null;

    String cidade = null;
    String estado = null;

    String setor = null;

    String nome_orgao = null;

    // Header data comes from the organ in Global.Orgao, not from the orgao list. Only the first
    // row is read.
    String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
    ResultSet qry = acesso.getQuery(sql);
    byte[] brasao_bytes = null;
    try {
      // If the query fails or finds no row, the exception is only printed, and nome_orgao, cidade,
      // estado and the logo bytes stay null.
      qry.next();
      nome_orgao = qry.getString(1);
      cidade = qry.getString(3);
      estado = qry.getString(4);
      brasao_bytes = qry.getBytes(2);
    } catch (Exception e) {
      System.out.println("Falha ao obter orgao. " + e);
    }
    // The logo image is built only when BRASAO held bytes. Without them the "logo" parameter is
    // left out of the map.
    ImageIcon brasao = new ImageIcon();
    if (brasao_bytes != null){
      brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
    }

    // Footer text of the form "<user name> - <today's date>", in the format Util.parseSqlToBrDate
    // returns.
    String usuario_data = Global.Usuario.nome + " - ";
    usuario_data += Util.parseSqlToBrDate(new Date());

    Map parametros = new HashMap();
    parametros.put("municipio", cidade);
    if (brasao_bytes != null) parametros.put("logo", brasao.getImage());

    // This is an exact string match on the whole list. "'010000'" alone gives Legislativo, but any
    // list that holds it together with other organs gives Executivo.
    if (orgao.equals("'010000'")) {
      parametros.put("poder", "Legislativo");
    } else {
      parametros.put("poder", "Executivo");
    }
    parametros.put("orgao", nome_orgao);
    parametros.put("empresa", Global.getRodape());
    parametros.put("usuario_data", usuario_data);
    parametros.put("estado", estado);
    parametros.put("setor", setor);
    parametros.put("exercicio", String.valueOf(id_exercicio));

    // Month 13 is the yearly closing and is labelled ANUAL. Other values are cast to byte for
    // Util.getNomeMes.
    if (this.mes == 13) {
      parametros.put("mes", "ANUAL");
    } else {
      parametros.put("mes", Util.getNomeMes((byte) mes));
    }
    
    // Months 1 to 12 count as MENSAL. Anything else, such as 13, counts as ACUMULADO, and the
    // title below follows the same test.
    if (mes > 0 && mes < 13){
      parametros.put("referencia", "MENSAL");
    }
    else{
      parametros.put("referencia", "ACUMULADO");
    }
    
    String titulo = "ANEXO 13 - BALANÇO FINANCEIRO";
    if (mes > 0 && mes < 13){
      titulo = "ANEXO 13 - BALANCETE FINANCEIRO";
    }
    
    parametros.put("titulo", titulo);
    if (brasao_bytes != null) {
      parametros.put("img", gif_data);
    }

    // The three signatures and their job titles come from the row of the report's exercise. Only
    // the first row returned is read.
    sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO WHERE ID_EXERCICIO = " + id_exercicio;

    EddyDataSource.Query qry_as = acesso.newQuery(sql);
    qry_as.next();
    String assinal = qry_as.getString("ASSINATURA1");
    String cargo_assinal = qry_as.getString("CARGO_ASSINA1");
    String assina2 = qry_as.getString("ASSINATURA2");
    String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
    String assina3 = qry_as.getString("ASSINATURA3");
    String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");

    parametros.put("assinatura1", assinal);
    parametros.put("cargo_assina1", cargo_assinal);
    parametros.put("assinatura2", assina2);
    parametros.put("cargo_assina2", cargo_assina2);
    parametros.put("assinatura3", assina3);
    parametros.put("cargo_assina3", cargo_assina3);

    // Lists every selected organ, ordered by id. Each line is the id formatted with the ##.##.##
    // mask, then " - " and the name, and each line ends with a newline.
    sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN (" + orgao + ") order by 1";
    qry = acesso.getQuery(sql);

    String nome_do_orgao = "";

    try {
      while (qry.next()) {
        nome_do_orgao += Util.mascarar("##.##.##", qry.getString(1)) + " - " + qry.getString(2) + "\n";
      }
    } catch (SQLException e) {
      System.out.println("Falha ao obter orgao. " + e);
    }

    parametros.put("nome_orgao", nome_do_orgao);
    
    // Samples one diary row to learn how long application codes are in this exercise and organ
    // list. The result sets lengthIdAplicacao, and idAplicacaoIs7 when the length is 7.
    String length_id_aplicacao = "SELECT FIRST 1 CHAR_LENGTH(ID_APLICACAO) from CONTABIL_DIARIO d"
            + "\nwhere d.id_aplicacao <> 'null'"
            + "\nand d.id_exercicio = " + id_exercicio
            + "\nand d.id_orgao in (" + orgao + ")";
    
    EddyDataSource.Query qry_length = acesso.newQuery(length_id_aplicacao);
    
    if (qry_length.next()){
      lengthIdAplicacao = qry_length.getInt(1);
      if (7 == lengthIdAplicacao){
        idAplicacaoIs7 = true;
      }
    }

    // This order matters. The flag above must be set before saldoReceitaOrc, and getResultadoExtra
    // runs last, so its entries replace any key of the same name written by the earlier steps.
    saldoReceitaOrc(parametros);
    progress.setProgress(1);
    saldoDespesa(parametros);
    progress.setProgress(2);
    saldoDespesaDezembro(parametros);
    progress.setProgress(3);
    movimentoCredito(parametros);
    progress.setProgress(4);
    movimentoDebito(parametros);
    progress.setProgress(5);
    movimentoJaneiro(parametros);
    progress.setProgress(6);
    movimentoMes14(parametros);
    progress.setProgress(7);
    getResultadoExtra(parametros);
    progress.setProgress(8);

    // The detail data is one map whose "listar" entry holds one map per matching exercise row. It
    // is wrapped in a single-element list for FinanceiroDataSource.
    sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + id_exercicio;
    qry = acesso.getQuery(sql);

    JasperPrint impressao = null;

    try {

      HashMap fields = new HashMap();
      ArrayList<HashMap> lst_1 = new ArrayList<HashMap>();
      while (qry.next()) {
        HashMap fields_1 = new HashMap();
        fields_1.put("exercicio", qry.getString(1));
        lst_1.add(fields_1);
      }

      fields.put("listar", lst_1);
      ArrayList<HashMap> lst = new ArrayList<HashMap>();
      lst.add(fields);

      RptBalancoFinanceiroMCASP_2018.FinanceiroDataSource ds = new RptBalancoFinanceiroMCASP_2018.FinanceiroDataSource(lst);
      
      // Exercises from 2019 on use the 2019 template. All earlier ones use the 2018 template.
      if (id_exercicio >= 2019) {
        impressao = JasperFillManager.fillReport(this.getClass().getResourceAsStream("/rpt/bal_financeiro_2019.jasper"), parametros, ds);
      } else {
        impressao = JasperFillManager.fillReport(this.getClass().getResourceAsStream("/rpt/bal_financeiro_2018.jasper"), parametros, ds);
      }
      
      if (enviarTransp) {
        Funcao.inserirRelatorioTransp(acesso, impressao, id_exercicio, mes, orgao, 4, Global.Usuario.login);
      }
      
      if (ver_tela) {
        JasperViewer viewer = new JasperViewer(impressao, false);
        viewer.setVisible(true);
      } else {
        // The progress dialog is hidden before printing so it does not sit over the printer dialog
        // flow. In the viewer branch it is disposed of after the viewer opens.
        progress.setVisible(false);
        JasperPrintManager.printReport(impressao, false);
      }

    } catch (Exception e) {
      JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
      System.out.println("Falha ao gerar relatorio. " + e);
    }

    progress.dispose();
  }

  /**
   * Fills the revenue-side cells (d11, c13 to c22, d22, g11, f13 to f21b, g22). Each cell runs two
   * SUM queries with the same filter: one joins the plan account on the debited side, the other on
   * the credited side. Both cover all diary entries of the exercise up to and including mes for
   * the listed organs. Most cells store credit minus debit; for example, credits of 1500 and
   * debits of 200 give 1300. If a query returns no row, its side stays 0.
   */
  public void saldoReceitaOrc(Map param) {
    String where_sql = "";
    // Base query for the debit side. where_sql text is appended to it, so every filter must start
    // with "and".
    String sql_devedor = "SELECT sum(d.VALOR) AS TOTAL"
            + "\nfrom CONTABIL_DIARIO d"
            + "\njoin CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA"
            + "\nwhere d.ID_EXERCICIO = " + id_exercicio
            + "\nand d.MES <= " + mes
            + "\nand d.ID_ORGAO in (" + orgao + ")";

    String sql_credor = "SELECT sum(d.VALOR) AS TOTAL"
            + "\nfrom CONTABIL_DIARIO d"
            + "\njoin CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA"
            + "\nwhere d.ID_EXERCICIO = " + id_exercicio
            + "\nand d.MES <= " + mes
            + "\nand d.ID_ORGAO in (" + orgao + ")";

    // d11 takes 6212 accounts whose application code has "110" or "111" at positions 3 to 5, or
    // "100" there with an all-zero detail part. For example, a 9-character code with "100" at
    // positions 3 to 5 and "0000" at 6 to 9 is included.
    where_sql = "\nand p.ID_PLANO like '6212%' and (substring(d.ID_APLICACAO from 3 for 3) in ('110', '111') or (substring(d.ID_APLICACAO from 3 for 3) = '100' ";
    
    if (idAplicacaoIs7) {
      where_sql += "and substring(d.ID_APLICACAO from 6 for 2) = '00'))";
    } else {
      where_sql += "and substring(d.ID_APLICACAO from 6 for 4) = '0000'))";
    }

    String cmd_sql = sql_devedor + where_sql;

    EddyDataSource.Query qry = acesso.newQuery(cmd_sql);

    double valor_devedor = 0;
    if (qry.next()) {
      valor_devedor = qry.getDouble("TOTAL");
    }

    cmd_sql = sql_credor + where_sql;
    qry = acesso.newQuery(cmd_sql);

    double valor_credor = 0;
    if (qry.next()) {
      valor_credor = qry.getDouble("TOTAL");
    }

    param.put("d11", valor_credor - valor_devedor);

    // c13 to c20 split the 6212 accounts by the application code read from position 3: two
    // characters for "12", "13" and "14", one character for "2" to "6".
    where_sql = "\nand p.ID_PLANO like '6212%' and substring(d.ID_APLICACAO from 3 for 2) = '12'";
    cmd_sql = sql_devedor + where_sql;

    qry = acesso.newQuery(cmd_sql);

    valor_devedor = 0;
    if (qry.next()) {
      valor_devedor = qry.getDouble("TOTAL");
    }

    cmd_sql = sql_credor + where_sql;
    qry = acesso.newQuery(cmd_sql);

    valor_credor = 0;
    if (qry.next()) {
      valor_credor = qry.getDouble("TOTAL");
    }

    param.put("c13", valor_credor - valor_devedor);

    where_sql = "\nand p.ID_PLANO like '6212%' and substring(d.ID_APLICACAO from 3 for 2) = '13'";
    cmd_sql = sql_devedor + where_sql;

    qry = acesso.newQuery(cmd_sql);

    valor_devedor = 0;
    if (qry.next()) {
      valor_devedor = qry.getDouble("TOTAL");
    }

    cmd_sql = sql_credor + where_sql;
    qry = acesso.newQuery(cmd_sql);

    valor_credor = 0;
    if (qry.next()) {
      valor_credor = qry.getDouble("TOTAL");
    }

    param.put("c14", valor_credor - valor_devedor);

    where_sql = "\nand p.ID_PLANO like '6212%' and substring(d.ID_APLICACAO from 3 for 1) = '2'";
    cmd_sql = sql_devedor + where_sql;

    qry = acesso.newQuery(cmd_sql);

    valor_devedor = 0;
    if (qry.next()) {
      valor_devedor = qry.getDouble("TOTAL");
    }

    cmd_sql = sql_credor + where_sql;
    qry = acesso.newQuery(cmd_sql);

    valor_credor = 0;
    if (qry.next()) {
      valor_credor = qry.getDouble("TOTAL");
    }

    param.put("c15", valor_credor - valor_devedor);

    where_sql = "\nand p.ID_PLANO like '6212%' and substring(d.ID_APLICACAO from 3 for 1) = '3'";
    cmd_sql = sql_devedor + where_sql;

    qry = acesso.newQuery(cmd_sql);

    valor_devedor = 0;
    if (qry.next()) {
      valor_devedor = qry.getDouble("TOTAL");
    }

    cmd_sql = sql_credor + where_sql;
    qry = acesso.newQuery(cmd_sql);

    valor_credor = 0;
    if (qry.next()) {
      valor_credor = qry.getDouble("TOTAL");
    }

    param.put("c16", valor_credor - valor_devedor);

    where_sql = "\nand p.ID_PLANO like '6212%' and substring(d.ID_APLICACAO from 3 for 1) = '4'";
    cmd_sql = sql_devedor + where_sql;

    qry = acesso.newQuery(cmd_sql);

    valor_devedor = 0;
    if (qry.next()) {
      valor_devedor = qry.getDouble("TOTAL");
    }

    cmd_sql = sql_credor + where_sql;
    qry = acesso.newQuery(cmd_sql);

    valor_credor = 0;
    if (qry.next()) {
      valor_credor = qry.getDouble("TOTAL");
    }

    param.put("c17", valor_credor - valor_devedor);

    where_sql = "\nand p.ID_PLANO like '6212%' and substring(d.ID_APLICACAO from 3 for 1) = '5'";
    cmd_sql = sql_devedor + where_sql;

    qry = acesso.newQuery(cmd_sql);

    valor_devedor = 0;
    if (qry.next()) {
      valor_devedor = qry.getDouble("TOTAL");
    }

    cmd_sql = sql_credor + where_sql;
    qry = acesso.newQuery(cmd_sql);

    valor_credor = 0;
    if (qry.next()) {
      valor_credor = qry.getDouble("TOTAL");
    }

    param.put("c18", valor_credor - valor_devedor);

    where_sql = "\nand p.ID_PLANO like '6212%' and substring(d.ID_APLICACAO from 3 for 1) = '6'";
    cmd_sql = sql_devedor + where_sql;

    qry = acesso.newQuery(cmd_sql);

    valor_devedor = 0;
    if (qry.next()) {
      valor_devedor = qry.getDouble("TOTAL");
    }

    cmd_sql = sql_credor + where_sql;
    qry = acesso.newQuery(cmd_sql);

    valor_credor = 0;
    if (qry.next()) {
      valor_credor = qry.getDouble("TOTAL");
    }

    param.put("c19", valor_credor - valor_devedor);

    where_sql = "\nand p.ID_PLANO like '6212%' and substring(d.ID_APLICACAO from 3 for 2) = '14'";
    cmd_sql = sql_devedor + where_sql;

    qry = acesso.newQuery(cmd_sql);

    valor_devedor = 0;
    if (qry.next()) {
      valor_devedor = qry.getDouble("TOTAL");
    }

    cmd_sql = sql_credor + where_sql;
    qry = acesso.newQuery(cmd_sql);

    valor_credor = 0;
    if (qry.next()) {
      valor_credor = qry.getDouble("TOTAL");
    }

    param.put("c20", valor_credor - valor_devedor);

    // c21 takes 6212 accounts with "100" at positions 3 to 5 whose detail part, cast to a number,
    // is greater than zero. That is the "100" group that d11 leaves out.
    where_sql = "\nand p.ID_PLANO like '6212%' and substring(d.ID_APLICACAO from 3 for 3) = '100'";

    if (idAplicacaoIs7) {
      where_sql += "\nand CAST(substring(d.ID_APLICACAO from 6 for 2) AS NUMERIC) > 0";
    } else {
      where_sql += "\nand CAST(substring(d.ID_APLICACAO from 6 for 4) AS NUMERIC) > 0";
    }

    cmd_sql = sql_devedor + where_sql;

    qry = acesso.newQuery(cmd_sql);

    valor_devedor = 0;
    if (qry.next()) {
      valor_devedor = qry.getDouble("TOTAL");
    }

    cmd_sql = sql_credor + where_sql;
    qry = acesso.newQuery(cmd_sql);

    valor_credor = 0;
    if (qry.next()) {
      valor_credor = qry.getDouble("TOTAL");
    }

    param.put("c21", valor_credor - valor_devedor);

    // c22 covers every account whose code starts with 6213, with no filter on the application
    // code.
    where_sql = "\nand substring(p.ID_PLANO FROM 1 FOR 4) = '6213'";

    cmd_sql = sql_devedor + where_sql;

    qry = acesso.newQuery(cmd_sql);

    valor_devedor = 0;
    if (qry.next()) {
      valor_devedor = qry.getDouble("TOTAL");
    }

    cmd_sql = sql_credor + where_sql;
    qry = acesso.newQuery(cmd_sql);

    valor_credor = 0;
    if (qry.next()) {
      valor_credor = qry.getDouble("TOTAL");
    }

    param.put("c22", valor_credor - valor_devedor);

    // d22 is a credit-side total only, with no debit part subtracted. The accounts depend on the
    // exercise: 4511 and 4513 minus two sub-accounts from 2019, a fixed list of 7- and 9-digit
    // prefixes in 2018, three 7-digit prefixes from 2015, and a single exact account before that.
    if (id_exercicio >= 2019) {
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) IN ('4511', '4513')"
              + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) NOT IN ('451320203', '451320204')";
    } else if (id_exercicio == 2018) {
      where_sql = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('4511201', '4511202', '4511203', '4513201')"
              + "\nOR SUBSTRING(P.ID_PLANO FROM 1 FOR 9) IN ('451320201', '451320202', '451320205', '451320299'))";
    } else if (id_exercicio >= 2015) {
      where_sql = "\nand  substring (p.id_plano FROM 1 FOR 7) IN ('4511201', '4511202', '4511203')";
    } else {
      where_sql = "\nand (p.ID_PLANO  in ('451120000') ) ";
    }

    cmd_sql = sql_credor + where_sql;
    qry = acesso.newQuery(cmd_sql);

    valor_credor = 0;
    if (qry.next()) {
      valor_credor = qry.getDouble("TOTAL");
    }

    param.put("d22", valor_credor);

    // g11 uses every 62213 account when the global organ's uf is "RO". Otherwise it applies the
    // same 110/111/zero-detail 100 test as d11, casting the detail part to a number and requiring
    // zero.
    if (Global.Orgao.uf.equals("RO")) {
      where_sql = "\nand p.ID_PLANO like '62213%'";
    } else {
      if (idAplicacaoIs7) {
        where_sql = "\nand p.ID_PLANO like '62213%' "
                + "\nand (substring(d.ID_APLICACAO from 3 for 3) in ('110', '111') "
                + "\nor (substring(d.ID_APLICACAO from 3 for 3) = '100'"
                + "\nand CAST(substring(d.ID_APLICACAO from 5 for 4) AS NUMERIC) = 0))";
      } else {
        where_sql = "\nand p.ID_PLANO like '62213%' "
                + "\nand (substring(d.ID_APLICACAO from 3 for 3) in ('110', '111') "
                + "\nor (substring(d.ID_APLICACAO from 3 for 3) = '100'"
                + "and CAST(substring(d.ID_APLICACAO from 6 for 4) AS NUMERIC) = 0))";

      }
    }

    cmd_sql = sql_devedor + where_sql;

    qry = acesso.newQuery(cmd_sql);

    valor_devedor = 0;
    if (qry.next()) {
      valor_devedor = qry.getDouble("TOTAL");
    }

    cmd_sql = sql_credor + where_sql;
    qry = acesso.newQuery(cmd_sql);

    valor_credor = 0;
    if (qry.next()) {
      valor_credor = qry.getDouble("TOTAL");
    }

    param.put("g11", valor_credor - valor_devedor);

    // f13 to f19 split the 62213 accounts the same way c13 to c19 split the 6212 accounts.
    where_sql = "\nand p.ID_PLANO like '62213%' and substring(d.ID_APLICACAO from 3 for 2) = '12'";
    cmd_sql = sql_devedor + where_sql;

    qry = acesso.newQuery(cmd_sql);

    valor_devedor = 0;
    if (qry.next()) {
      valor_devedor = qry.getDouble("TOTAL");
    }

    cmd_sql = sql_credor + where_sql;
    qry = acesso.newQuery(cmd_sql);

    valor_credor = 0;
    if (qry.next()) {
      valor_credor = qry.getDouble("TOTAL");
    }

    param.put("f13", valor_credor - valor_devedor);

    where_sql = "\nand p.ID_PLANO like '62213%' and substring(d.ID_APLICACAO from 3 for 2) = '13'";
    cmd_sql = sql_devedor + where_sql;

    qry = acesso.newQuery(cmd_sql);

    valor_devedor = 0;
    if (qry.next()) {
      valor_devedor = qry.getDouble("TOTAL");
    }

    cmd_sql = sql_credor + where_sql;
    qry = acesso.newQuery(cmd_sql);

    valor_credor = 0;
    if (qry.next()) {
      valor_credor = qry.getDouble("TOTAL");
    }

    param.put("f14", valor_credor - valor_devedor);

    where_sql = "\nand p.ID_PLANO like '62213%' and substring(d.ID_APLICACAO from 3 for 1) = '2'";
    cmd_sql = sql_devedor + where_sql;

    qry = acesso.newQuery(cmd_sql);

    valor_devedor = 0;
    if (qry.next()) {
      valor_devedor = qry.getDouble("TOTAL");
    }

    cmd_sql = sql_credor + where_sql;
    qry = acesso.newQuery(cmd_sql);

    valor_credor = 0;
    if (qry.next()) {
      valor_credor = qry.getDouble("TOTAL");
    }

    param.put("f15", valor_credor - valor_devedor);

    where_sql = "\nand p.ID_PLANO like '62213%' and substring(d.ID_APLICACAO from 3 for 1) = '3'";
    cmd_sql = sql_devedor + where_sql;

    qry = acesso.newQuery(cmd_sql);

    valor_devedor = 0;
    if (qry.next()) {
      valor_devedor = qry.getDouble("TOTAL");
    }

    cmd_sql = sql_credor + where_sql;
    qry = acesso.newQuery(cmd_sql);

    valor_credor = 0;
    if (qry.next()) {
      valor_credor = qry.getDouble("TOTAL");
    }

    param.put("f16", valor_credor - valor_devedor);

    where_sql = "\nand p.ID_PLANO like '62213%' and substring(d.ID_APLICACAO from 3 for 1) = '4'";
    cmd_sql = sql_devedor + where_sql;

    qry = acesso.newQuery(cmd_sql);

    valor_devedor = 0;
    if (qry.next()) {
      valor_devedor = qry.getDouble("TOTAL");
    }

    cmd_sql = sql_credor + where_sql;
    qry = acesso.newQuery(cmd_sql);

    valor_credor = 0;
    if (qry.next()) {
      valor_credor = qry.getDouble("TOTAL");
    }

    param.put("f17", valor_credor - valor_devedor);

    where_sql = "\nand p.ID_PLANO like '62213%' and substring(d.ID_APLICACAO from 3 for 1) = '5'";
    cmd_sql = sql_devedor + where_sql;

    qry = acesso.newQuery(cmd_sql);

    valor_devedor = 0;
    if (qry.next()) {
      valor_devedor = qry.getDouble("TOTAL");
    }

    cmd_sql = sql_credor + where_sql;
    qry = acesso.newQuery(cmd_sql);

    valor_credor = 0;
    if (qry.next()) {
      valor_credor = qry.getDouble("TOTAL");
    }

    param.put("f18", valor_credor - valor_devedor);

    where_sql = "\nand p.ID_PLANO like '62213%' and substring(d.ID_APLICACAO from 3 for 1) = '6'";
    cmd_sql = sql_devedor + where_sql;

    qry = acesso.newQuery(cmd_sql);

    valor_devedor = 0;
    if (qry.next()) {
      valor_devedor = qry.getDouble("TOTAL");
    }

    cmd_sql = sql_credor + where_sql;
    qry = acesso.newQuery(cmd_sql);

    valor_credor = 0;
    if (qry.next()) {
      valor_credor = qry.getDouble("TOTAL");
    }

    param.put("f19", valor_credor - valor_devedor);

    if (idAplicacaoIs7) {
      where_sql = "\nand p.ID_PLANO like '62213%' and (substring(d.ID_APLICACAO from 3 for 2) = '14')";
    } else {
      where_sql = "\nand p.ID_PLANO like '62213%' and (substring(d.ID_APLICACAO from 3 for 2) = '14')";
    }

    cmd_sql = sql_devedor + where_sql;

    qry = acesso.newQuery(cmd_sql);

    valor_devedor = 0;
    if (qry.next()) {
      valor_devedor = qry.getDouble("TOTAL");
    }

    cmd_sql = sql_credor + where_sql;
    qry = acesso.newQuery(cmd_sql);

    valor_credor = 0;
    if (qry.next()) {
      valor_credor = qry.getDouble("TOTAL");
    }

    param.put("f20", valor_credor - valor_devedor);

    // f21 takes 62213 accounts with "100" at positions 3 to 5 and a numeric detail part greater
    // than zero.
    if (idAplicacaoIs7) {
      where_sql = "\nand p.ID_PLANO like '62213%' and (substring(d.ID_APLICACAO from 3 for 3) = '100' and CAST(substring(d.ID_APLICACAO from 5 for 4) AS NUMERIC) > 0)";
    } else {
      where_sql = "\nand p.ID_PLANO like '62213%' and (substring(d.ID_APLICACAO from 3 for 3) = '100' and CAST(substring(d.ID_APLICACAO from 6 for 4) AS NUMERIC) > 0)";
    }

    cmd_sql = sql_devedor + where_sql;

    qry = acesso.newQuery(cmd_sql);

    valor_devedor = 0;
    if (qry.next()) {
      valor_devedor = qry.getDouble("TOTAL");
    }

    cmd_sql = sql_credor + where_sql;
    qry = acesso.newQuery(cmd_sql);

    valor_credor = 0;
    if (qry.next()) {
      valor_credor = qry.getDouble("TOTAL");
    }

    param.put("f21", valor_credor - valor_devedor);

    // f21a (digit "7" at position 3) and f21b (digit "8") are computed only from 2019 on. For
    // earlier exercises these keys are never put into the map.
    if (id_exercicio >= 2019) {
        if (idAplicacaoIs7) {
          where_sql = "\nand p.ID_PLANO like '62213%' and (substring(d.ID_APLICACAO from 3 for 1) = '7') ";
        } else {
          where_sql = "\nand p.ID_PLANO like '62213%' and (substring(d.ID_APLICACAO from 3 for 1) = '7') ";
        }

        cmd_sql = sql_devedor + where_sql;

        qry = acesso.newQuery(cmd_sql);

        valor_devedor = 0;
        if (qry.next()) {
          valor_devedor = qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_credor = 0;
        if (qry.next()) {
          valor_credor = qry.getDouble("TOTAL");
        }

        param.put("f21a", valor_credor - valor_devedor);

        if (idAplicacaoIs7) {
          where_sql = "\nand p.ID_PLANO like '62213%' and (substring(d.ID_APLICACAO from 3 for 1) = '8') ";
        } else {
          where_sql = "\nand p.ID_PLANO like '62213%' and (substring(d.ID_APLICACAO from 3 for 1) = '8') ";
        }

        cmd_sql = sql_devedor + where_sql;

        qry = acesso.newQuery(cmd_sql);

        valor_devedor = 0;
        if (qry.next()) {
          valor_devedor = qry.getDouble("TOTAL");
        }

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        valor_credor = 0;
        if (qry.next()) {
          valor_credor = qry.getDouble("TOTAL");
        }

        param.put("f21b", valor_credor - valor_devedor);
    }

    // g22 is debit minus credit, the opposite sign from the other cells in this method, over a set
    // of 3511 and 3513 prefixes that depends on the exercise.
    if (id_exercicio >= 2018) {
      where_sql = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('3511201', '3511202', '3511203', '3511209', '3513201')"
              + "\n OR SUBSTRING(P.ID_PLANO FROM 1 FOR 9) IN ('351320201', '351320202', '351320299')) ";
    } else if (id_exercicio >= 2015) {
      where_sql = "\nand substring(p.ID_PLANO FROM 1 FOR 7) in ('3511201', '3511202','3511203')";
    } else {
      where_sql = "\nand substring(p.ID_PLANO FROM 1 FOR 7) in ('3511201', '3511202')";
      }

    cmd_sql = sql_devedor + where_sql;

    qry = acesso.newQuery(cmd_sql);

    valor_devedor = 0;
    if (qry.next()) {
      valor_devedor = qry.getDouble("TOTAL");
    }

    cmd_sql = sql_credor + where_sql;
    qry = acesso.newQuery(cmd_sql);

    valor_credor = 0;
    if (qry.next()) {
      valor_credor = qry.getDouble("TOTAL");
    }

    param.put("g22", valor_devedor - valor_credor);

  }

  /**
   * Expense totals for accounts starting 5317 or 5327, taken up to mes. Each diary entry is joined
   * to its commitment and then to the expense record of the commitment's sub-element, so entries
   * without a commitment are left out. c28 covers expense codes whose second character is not "2"
   * and c30 those where it is "2". Both store debit minus credit.
   */
  public void saldoDespesa(Map param) {
    String sql_devedor = "SELECT sum(d.VALOR) AS TOTAL"
            + "\nfrom CONTABIL_DIARIO d"
            + "\njoin CONTABIL_EMPENHO e on e.id_regempenho = d.id_regempenho"
            + "\njoin CONTABIL_DESPESA de on de.id_regdespesa = e.id_subelemento"
            + "\njoin CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA"
            + "\nwhere d.ID_EXERCICIO = " + id_exercicio
            + "\nand d.MES <= " + mes
            + "\nand d.ID_ORGAO in (" + orgao + ")"
            + "\nand substring(p.ID_PLANO FROM 1 FOR 4) IN ('5317', '5327')";

    String sql_credor = "SELECT sum(d.VALOR) AS TOTAL"
            + "\nfrom CONTABIL_DIARIO d"
            + "\njoin CONTABIL_EMPENHO e on e.id_regempenho = d.id_regempenho"
            + "\njoin CONTABIL_DESPESA de on de.id_regdespesa = e.id_subelemento"
            + "\njoin CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA"
            + "\nwhere d.ID_EXERCICIO = " + id_exercicio
            + "\nand d.MES <= " + mes
            + "\nand d.ID_ORGAO in (" + orgao + ")"
            + "\nand substring(p.ID_PLANO FROM 1 FOR 4) IN ('5317', '5327')";

    String where_sql = "\nand substring(de.ID_DESPESA from 2 for 1) <> '2'";
    String cmd_sql = sql_devedor + where_sql;

    EddyDataSource.Query qry = acesso.newQuery(cmd_sql);

    double valor_devedor = 0;
    if (qry.next()) {
      valor_devedor = qry.getDouble("TOTAL");
    }

    cmd_sql = sql_credor + where_sql;
    qry = acesso.newQuery(cmd_sql);

    double valor_credor = 0;
    if (qry.next()) {
      valor_credor = qry.getDouble("TOTAL");
    }

    param.put("c28", valor_devedor - valor_credor);

    where_sql = "\nand substring(de.ID_DESPESA from 2 for 1) = '2'";
    cmd_sql = sql_devedor + where_sql;

    qry = acesso.newQuery(cmd_sql);
    valor_devedor = 0;
    if (qry.next()) {
      valor_devedor = qry.getDouble("TOTAL");
    }

    cmd_sql = sql_credor + where_sql;
    qry = acesso.newQuery(cmd_sql);

    valor_credor = 0;
    if (qry.next()) {
      valor_credor = qry.getDouble("TOTAL");
    }

    param.put("c30", valor_devedor - valor_credor);
  }

  /**
   * Same split as saldoDespesa, but over 8962102/8962203 from 2018 on, or 8912102/8912203 before
   * that. The values are credit minus debit and are stored in f28 and f30.
   */
  public void saldoDespesaDezembro(Map param) {
    String sql_devedor = "SELECT sum(d.VALOR) AS TOTAL"
            + "\nfrom CONTABIL_DIARIO d"
            + "\njoin CONTABIL_EMPENHO e on e.id_regempenho = d.id_regempenho"
            + "\njoin CONTABIL_DESPESA de on de.id_regdespesa = e.id_subelemento"
            + "\njoin CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA"
            + "\nwhere d.ID_EXERCICIO = " + id_exercicio
            + "\nand d.MES <= " + (mes == 13 ? 12 : mes)
            + "\nand d.ID_ORGAO in (" + orgao + ")";

    if (id_exercicio >= 2018) {
      sql_devedor += "\nand substring(p.ID_PLANO FROM 1 FOR 7) IN ('8962102', '8962203')";
    } else {
      sql_devedor += "\nand substring(p.ID_PLANO FROM 1 FOR 7) IN ('8912102', '8912203')";
    }

    String sql_credor = "SELECT sum(d.VALOR) AS TOTAL"
            + "\nfrom CONTABIL_DIARIO d"
            + "\njoin CONTABIL_EMPENHO e on e.id_regempenho = d.id_regempenho"
            + "\njoin CONTABIL_DESPESA de on de.id_regdespesa = e.id_subelemento"
            + "\njoin CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA"
            + "\nwhere d.ID_EXERCICIO = " + id_exercicio
            + "\nand d.MES <= " + (mes == 13 ? 12 : mes)
            + "\nand d.ID_ORGAO in (" + orgao + ")";

    if (id_exercicio >= 2018) {
      sql_credor += "\nand substring(p.ID_PLANO FROM 1 FOR 7) IN ('8962102', '8962203')";
    } else {
      sql_credor += "\nand substring(p.ID_PLANO FROM 1 FOR 7) IN ('8912102', '8912203')";
    }

    String where_sql = "\nand substring(de.ID_DESPESA from 2 for 1) <> '2'";
    String cmd_sql = sql_devedor + where_sql;

    EddyDataSource.Query qry = acesso.newQuery(cmd_sql);

    double valor_devedor = 0;
    if (qry.next()) {
      valor_devedor = qry.getDouble("TOTAL");
    }

    cmd_sql = sql_credor + where_sql;
    qry = acesso.newQuery(cmd_sql);

    double valor_credor = 0;
    if (qry.next()) {
      valor_credor = qry.getDouble("TOTAL");
    }

    param.put("f28", valor_credor - valor_devedor);

    where_sql = "\nand substring(de.ID_DESPESA from 2 for 1) = '2'";
    cmd_sql = sql_devedor + where_sql;

    qry = acesso.newQuery(cmd_sql);
    valor_devedor = 0;
    if (qry.next()) {
      valor_devedor = qry.getDouble("TOTAL");
    }

    cmd_sql = sql_credor + where_sql;
    qry = acesso.newQuery(cmd_sql);

    valor_credor = 0;
    if (qry.next()) {
      valor_credor = qry.getDouble("TOTAL");
    }

    param.put("f30", valor_credor - valor_devedor);
  }

  /**
   * c32 is the credit-side total of accounts starting 21881 up to mes. Entries of type ABE are
   * excluded, so opening balances do not count as movement.
   */
  public void movimentoCredito(Map param) {
    String sql_credor = "SELECT sum(d.VALOR) AS TOTAL"
            + "\nfrom CONTABIL_DIARIO d"
            + "\njoin CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA"
            + "\nwhere d.ID_EXERCICIO = " + id_exercicio
            + "\nand d.MES <= " + mes
            + "\nand d.ID_ORGAO in (" + orgao + ")";

    String where_sql = "\nand substring(p.ID_PLANO FROM 1 FOR 5) = '21881' \nand d.tipo <> 'ABE'";

    String cmd_sql = sql_credor + where_sql;
    EddyDataSource.Query qry = acesso.newQuery(cmd_sql);

    double valor_credor = 0;
    if (qry.next()) {
      valor_credor = qry.getDouble("TOTAL");
    }

    param.put("c32", valor_credor);
  }

  /**
   * f32 is the same total as c32 but taken on the debit side of 21881 accounts, again without ABE
   * entries.
   */
  public void movimentoDebito(Map param) {
    String sql_credor = "SELECT sum(d.VALOR) AS TOTAL"
            + "\nfrom CONTABIL_DIARIO d"
            + "\njoin CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA"
            + "\nwhere d.ID_EXERCICIO = " + id_exercicio
            + "\nand d.MES <= " + mes
            + "\nand d.ID_ORGAO in (" + orgao + ")";

    String where_sql = "\nand substring(p.ID_PLANO FROM 1 FOR 5) = '21881'"
            + "\nand d.tipo <> 'ABE'";

    String cmd_sql = sql_credor + where_sql;
    EddyDataSource.Query qry = acesso.newQuery(cmd_sql);

    double valor_credor = 0;
    if (qry.next()) {
      valor_credor = qry.getDouble("TOTAL");
    }

    param.put("f32", valor_credor);
  }

  /**
   * Opening balances: only entries of type ABE are summed, and there is no month filter. Every
   * cell is debit minus credit. c39 covers 1111101 and 11112, c40 a set of 11111 sub-accounts that
   * depends on the exercise, c41 1111150 (or 1111104 before 2015), and c42 the 114 accounts.
   */
  public void movimentoJaneiro(Map param) {
    String sql_devedor = "SELECT sum(d.VALOR) AS TOTAL"
            + "\nfrom CONTABIL_DIARIO d"
            + "\njoin CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA"
            + "\nwhere d.ID_EXERCICIO = " + id_exercicio
            + "\nand d.TIPO = 'ABE' "
            + "\nand d.ID_ORGAO in (" + orgao + ")";

    String sql_credor = "SELECT sum(d.VALOR) AS TOTAL"
            + "\nfrom CONTABIL_DIARIO d"
            + "\njoin CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA"
            + "\nwhere d.ID_EXERCICIO = " + id_exercicio
            + "\nand d.TIPO = 'ABE' and d.ID_ORGAO in (" + orgao + ")";

    String where_sql = "\nand (substring(p.ID_PLANO from 1 for 7) = '1111101' or substring(p.ID_PLANO from 1 for 5) = '11112')";
    String cmd_sql = sql_devedor + where_sql;

    EddyDataSource.Query qry = acesso.newQuery(cmd_sql);

    double valor_devedor = 0;
    if (qry.next()) {
      valor_devedor = qry.getDouble("TOTAL");
    }

    cmd_sql = sql_credor + where_sql;
    qry = acesso.newQuery(cmd_sql);

    double valor_credor = 0;
    if (qry.next()) {
      valor_credor = qry.getDouble("TOTAL");
    }

    param.put("c39", valor_devedor - valor_credor);

    if (id_exercicio >= 2018) {
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('1111102', '1111106', '1111119', '1111130')";
    } else if (id_exercicio >= 2015) {
      where_sql = "\nand p.ID_PLANO in ('111110200', '111110600', '111111900')";

    } else {
      where_sql = "\nand p.ID_PLANO in ('111110200', '111110600' )";

    }
    cmd_sql = sql_devedor + where_sql;

    qry = acesso.newQuery(cmd_sql);

    valor_devedor = 0;
    if (qry.next()) {
      valor_devedor = qry.getDouble("TOTAL");
    }

    cmd_sql = sql_credor + where_sql;
    qry = acesso.newQuery(cmd_sql);

    valor_credor = 0;
    if (qry.next()) {
      valor_credor = qry.getDouble("TOTAL");
    }

    param.put("c40", valor_devedor - valor_credor);
    if (id_exercicio >= 2015) {
      where_sql = "\nand Substring(p.ID_PLANO from 1 for 7)  in  ('1111150')";

    } else {
      where_sql = "\nand Substring(p.ID_PLANO from 1 for 7) in   ('1111104')";

    }
    cmd_sql = sql_devedor + where_sql;

    qry = acesso.newQuery(cmd_sql);

    valor_devedor = 0;
    if (qry.next()) {
      valor_devedor = qry.getDouble("TOTAL");
    }

    cmd_sql = sql_credor + where_sql;
    qry = acesso.newQuery(cmd_sql);

    valor_credor = 0;
    if (qry.next()) {
      valor_credor = qry.getDouble("TOTAL");
    }

    param.put("c41", valor_devedor - valor_credor);

    // From 2019 every account starting 114 is included. Before that only six 7-digit 1141 prefixes
    // are included.
    if (id_exercicio >= 2019) {
      where_sql = "\nand substring(p.ID_PLANO from 1 for 3) in ('114')";
    } else {
      where_sql = "\nand substring(p.ID_PLANO from 1 for 7) in ('1141109', '1141110', '1141111', '1141112', '1141113', '1141114')";
    }
    cmd_sql = sql_devedor + where_sql;

    qry = acesso.newQuery(cmd_sql);
    valor_devedor = 0;
    if (qry.next()) {
      valor_devedor = qry.getDouble("TOTAL");
    }

    cmd_sql = sql_credor + where_sql;
    qry = acesso.newQuery(cmd_sql);

    valor_credor = 0;
    if (qry.next()) {
      valor_credor = qry.getDouble("TOTAL");
    }

    param.put("c42", valor_devedor - valor_credor);
  }

  /**
   * Closing balances as debit minus credit. f39 to f41 use the same account groups as c39 to c41,
   * but take all entries up to mes, opening entries included. f42 instead uses queries fixed at
   * MES <= 14, so it always counts the whole exercise up to month 14; with mes 3, for example,
   * months 4 to 14 are still added.
   */
  public void movimentoMes14(Map param) {
    String sql_devedor = "SELECT sum(d.VALOR) AS TOTAL"
            + "\nfrom CONTABIL_DIARIO d"
            + "\njoin CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA"
            + "\nwhere d.ID_EXERCICIO = " + id_exercicio
            + "\nand d.MES <= " + mes
            + "\nand d.ID_ORGAO in (" + orgao + ")";

    String sql_devedor_mes14 = "SELECT sum(d.VALOR) AS TOTAL"
            + "\nfrom CONTABIL_DIARIO d"
            + "\njoin CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA"
            + "\nwhere d.ID_EXERCICIO = " + id_exercicio
            + "\nand d.MES <= 14"
            + "\nand d.ID_ORGAO in (" + orgao + ")";

    String sql_credor = "SELECT sum(d.VALOR) AS TOTAL"
            + "\nfrom CONTABIL_DIARIO d"
            + "\njoin CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA"
            + "\nwhere d.ID_EXERCICIO = " + id_exercicio
            + "\nand d.MES <= " + mes
            + "\nand d.ID_ORGAO in (" + orgao + ")";

    String sql_credor_mes14 = "SELECT sum(d.VALOR) AS TOTAL"
            + "\nfrom CONTABIL_DIARIO d"
            + "\njoin CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA"
            + "\nwhere d.ID_EXERCICIO = " + id_exercicio
            + "\nand d.MES <= 14"
            + "\nand d.ID_ORGAO in (" + orgao + ")";

    String where_sql = "\nand (substring(p.ID_PLANO from 1 for 7) = '1111101' or substring(p.ID_PLANO from 1 for 5) = '11112')";
    String cmd_sql = sql_devedor + where_sql;

    EddyDataSource.Query qry = acesso.newQuery(cmd_sql);
    double valor_devedor = 0;
    if (qry.next()) {
      valor_devedor = qry.getDouble("TOTAL");
    }

    cmd_sql = sql_credor + where_sql;

    qry = acesso.newQuery(cmd_sql);
    double valor_credor = 0;
    if (qry.next()) {
      valor_credor = qry.getDouble("TOTAL");
    }

    param.put("f39", valor_devedor - valor_credor);

    // This is the same account group as c40 from 2018 on. For earlier years the lists here are
    // 7-digit prefixes and differ from the exact accounts used for c40.
    if (id_exercicio >= 2018) {
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('1111102', '1111106', '1111119', '1111130')";
    } else if (id_exercicio >= 2015) {
      where_sql = "\nand substring(p.ID_PLANO from 1 for 7) in ('1111102', '1111106', '1111119')";

    } else {
      where_sql = "\nand substring(p.ID_PLANO from 1 for 7) in ('1111102', '1111106', '1111119', '1111104', '1111150')";

    }
    cmd_sql = sql_devedor + where_sql;

    qry = acesso.newQuery(cmd_sql);

    valor_devedor = 0;
    if (qry.next()) {
      valor_devedor = qry.getDouble("TOTAL");
    }

    cmd_sql = sql_credor + where_sql;
    qry = acesso.newQuery(cmd_sql);

    valor_credor = 0;
    if (qry.next()) {
      valor_credor = qry.getDouble("TOTAL");
    }

    param.put("f40", valor_devedor - valor_credor);
    if (id_exercicio >= 2015) {
      where_sql = "\nand substring(p.ID_PLANO from 1 for 7) = '1111150'";

    } else {
      where_sql = "\nand substring(p.ID_PLANO from 1 for 7) = '1111104'";

    }
    cmd_sql = sql_devedor + where_sql;

    qry = acesso.newQuery(cmd_sql);

    valor_devedor = 0;
    if (qry.next()) {
      valor_devedor = qry.getDouble("TOTAL");
    }

    cmd_sql = sql_credor + where_sql;
    qry = acesso.newQuery(cmd_sql);

    valor_credor = 0;
    if (qry.next()) {
      valor_credor = qry.getDouble("TOTAL");
    }

    param.put("f41", valor_devedor - valor_credor);

    if (id_exercicio >= 2019) {
      where_sql = "\nand substring(p.ID_PLANO from 1 for 3) in ('114')";
    } else {
      where_sql = "\nand substring(p.ID_PLANO from 1 for 7) in ('1141109', '1141110', '1141111', '1141112', '1141113', '1141114')";
    }
    cmd_sql = sql_devedor_mes14 + where_sql;

    qry = acesso.newQuery(cmd_sql);
    valor_devedor = 0;
    if (qry.next()) {
      valor_devedor = qry.getDouble("TOTAL");
    }

    cmd_sql = sql_credor_mes14 + where_sql;
    qry = acesso.newQuery(cmd_sql);

    valor_credor = 0;
    if (qry.next()) {
      valor_credor = qry.getDouble("TOTAL");
    }

    param.put("f42", valor_devedor - valor_credor);
  }
  
  /**
   * Builds the helper with the current map, the exercise, organs, month and connection, then
   * copies every entry of its map into param. Keys that already exist are replaced.
   */
  public void getResultadoExtra(Map param) {
    Anexo_XIII_ResultadoExtra_2018 resultadoExtra = new Anexo_XIII_ResultadoExtra_2018(param, id_exercicio, orgao, mes, acesso, true);
    for (Map.Entry map : resultadoExtra.getMapa().entrySet()) {
      param.put(map.getKey(), map.getValue());
    }
  }

  /**
   * JasperReports data source over the single-row list built in exibirRelatorio. The cursor starts
   * before the first item, so with one item next returns true once and then false.
   */
  public class FinanceiroDataSource implements JRDataSource {

    private List itens;
    private int i = -1;

    public FinanceiroDataSource(List arrayitens) {
      this.itens = arrayitens;
    }

    /**
     * The cursor moves forward only. Once it passes the end it is never reset, so the source can
     * be read through once.
     */
    public boolean next() throws JRException {
      i++;
      return (i < itens.size());
    }

    /**
     * Only the "listar" field has a value. It returns a new bean collection data source over the
     * whole list given to the constructor, so each call starts from its first element. Every other
     * field name returns null.
     */
    public Object getFieldValue(JRField campo) throws JRException {
      if ("listar".equals(campo.getName())) {
        return (new JRBeanCollectionDataSource(itens));
      }
      return null;
    }
  }

  /**
   * Reports whether the filled report will also be stored through Funcao.inserirRelatorioTransp.
   */
  public boolean isEnviarTransp() {
    return enviarTransp;
  }

  /**
   * Must be called before exibirRelatorio to take effect, because the flag is read only while the
   * report is being generated.
   */
  public void setEnviarTransp(boolean enviarTransp) {
    this.enviarTransp = enviarTransp;
  }  
}
