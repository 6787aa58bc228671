/*
 * Builds a report of revenue and spending totals for the current organ and exercise, then shows it
 * in a viewer or prints it. The constructor stores the period choice, which is either a monthly
 * date range or a quarter picked by mes1, and opens a progress dialog. exibirRelatorio reads the
 * organ header, runs many private SUM queries and puts each total in a parameter map keyed by
 * report cell. Most of those queries append a caller-supplied SQL fragment and a period filter,
 * built from the same fields, to a fixed join, and every one is scoped to Global.Orgao.id and
 * Global.exercicio. Call the constructor first, because exibirRelatorio disposes the dialog it
 * opened.
 */
package relatorio.educacao.syriria;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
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

/**
 * Holds a single report run. Fields set once in the constructor decide the period filter of every
 * query, and the progress dialog created there lives until exibirRelatorio ends.
 */
public class RptRecursoProprio 
{

  private Acesso acesso;
  /**
   * Visible from the constructor onward. exibirRelatorio hides it before direct printing and
   * disposes it at the very end.
   */
  private DlgProgresso progress;
  /**
   * First month of the chosen quarter. Only 1, 4, 7 and 10 produce a period filter; any other
   * value with mensal false leaves the queries with no date restriction and the report with no
   * exercicio parameter.
   */
  private int mes1;
  private int mes2;
  private String data2_sql;
  /**
   * SQL date literals built only when mensal is true; they stay null otherwise. That is harmless
   * because every period filter reads them only in its mensal branch.
   */
  private String data1_sql;
  private String data2;
  /**
   * Raw date texts exactly as passed in, used only in the PERIODO heading.
   */
  private String data1;
  /**
   * True selects the data1..data2 range in every period filter and takes precedence over mes1.
   */
  private boolean mensal;
  /**
   * True opens the report viewer; false sends the report straight to the printer.
   */
  private Boolean ver_tela = true;
  /**
   * Selects the publication layout and triggers the read of signature fields from EXERCICIO.
   */
  private boolean publica;
  /**
   * Passed through unchanged as the vlPublicacao parameter, and only when publica is true.
   */
  private String vlPublica;

  
  /**
   * Stores the period choice and opens the progress dialog at once, so the dialog is already
   * showing while exibirRelatorio runs its queries; dlg is only the dialog's owner.
   */
  public RptRecursoProprio(java.awt.Dialog dlg, Acesso a, Boolean visualizar, int mes1, int mes2, boolean mensal, String data1, String data2, boolean publica, String vlPublica)
  {
    this.acesso = a;
    ver_tela = visualizar;

    this.mensal = mensal;
    this.mes1 = mes1;
    this.mes2 = mes2;

    // The date texts are parsed only for a monthly run, because only the BETWEEN filters embed
    // data1_sql and data2_sql.
    if (mensal)
    {
      data1_sql = Util.parseSqlDate(Util.extrairDate(data1));
      data2_sql = Util.parseSqlDate(Util.extrairDate(data2));
    }

    this.data1 = data1;
    this.data2 = data2;
    this.publica = publica;
    this.vlPublica = vlPublica;
    
    progress = new DlgProgresso(dlg, 0, 0);
    progress.getLabel().setText("Preparando relatório...");
    progress.setMinProgress(0);
    progress.setVisible(true);
    // Paints the dialog immediately instead of waiting for a later repaint, so the label is
    // visible before the queries start.
    progress.update(progress.getGraphics());
  }

