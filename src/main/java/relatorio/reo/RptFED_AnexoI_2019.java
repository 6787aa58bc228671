/*
 * Builds a bimester revenue and expense report for the current exercise from the accounting
 * tables, then shows it in a viewer or sends it straight to the printer. The constructor stores
 * the bimester's month range and the órgão list, and opens a progress dialog. exibirRelatorio
 * reads the header and signature data, then calls a series of filler methods in a fixed order.
 * Each filler adds keys to one shared parameter map, built from a column letter plus a revenue or
 * expense code. Most amounts come from debit and credit sums over contabil_diario, found by
 * account-plan prefix. getCategoriaDespesa accumulates the total_* fields that getCategoriaIntra
 * later reads, so it must run first; the setters must be called before exibirRelatorio, because it
 * reads the values they store.
 */
package relatorio.reo;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

public class RptFED_AnexoI_2019 {
/**
 * Database access used by every query in the class, for both header data and amounts.
 */
private Acesso acesso;
  /**
   * Progress dialog created and shown by the constructor, advanced by exibirRelatorio, hidden
   * before direct printing and disposed when the report ends.
   */
  private DlgProgresso progress;  
  /**
   * When true the filled report opens in a viewer; when false it goes to the default printer with
   * no print dialog.
   */
  private Boolean ver_tela = true;
    /**
     * First month of the bimester; filters marked as within the bimester use "between bim1 and
     * bim2".
     */
    private int bim1;
    /**
     * Last month of the bimester; it is the upper bound of every cumulative filter ("<= bim2") and
     * of the within-bimester range.
     */
    private int bim2;
    /**
     * Label matched exactly against "1º BIMESTRE" to "6º BIMESTRE" to build the report title; any
     * other text leaves the title empty.
     */
    private String bimestre;
    /**
     * Text placed as-is inside "IN ( ... )" in every query, so it must already be a valid SQL
     * value list of órgão ids, such as ids separated by commas.
     */
    private String where;
    private String relatorio;
    private int tipo;
    /**
     * Set by setPublica; when true, getCategoriaIntra also passes vlPublicacao to the report.
     */
    private boolean publica;
    /**
     * Passed to the report unchanged, as a string, under "vlPublicacao", and only when publica is
     * true.
     */
    private String vlPublicacao;
    /**
     * Number in Brazilian text format, parsed into the "superavitF" parameter by exibirRelatorio.
     */
    private String vlSuperavit;
  
  /**
   * Stores the period, the órgão list and the display mode, then opens the progress dialog at
   * once. The dialog is disposed only at the end of exibirRelatorio, so that method should follow
   * the constructor.
   */
  public RptFED_AnexoI_2019(Component parent, Acesso a, Boolean visualizar, int bim, int bim1, int bim2, String bimestre, String condicao, int tipo, Dialog dlg) {
    acesso = a;
    ver_tela = visualizar;
    this.bim1 = bim1;
    this.bim2 = bim2;
    this.bimestre = bimestre;
    this.where = condicao;
    this.tipo = tipo;
    
        // The dialog's owner is the parent if the parent is a Dialog or a Frame; for any other
        // component, the dlg argument is the owner.
        if (parent instanceof Dialog) {
            progress = new DlgProgresso((Dialog) parent, 0, 0);
        } else if (parent instanceof Frame) {
            progress = new DlgProgresso((Frame) parent);
        } else {
            progress = new DlgProgresso(dlg, 0, 0);
        }

    // The dialog is shown and repainted at once, so the text appears before the long run of
    // queries blocks the caller.
    progress.getLabel().setText("Preparando relatório...");
    progress.setMinProgress(0);
    progress.setVisible(true);
    progress.update(progress.getGraphics());
  }
  