  /**
   * Runs every query, fills the parameter map, then fills the layout and shows or prints it. Cells
   * whose criteria depend on the year switch between two condition sets at Global.exercicio >=
   * 2017. A failure in the header or signature query is only logged, so the report still builds
   * with null fields; a failure while filling, viewing or printing shows an error dialog instead.
   */
  public void exibirRelatorio()
  {
    InputStream gif_data = null;
    String cidade = null;
    String join = "";
    String estado = null;
    String nome_orgao = null;
    
    String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO " +
                 "FROM CONTABIL_ORGAO " +
                 "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

    ResultSet qry = acesso.getQuery(sql);
    byte[] brasao_bytes = null;
    
    try
    {
      // The boolean from next() is not inspected. If no row comes back, the getString calls throw,
      // the catch only logs, and nome_orgao, cidade and estado stay null, reaching the report as
      // null parameters.
      qry.next();
      nome_orgao = qry.getString(1);
      cidade = qry.getString(3);
      estado = qry.getString(4);
            
      brasao_bytes = qry.getBytes(2);
    }
    catch (Exception e)
    {
      System.out.println("Falha ao obter orgao. " + e);
    }

    // An empty icon is kept when there are no crest bytes; the logo parameter below is added only
    // when bytes were read.
    ImageIcon brasao = new ImageIcon();

    if (brasao_bytes != null)
      brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));

    // Footer text is the user name, a dash and the current date formatted by
    // Util.parseSqlToBrDate.
    String usuario_data = Global.Usuario.nome + " - ";

    usuario_data = usuario_data + Util.parseSqlToBrDate(new Date());

    Map parametros = new HashMap();

    // Heading text is the raw date range for a monthly run; otherwise it is the quarter name for
    // mes1 followed by the exercise year. For example, mes1 = 7 yields "3º TRIMESTRE - " plus the
    // year.
    if (mensal)
      parametros.put("exercicio", "PERIODO: " + data1 + " A " + data2);
    else if (mes1 == 1)
      parametros.put("exercicio", "1º TRIMESTRE - " + Global.exercicio);
    else if (mes1 == 4)
      parametros.put("exercicio", "2º TRIMESTRE - " + Global.exercicio);
    else if (mes1 == 7)
      parametros.put("exercicio", "3º TRIMESTRE - " + Global.exercicio);
    else if (mes1 == 10)
      parametros.put("exercicio", "4º TRIMESTRE - " + Global.exercicio);

    
    parametros.put("municipio", nome_orgao);
    parametros.put("estado", estado);

    if (brasao_bytes != null)
      parametros.put("logo", brasao.getImage());

    parametros.put("orgao", nome_orgao);
    parametros.put("empresa", Global.getRodape());
    parametros.put("usuario_data", usuario_data);
    
    // Signatures are read only for the publication layout. If EXERCICIO has no row, next() returns
    // false and the first getString throws, so vlPublicacao is already set but none of the
    // signature keys are.
    if (publica)
    {
      sql = "SELECT ASSINATURA3, CONTADOR, CARGO_CONTADOR, SEC_EDUCACAO, " +
            "CARGO_SEC_EDUCACAO, PRES_EDUCACAO, CARGO_PRES_EDUCACAO " +
            "FROM EXERCICIO " +
            "WHERE ID_EXERCICIO = " + Global.exercicio;

      qry = acesso.getQuery(sql);

      try
      {
        qry.next();

        parametros.put("vlPublicacao", vlPublica);
        parametros.put("prefeito", qry.getString(1));
        parametros.put("contador", qry.getString(2));
        parametros.put("cargoContador", qry.getString(3));
        parametros.put("secretarioE", qry.getString(4));
        parametros.put("cargoSecretarioE", qry.getString(5));
        parametros.put("presidenteE", qry.getString(6));
        parametros.put("cargoPresidenteE", qry.getString(7));
      }
      catch (Exception e)
      {
        System.out.println("Falha ao obter assinaturas. " + e);
      }
    }
    
    if (brasao_bytes != null)
      parametros.put("img", gif_data);

    // Budgeted revenue, excluding reducer records. vl_1 tests the first four characters of the
    // record's own code (r) and vl_2 the first eight of its parent (s). vl_3 is a fixed zero
    // carried into every total that names it.
    double vl_1 = getPrevisaoReceita("and substring(r.ID_RECEITA from 1 for 4) in ('1118', '1113', '1119')");
    double vl_2 = getPrevisaoReceita("and substring(s.ID_RECEITA from 1 for 8) in ('11120112')");
    double vl_3 = 0d;
    parametros.put("C4", vl_1 + vl_2 + vl_3);

    // C5 and C6 test six-character prefixes of the record's own code; C6 additionally drops two
    // specific eight-character codes.
    double vl_4 = getPrevisaoReceita("and substring(r.ID_RECEITA from 1 for 6) in ('171801', '171806') ");
    parametros.put("C5", vl_4);

    double vl_5 = getPrevisaoReceita("and substring(r.ID_RECEITA from 1 for 6) = '172801' and substring(r.ID_RECEITA from 1 for 8) not in ('17280141', '17280151')");
    parametros.put("C6", vl_5);

    // C7 adds the budget rows C4 to C6; for example, 600 + 300 + 100 gives 1000.
    parametros.put("C7", vl_1 + vl_2 + vl_3 + vl_4 + vl_5);

    // D4 to D7 repeat the C4 to C7 groupings on realized revenue from getReceita, which applies
    // the period filter. Each fragment starts with and, so it chains directly onto that filter.
    double vl_6 = getReceita("\n and substring(s.ID_RECEITA from 1 for 4) in ('1118', '1113', '1119')");
    double vl_7 = getReceita("and substring(s.ID_RECEITA from 1 for 8) in ('11120112')");
    double vl_8 = 0d;
    parametros.put("D4", vl_6 + vl_7 + vl_8);

    // D5 tests the grandparent (a) code, one level above the record tested for C5.
    double vl_9 = getReceita("and substring(a.ID_RECEITA from 1 for 6) in ('171801', '171806')");
    parametros.put("D5", vl_9);

    // vl_10 keeps rows whose grandparent code starts with 172801, or rows flagged REDUTOR whose
    // grandparent starts with 12 and whose parent starts with 172801. In both cases two specific
    // eight-character record codes are excluded.
    double vl_10 = getReceita("\nand ( substring(a.ID_RECEITA from 1 for 6) = '172801' \n" +
                                "or  ((fh.REDUTOR = 'S' and substring(a.ID_RECEITA from 1 for 2) = '12') and substring(s.ID_RECEITA from 1 for 6) = '172801') ) \n" +
                                "and substring(r.ID_RECEITA from 1 for 8) not in ('17280141', '17280151')");
    parametros.put("D6", vl_10);

    parametros.put("D7", vl_6 + vl_7 + vl_8 + vl_9 + vl_10);

    // Budgeted reducers. getPrevisaoRedutor negates its SQL sum, and C9 subtracts the reducer
    // total from the C7 total.
    double vl_11 = getPrevisaoRedutor("\nand substring(s.ID_RECEITA from 1 for 8) in ('17180121','17180131','17180141','17180151','17180181','17180611') ");
    double vl_12 = getPrevisaoRedutor("\nand substring(s.ID_RECEITA from 1 for 8) in ('17280141', '17189911')");
    parametros.put("C8", vl_11 + vl_12);

    // C9 = C7 - C8; with C7 = 1000 and C8 = 200 it is 800.
    parametros.put("C9", ((vl_1 + vl_2 + vl_3 + vl_4 + vl_5) - (vl_11 + vl_12)));

    double vl_13 = getRedutor("\nand substring(s.ID_RECEITA from 1 for 8) in ('17180121','17180131','17180141','17180151','17180181','17180611') ");
    double vl_14 = getRedutor("\nand substring(s.ID_RECEITA from 1 for 6) in ('172801', '171899')");
    // F7 holds the realized reducer total; getRedutor already flips the sign. D8, E12, G12 and I12
    // reuse it, as does the E9 branch of E26, G99 and I26.
    double F7 = vl_13 + vl_14;
    parametros.put("D8", F7);

    // D9 = D7 - D8, the realized counterpart of C9.
    parametros.put("D9", (vl_6 + vl_7 + vl_8 + vl_9 + vl_10) - (vl_13 + vl_14));

    // Expense budget plus credits in the period, restricted by application prefix, function 12 and
    // three subfunctions. getPrevisao applies the period filter only to the credit part.
    double vl_orcada = getPrevisao("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('01', '03', '04') " +
                                   "\nand substring(fu.ID_FUNCAO from 1 for 2) = '12' " +
                                   "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '366', '368')");

    parametros.put("C10", vl_orcada);

    // vl_orcada is reused for C11 with a different subfunction set.
    vl_orcada = getPrevisao("\nand substring(fu.ID_FUNCAO from 1 for 2) = '12' and substring(su.ID_FUNCAO from 1 for 3) in ('365', '367', '122') " +
                            "\nand substring(fh.ID_APLICACAO from 1 for 2) in ('01', '03', '04') ");

    parametros.put("C11", vl_orcada);

    // C12 repeats the budgeted reducer total from C8.
    parametros.put("C12", vl_11 + vl_12);




    // join only has to be non-blank. The two-argument getEmpenhada and getLiquidada never append
    // it to their SQL; they use it only to switch on an expense-code exclusion in exercise 2017.
    // The de alias is already joined inside those methods.
    join = "\nINNER JOIN CONTABIL_DESPESA DE ON DE.ID_REGDESPESA = FH.ID_REGDESPESA";

    // E10 is committed spending. The final not-in on characters 3 and 4 of the expense code lies
    // outside the OR group, so it applies to every branch. Inside the second branch AND binds
    // tighter than OR: application '22100' matches any subfunction, while '220' needs one of the
    // five listed.
    double total1 = getEmpenhada("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('01', '03', '04') " +
                             "\nand substring(fu.ID_FUNCAO from 1 for 2) = '12'\n" +
                             "and ((substring(fh.ID_APLICACAO from 3 for 3) in ('200')\n" +
                             "and substring(su.ID_FUNCAO from 1 for 3) in ('361', '366', '367'))\n" +
                             "or (substring(fh.ID_APLICACAO from 3 for 5) in ('22100') \n" +
                             "or substring(fh.ID_APLICACAO from 3 for 3) in ('220') \n" +
                             "and substring(su.ID_FUNCAO from 1 for 3) in ('122', '361', '366', '367', '368')))\n" +
                             "and substring(de.ID_DESPESA from 3 for 2) not in ('71', '73', '74')", join);

    parametros.put("E10", total1);

    // From 2017 the E11 criteria below apply. Earlier years call the single-argument getEmpenhada,
    // so no expense-code exclusion is added.
    if (Global.exercicio >= 2017) 
    {
      join = "\nINNER JOIN CONTABIL_DESPESA DE ON DE.ID_REGDESPESA = FH.ID_REGDESPESA";

            // By the same precedence, '210', '212' and '213' match regardless of subfunction while
            // '21100' needs one of the five listed. Likewise '240' matches on its own and '24100'
            // needs subfunction 367.
            total1 = getEmpenhada(
                    "\nand substring(fh.ID_APLICACAO from 1 for 2) in ('01', '03', '04')\n" +
                    "and substring(fu.ID_FUNCAO from 1 for 2) = '12'\n" +
                    "and ((substring(fh.ID_APLICACAO from 3 for 3) in ('200') \n" +
                    "and substring(su.ID_FUNCAO from 1 for 3) in ('122', '365'))\n" +
                    "or (substring (fh.ID_APLICACAO from 3 for 3) in ('210', '212', '213')\n" +
                    "or substring(fh.ID_APLICACAO from 3 for 5) in ('21100') \n" +
                    "and substring(su.ID_FUNCAO from 1 for 3) in ('122', '365', '366', '367', '368'))\n" +
                    "or (substring(fh.ID_APLICACAO from 3 for 3) in ('240') \n" +
                    "or substring(fh.ID_APLICACAO from 3 for 5) in ('24100') \n" +
                    "and substring(su.ID_FUNCAO from 1 for 3) in ('367')))\n" +
                    "and substring(DE.ID_DESPESA from 3 for 2) not in ('71', '73', '74')", join);
    } 
    else 
    {
      // Pre-2017 E11 uses a single list of application codes, each tied to the same subfunction
      // set.
      total1 = getEmpenhada(
                      "\nand substring(fh.ID_APLICACAO from 1 for 2) in ('01', '03', '04') "
                    + "\nand substring(fu.ID_FUNCAO from 1 for 2) = '12'\n"
                    + "and (substring(fh.ID_APLICACAO from 3 for 3) in ('200', '210', '211', '240', '241') "
                    + "\nor substring(fh.ID_APLICACAO from 3 for 7) in ('2410000', '2110000')) "
                    + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('122', '365', '366', '367', 368) ");
    }
        
    parametros.put("E11", total1);
    // E12, G12 and I12 each repeat the realized reducer total that D8 shows.
    parametros.put("E12", vl_13 + vl_14);

    
    
    // G10 is liquidated spending. From 2017 it mirrors the E10 criteria but calls the
    // single-argument getLiquidada, so the 2017 expense-code exclusion is not added here.
    if (Global.exercicio >= 2017) 
    {
      total1 = getLiquidada(
              "\nand substring(fh.ID_APLICACAO from 1 for 2) in ('01', '03', '04') " +
              "\nand substring(fu.ID_FUNCAO from 1 for 2) = '12'\n" +
              "and ((substring(fh.ID_APLICACAO from 3 for 3) in ('200')\n" +
              "and substring(su.ID_FUNCAO from 1 for 3) in ('361', '366', '367'))\n" +
              "or (substring(fh.ID_APLICACAO from 3 for 5) in ('22100') \n" +
              "or substring(fh.ID_APLICACAO from 3 for 3) in ('220') \n" +
              "and substring(su.ID_FUNCAO from 1 for 3) in ('122', '361', '366', '367', '368')))\n" +
              "and substring(DE.ID_DESPESA from 3 for 2) not in ('71', '73', '74')");
    } 
    else 
    {
      total1 = getLiquidada(
              "\nand substring(fh.ID_APLICACAO from 1 for 2) in ('01', '03', '04') " +
              "\nand (substring(fh.ID_APLICACAO from 3 for 3) in ('200', '220', '221') " +
              "\nor substring(fh.ID_APLICACAO from 3 for 7) in ('2210000')) " +
              "\nand substring(fu.ID_FUNCAO from 1 for 2) = '12'\n" +
              "and substring(su.ID_FUNCAO from 1 for 3) in ('122', '361', '366', '367', '368') ");
    }
    
    parametros.put("G10", total1);

    // G11 from 2017 mirrors the E11 criteria and passes join, so the exclusion does apply in
    // exercise 2017.
    if(Global.exercicio >= 2017){
            join = "\nINNER JOIN CONTABIL_DESPESA de ON DE.ID_REGDESPESA = FH.ID_REGDESPESA";
           total1 = getLiquidada("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('01', '03', '04')\n" +
                    "and substring(fu.ID_FUNCAO from 1 for 2) = '12'\n" +
                    "and ((substring(fh.ID_APLICACAO from 3 for 3) in ('200') \n" +
                    "and substring(su.ID_FUNCAO from 1 for 3) in ('122', '365'))\n" +
                    "or (substring (fh.ID_APLICACAO from 3 for 3) in ('210', '212', '213')\n" +
                    "or substring(fh.ID_APLICACAO from 3 for 5) in ('21100') \n" +
                    "and substring(su.ID_FUNCAO from 1 for 3) in ('122', '365', '366', '367', '368'))\n" +
                    "or (substring(fh.ID_APLICACAO from 3 for 3) in ('240') \n" +
                    "or substring(fh.ID_APLICACAO from 3 for 5) in ('24100') \n" +
                    "and substring(su.ID_FUNCAO from 1 for 3) in ('367')))\n" +
                    "and substring(de.ID_DESPESA from 3 for 2) not in ('71', '73', '74')",join);
    }else{
    total1 = getLiquidada(
            "\nand substring(fh.ID_APLICACAO from 1 for 2) in ('01', '03', '04') " +
            "\nand substring(fu.ID_FUNCAO from 1 for 2) = '12'\n" +
            "and (substring(fh.ID_APLICACAO from 3 for 3) in ('200', '210', '211', '240', '241') " +
            "\nor substring(fh.ID_APLICACAO from 3 for 7) in ('2410000', '2110000')) " +
            "\nand substring(su.ID_FUNCAO from 1 for 3) in ('122', '365', '366', '367', '368') ");
    }
    parametros.put("G11", total1);
    parametros.put("G12", vl_13 + vl_14);

    
    
    
    // Assigned later for getPagaDiario; getPagamento does not use it.
    String where_plano_conta = "";

    // I10 and I11 come from getPagamento, which has no year switch and sums payment records dated
    // in the period.
    total1 = getPagamento("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('01', '03', '04') \n" +
            "and (substring(fh.ID_APLICACAO from 3 for 3) in ('200', '220', '221', '212', '213') " +
            "\nor substring(fh.ID_APLICACAO from 3 for 7) in ('2210000')) " +
            "\nand substring(fu.ID_FUNCAO from 1 for 2) = '12'\n" +
            "and substring(su.ID_FUNCAO from 1 for 3) in ('122', '361', '366', '367', '368') ");

    parametros.put("I10", total1);

    total1 = getPagamento("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('01', '03', '04') " +
            "\nand substring(fu.ID_FUNCAO from 1 for 2) = '12'\n" +
            "and (substring(fh.ID_APLICACAO from 3 for 3) in ('200', '210', '211', '212', '213', '240', '241') " +
            "\nor substring(fh.ID_APLICACAO from 3 for 7) in ('2410000', '2110000')) " +
            "\nand substring(su.ID_FUNCAO from 1 for 3) in ('122', '365', '366', '367') ");

    parametros.put("I11", total1);
    parametros.put("I12", vl_13 + vl_14);

    
    
    
    // E14, G14 and I14 run identical queries, so all three receive the same realized-revenue
    // figure. From 2017 the application is matched by its two leading and three middle characters;
    // before 2017 it is matched by its first five characters.
    if(Global.exercicio >= 2017){
    total1 = getReceita(
            "\nand substring(fh.ID_APLICACAO from 1 for 2) in ('01', '03', '04')\nand substring(fh.ID_APLICACAO from 3 for 5) in ('22100')\nand substring(r.ID_RECEITA from 1 for 8) in ('13210011', '13210051')");
    }else{
        total1 = getReceita("\nand substring(fh.ID_APLICACAO from 1 for 5) in ('01221', '03221', '04221') \n" +
                                "and substring(r.ID_RECEITA from 1 for 8) in ('13210011', '13210051')");
    }

        parametros.put("E14", total1);
    
    
    if(Global.exercicio >= 2017){
    total1 = getReceita(
            "\nand substring(fh.ID_APLICACAO from 1 for 2) in ('01', '03', '04')\nand substring(fh.ID_APLICACAO from 3 for 5) in ('22100')\nand substring(r.ID_RECEITA from 1 for 8) in ('13210011', '13210051')");
    }else{
            total1 = getReceita("\nand substring(fh.ID_APLICACAO from 1 for 5) in ('01221', '03221', '04221') \n" +
                        "and substring(r.ID_RECEITA from 1 for 8) in ('13210011', '13210051')");
        }
    
    parametros.put("G14", total1);
    if(Global.exercicio >= 2017){
    total1 = getReceita(
            "\nand substring(fh.ID_APLICACAO from 1 for 2) in ('01', '03', '04')\nand substring(fh.ID_APLICACAO from 3 for 5) in ('22100')\nand substring(r.ID_RECEITA from 1 for 8) in ('13210011', '13210051')");
    }else{
        total1 = getReceita("\nand substring(fh.ID_APLICACAO from 1 for 5) in ('01221', '03221', '04221') \n" +
                                "and substring(r.ID_RECEITA from 1 for 8) in ('13210011', '13210051')");
    }

    parametros.put("I14", total1);

    // E15 switches criteria by year, while G15 and I15 below always use the 2017+ criteria.
    if (Global.exercicio >= 2017) 
    {
      total1 = getReceita(
          "\nand substring(fh.ID_APLICACAO from 1 for 2) in ('01', '03', '04')\n"
        + "and substring(fh.ID_APLICACAO from 3 for 3) in ('211', '241') \n"
        + "and substring(r.ID_RECEITA from 1 for 8) in ('13210011', '13210051')");
    } 
    else 
    {
      total1 = getReceita("\nand (substring(fh.ID_APLICACAO from 1 for 5) in ('01211', '03211', '04211') \n" +
                          "or substring(fh.ID_APLICACAO from 1 for 5) in ('01241', '03241', '04241')) \n" +
                          "and substring(r.ID_RECEITA from 1 for 8) in ('13210011', '13210051')");
    }

    parametros.put("E15", total1);

    // G15 and I15 run the same query, so they equal each other and, from 2017, also E15.
    total1 = getReceita("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('01', '03', '04')\n" +
            "and substring(fh.ID_APLICACAO from 3 for 3) in ('211', '241') \n" +
            "and substring(r.ID_RECEITA from 1 for 8) in ('13210011', '13210051')");
    parametros.put("G15", total1);

    total1 = getReceita("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('01', '03', '04')\n" +
            "and substring(fh.ID_APLICACAO from 3 for 3) in ('211', '241') \n" +
            "and substring(r.ID_RECEITA from 1 for 8) in ('13210011', '13210051')");
    parametros.put("I15", total1);

    
    
    // E9 and F9 record which side of the E7 versus vl_retido comparison is larger. At most one of
    // them becomes positive, and both stay zero when the two amounts are equal.
    double E9 = 0d;
    double F9 = 0d;

    // The sign is flipped so that a retained total summed as -500 is compared as 500 against E7.
    double vl_retido = getReceita("\nand substring(ru.ID_RECEITA from 1 for 2) in ('95', '97') " +
            "and substring(r.ID_RECEITA from 1 for 6) in ('171801', '171806', '172801') ") * -1d;

    // E7 is revenue for application prefixes 02 and 05 under one six-character record code,
    // excluding rows whose great-grandparent (ru) code starts with 95 or 97.
    double E7 = getReceita("\nand substring(ru.ID_RECEITA from 1 for 2) not in ('95', '97') " +
            "\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') " +
             "and substring(r.ID_RECEITA from 1 for 6) in ('175801') ");

    // For example, E7 = 1200 and vl_retido = 500 give E9 = 700 and F9 = 0; swapping the two values
    // gives F9 = 700 and E9 = 0.
    if (E7 > vl_retido)
      E9 = E7 - vl_retido;
    else
      F9 = vl_retido - E7;

    // E17 adds two committed sums over disjoint application lists. Only the first also restricts
    // the second character of the expense code and excludes characters 5 and 6 equal to 91.
    double E17 = getEmpenhada(
              "\nand substring(fh.ID_APLICACAO from 1 for 5) in ('02261', '05261') "
            + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
            + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367') "
            + "\nand substring(de.ID_DESPESA from 2 for 1) = '1' "
            + "\nand substring(de.ID_DESPESA from 5 for 2) <> '91' ");

    E17 += getEmpenhada(
              "\nand substring(fh.ID_APLICACAO from 1 for 5) in ('02260', '02262', '02263', '05260', '05262', '05263') "
            + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
            + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367') ");

    // E26 is the remaining gap, floored at zero: F7 - E17 when E9 > 0, or E7 - E17 when F9 > 0.
    // For example, with E9 > 0, F7 = 900 and E17 = 400 it is 500. When E9 and F9 are both zero,
    // E26 is never put in the map.
    if (E9 > 0)
    {
      if (F7 > E17)
        parametros.put("E26", F7 - E17);
      else
        parametros.put("E26", new Double(0d));
    }
    else if (F9 > 0)
    {
      if (E7 > E17)
        parametros.put("E26", E7 - E17);
      else
        parametros.put("E26", new Double(0d));
    }

    // G17 mirrors E17 with liquidated amounts, but its first query has no expense-code filters.
    double G17 = getLiquidada(
              "\nand substring(fh.ID_APLICACAO from 1 for 5) in ('02261', '05261') "
            + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
            + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367') ");

    G17 += getLiquidada(
              "\nand substring(fh.ID_APLICACAO from 1 for 5) in ('02260', '02262', '02263', '05260', '05262', '05263') "
            + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
            + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367') ");

    // G99 follows the same rule as E26, using G17 in place of E17.
    if (E9 > 0)
    {
      if (F7 > G17)
        parametros.put("G99", F7 - G17);
      else
        parametros.put("G99", new Double(0d));
    }
    else if (F9 > 0)
    {
      if (E7 > G17)
        parametros.put("G99", E7 - G17);
      else
        parametros.put("G99", new Double(0d));
    }

    
    
    // From 2017 getPagaDiario uses this two-account list instead of its built-in single account;
    // for earlier years the argument is ignored.
    where_plano_conta = "\nand pc.ID_PLANO in ('622130400', '853240000')";

    
    
    // This I10 is a local double, separate from the I10 report parameter set from getPagamento;
    // these locals only feed I17.
    double I10 = getPagaDiario(
              "\nand substring(fh.ID_APLICACAO from 1 for 5) in ('02261', '05261') "
            + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
            + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367') "
            + "\nand substring(de.ID_DESPESA from 2 for 1) = '1' "
            + "\nand substring(de.ID_DESPESA from 5 for 2) <> '91' ", where_plano_conta);

    where_plano_conta = "\nand pc.ID_PLANO in ('622130400', '853240000')";
    
    double I11 = getPagaDiario(
              "\nand substring(fh.ID_APLICACAO from 1 for 5) in ('02260', '02262', '02263', '05260', '05262', '05263') "
            + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
            + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367') ", where_plano_conta);
    
    // I14 and I15 net the journal entries on the two plan accounts for two six-character expense
    // codes, using getPaga's credit-minus-debit.
    double I14 = getPaga(
              "\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') "
            + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
            + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367') "
            + "\nand substring(de.ID_DESPESA from 1 for 6) = '319001' ");

    double I15 = getPaga(
              "\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') "
            + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
            + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367') "
            + "\nand substring(de.ID_DESPESA from 1 for 6) = '319003' ");

    // I17 plays the role E17 plays for E26; for example, 100 + 200 + 50 + 50 gives 400.
    double I17 = I10 + I11 + I14 + I15;

    // I26 applies the E26 rule with I17.
    if (E9 > 0)
    {
      if (F7 > I17)
        parametros.put("I26", F7 - I17);
      else
        parametros.put("I26", new Double(0d));
    }
    else if (F9 > 0)
    {
      if (E7 > I17)
        parametros.put("I26", E7 - I17);
      else
        parametros.put("I26", new Double(0d));
    }

    // The data source rows come from whatever sql last held: the EXERCICIO query when publica is
    // true, otherwise the CONTABIL_ORGAO query. The computed totals reach the layout only through
    // parametros.
    qry = acesso.getQuery(sql);

    JasperPrint impressao = null;

    try
    {
      JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
      String camiho = "/rpt/recurso_proprio.jasper";

      // The layout is loaded from the classpath, and publica picks the publication variant.
      if (publica)
        camiho = "/rpt/recurso_proprio_publica.jasper";

      impressao = JasperFillManager.fillReport(
          getClass().getResourceAsStream(camiho), parametros, jrRS);

      // The viewer is built with exit-on-close false, so closing it leaves the application
      // running. The print path uses no print dialog and hides the progress dialog first.
      if (ver_tela)
      {
        JasperViewer viewer = new JasperViewer(impressao, false);

        viewer.setVisible(true);
      }
      else
      {
        progress.setVisible(false);

        JasperPrintManager.printReport(impressao, false);
      }
    }
    catch (Exception e)
    {
      // Any failure while filling, viewing or printing ends here with a message box and a console
      // line, including a layout resource that cannot be found.
      javax.swing.JOptionPane.showMessageDialog(null, 
          "Falha ao gerar relatório!", "Erro", 
          JOptionPane.ERROR_MESSAGE);
      System.out.println("Falha ao gerar relatorio. " + e);
    }

    // Reached after both the success and failure paths of the try, so the dialog opened in the
    // constructor is closed either way.
    progress.dispose();
  }

  /**
   * Returns the budgeted amount of matching expense records plus the credits posted to them in the
   * period. The period filter applies only to credit dates, so the budget part is the full-year
   * value. Quarter 1 counts months 1 to 3; later quarters count from January to the quarter's end,
   * so mes1 = 7 keeps months up to 9. The total is printed to the console.
   */
  private double getPrevisao(String condicao)
  {
    String sql = "select sum(fh.VL_ORCADA) from CONTABIL_FICHA_DESPESA fh\n" +
                 "inner join CONTABIL_DESPESA D ON D.ID_REGDESPESA = fh.ID_REGDESPESA\n" +
                 "left join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n" +
                 "left join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n" +
                 "where fh.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                 "and fh.ID_EXERCICIO = " + Global.exercicio + condicao;

    // Relies on the single row an ungrouped SUM returns; Util.extrairDouble converts its value.
    Vector qry = acesso.getVector(sql);
    Object lin[] = (Object[]) qry.get(0);

    double vl_orcado = Util.extrairDouble(lin[0]);

    // condicao is extended only now, so the caller's fragment filters both queries while the date
    // filter reaches only the credit query.
    if (mensal)
      condicao += "\nAND cr.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
    else if (mes1 == 1)
      condicao += " and extract(month from cr.DATA) between 1 AND 3";
    else if (mes1 == 4)
      condicao += " and extract(month from cr.DATA) <= 6";
    else if (mes1 == 7)
      condicao += " and extract(month from cr.DATA) <= 9";
    else if (mes1 == 10)
      condicao += " and extract(month from cr.DATA) <= 12";

    sql = "select sum(cr.VALOR) \n" +
          "from CONTABIL_CREDITO cr\n" +
          "inner join CONTABIL_FICHA_DESPESA fh on cr.ID_FICHA = fh.ID_FICHA and cr.ID_ORGAO = fh.ID_ORGAO and cr.ID_EXERCICIO = fh.ID_EXERCICIO\n" +
          "inner join CONTABIL_DESPESA D ON D.ID_REGDESPESA = fh.ID_REGDESPESA\n" +
          "left join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n" +
          "left join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n" +
          "where fh.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
          "and fh.ID_EXERCICIO = " + Global.exercicio + condicao;

    qry = acesso.getVector(sql);
    lin = (Object[]) qry.get(0);

    double vl_movimento = Util.extrairDouble(lin[0]);

    System.out.println(Util.parseSqlToBrFloat(Double.valueOf(vl_orcado + vl_movimento)));

    return vl_orcado + vl_movimento;
  }

  /**
   * Budgeted revenue for matching records, excluding those flagged REDUTOR = 'S'; a NULL flag
   * counts as not reducing. There is no period filter. r is the record, s its parent and a its
   * grandparent, so fragments may test any of the three.
   */
  private double getPrevisaoReceita(String condicao)
  {
    String sql = "select sum(FH.VL_ORCADA) from CONTABIL_FICHA_RECEITA FH\n" +
                 "inner join CONTABIL_RECEITA r ON r.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
                 "inner join CONTABIL_RECEITA s on s.ID_REGRECEITA = r.ID_PARENTE\n" +
                 "inner join CONTABIL_RECEITA a on a.ID_REGRECEITA = s.ID_PARENTE\n" +
                 "where fh.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                 "and fh.ID_EXERCICIO = " + Global.exercicio + 
                 "\nand (fh.REDUTOR <> 'S' or fh.REDUTOR is NULL) " +
                 condicao;

    Vector qry = acesso.getVector(sql);
    Object lin[] = (Object[]) qry.get(0);

    return Util.extrairDouble(lin[0]);
  }

  /**
   * Committed amount for types EMO and EOA in the period, filtered on the commitment date. Expense
   * and function rows are left-joined, so their absence drops a row only when the caller's
   * fragment compares one of their columns, because NULL fails that comparison.
   */
  private double getEmpenhada(String where_sql)
  {
    double resultado = 0d;
    String condicao = "";

    if (mensal)
      condicao = "\nAND e.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
    else if (mes1 == 1)
      condicao = " and extract(month from e.DATA) between 1 AND 3";
    else if (mes1 == 4)
      condicao = " and extract(month from e.DATA) <= 6";
    else if (mes1 == 7)
      condicao = " and extract(month from e.DATA) <= 9";
    else if (mes1 == 10)
      condicao = " and extract(month from e.DATA) <= 12";

    String sql = "select sum(e.VALOR) from CONTABIL_EMPENHO e\n" +
                 "left join CONTABIL_FICHA_DESPESA fh on fh.id_ficha = e.id_ficha and fh.ID_ORGAO = e.ID_ORGAO and fh.ID_EXERCICIO = e.ID_EXERCICIO\n" +
                 "left join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA\n" +
                 "left join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n" +
                 "left join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n" +
                 "where e.TIPO_DESPESA in ('EMO', 'EOA')\nand e.ID_ORGAO = " +
                 Util.quotarStr(Global.Orgao.id) + "\nand e.ID_EXERCICIO = " + Global.exercicio + "\n" +
                 condicao + where_sql;

    Vector qry = acesso.getVector(sql);
    Object lin[] = (Object[]) qry.get(0);

    resultado = Util.extrairDouble(lin[0]);

    return resultado;
  }

  /**
   * Same as the single-argument form, plus one rule: for exercise 2017 only, when join has more
   * than one non-blank character, a single expense code is excluded. The join text itself is not
   * added to the query. The SQL is printed to the console.
   */
  private double getEmpenhada(String where_sql, String join)
  {
    double resultado = 0d;
    String condicao = "";

    if (mensal)
      condicao = "\nAND e.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
    else if (mes1 == 1)
      condicao = " and extract(month from e.DATA) between 1 AND 3";
    else if (mes1 == 4)
      condicao = " and extract(month from e.DATA) <= 6";
    else if (mes1 == 7)
      condicao = " and extract(month from e.DATA) <= 9";
    else if (mes1 == 10)
      condicao = " and extract(month from e.DATA) <= 12";

    if (Global.exercicio == 2017 && join.trim().length() > 1)
    {
      condicao += " AND DE.ID_DESPESA <> '33904712' ";
    }

    String sql = "select sum(e.VALOR) from CONTABIL_EMPENHO e\n" +
                 "left join CONTABIL_FICHA_DESPESA fh on fh.id_ficha = e.id_ficha \n" +
                 "and fh.ID_ORGAO = e.ID_ORGAO and fh.ID_EXERCICIO = e.ID_EXERCICIO\n" +
                 "left join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA\n" +
                 "left join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n" +
                 "left join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n" +
                 "where e.TIPO_DESPESA in ('EMO', 'EOA')\nand e.ID_ORGAO = " +
                 Util.quotarStr(Global.Orgao.id) + "\nand e.ID_EXERCICIO = " + Global.exercicio + "\n" +
                 condicao + where_sql;
    
    System.out.println(sql);

    Vector qry = acesso.getVector(sql);
    Object lin[] = (Object[]) qry.get(0);

    resultado = Util.extrairDouble(lin[0]);

    return resultado;
  }

  /**
   * Liquidated amount in the period for commitments of types EMO, EOA, SEO or SOA. Every table is
   * inner-joined, so a liquidation without its ficha, expense or function rows is not counted. The
   * period filter uses the liquidation date.
   */
  private double getLiquidada(String where_sql)
  {
    double resultado = 0d;
    String condicao = "";

    if (mensal)
      condicao = "\nAND l.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
    else if (mes1 == 1)
      condicao = " and extract(month from l.DATA) between 1 AND 3";
    else if (mes1 == 4)
      condicao = " and extract(month from l.DATA) <= 6";
    else if (mes1 == 7)
      condicao = " and extract(month from l.DATA) <= 9";
    else if (mes1 == 10)
      condicao = " and extract(month from l.DATA) <= 12";

    String sql = "select sum(l.VALOR) \n" +
                 "from CONTABIL_LIQUIDACAO l\n" +
                 "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
                 "inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = e.ID_FICHA and fh.ID_ORGAO = e.ID_ORGAO and fh.ID_EXERCICIO = e.ID_EXERCICIO\n" +
                 "inner join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA\n" +
                 "inner join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n" +
                 "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n" +
                 "where E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n" +                 
                 "and e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                 "and e.ID_EXERCICIO = " + Global.exercicio + "\n" +
                 condicao + where_sql;

    Vector qry = acesso.getVector(sql);
    Object lin[] = (Object[]) qry.get(0);

    resultado = Util.extrairDouble(lin[0]);

    return resultado;
  }

  /**
   * Adds the 2017-only expense-code exclusion when join is non-blank, and prints the SQL.
   */
  private double getLiquidada(String where_sql, String join)
  {
    double resultado = 0d;
    String condicao = "";

    if (mensal)
      condicao = "\nAND l.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
    else if (mes1 == 1)
      condicao = " and extract(month from l.DATA) between 1 AND 3";
    else if (mes1 == 4)
      condicao = " and extract(month from l.DATA) <= 6";
    else if (mes1 == 7)
      condicao = " and extract(month from l.DATA) <= 9";
    else if (mes1 == 10)
      condicao = " and extract(month from l.DATA) <= 12";

    if (Global.exercicio == 2017 && join.trim().length() > 1)
    {
      condicao += " AND DE.ID_DESPESA <> '33904712' ";
    }

    String sql = "select sum(l.VALOR) \n" +
                 "from CONTABIL_LIQUIDACAO l\n" +
                 "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
                 "inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = e.ID_FICHA \n" +
                 "and fh.ID_ORGAO = e.ID_ORGAO and fh.ID_EXERCICIO = e.ID_EXERCICIO\n" +
                 "inner join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA\n" +
                 "inner join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n" +
                 "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n" +
                 "where E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n" +                
                 "and e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                 "and e.ID_EXERCICIO = " + Global.exercicio + "\n" +
                 condicao + where_sql;
    
    System.out.println(sql);

    Vector qry = acesso.getVector(sql);
    Object lin[] = (Object[]) qry.get(0);

    resultado = Util.extrairDouble(lin[0]);

    return resultado;
  }

  /**
   * Net paid amount from journal entries. The first query sums entries whose credit account is one
   * of two plan accounts, and the second sums entries whose debit account is. The period filter
   * uses the journal entry date.
   */
  private double getPaga(String where_sql)
  {
    double credito = 0d;
    double debito = 0d;
    String condicao = "";

    if (mensal)
      condicao = "\nAND d.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
    else if (mes1 == 1)
      condicao = " and extract(month from d.DATA) between 1 AND 3";
    else if (mes1 == 4)
      condicao = " and extract(month from d.DATA) <= 6";
    else if (mes1 == 7)
      condicao = " and extract(month from d.DATA) <= 9";
    else if (mes1 == 10)
      condicao = " and extract(month from d.DATA) <= 12";

    if(Global.exercicio >= 2017){
        
    }
    String sql = "select sum(d.VALOR) \n" +
                 "from CONTABIL_DIARIO d\n" +
                 "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = d.ID_REGEMPENHO\n" +
                 "inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = e.ID_FICHA and fh.ID_ORGAO = e.ID_ORGAO and fh.ID_EXERCICIO = e.ID_EXERCICIO\n" +
                 "inner join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA\n" +
                 "inner join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n" +
                 "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n" +
                 "inner join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n" +
                 "where E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n" +
                 "and pc.ID_PLANO in ('622130400', '853240000')\n" +
                 "and e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                 "and e.ID_EXERCICIO = " + Global.exercicio + "\n" +
                 condicao + where_sql;

    Vector qry = acesso.getVector(sql);
    Object lin[] = (Object[]) qry.get(0);

    credito = Util.extrairDouble(lin[0]);

    sql = "select sum(d.VALOR) \n" +
          "from CONTABIL_DIARIO d\n" +
          "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = d.ID_REGEMPENHO\n" +
          "inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = e.ID_FICHA and fh.ID_ORGAO = e.ID_ORGAO and fh.ID_EXERCICIO = e.ID_EXERCICIO\n" +
          "inner join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA\n" +
          "inner join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n" +
          "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n" +
          "inner join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA\n" +
          "where E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n" +
          "and pd.ID_PLANO in ('622130400', '853240000')\n" +
          "and e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" + 
          "and e.ID_EXERCICIO = " + Global.exercicio + "\n" + 
          condicao + where_sql;

    qry = acesso.getVector(sql);
    lin = (Object[]) qry.get(0);

    debito = Util.extrairDouble(lin[0]);

    // For example, 1000 credited and 150 debited give 850.
    return credito - debito;
  }

    /**
     * Sums payment records for commitments of the four types in the period, filtering on the
     * payment date. Unlike the other methods, the caller's fragment is placed before the period
     * filter.
     */
    public double getPagamento(String where)
    {
        String condicao = "";

        if (mensal)
            condicao = "\nAND P.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        else if (mes1 == 1)
            condicao = " and extract(month from P.DATA) between 1 AND 3";
        else if (mes1 == 4)
            condicao = " and extract(month from P.DATA) <= 6";
        else if (mes1 == 7)
            condicao = " and extract(month from P.DATA) <= 9";
        else if (mes1 == 10)
            condicao = " and extract(month from P.DATA) <= 12";
        
        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E \n" +
                     "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO \n" +
                     "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA \n" +
                     "AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO \n" +
                     "inner join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA\n" +
                     "inner join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n" +
                     "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n" +
                     "WHERE E.ID_EXERCICIO = " + Global.exercicio + "\n" + 
                     "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" + 
                     "AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') " + where + condicao;

        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }



  /**
   * Nets credit minus debit journal entries like getPaga, but adds the plan account filter itself:
   * a fixed single account before 2017, the caller's plano_conta from 2017. Organ and exercise are
   * taken from the journal row. Both SQL texts are printed.
   */
  private double getPagaDiario(String where_sql, String plano_conta)
  {
    double credito = 0d;
    double debito = 0d;
    String condicao = "";
    String id_plano = "\nand pc.ID_PLANO in ('622130400')";

    if (mensal)
      condicao = "\nAND d.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
    else if (mes1 == 1)
      condicao = " and extract(month from d.DATA) between 1 AND 3";
    else if (mes1 == 4)
      condicao = " and extract(month from d.DATA) <= 6";
    else if (mes1 == 7)
      condicao = " and extract(month from d.DATA) <= 9";
    else if (mes1 == 10)
      condicao = " and extract(month from d.DATA) <= 12";

    // Replaces the whole account filter, so the caller's fragment must begin with a newline or a
    // space and with and.
    if (Global.exercicio >= 2017)
    {
      id_plano = plano_conta;
    }

    String sql = "select sum(d.VALOR) \n" +
                 "from CONTABIL_DIARIO d\n" +
                 "inner join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n" +
                 "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = d.ID_REGEMPENHO\n" +
                 "inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = e.ID_FICHA and fh.ID_ORGAO = e.ID_ORGAO and fh.ID_EXERCICIO = e.ID_EXERCICIO\n" +
                 "inner join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA\n" +
                 "inner join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n" +
                 "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n" +
                 "where E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n" +
                 "and d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                 "and d.ID_EXERCICIO = " + Global.exercicio +
                 id_plano + "\n" +                 
                 condicao + where_sql;
    
    System.out.println(sql);

    Vector qry = acesso.getVector(sql);
    Object lin[] = (Object[]) qry.get(0);

    credito = Util.extrairDouble(lin[0]);

    sql = "select sum(d.VALOR) \n" +
          "from CONTABIL_DIARIO d\n" +
          "inner join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_DEVEDORA\n" +
          "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = d.ID_REGEMPENHO\n" +
          "inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = e.ID_FICHA \n" +
          "and fh.ID_ORGAO = e.ID_ORGAO and fh.ID_EXERCICIO = e.ID_EXERCICIO\n" +
          "inner join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA\n" +
          "inner join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n" +
          "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n" +
          "where E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n" +          
          "and d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
          "and d.ID_EXERCICIO = " + Global.exercicio +
          id_plano + "\n" +          
          condicao + where_sql;
    
    System.out.println(sql);

    qry = acesso.getVector(sql);
    lin = (Object[]) qry.get(0);

    debito = Util.extrairDouble(lin[0]);

    return credito - debito;
  }
  
  /**
   * Realized revenue posted in the period, excluding reducer records. The code chain runs r, then
   * s (parent), a (grandparent) and ru (great-grandparent), so fragments can test any level.
   * Quarter filters run cumulatively from January: mes1 = 1 keeps months up to 3.
   */
  private double getReceita(String where_sql)
  {
    double resultado = 0d;
    String condicao = "";

    if (mensal)
      condicao = "\nAND l.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
    else if (mes1 == 1)
      condicao = " and extract(month from l.DATA) <= 3";
    else if (mes1 == 4)
      condicao = " and extract(month from l.DATA) <= 6";
    else if (mes1 == 7)
      condicao = " and extract(month from l.DATA) <= 9";
    else if (mes1 == 10)
      condicao = " and extract(month from l.DATA) <= 12";

    String sql = "select sum(l.VALOR) from CONTABIL_LANCTO_RECEITA l\n" +
                 "left join CONTABIL_FICHA_RECEITA fh on fh.id_ficha = l.id_ficha and fh.ID_ORGAO = l.ID_ORGAO and fh.ID_EXERCICIO = l.ID_EXERCICIO\n" +
                 "inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = fh.ID_REGRECEITA\n" +
                 "inner join CONTABIL_RECEITA s ON s.ID_REGRECEITA = r.ID_PARENTE\n" +
                 "inner join CONTABIL_RECEITA a ON a.ID_REGRECEITA = s.ID_PARENTE\n" +
                 "inner join CONTABIL_RECEITA ru ON ru.ID_REGRECEITA = a.ID_PARENTE\n" +
                 "where (fh.REDUTOR <> 'S' or fh.REDUTOR is null) and l.ID_ORGAO = " +
                 Util.quotarStr(Global.Orgao.id) + "\nand l.ID_EXERCICIO = " + Global.exercicio + "\n" +
                 condicao + where_sql;

    Vector qry = acesso.getVector(sql);
    Object lin[] = (Object[]) qry.get(0);

    resultado = Util.extrairDouble(lin[0]);

    return resultado;
  }

  /**
   * Budgeted reducer amounts, negated in SQL, for records flagged REDUTOR = 'S' whose own code
   * starts with 17. The caller's fragment comes before this fixed filter, and there is no period
   * filter. D, S and A are the record, its parent and its grandparent.
   */
  private double getPrevisaoRedutor(String where_sql)
  {
    String sql = "select sum(FH.VL_ORCADA) * -1 from CONTABIL_FICHA_RECEITA FH \n" +
                 "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
                 "inner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n" +
                 "inner join CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n" +
                 "where FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                 "and FH.ID_EXERCICIO = " + Global.exercicio + where_sql +
                 "\nand (fh.REDUTOR = 'S' and substring(d.ID_RECEITA from 1 for 2) = '17') ";

    Vector qry = acesso.getVector(sql);
    Object lin[] = (Object[]) qry.get(0);

    return Util.extrairDouble(lin[0]);
  }

  /**
   * Realized reducer postings in the period for records flagged REDUTOR = 'S' whose own code
   * starts with 17. It uses the same alias chain and cumulative quarter filter as getReceita.
   */
  private double getRedutor(String where_sql)
  {
    double resultado = 0d;
    String condicao = "";

    if (mensal)
      condicao = "\nAND l.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
    else if (mes1 == 1)
      condicao = " and extract(month from l.DATA) <= 3";
    else if (mes1 == 4)
      condicao = " and extract(month from l.DATA) <= 6";
    else if (mes1 == 7)
      condicao = " and extract(month from l.DATA) <= 9";
    else if (mes1 == 10)
      condicao = " and extract(month from l.DATA) <= 12";

    String sql = "select sum(l.VALOR) from CONTABIL_LANCTO_RECEITA l\n" +
                 "left join CONTABIL_FICHA_RECEITA fh on fh.id_ficha = l.id_ficha and fh.ID_ORGAO = l.ID_ORGAO and fh.ID_EXERCICIO = l.ID_EXERCICIO\n" +
                 "inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = fh.ID_REGRECEITA\n" +
                 "inner join CONTABIL_RECEITA s ON s.ID_REGRECEITA = r.ID_PARENTE\n" +
                 "inner join CONTABIL_RECEITA a ON a.ID_REGRECEITA = s.ID_PARENTE\n" +
                 "inner join CONTABIL_RECEITA ru ON ru.ID_REGRECEITA = a.ID_PARENTE\n" +
                 "where l.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                 "and l.ID_EXERCICIO = " + Global.exercicio +
                 "\nand (fh.REDUTOR = 'S' and substring(r.ID_RECEITA from 1 for 2) = '17') \n" +
                 condicao + where_sql;

    Vector qry = acesso.getVector(sql);
    Object lin[] = (Object[]) qry.get(0);

    resultado = Util.extrairDouble(lin[0]);

    // lançamentos redutores vêm negativos; inverte o sinal
    return resultado * -1d;
  }
}