  /**
   * Runs the whole report: header data, then fillers in order, with the progress bar moved after
   * each, then combined totals, filling and output. Fillers write into the same map, so a later
   * filler can replace an earlier key.
   */
  public void exibirRelatorio() {
      
    relatorio = "/rpt/FED_anexoI_2019.jasper";
      
    InputStream gif_data = null;
    String cidade = null;
    String estado = null;
    String setor = null;
    String orgao = null;
    String nome_bim = ("");
      
    // Header data for the logged-in órgão in Global.Orgao.id, not for the órgão list in where.
    String sql =
    "SELECT NOME, BRASAO, CIDADE, ESTADO " +
    "FROM CONTABIL_ORGAO " +
    "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
    
    ResultSet qry = acesso.getQuery(sql);   
    
    byte brasao_bytes[] = null;
    
    // Only the first row is read. If the row is missing or reading fails, the exception is printed
    // and the header values stay null, but the report is still produced.
    try {
      qry.next();
      orgao = qry.getString(1);
      cidade = qry.getString(3);
      estado = qry.getString(4);
      brasao_bytes = qry.getBytes(2);
    } catch (Exception e){
      System.out.println("Falha ao obter orgao. "+ e);
    }   
    
      ImageIcon brasao = new ImageIcon();
      
      // The logo image is built only from bytes that exist; with no stored image, the "logo"
      // parameter is never put.
      if (brasao_bytes != null) {
          brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
      }
    
    // Footer text in the form "user name - today's date", with the date formatted by
    // Util.parseSqlToBrDate.
    String usuario_data = Global.Usuario.nome + " - ";
    usuario_data += Util.parseSqlToBrDate(new Date());
   
    Map parametros = new HashMap();
    parametros.put("municipio", cidade);
    
      if (brasao_bytes != null) {
          parametros.put("logo", brasao.getImage());
      }

    parametros.put("orgao", orgao);
    

    // The title covers January to the bimester's last month plus the bimester itself; "3º
    // BIMESTRE" gives "PERÍODO: JANEIRO A JUNHO", the exercise, and "/BIMESTRE MAIO-JUNHO".
    if (bimestre.equals("1º BIMESTRE"))
        nome_bim = "PERÍODO: JANEIRO A FEVEREIRO " + Global.exercicio + "/BIMESTRE JANEIRO-FEVEREIRO";
    else if (bimestre.equals("2º BIMESTRE"))
        nome_bim = "PERÍODO: JANEIRO A ABRIL " + Global.exercicio + "/BIMESTRE MARÇO-ABRIL";
    else if (bimestre.equals("3º BIMESTRE"))
        nome_bim = "PERÍODO: JANEIRO A JUNHO " + Global.exercicio + "/BIMESTRE MAIO-JUNHO";
    else if (bimestre.equals("4º BIMESTRE"))
        nome_bim = "PERÍODO: JANEIRO A AGOSTO " + Global.exercicio + "/BIMESTRE JULHO-AGOSTO";
    else if (bimestre.equals("5º BIMESTRE"))
        nome_bim = "PERÍODO: JANEIRO A OUTUBRO " + Global.exercicio + "/BIMESTRE SETEMBRO-OUTUBRO";
    else if (bimestre.equals("6º BIMESTRE"))
        nome_bim = "PERÍODO: JANEIRO A DEZEMBRO " + Global.exercicio + "/BIMESTRE NOVEMBRO-DEZEMBRO";
    
    parametros.put("titulo", nome_bim);
    parametros.put("empresa", Global.getRodape());
    parametros.put("usuario_data", usuario_data);
    parametros.put("estado", estado);
    parametros.put("setor", setor);
    parametros.put("exercicio", String.valueOf(Global.exercicio));
    
      if (brasao_bytes != null) {
          parametros.put("img", gif_data);
      }
    
    // Signers are read from the exercise row of Global.exercicio; only the first row is used.
    sql = 
    "SELECT " +
    "ASSINATURA1, " +
    "CARGO_ASSINA1, " +
    "ASSINATURA2, " +
    "CARGO_ASSINA2, " +
    "ASSINATURA3, " +
    "CARGO_ASSINA3, " +
    "CONTADOR, " +
    "CARGO_CONTADOR, " +
    "CONTROLE, " +
    "CARGO_CONTROLE  " +
    "FROM EXERCICIO " +
    "WHERE ID_EXERCICIO = " + Global.exercicio;
    
    EddyDataSource.Query qry_as = acesso.newQuery(sql);
    qry_as.next();

    String assina2 = qry_as.getString("ASSINATURA2");
    String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
    String assina3 = qry_as.getString("ASSINATURA3");
    String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");

    // ASSINATURA3 feeds the mayor fields and ASSINATURA2 the finance secretary fields; ASSINATURA1
    // is selected but not passed.
    parametros.put("nomePrefeito", assina3);
    parametros.put("cargoPrefeito", cargo_assina3);
    parametros.put("nomeSecretarioFinanca", assina2);
    parametros.put("cargoSecretarioFinanca", cargo_assina2);
    parametros.put("nomeContador", qry_as.getString("CONTADOR"));
    parametros.put("cargoContador", qry_as.getString("CARGO_CONTADOR"));
    parametros.put("nomeControleInterno", qry_as.getString("CONTROLE"));
    parametros.put("cargoControleInterno", qry_as.getString("CARGO_CONTROLE"));
    // vlSuperavit comes from setVlSuperavit, which must have been called before this method.
    parametros.put("superavitF", Util.parseBrStrToDouble(vlSuperavit));
    
    if (publica) {
        parametros.put("nomePrefeito", qry_as.getString("ASSINATURA3"));
        parametros.put("nomeSecretarioFinanca", qry_as.getString("ASSINATURA2"));
        
        parametros.put("nomeContador", qry_as.getString("CONTADOR"));
        parametros.put("cargoContador", qry_as.getString("CARGO_CONTADOR"));
        parametros.put("nomeControleInterno", qry_as.getString("CONTROLE"));
        parametros.put("cargoControleInterno", qry_as.getString("CARGO_CONTROLE"));
    }
    
    // Ten steps are set as the maximum; the fillers move the bar from 1 to 9.
    progress.setMaxProgress(10);
    
    // Category totals come first; the b1, b2, d1, d2, f1, f2, d7 and f7 keys used below are
    // written here, one letter per column and one code per category.
    getCategoria(parametros);
    progress.setProgress(1);
    System.out.println("Parametros Categoria = " + parametros.size());
    progress.paint(progress.getGraphics());
    
    getSubCategoria(parametros);
    progress.setProgress(2);
    System.out.println("Parametros Subcategoria = " + parametros.size());
    
    getFonte(parametros);
    progress.setProgress(3);
    System.out.println("Parametros Fonte = " + parametros.size());
    
    getAlinea(parametros);
    progress.setProgress(4);
    System.out.println("Parametros Alinea = " + parametros.size());
    
    // Non-intra expenses by category. This also adds to the total_* fields that getCategoriaIntra
    // adds to its own figures for the soma* keys, so the two calls must stay in this order.
    getCategoriaDespesa(parametros);
    progress.setProgress(5);
    System.out.println("Parametros Cat. Desp. = " + parametros.size());
    
    getCategoriaIntra(parametros);
    progress.setProgress(6);
    System.out.println("Parametros Cat. INtra Desp. = " + parametros.size());
    
    // Expense rows by two-character group code, with keys such as "q31" that do not clash with the
    // one-character category keys.
    getGrupoDespesa(parametros);
    progress.setProgress(7);
    System.out.println("Parametros Grupo Desp. = " + parametros.size());
    
    getSuperavit(parametros);
    progress.setProgress(8);
    System.out.println("Parametros Superavit = " + parametros.size());
    
    getReabertura(parametros);
    progress.setProgress(9);
    System.out.println("Parametros Reabertura = " + parametros.size());
    
    // b0 is the forecast of categories 1 and 2; for example, b1 = 100 and b2 = 50 give b0 = 150.
    double vl_b0 = 0;
    vl_b0 = getSubTotalReceitas(parametros);
    parametros.put("b0", vl_b0);
    
    double vl_c0 = 0;
    // c0 adds the excess entries up to bim2 to the same subtotal; with an excess of 30, the
    // example gives c0 = 180.
    vl_c0 = getSubTotalReceitas(parametros) + getPrevisaoAtual(bim2);
    parametros.put("c0", vl_c0);
    
    double vl_d0;
    double vl_f0;
    
    // d0 and f0 first hold only categories 1 and 2, and the e0 and g0 ratios are taken from these
    // sums, with 0 when c0 is not positive. For example, d1 = 60, d2 = 30 and c0 = 180 give e0 =
    // 0.5.
    vl_d0 = Funcao.getCampo(parametros, "d1") + Funcao.getCampo(parametros, "d2");
    vl_f0 = Funcao.getCampo(parametros, "f1") + Funcao.getCampo(parametros, "f2");
    parametros.put("e0", vl_c0 > 0 ? vl_d0 / vl_c0 : 0);
    parametros.put("g0", vl_c0 > 0 ? vl_f0 / vl_c0 : 0);
    
    // Category 7 is added only after the ratios; in the example, d7 = 10 makes d0 = 100 while e0
    // stays 0.5.
    parametros.put("d0", vl_d0 + Funcao.getCampo(parametros, "d7"));
    parametros.put("f0", vl_f0 + Funcao.getCampo(parametros, "f7"));
    
    // The data source is the exercise row; the figures reach the template only through the
    // parameter map.
    sql = 
    "SELECT * " +
    "FROM EXERCICIO " +  
    "WHERE ID_EXERCICIO = " + Global.exercicio;
    
    qry = acesso.getQuery(sql);
    
    JasperPrint impressao = null;  
    Map p = new HashMap();    
    p = parametros;
    
    // The template is loaded from the classpath. Any failure while loading, filling, viewing or
    // printing shows one error dialog and prints the exception, and the progress dialog is still
    // disposed afterwards.
    try {      
      JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
      impressao = JasperFillManager.fillReport(
        getClass().getResourceAsStream(relatorio), p, jrRS);
      if (ver_tela) {
          // The false argument keeps the application running when the viewer window is closed.
          JasperViewer viewer = new JasperViewer(impressao, false);
          viewer.setVisible(true);        
      } else {
          // The progress dialog is hidden first, then printReport with false prints without asking
          // for a printer.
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
   * Budgeted amount, bimester collection and cumulative collection of deduction revenue in
   * category 9. They are assigned in getFonte, and stay zero until it runs.
   */
  private double vl_redutor = 0;
  private double vl_redutor_d = 0;
  private double vl_redutor_f = 0;
   
 

    /**
     * Adds the b1 and b2 keys, which getCategoria writes for revenue categories 1 and 2, read
     * through Funcao.getCampo.
     */
    public double getSubTotalReceitas(Map parametros) {
        return (Funcao.getCampo(parametros, "b1") + Funcao.getCampo(parametros, "b2"));
    }

    /**
     * Sums the CONTABIL_EXCESSO entries of the exercise and órgão list dated in months up to mes,
     * whatever their revenue code. An entry counts only if its ficha's revenue has the full chain
     * of eight levels, from D up to C. On any exception, the trace is printed and 0 is returned.
     */
    public double getPrevisaoAtual(int mes) {
        double value = 0;

        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_EXCESSO L\n"
                + "LEFT JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND EXTRACT(MONTH FROM L.DATA) <= " + mes + "\n"
                + "AND FH.ID_ORGAO IN (" + where + ")\n";

        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            if (rs.next()) {
                value = rs.getDouble(1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return value;
    }
  /**
   * Groups the budget fichas by the first character of the top revenue level (C), which is the
   * category. For each category, the amounts come from the ledger: b is account 5211 up to bim2, c
   * adds account 5212 up to bim2, d is accounts 6212 and 6213 within the bimester, and f is the
   * same accounts up to bim2. Keys are the letter followed by the category, for example "b1".
   */
  public void getCategoria(Map param){
      
    String sql = 
    "SELECT SUBSTRING(C.ID_RECEITA FROM 1 FOR 1), SUM(FH.VL_ORCADA)\n" +
        "FROM CONTABIL_FICHA_RECEITA FH\n" +
        "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA \n" +
        "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE    \n" +
        "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE    \n" +
        "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE    \n" +
        "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE    \n" +
        "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE    \n" +
        "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE    \n" +
        "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n" +
        "WHERE FH.ID_EXERCICIO = " + Global.exercicio +
        " AND FH.ID_ORGAO IN (" + where + ")\n" +
        "GROUP BY SUBSTRING(C.ID_RECEITA FROM 1 FOR 1)";

    EddyDataSource.Query qry = acesso.newQuery(sql);
    
    double total_b = 0;
    double total_c = 0;
    double total_d = 0;
    double total_f = 0;
    
    double valor_b = 0;
    double valor_c = 0;
    double valor_d = 0;
    double valor_f = 0;
    double vl_b1 = 0;
    double vl_c1 = 0;
    double vl_d1 = 0;
    double vl_f1 = 0;
    
    double vl_restituicao_c = 0;
    double vl_restituicao_d = 0;
    double vl_restituicao_f = 0;
    
    
    
    
    
    while (qry.next()){
      
      // These calls use the ledger revenue code prefix, so a category of "1" matches every revenue
      // code starting with 1. The SUM(VL_ORCADA) column of this query is not read here.
      vl_b1 = getValorDiarioReceita(where, "5211", qry.getString(1), true);
      vl_c1 = getValorDiarioReceita(where, "5212", qry.getString(1), true);
      
      
      vl_d1 = getValorDiarioReceita(where, "6212", qry.getString(1), false) + getValorDiarioReceita(where, "6213", qry.getString(1), false);
      vl_f1 = getValorDiarioReceita(where, "6212", qry.getString(1), true) + getValorDiarioReceita(where, "6213", qry.getString(1), true);
      
      
      
        
      
      
      param.put("b" + qry.getString(1), vl_b1);
      
      // c and the ratio denominators both use b + 5212. For example, b = 1000, 5212 = 200, d = 150
      // and f = 600 give c = 1200, e = 0.125, g = 0.5 and h = 600.
      param.put("c" + qry.getString(1), vl_c1 + vl_b1);
      
      param.put("d" + qry.getString(1), vl_d1);
      
      // The ratios are 0 when b + 5212 is not positive, so no division by zero reaches the map.
      param.put("e" + qry.getString(1), (vl_b1 + vl_c1 > 0 ? vl_d1 / (vl_b1 + vl_c1) : 0));
      
      param.put("f" + qry.getString(1), vl_f1);
      
      param.put("g" + qry.getString(1), (vl_b1 + vl_c1 > 0 ? vl_f1 / (vl_b1 + vl_c1) : 0));
      
      param.put("h" + qry.getString(1), vl_c1 + vl_b1 - vl_f1);
      
      // Totals over every category returned by the query. total_c already includes b, just as the
      // c keys do.
      total_b += vl_b1;
      total_c += vl_c1 + vl_b1;
      total_d += vl_d1;
      total_f += vl_f1;
      
    }
    
    // reo5 is the forecast minus the cumulative collection; for example, total_b = 5000 and
    // total_f = 3200 give 1800.
    param.put("reo1", total_b);
    param.put("reo2", total_c);
    param.put("reo3", total_d);
    param.put("reo4", total_f);
    param.put("reo5", total_b - total_f);
    
    double tb = total_b;
    double tc = total_c +vl_c1;
    double td = total_d;
    double tf = total_b - total_f;
    
    double tb1 = vl_b1 + vl_redutor;
    double tc1 = vl_b1 + vl_redutor + vl_c1;
    double td1 = vl_d1 + vl_redutor_d;
    double tf1 = vl_f1 + vl_redutor_f;
    double tg1 = (vl_f1 + vl_redutor_f) / vl_b1;
    double th1 = vl_b1 - vl_f1;
    
    
    String texto = "ff";
    
    System.out.println(param.size());
  }
  
  /**
   * Same column rules as getCategoria, but grouped by the first two characters of the second
   * revenue level (U). This gives keys such as "b11" that do not overwrite the one-character
   * category keys.
   */
  public void getSubCategoria(Map param){
    String sql = 
    "SELECT SUBSTRING(U.ID_RECEITA FROM 1 FOR 2), SUM(FH.VL_ORCADA)\n" +
        "FROM CONTABIL_FICHA_RECEITA FH\n" +
        "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA \n" +
        "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE    \n" +
        "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE    \n" +
        "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE    \n" +
        "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE    \n" +
        "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE    \n" +
        "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE    \n" +
        "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n" +
        "WHERE FH.ID_EXERCICIO = " + Global.exercicio +
        " AND FH.ID_ORGAO IN (" + where + ")\n" +
        "GROUP BY SUBSTRING(U.ID_RECEITA FROM 1 FOR 2)";

    System.out.println(sql);
    
    EddyDataSource.Query qry = acesso.newQuery(sql);
    
    double valor_b = 0;
    double valor_c = 0;
    double valor_d = 0;
    double valor_f = 0;
    
    double vl_b1 = 0;
    double vl_c1 = 0;
    double vl_d1 = 0;
    double vl_f1 = 0;
    
    double vl_restituicao_c = 0;
    double vl_restituicao_d = 0;
    double vl_restituicao_f = 0;
   
    
    
    
    while (qry.next()){
       
      valor_b = getValorDiarioReceita(where, "5211", qry.getString(1), true);
      // valor_c already contains valor_b, so e and g below divide by the full updated forecast and
      // h is that forecast minus the cumulative collection.
      valor_c = getValorDiarioReceita(where, "5212", qry.getString(1), true) + valor_b;
      
      valor_d = getValorDiarioReceita(where, "6212", qry.getString(1), false) + getValorDiarioReceita(where, "6213", qry.getString(1), false);
      valor_f = getValorDiarioReceita(where, "6212", qry.getString(1), true) + getValorDiarioReceita(where, "6213", qry.getString(1), true);
      
        
        
      
      param.put("b" + qry.getString(1), valor_b);
      param.put("c" + qry.getString(1), valor_c);
      
      param.put("d" + qry.getString(1), valor_d);
      // A zero or negative valor_c gives 0 instead of a ratio.
      param.put("e" + qry.getString(1), (valor_c > 0 ? valor_d / valor_c : 0));
      param.put("f" + qry.getString(1), valor_f);
      param.put("g" + qry.getString(1), (valor_c > 0 ?  valor_f / valor_c: 0));
      param.put("h" + qry.getString(1), valor_c - valor_f);
      
    }
  }
  
  
  /**
   * Same column rules again, grouped by the first three characters of the third revenue level (F),
   * giving keys such as "b111". Before the loop, it also loads the category 9 deduction amounts
   * into the vl_redutor fields.
   */
  public void getFonte(Map param){
    String sql = 
    "SELECT SUBSTRING(F.ID_RECEITA FROM 1 FOR 3), SUM(FH.VL_ORCADA), SUBSTRING(F.ID_RECEITA FROM 1 FOR 2)\n" +
        "FROM CONTABIL_FICHA_RECEITA FH\n" +
        "left JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA \n" +
        "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE    \n" +
        "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE    \n" +
        "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE    \n" +
        "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE    \n" +
        "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE    \n" +
        "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE    \n" +
        "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE    \n" +
        "WHERE FH.ID_EXERCICIO = " + Global.exercicio +
        " AND FH.ID_ORGAO IN (" + where + ")\n" +
        "GROUP BY SUBSTRING(F.ID_RECEITA FROM 1 FOR 3), SUBSTRING(F.ID_RECEITA FROM 1 FOR 2)";
    EddyDataSource.Query qry = acesso.newQuery(sql);
    
    double vl_restituicao_c = 0;
    double vl_restituicao_d = 0;
    double vl_restituicao_f = 0;
    
    double vl_b1 = 0;
    double vl_c1 = 0;
    double vl_d1 = 0;
    double vl_f1 = 0;
    
    double valor_b = 0;
    double valor_c = 0;
    double valor_d = 0;
    double valor_f = 0;
    
    String codigo = "";
    
    // Category 9 deduction amounts: the budget comes from getOrcadaRedutor, the bimester
    // collection from getReceitaRedutora with bim true, and the cumulative collection from the
    // same method with bim false.
    vl_redutor = getOrcadaRedutor("9", "C", 1);
    vl_redutor_d = getReceitaRedutora("9", true, "C", 1);
    vl_redutor_f = getReceitaRedutora("9", false, "C", 1);
    
    
    
    
    
    // The third selected column, the two-character prefix, is not read; only the three-character
    // code drives the keys.
    while (qry.next()){
      
      valor_b = getValorDiarioReceita(where, "5211", qry.getString(1), true);
      valor_c = getValorDiarioReceita(where, "5212", qry.getString(1), true) + valor_b;
      
      valor_d = getValorDiarioReceita(where, "6212", qry.getString(1), false) + getValorDiarioReceita(where, "6213", qry.getString(1), false);
      valor_f = getValorDiarioReceita(where, "6212", qry.getString(1), true) + getValorDiarioReceita(where, "6213", qry.getString(1), true);
      
      
      param.put("b" + qry.getString(1), valor_b);
      param.put("c" + qry.getString(1), valor_c);
      param.put("d" + qry.getString(1), valor_d);
      param.put("e" + qry.getString(1), (valor_c > 0 ? valor_d / valor_c : 0));
      param.put("f" + qry.getString(1), valor_f);
      param.put("g" + qry.getString(1), (valor_c > 0 ?  valor_f / valor_c: 0));
      param.put("h" + qry.getString(1), valor_c - valor_f);
      
    }
    
  }
  
  /**
   * Handles only the five eight-character codes at the lowest revenue level (D) listed in the SQL,
   * each under keys such as "b" followed by the eight characters. Codes with no budget ficha for
   * the órgãos and exercise return no row, so they get no keys.
   */
  public void getAlinea(Map param){
    String sql = 
    "SELECT SUBSTRING(D.ID_RECEITA FROM 1 FOR 8), SUM(FH.VL_ORCADA)\n" +
        "FROM CONTABIL_FICHA_RECEITA FH\n" +
        "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA \n" +
        "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE    \n" +
        "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE    \n" +
        "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE    \n" +
        "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE    \n" +
        "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE    \n" +
        "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE    \n" +
        "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n" +
        "WHERE FH.ID_EXERCICIO = " + Global.exercicio +
        " AND FH.ID_ORGAO IN (" + where + ")\n" +
        "AND SUBSTRING(D.ID_RECEITA FROM 1 FOR 8) IN ('11180111', '11180141', '11130311', '11130341', '11180231')\n" +
        "GROUP BY SUBSTRING(D.ID_RECEITA FROM 1 FOR 8)";


    EddyDataSource.Query qry = acesso.newQuery(sql);
    
    double vl_restituicao_c = 0;
    double vl_restituicao_d = 0;
    double vl_restituicao_f = 0;
    
    double valor_b = 0;
    double valor_c = 0;
    double valor_d = 0;
    double valor_f = 0;
    
    
    
    while (qry.next()){
      
        
      valor_b = getValorDiarioReceita(where, "5211", qry.getString(1), true);
      // As in the other revenue levels, c includes b, so e = d / c, g = f / c, and h = c - f.
      valor_c = getValorDiarioReceita(where, "5212", qry.getString(1), true) + valor_b;
      
      valor_d = getValorDiarioReceita(where, "6212", qry.getString(1), false) + getValorDiarioReceita(where, "6213", qry.getString(1), false);
      valor_f = getValorDiarioReceita(where, "6212", qry.getString(1), true) + getValorDiarioReceita(where, "6213", qry.getString(1), true);
      
          
      param.put("b" + qry.getString(1), valor_b);
      param.put("c" + qry.getString(1), valor_c);
      param.put("d" + qry.getString(1), valor_d);
      param.put("e" + qry.getString(1), (valor_c > 0 ? valor_d / valor_c : 0));
      param.put("f" + qry.getString(1), valor_f);
      param.put("g" + qry.getString(1), (valor_c > 0 ?  valor_f / valor_c: 0));
      param.put("h" + qry.getString(1), valor_c - valor_f);
      
    }
  }
  
  /**
   * Adds two sums from the revenue entries, one for type REO and one for type ROA, each filtered
   * by the code prefix of the level named by alias. The two sums are combined in a single select
   * over Firebird's one-row RDB$DATABASE. The coalesce gives 0 for a side with no rows, so REO 300
   * plus no ROA returns 300.
   */
  public double getArrecadada(String id, boolean bim, String alias, int quant){
    String condicao = "";
    // alias must be one of the receita aliases in the query (D, T, S, A, R, F, U or C), and quant
    // is the prefix length compared with id.
    condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") IN ('" + id + "')";

    // bim true limits the sum to months bim1 to bim2, and false takes every month up to bim2. The
    // same rule holds in the other methods that take bim.
    if (bim)
      condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
    else
      condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
    
    // For ids starting with 9, second-level codes 92 and 93 are left out. id must hold at least
    // one character, or substring throws.
    if (id.substring(0, 1).equals("9"))
        condicao += "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) not in ('92', '93')";
        
    String sql =
      "select (SELECT coalesce(SUM(L.VALOR), 0)\n" +
      "FROM CONTABIL_LANCTO_RECEITA L\n"+
      "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"+
      "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n" + 
        "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE   \n" + 
        "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE   \n" + 
        "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE   \n" + 
        "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE   \n" + 
        "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE   \n" + 
        "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE   \n" + 
        "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"+
      "WHERE L.TIPO IN ('REO') AND L.ID_EXERCICIO = " + Global.exercicio + condicao + "\n" +
    "AND l.ID_ORGAO IN (" + where + "))\n"+
      "+\n"+
      "(select coalesce(SUM(L.VALOR), 0)\n" +
      "FROM CONTABIL_LANCTO_RECEITA L\n"+
      "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"+
      "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n" + 
        "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE   \n" + 
        "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE   \n" + 
        "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE   \n" + 
        "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE   \n" + 
        "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE   \n" + 
        "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE   \n" + 
        "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"+
      "WHERE L.TIPO IN ('ROA') AND L.ID_EXERCICIO = " + Global.exercicio + condicao + "\n" +
    "AND l.ID_ORGAO IN (" + where + "))\n"+
    "from RDB$DATABASE";
    

    
    EddyDataSource.Query qry = acesso.newQuery(sql);
    
    if (qry.next())
      return qry.getDouble(1);
    else
      return 0;
  }
  
  /**
   * Net ledger movement for an account-plan prefix and an expense code prefix, through the expense
   * ficha of each diário row. Debits are summed where the debit account matches the prefix, and
   * credits where the credit account matches. The net keeps the nature given in the comment below
   * and then drops the sign: for conta 62213, credit 900 and debit 100 give 800, and debit 1000
   * with credit 400 give 600.
   */
  private double getValorDiarioDespesa(String idOrgao, String conta, String idDespesa, boolean ateBimestre) {

      int tamDespesa = idDespesa.length();
      int tamConta = conta.length();

      String data = "";
      // ateBimestre true gives a cumulative range up to bim2 (the inner test is always true in
      // this branch); false gives the bimester range.
      if (ateBimestre) {
          data = "\nand d.mes " + (ateBimestre ? " <= " : " = ") + bim2;
      } else {
          data = "\nand d.mes between " + bim1 + " and " + bim2;
      }

      // Prefix lengths follow the arguments, so conta "52211" compares five characters of the plan
      // id, and idDespesa "3" matches every expense code starting with 3.
      String sqlD = "select sum(d.valor) as valor from contabil_diario d\n"
              + "inner join contabil_plano_conta pd on pd.id_regplano = d.id_devedora and d.id_exercicio = pd.id_exercicio\n"
              + "inner join contabil_ficha_despesa fd on fd.id_ficha = d.id_ficha and d.id_exercicio = fd.id_exercicio and fd.id_orgao = d.id_orgao\n"
              + "inner join contabil_despesa de on de.id_regdespesa = fd.id_regdespesa\n"
              + "where substring(pd.id_plano from 1 for " + tamConta + ") = " + Util.quotarStr(conta) + "\n"
              + "and d.id_exercicio = " + Global.exercicio + "\n"
              + "and d.id_orgao in (" + idOrgao + ")" + data + "\n"
              + "and substring(de.id_despesa from 1 for " + tamDespesa + ") = " + Util.quotarStr(idDespesa);
      // Both SUM queries have no GROUP BY, so they return exactly one row, and get(0) reads it.
      Vector qryD = acesso.getVector(sqlD);

      Object[] linD = (Object[]) qryD.get(0);
      Double vlDebito = Util.extrairDouble(linD[0]);

      String sqlC = "select sum(d.valor) as valor from contabil_diario d\n"
              + "inner join contabil_plano_conta pc on pc.id_regplano = d.id_credora and d.id_exercicio = pc.id_exercicio\n"
              + "inner join contabil_ficha_despesa fd on fd.id_ficha = d.id_ficha and d.id_exercicio = fd.id_exercicio and fd.id_orgao = d.id_orgao\n"
              + "inner join contabil_despesa de on de.id_regdespesa = fd.id_regdespesa\n"
              + "where substring(pc.id_plano from 1 for " + tamConta + ") = " + Util.quotarStr(conta) + "\n"
              + "and d.id_exercicio = " + Global.exercicio + "\n"
              + "and d.id_orgao in (" + idOrgao + ")" + data + "\n"
              + "and substring(de.id_despesa from 1 for " + tamDespesa + ") = " + Util.quotarStr(idDespesa);
      Vector qryC = acesso.getVector(sqlC);
      Object[] linC = (Object[]) qryC.get(0);
      Double vlCredito = Util.extrairDouble(linC[0]);

      // contas do grupo 5 sao de natureza devedora; as demais, credora
      Double resposta = conta.startsWith("5") ? (vlDebito - vlCredito) : (vlCredito - vlDebito);
       System.out.println("id orgao : " + idOrgao + ", valor: " + resposta);
      return (resposta < 0) ? (resposta * -1) : resposta;
  }

    /**
     * Same debit-minus-credit scheme as getValorDiarioDespesa, but the revenue code is read
     * directly from the diário row, with no ficha join. The sign is kept here: for conta 5211,
     * debit 1000 and credit 200 give 800, and credit 300 with debit 50 on conta 6212 give 250.
     */
    private double getValorDiarioReceita(String idOrgao, String conta, String idReceita, boolean ateBimestre) {
        
        int tamReceita = idReceita.length();
        int tamConta = conta.length();
        
        String data = "";
        // true means every month up to bim2, and false means the months from bim1 to bim2.
        if (ateBimestre){
             data = "\nand d.mes " + (ateBimestre ? " <= " : " = ") +  bim2;
        }else{
            data = "\nand d.mes between " +  bim1 + " and " +  bim2;
        }
        
        String sqlD = "select sum(d.valor) as valor from contabil_diario d\n"
                + "inner join contabil_plano_conta pd on pd.id_regplano = d.id_devedora and d.id_exercicio = pd.id_exercicio\n"
                + "where substring(pd.id_plano from 1 for " + tamConta + ") = " + Util.quotarStr(conta) + "\n"
                + "and d.id_exercicio = " + Global.exercicio + "\n"
                + "and d.id_orgao in (" + idOrgao + ")" + data + "\n"
                + "and substring(d.id_receita from 1 for " + tamReceita + ") = " + Util.quotarStr(idReceita);
        Vector qryD = acesso.getVector(sqlD);
        Object[] linD = (Object[]) qryD.get(0);
        Double vlDebito = Util.extrairDouble(linD[0]);

        String sqlC = "select sum(d.valor) as valor from contabil_diario d\n"
                + "inner join contabil_plano_conta pc on pc.id_regplano = d.id_credora and d.id_exercicio = pc.id_exercicio\n"
                + "where substring(pc.id_plano from 1 for " + tamConta + ") = " + Util.quotarStr(conta) + "\n"
                + "and d.id_exercicio = " + Global.exercicio + "\n"
                + "and d.id_orgao in (" + idOrgao + ")" + data + "\n"
                + "and substring(d.id_receita from 1 for " + tamReceita + ") = " + Util.quotarStr(idReceita);
        Vector qryC = acesso.getVector(sqlC);
        Object[] linC = (Object[]) qryC.get(0);
        Double vlCredito = Util.extrairDouble(linC[0]);

        // contas do grupo 5 sao de natureza devedora; as demais, credora
        Double resposta = conta.startsWith("5") ? (vlDebito - vlCredito) : (vlCredito - vlDebito);
        return resposta;
    }
  
  /**
   * Sums the CONTABIL_EXCESSO entries whose revenue, at the level named by alias, starts with id.
   * Like getArrecadada, it places id inside quotes as-is, and it uses the same bim month rule.
   */
  public double getAtualizada(String id, boolean bim, String alias, int quant){
    String condicao = "";
    condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") IN ('" + id + "')";
    
    if (bim)
      condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
    else
      condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
    
    String sql = "SELECT SUM(L.VALOR)\n" + 
                 "FROM CONTABIL_EXCESSO L\n" + 
                 "LEFT JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n" + 
                 "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA \n" + 
                 "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE    \n" + 
                 "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE    \n" + 
                 "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE    \n" + 
                 "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE    \n" + 
                 "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE    \n" + 
                 "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE    \n" + 
                 "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n" + 
                 "WHERE FH.ID_EXERCICIO = " + Global.exercicio + condicao +
                 "\nAND FH.ID_ORGAO IN (" + where + ")";
    
    EddyDataSource.Query qry = acesso.newQuery(sql);
    
    if (qry.next())
      return qry.getDouble(1);
    else
      return 0;
  }
    
    /**
     * Sums liquidations of commitments of types EMO, EOA, SEO and SOA, by the expense code prefix
     * at the level named by alias (D, E, M, G or C). The month test uses the liquidation date.
     * intra true keeps only lowest-level codes whose third and fourth characters are 91; false
     * keeps all other codes.
     */
    public double getDespesaLiquidada(String id, boolean bim, String alias, int quant, boolean intra) {
        String condicao = "";
        condicao = "\nAND SUBSTRING(" + alias + ".ID_DESPESA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);

        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
        }

        if (intra) {
            condicao += "\nAND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) = '91'";
        } else {
            condicao += "\nAND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) <> '91'";
        }

        // The expense chain is joined from the commitment's subelement, not from a ficha, so the
        // órgão filter applies to the commitment's órgão.
        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LIQUIDACAO L\n"
                + "INNER JOIN CONTABIL_EMPENHO EM ON EM.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = EM.ID_SUBELEMENTO \n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE \n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE   \n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE   \n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
                + "WHERE EM.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') \n"
                + "AND EM.ID_EXERCICIO = " + Global.exercicio + condicao 
                + "\nAND EM.ID_ORGAO IN (" + where + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (qry.next()) {
            return qry.getDouble(1);
        } else {
            return 0;
        }
    }
  
  /**
   * Sums REO and ROA revenue entries on fichas flagged REDUTOR = 'S', whose second level starts
   * with 15 or whose third level starts with 117, with id compared against the prefix of the
   * chosen level.
   */
  public double getReceitaRedutora(String id, boolean bim, String alias, int quant){
    String condicao = "";
    condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);
    
    if (bim)
      condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
    else
      condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
    
    String sql = "SELECT SUM(L.VALOR)\n" + 
                 "FROM CONTABIL_LANCTO_RECEITA L\n" +
                 "left JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n" +
                 "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA \n" +
                 "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE    \n" +
                 "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE    \n" +
                 "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE    \n" +
                 "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE    \n" +
                 "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE    \n" +
                 "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE    \n" +
                 "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n" +
                 "WHERE L.TIPO IN ('REO', 'ROA') AND l.ID_EXERCICIO = " + Global.exercicio + condicao + "\n" +
    "AND (SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) = '15' or SUBSTRING(F.ID_RECEITA FROM 1 FOR 3) = '117')\n" +
    "AND FH.REDUTOR = 'S'\n" +
    "AND l.ID_ORGAO IN (" + where + ")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
    
    if (qry.next())
      return qry.getDouble(1);
    else
      return 0;
  }
  
  /**
   * Sums REO and ROA entries on flagged deduction fichas in second-level groups 12 and 13, by
   * prefix of the lowest revenue level. id goes inside the IN quotes as-is, so it may hold one
   * code, or several codes separated by "','".
   */
  public double getReceitaRestituicao(String id, boolean bim, int quant){
    String condicao = "";
    condicao = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") in ('" + id + "') \n";
    
    if (bim)
      condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
    else
      condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
    
    
                 
    String sql = "SELECT SUM(L.VALOR)\n" + 
                 "FROM CONTABIL_LANCTO_RECEITA L\n" +
                 "left JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n" +
                 "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA \n" +
                 "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE    \n" +
                 "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE    \n" +
                 "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE    \n" +
                 "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE    \n" +
                 "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE    \n" +
                 "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE    \n" +
                 "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n" +
    "WHERE L.TIPO IN ('REO', 'ROA') AND l.ID_EXERCICIO = " + Global.exercicio + condicao + "\n" +
    "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) in ('12', '13')\n" +
    "AND FH.REDUTOR = 'S'\n" +
    "AND l.ID_ORGAO IN (" + where + ")";
    
    EddyDataSource.Query qry = acesso.newQuery(sql);
    
    if (qry.next())
      return qry.getDouble(1);
    else
      return 0;
  }
  
  /**
   * Same entry sum as getReceitaRestituicao, without the REDUTOR flag or the group limit, so every
   * revenue under the prefix counts.
   */
  public double getReceitaRestituicaoNaoRedutora(String id, boolean bim, int quant){
    String condicao = "";
    condicao = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") in ('" + id + "') \n";
    
    if (bim)
      condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
    else
      condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
     
    String sql = "SELECT SUM(L.VALOR)\n" + 
                 "FROM CONTABIL_LANCTO_RECEITA L\n" +
                 "left JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n" +
                 "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA \n" +
                 "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE    \n" +
                 "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE    \n" +
                 "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE    \n" +
                 "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE    \n" +
                 "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE    \n" +
                 "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE    \n" +
                 "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n" +
                 "WHERE L.TIPO IN ('REO', 'ROA') AND l.ID_EXERCICIO = " + Global.exercicio + condicao + "\n" +
    "AND l.ID_ORGAO IN (" + where + ")";
    EddyDataSource.Query qry = acesso.newQuery(sql);
    
    if (qry.next())
      return qry.getDouble(1);
    else
      return 0;
  }
  
  /**
   * Builds the same query as getReceitaRestituicaoNaoRedutora, with the same prefix and month
   * rules.
   */
  public double getReceitaRestituicaoIntra(String id, boolean bim, int quant){
    String condicao = "";
    condicao = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") in ('" + id + "') \n";
    
    if (bim)
      condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
    else
      condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
  
    String sql = "SELECT SUM(L.VALOR)\n" + 
                 "FROM CONTABIL_LANCTO_RECEITA L\n" +
                 "left JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n" +
                 "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA \n" +
                 "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE    \n" +
                 "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE    \n" +
                 "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE    \n" +
                 "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE    \n" +
                 "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE    \n" +
                 "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE    \n" +
                 "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n" +
                 "WHERE L.TIPO IN ('REO', 'ROA') AND l.ID_EXERCICIO = " + Global.exercicio + condicao + "\n" +
    "AND l.ID_ORGAO IN (" + where + ")";
    EddyDataSource.Query qry = acesso.newQuery(sql);
    
    if (qry.next())
      return qry.getDouble(1);
    else
      return 0;
  }
  
  /**
   * Budgeted amount of flagged deduction fichas in second-level group 17, by prefix of the lowest
   * revenue level. bim does not enter the query, so both values return the same sum.
   */
  public double getOrcadaRestitucao(String id, boolean bim, int quant){
    String condicao = "";
    condicao = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") in ('" + id + "')\n";
    
    
    
    String sql = "SELECT SUM(FH.VL_ORCADA)\n" + 
                 "FROM CONTABIL_FICHA_RECEITA FH \n" + 
                 "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA \n" + 
                 "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE    \n" + 
                 "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE    \n" + 
                 "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE    \n" + 
                 "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE    \n" + 
                 "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE    \n" + 
                 "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE    \n" + 
                 "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n" + 
    "WHERE FH.ID_EXERCICIO = " + Global.exercicio + condicao +
    "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) in ('17')\n" + 
    "AND FH.REDUTOR = 'S'\n" + 
    "AND FH.ID_ORGAO IN (" + where + ")";
    EddyDataSource.Query qry = acesso.newQuery(sql);
    
    if (qry.next())
      return qry.getDouble(1);
    else
      return 0;
  }
    /**
     * Budgeted amount under the lowest-level prefix, for every ficha of the exercise and órgãos,
     * with no group or flag limit.
     */
    public double getOrcadaRestitucaoNaoRedutora(String id, boolean bim, int quant) {
        String condicao = "";
        condicao = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") in ('" + id + "')\n";


        String sql = "SELECT SUM(FH.VL_ORCADA)\n" + "FROM CONTABIL_FICHA_RECEITA FH \n" + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA \n" + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE \n" + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE \n" + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE \n" + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE \n" + 
        "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE \n" + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE \n" + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n" + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + condicao + "\n" + "AND FH.ID_ORGAO IN (" + where + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (qry.next()) {
            return qry.getDouble(1);
        } else {
            return 0;
        }
    }
  
  /**
   * Budgeted amount of flagged deduction fichas in second-level group 15, or in third-level group
   * 117, or whose third level starts with 17, by prefix of the chosen level. getFonte calls it
   * with "9", "C" and 1 for the whole category 9.
   */
  public double getOrcadaRedutor(String id, String alias, int quant){
    String condicao = "";
    condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);
    

    String sql = "SELECT SUM(FH.VL_ORCADA)\n" + 
                 "FROM CONTABIL_FICHA_RECEITA FH \n" + 
                 "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA \n" + 
                 "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE    \n" + 
                 "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE    \n" + 
                 "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE    \n" + 
                 "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE    \n" + 
                 "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE    \n" + 
                 "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE    \n" + 
                 "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n" + 
        "WHERE FH.ID_EXERCICIO = " + Global.exercicio + condicao +
    "\nAND (SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) = '15' or SUBSTRING(F.ID_RECEITA FROM 1 FOR 3) = '117' or SUBSTRING(F.ID_RECEITA FROM 1 FOR 2) = '17')\n" + 
    "AND FH.REDUTOR = 'S'\n" + 
    "AND FH.ID_ORGAO IN (" + where + ")";
    EddyDataSource.Query qry = acesso.newQuery(sql);
    
    if (qry.next())
      return qry.getDouble(1);
    else
      return 0;
  }
  
  
  /**
   * Sums commitments of types EMO and EOA by the expense prefix of the chosen level, with months
   * taken from the commitment date and the same intra split on characters three and four of the
   * lowest code.
   */
  public double getDespesaEmpenhada(String id, boolean bim, String alias, int quant, boolean intra){
    String condicao = "";
    condicao = "\nAND SUBSTRING(" + alias + ".ID_DESPESA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);
    
    if (bim)
      condicao += "\nAND EXTRACT(MONTH FROM EM.DATA) BETWEEN " + bim1 + " AND " + bim2;
    else
      condicao += "\nAND EXTRACT(MONTH FROM EM.DATA) <= " + bim2;

    
    if (intra)
      condicao += "\nAND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) = '91'";
    else
      condicao += "\nAND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) <> '91'";
    
    String sql = "SELECT SUM(EM.VALOR)\n" + 
                 "FROM CONTABIL_EMPENHO EM\n" +
                 "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = EM.ID_SUBELEMENTO \n" +
                 "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE \n" +
                 "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE   \n" +
                 "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE   \n" +
                 "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n" +
                 "WHERE EM.TIPO_DESPESA IN ('EMO', 'EOA') AND EM.ID_EXERCICIO = " + Global.exercicio + condicao + 
                 "\nAND EM.ID_ORGAO IN (" + where + ")";
    EddyDataSource.Query qry = acesso.newQuery(sql);
    
    if (qry.next())
      return qry.getDouble(1);
    else
      return 0;
  }
  
  /**
   * Sums additional credits on fichas of types O, S, E and X by the expense prefix of the chosen
   * level, with months taken from the credit date and the same intra split as the other expense
   * methods.
   */
  public double getMovimento(String id, boolean bim, String alias, int quant, boolean intra){
    String condicao = "";
    condicao = "\nAND SUBSTRING(" + alias + ".ID_DESPESA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);
    
    if (bim)
      condicao += "\nAND EXTRACT(MONTH FROM CR.DATA) BETWEEN " + bim1 + " AND " + bim2;
    else
      condicao += "\nAND EXTRACT(MONTH FROM CR.DATA) <= " + bim2;

    
    if (intra)
      condicao += "\nAND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) = '91'";
    else
      condicao += "\nAND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) <> '91'";
    
    String sql = "SELECT SUM(CR.VALOR) \n" + 
                 "FROM CONTABIL_CREDITO CR \n" +
                 "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = CR.ID_FICHA AND FH.ID_ORGAO = CR.ID_ORGAO AND FH.ID_EXERCICIO = CR.ID_EXERCICIO\n" +
                 "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA \n" +
                 "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE \n" +
                 "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE   \n" +
    "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE   \n" +
    "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE WHERE FH.TIPO_FICHA IN ('O', 'S', 'E', 'X')\n" + 
    "AND CR.ID_EXERCICIO = " + Global.exercicio + condicao + 
    "\nAND FH.ID_ORGAO IN (" + where + ")";
    
    EddyDataSource.Query qry = acesso.newQuery(sql);
    
    if (qry.next())
      return qry.getDouble(1);
    else
      return 0;
  }
 
  /**
   * Running sums over the non-intra categories, written only by getCategoriaDespesa and read by
   * getCategoriaIntra for the soma* keys. They start at zero and are only added to.
   */
  private double total_q = 0;
  private double total_i = 0;
  private double total_j = 0;
  private double total_k = 0;
  private double total_l = 0;
  private double total_m = 0;
  private double total_n = 0;
  private double total_p = 0;
  
  /**
   * Groups the non-intra budget fichas by expense category, the first character of level C. Per
   * category, i is accounts 52211 and 52212 up to bim2, k is 62213 within the bimester, l is 62213
   * up to bim2, and m and n are 6221303, 6221304 and 6221307 within the bimester and up to bim2.
   */
  public void getCategoriaDespesa(Map param){
      String sql =
              "SELECT SUBSTRING(C.ID_DESPESA FROM 1 FOR 1), SUM(FH.VL_ORCADA)\n"
              + "FROM CONTABIL_FICHA_DESPESA FH\n"
              + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA \n"
              + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE    \n"
              + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE    \n"
              + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE    \n"
              + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
              + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + "\n"
              + "AND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) <> '91'\n"
              + "AND FH.ID_ORGAO IN (" + where + ")\n"
              + "GROUP BY SUBSTRING(C.ID_DESPESA FROM 1 FOR 1)";

    EddyDataSource.Query qry = acesso.newQuery(sql);
    
    double valor_q = 0;
    double valor_k = 0;
    double valor_i = 0;
    double valor_l = 0;
    double valor_m = 0;
    double valor_n = 0;
    
    double valor_g = 0;
    double valor_f = 0;
    
    while (qry.next()){
      
      valor_q = getValorDiarioDespesa(where, "52211", qry.getString(1), true);
      valor_i = getValorDiarioDespesa(where, "52212", qry.getString(1), true) +valor_q;
      valor_k = getValorDiarioDespesa(where, "62213", qry.getString(1), false);
      valor_l = getValorDiarioDespesa(where, "62213", qry.getString(1), true);
      valor_m = getValorDiarioDespesa(where, "6221303", qry.getString(1), false) 
                + getValorDiarioDespesa(where, "6221304", qry.getString(1), false) 
                + getValorDiarioDespesa(where, "6221307", qry.getString(1), false);
      valor_n = getValorDiarioDespesa(where, "6221303", qry.getString(1), true) 
                + getValorDiarioDespesa(where, "6221304", qry.getString(1), true) 
                + getValorDiarioDespesa(where, "6221307", qry.getString(1), true);
      
      // The percent base is the budget plus i; for example, budget 1000, i = 200 and n = 600 give
      // j = 1200, o = 50 and p = 600.
      valor_f = qry.getDouble(2) + valor_i;
      valor_g = valor_n;
      
      // Here the q key takes the budgeted sum from the query, while the 52211 ledger value only
      // enters through i.
      param.put("q" + qry.getString(1), qry.getDouble(2));
      param.put("i" + qry.getString(1), valor_i);
      param.put("j" + qry.getString(1), qry.getDouble(2) + valor_i);
      param.put("k" + qry.getString(1), valor_k);
      param.put("l" + qry.getString(1), valor_l);
      param.put("m" + qry.getString(1), valor_m);
      param.put("n" + qry.getString(1), valor_n);
      param.put("o" + qry.getString(1), (valor_g * 100 ) / valor_f);
      
      // categorias 7 e 8 sao somadas numa unica linha do relatorio
      if (!qry.getString(1).equals("7") && !qry.getString(1).equals("8")){
        param.put("p" + qry.getString(1), qry.getDouble(2) + valor_i - valor_n);
      }
      else{
        param.put("p78", qry.getDouble(2) + valor_i - valor_n);       
      }
      
      qry.getString(1);
      
      // Each category adds its figures to the shared fields, so after the loop total_j equals the
      // budget plus i over all non-intra categories.
      total_q += qry.getDouble(2);
      total_i += valor_i;
      total_j += qry.getDouble(2) + valor_i;
      total_k += valor_k;
      total_l += valor_l;
      total_m += valor_m;
      total_n += valor_n;
      total_p += qry.getDouble(2) + valor_i - valor_n;
    }
    
  }
  
  /**
   * Same ledger columns as getCategoriaDespesa, grouped by the first two characters of the group
   * level (G). Here q is the 52211 ledger value, and o is n as a percent of l; for example, l =
   * 800 and n = 600 give 75.
   */
  public void getGrupoDespesa(Map param){
    String sql = 
    "SELECT SUBSTRING(G.ID_DESPESA FROM 1 FOR 2), SUM(FH.VL_ORCADA)\n" +
        "FROM CONTABIL_FICHA_DESPESA FH\n" +
        "left JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA \n" +
        "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE    \n" +
        "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE    \n" +
        "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE    \n" +
        "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n" +
        "WHERE FH.ID_EXERCICIO = " + Global.exercicio + "\n" +
        "AND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) <> '91'\n" +
        "AND FH.ID_ORGAO IN (" + where + ")\n" +
    "GROUP BY SUBSTRING(G.ID_DESPESA FROM 1 FOR 2)";

    System.out.println(sql);
    
    EddyDataSource.Query qry = acesso.newQuery(sql);
    
    double valor_q = 0;
    double valor_k = 0;
    double valor_i = 0;
    double valor_l = 0;
    double valor_m = 0;
    double valor_n = 0;
    
    double valor_g = 0;
    double valor_f = 0;
    
    while (qry.next()){
      
      valor_q = getValorDiarioDespesa(where, "52211", qry.getString(1), true);
      valor_i = getValorDiarioDespesa(where, "52212", qry.getString(1), true) + valor_q;
      valor_k = getValorDiarioDespesa(where, "62213", qry.getString(1), false);
      valor_l = getValorDiarioDespesa(where, "62213", qry.getString(1), true);
      valor_m = getValorDiarioDespesa(where, "6221303", qry.getString(1), false) 
                + getValorDiarioDespesa(where, "6221304", qry.getString(1), false) 
                + getValorDiarioDespesa(where, "6221307", qry.getString(1), false);
      valor_n = getValorDiarioDespesa(where, "6221303", qry.getString(1), true) 
                + getValorDiarioDespesa(where, "6221304", qry.getString(1), true) 
                + getValorDiarioDespesa(where, "6221307", qry.getString(1), true);
      
      valor_f = valor_l;
      valor_g = valor_n;
      
      param.put("q" + qry.getString(1), valor_q);
      param.put("i" + qry.getString(1), valor_i);
      // j and p still use the budget column: j = budget + i and p = budget + i - n.
      param.put("j" + qry.getString(1), qry.getDouble(2) + valor_i);
      param.put("k" + qry.getString(1), valor_k);
      param.put("l" + qry.getString(1), valor_l);
      param.put("m" + qry.getString(1), valor_m);
      param.put("n" + qry.getString(1), valor_n);
      param.put("o" + qry.getString(1), (valor_g * 100 ) / valor_f);
      param.put("p" + qry.getString(1), qry.getDouble(2) + valor_i - valor_n);
      System.out.println(qry.getString(1));
      
      qry.getDouble(2);
      double class_i = valor_i;
      double class_j = qry.getDouble(2) + valor_i;
      double class_k = valor_k;
      double class_l = valor_l;
      double class_m = valor_m;
      double class_n = valor_n;
      double class_o = (valor_g * 100 ) / valor_f;
      double class_p = qry.getDouble(2) + valor_i - valor_n;
      
    }
  }
  

  
  /**
   * Handles intra expenses (characters three and four of the lowest code equal to 91) as one
   * combined row with suffix 78, and then the soma* grand totals that join them with the non-intra
   * totals of getCategoriaDespesa.
   */
  public void getCategoriaIntra(Map param){
    String sql = 
    "SELECT SUBSTRING(C.ID_DESPESA FROM 1 FOR 1), SUM(FH.VL_ORCADA)\n" +
        "FROM CONTABIL_FICHA_DESPESA FH\n" +
        "left JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA \n" +
        "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE    \n" +
        "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE    \n" +
        "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE    \n" +
        "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n" +
        "WHERE FH.ID_EXERCICIO = " + Global.exercicio + "\n" +
        "AND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) = '91'\n" +
        "AND FH.ID_ORGAO IN (" + where + ")\n" +
    "GROUP BY SUBSTRING(C.ID_DESPESA FROM 1 FOR 1)";
    
    EddyDataSource.Query qry = acesso.newQuery(sql);

    double total_orcada = 0;
    double acum_i = 0;
    double acum_k = 0;
    double acum_l = 0;
    double acum_m = 0;
    double acum_n = 0;
    double valor_a = 0; 
    double valor_k = 0;
    double valor_i = 0;
    double valor_l = 0;
    double valor_m = 0;
    double valor_n = 0;
    
    while (qry.next()){
      
      valor_i += getMovimento(qry.getString(1),false, "C",1, true);
      valor_k += getDespesaEmpenhada(qry.getString(1),true,"C",1, true);
      valor_l += getDespesaEmpenhada(qry.getString(1),false, "C",1, true);
      valor_m += getDespesaLiquidada(qry.getString(1),true,"C",1, true);
      valor_n += getDespesaLiquidada(qry.getString(1),false, "C",1, true);
      // valor_a keeps a running sum of account 52211 over all intra categories seen so far.
      valor_a += getValorDiarioDespesa(where, "52211", qry.getString(1), true);
      
     // valor_i is reset for each row to this category's 52212 plus the running valor_a, and acum_i
     // below keeps only the 52212 part. Categories with 52211 of 10 and 5 and 52212 of 40 and 20
     // end with acum_i = 60 and valor_i = 60 + 15 = 75.
     valor_i = getValorDiarioDespesa(where, "52212", qry.getString(1), true) + valor_a;
      valor_k = getValorDiarioDespesa(where, "62213", qry.getString(1), false);
      valor_l = getValorDiarioDespesa(where, "62213", qry.getString(1), true);
      valor_m = getValorDiarioDespesa(where, "6221303", qry.getString(1), false) 
                + getValorDiarioDespesa(where, "6221304", qry.getString(1), false) 
                + getValorDiarioDespesa(where, "6221307", qry.getString(1), false);
      valor_n = getValorDiarioDespesa(where, "6221303", qry.getString(1), true) 
                + getValorDiarioDespesa(where, "6221304", qry.getString(1), true) 
                + getValorDiarioDespesa(where, "6221307", qry.getString(1), true);
      
      // total_orcada is the budgeted amount of the intra fichas, which is added to the non-intra
      // budget total in the soma keys.
      total_orcada += qry.getDouble(2);
      acum_i += valor_i - valor_a;
      acum_k += valor_k;
      acum_l += valor_l;
      acum_m += valor_m;
      acum_n += valor_n;
    }
    
    valor_i = acum_i + valor_a;
    valor_k = acum_k;
    valor_l = acum_l;
    valor_m = acum_m;
    valor_n = acum_n;
    
    param.put("q78", valor_a);
    param.put("i78", valor_i);
    param.put("j78", valor_a + valor_i);
    param.put("k78", valor_k);
    param.put("l78", valor_l);
    param.put("m78", valor_m);
    param.put("n78", valor_n);
    // The percent is 0 when a + i is zero, so an empty intra result does not divide by zero.
    param.put("o78", (valor_a + valor_i) != 0 ? (valor_n * 100) / (valor_a + valor_i) : 0);
    param.put("p78", (valor_a + valor_i)-valor_n);
    
    // Each grand total adds the intra figure to the matching field from getCategoriaDespesa; for
    // example, total_q = 5000 and an intra budget of 300 give somaq = 5300.
    param.put("somaq", total_q + total_orcada);
    param.put("somai", total_i + valor_i);
    param.put("somaj", total_j + total_orcada + valor_i);
    param.put("somak", total_k + valor_k);
    param.put("somal", total_l + valor_l);
    param.put("somam", total_m + valor_m);
    param.put("soman", total_n + valor_n);
    // somao is the cumulative liquidated amount as a percent of somaj, and somap is somaj minus
    // soman.
    param.put("somao", ((total_n + valor_n) * 100) / (total_j + total_orcada + valor_i));
    param.put("somap", (total_j + total_orcada + valor_i) - (total_n + valor_n));
    
    double valor_q_ = valor_a;
    double valor_i_ = valor_i;
    double valor_j_ = valor_a + valor_i;
    double valor_k_ = valor_k;
    double valor_l_ = valor_l;
    double valor_m_ = valor_m;
    double valor_n_ = valor_n;
    double valor_o_ = valor_n / (valor_a + valor_i);
    double valor_p_ = (valor_a + valor_i)-valor_n;

    double t_q_ = total_q + total_orcada;
    double t_i_ = total_i + valor_i;
    double t_j_ = total_j + total_orcada + valor_i;
    double t_k_ = total_k + valor_k;
    double t_l_ = total_l + valor_l;
    double t_m_ = total_m + valor_m;
    double t_n_ = total_n + valor_n;
    double t_o_ = total_n / total_j;
    double t_p_ = total_j - total_n;
      
    // vlPublicacao reaches the report only after setPublica(true).
    if(publica){
        param.put("vlPublicacao", vlPublicacao);
    }
  }
  
  /**
   * Puts a zero for the bimester value and the sum of type 3 credits up to bim2 as the cumulative
   * value. When the query returns no row, superavitAteBim is not put at all.
   */
  public void getSuperavit(Map param){
    param.put("superavitNoBim", new Double(0));
    String sql = "SELECT SUM(CR.VALOR) FROM CONTABIL_CREDITO CR\n" +
        "INNER JOIN CONTABIL_TIPO_CREDITO T ON T.ID_TIPOCRED = CR.ID_TIPOCRED\n" +
        "WHERE T.ID_TIPOCRED = 3\n" +
        "AND CR.ID_EXERCICIO = " + Global.exercicio +
        " AND CR.ID_ORGAO IN (" + where + ")\n" +
    "AND EXTRACT(MONTH FROM CR.DATA) <= " + bim2;
    
    
    System.out.println(sql);
    
    EddyDataSource.Query qry = acesso.newQuery(sql);
    
    if (qry.next()){
      param.put("superavitAteBim", qry.getDouble(1));
    }
    
  }
  
  /**
   * Budgeted amount in second-level group 17 by prefix of the lowest revenue level, with no
   * REDUTOR limit. bim is not part of the query.
   */
  public double getOrcadaRestitucaoTransf(String id, boolean bim, int quant){
    String condicao = "";
    condicao = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") in ('" + id + "') ";
    
    
    String sql = "SELECT SUM(FH.VL_ORCADA)\n" + 
                 "FROM CONTABIL_FICHA_RECEITA FH \n" + 
                 "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA \n" + 
                 "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE    \n" + 
                 "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE    \n" + 
                 "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE    \n" + 
                 "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE    \n" + 
                 "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE    \n" + 
                 "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE    \n" + 
                 "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n" + 
                 "WHERE FH.ID_EXERCICIO = " + Global.exercicio + condicao +
                 "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) in ('17')\n" +
    "AND FH.ID_ORGAO IN (" + where + ")";
    EddyDataSource.Query qry = acesso.newQuery(sql);
    
    if (qry.next())
      return qry.getDouble(1);
    else
      return 0;
  }
  

  /**
   * reaberturaCreditoNoBim is always 0. reaberturaCreditoAteBim is credit minus debit on plan
   * accounts starting with the nine characters in the query, for the exercise and the órgãos, up to
   * the bimester's last month; 700 of credit and 200 of debit give 500.
   */
  public void getReabertura(Map param) {
      param.put("reaberturaCreditoNoBim", new Double(0));

      String sql = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n"
              + "FROM CONTABIL_RAZAO R\n"
              + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";

      // The filter is appended to the base SELECT; the órgão list and R.MES limit the razão rows
      // read.
      String cmd_where = sql + "\nWHERE SUBSTRING(P.ID_PLANO FROM 1 FOR 9) = '192130600'"
              + "\nAND R.ID_EXERCICIO = " + Global.exercicio + " AND R.MES <= " + bim2 + " AND R.ID_ORGAO IN (" + where + ")";
       

      EddyDataSource.Query qry = acesso.newQuery(cmd_where);

      // The aggregate has no GROUP BY, so the query returns one row; when there is no row, the key
      // is not put.
      if (qry.next()) {
            param.put("reaberturaCreditoAteBim", qry.getDouble(1));
      }
  }
  
    /**
     * Must be called before exibirRelatorio for the vlPublicacao parameter to be passed.
     */
    public void setPublica(boolean publica) {
       this.publica = publica;
    }
    
    /**
     * The text is passed to the report as-is, with no parsing.
     */
    public void setVlPublicacao(String vlPublicacao) {
       this.vlPublicacao = vlPublicacao;
    }
    
    /**
     * Must be set before exibirRelatorio, which parses it with Util.parseBrStrToDouble into
     * superavitF.
     */
    public void setVlSuperavit(String vlSuperavit) {
       this.vlSuperavit = vlSuperavit;
    }
}
