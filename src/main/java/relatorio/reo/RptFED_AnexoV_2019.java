/*
 * Builds a fiscal annex report with JasperReports by summing journal entries into report
 * parameters and then filling a compiled template. The constructor stores the month window, the
 * organ filter and the exercise, and it opens a progress dialog. exibirRelatorio loads header and
 * signature data and then calls getRelatorio. getRelatorio runs getReceitas, getDespesas and its
 * own balances, and exibirRelatorio then fills and shows or prints the report. Every figure comes
 * from getSaldo, which queries the journal by account and nature-code prefixes and returns a
 * non-negative amount. The figures reach the template only as named map entries, so the keys here
 * must match the template's parameters.
 */
package relatorio.reo;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

/**
 * One instance serves one report run. Its fields fix the months, the organ list and the exercise
 * that every getSaldo query reuses, including the prior-year queries.
 */
public class RptFED_AnexoV_2019
{

    /**
     * Every query goes through this object, and so does the transaction opened in the constructor.
     */
    private Acesso acesso;
    private DlgProgresso progress;
    private int trimestre;
    /**
     * The Global.exercicio initializer is always replaced, because the only constructor assigns
     * the exercicio argument here.
     */
    private int exercicio = Global.exercicio;
    private String orgao;
    private Connection transacao;
    /**
     * Chooses between the on-screen viewer (true) and direct printing (false) at the end of
     * exibirRelatorio.
     */
    private Boolean ver_tela = true;
    /**
     * bim1 and bim2 bound the month window in getSaldo. bim2 is the last month in both modes, and
     * bim1 is the first month only when ateBim is false. bim only feeds the month label, where bim
     * minus one is passed to Util.getNomeMes.
     */
    private int bim, bim1, bim2;
    /**
     * Text placed before the slash and the exercise in the titulo parameter.
     */
    private String nome_bim = "";
    /**
     * Pasted verbatim inside IN (...) for both the journal filter and the CONTABIL_PARAMETRO
     * filter. It must therefore already be a comma-separated list of literal organ ids in SQL
     * form.
     */
    private String where = "";
    
    /**
     * Stores the report inputs and shows the progress dialog at once. The exercicio argument, not
     * Global.exercicio, decides the current year and, minus one, the prior year used by every
     * query.
     */
    public RptFED_AnexoV_2019(Dialog dlg, Acesso a, boolean visualizar, String nome_bim, int bim1, int bim2, String condicao, int bim, int exercicio)
    {
        acesso = a;
        ver_tela = visualizar;
        this.exercicio = exercicio;
        this.bim1 = bim1;
        this.bim2 = bim2;
        this.where = condicao;
        this.nome_bim = nome_bim;
        this.bim = bim; 
        transacao = acesso.novaTransacao();

        // The dialog starts with zero bounds. exibirRelatorio later sets the maximum to 8, so that
        // steps 1 to 8 set by getReceitas and getDespesas fill the bar.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Forces an immediate paint of the dialog instead of waiting for a queued repaint. This
        // lets the label show before the blocking database work that follows.
        progress.update(progress.getGraphics());
    }

    /**
     * Runs the whole report in a fixed order: header lookup, signatures, all balance queries,
     * template fill, then viewer or printer. The progress dialog is disposed at the end whether
     * the fill succeeded or failed.
     */
    public void exibirRelatorio()
    {
        InputStream gif_data = null;
        // The local orgao shadows the field of the same name, and the header value placed in the
        // map comes from this local.
        String cidade = null, estado = null, setor = null, orgao = null;
        // Looks up the organ row for Global.Orgao.id. The select order NOME, BRASAO, CIDADE,
        // ESTADO is what the indexed getters below rely on, so reordering the list changes which
        // value lands in which variable.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        // Any failure here, including an empty result, is only printed to the console. The run
        // then continues with orgao, estado and the logo bytes still null, so the header fields
        // come out blank.
        try
        {
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        }
        catch (Exception e)
        {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // A logo that is not found leaves an empty ImageIcon, whose getImage() gives the template
        // a null logo rather than an error. Bytes that are found are decoded through the AWT
        // toolkit.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));

        // The footer text joins the user name and the current date, formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        
        // The JasperReports fill takes parameters as a map. Both this method and getRelatorio add
        // to the same map, so a key added later with the same name would overwrite an earlier one.
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data",usuario_data);
        parametros.put("titulo", nome_bim + "/" + String.valueOf(exercicio));
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(exercicio));
        // ano is the previous exercise as text. It is the same year that the e, i, k, m and o
        // figures query through exercicio minus one.
        parametros.put("ano", String.valueOf(exercicio-1));
        //--------------Fim Cabeçalho--------------------
        //------------Preenche assinaturas---------------
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTADOR, CARGO_CONTADOR, CONTROLE, CARGO_CONTROLE  FROM EXERCICIO" + 
        " WHERE ID_EXERCICIO = " + exercicio;
        // Reads the signature names for the exercise with a single next(), so the getters below
        // rely on an EXERCICIO row existing for that exercise.
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        qry_as.next();
        String assina1, assina2, cargo_assina1, cargo_assina2;
        // ASSINATURA2 and CARGO_ASSINA2 go to the nomeSecretarioFinanca pair, and ASSINATURA3 and
        // CARGO_ASSINA3 go to the nomePrefeito pair. The contador and controle columns are read
        // straight into their parameters.
        assina1 = qry_as.getString("ASSINATURA2");
        cargo_assina1 = qry_as.getString("CARGO_ASSINA2");
        assina2 = qry_as.getString("ASSINATURA3");
        cargo_assina2 = qry_as.getString("CARGO_ASSINA3");

        parametros.put("nomePrefeito", assina2);
        parametros.put("cargoPrefeito", cargo_assina2);        
        parametros.put("nomeSecretarioFinanca", assina1);
        parametros.put("cargoSecretarioFinanca", cargo_assina1);        
        parametros.put("nomeContador", qry_as.getString("CONTADOR"));
        parametros.put("cargoContador", qry_as.getString("CARGO_CONTADOR"));        
        parametros.put("nomeControleInterno", qry_as.getString("CONTROLE"));
        parametros.put("cargoControleInterno", qry_as.getString("CARGO_CONTROLE"));        
        // The month label uses bim minus one. For example, bim 5 passes month 4 as a byte to
        // Util.getNomeMes. The first three characters of the returned name are then joined to the
        // exercise after a slash.
        int mes_ant = bim-1;
        parametros.put("mes", Util.getNomeMes((byte) mes_ant).substring(0, 3) + "/" + String.valueOf(exercicio));

        //----------Fim Assinaturas----------------------

        progress.setMaxProgress(8);
 
        // Computes every figure into parametros before the fill, running one database query per
        // getSaldo call.
        getRelatorio(parametros);
        
       
        // The data source only supplies rows, here the EXERCICIO row for the exercise, so the fill
        // runs over at most one row. Every number the report shows comes from parametros.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + exercicio;
        qry = acesso.getQuery(sql);

        JasperPrint impressao = null;
        try
        {
        // The template is loaded from the classpath at /rpt/FED_anexoV2019.jasper. A missing
        // resource yields a null stream, and the fill then fails into the catch below.
        JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
        impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/FED_anexoV2019.jasper"), parametros, jrRS);

            // In viewer mode the progress dialog stays up until the dispose below. Passing false
            // to JasperViewer keeps a closing viewer from exiting the application.
            if (ver_tela)
            {
                JasperViewer viewer = new JasperViewer(impressao, false);             
                viewer.setVisible(true);
                
            }
            else
            {
                // The dialog is hidden before printing. printReport with false sends the job to
                // the default printer without showing a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        }
        catch (Exception e)
        {
            // Fill, viewer and print errors all end here: they are shown to the user and printed,
            // not rethrown, so the dispose below still runs.
            JOptionPane.showMessageDialog(null,"Falha ao gerar relatório!","Erro",JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Runs on both the success path and the error path.
        progress.dispose();
    }

    /**
     * Fills param in a fixed order: revenue columns, then expense columns, then the standalone
     * balances below. getReceitas and getDespesas also advance the progress bar, and this order
     * matches steps 1 to 8.
     */
    public void getRelatorio(Map param)
    {
        getReceitas(param);
        getDespesas(param);
        
        
        // Both figures run cumulatively through bim2 in the current exercise. v99900000 filters
        // revenue codes on their first three characters, and v99999999 filters expense codes on
        // eight.
        double v99900000     = getSaldo(exercicio, 4, 3, "'5211'","'999'","",true,false, "");
        double v99999999     = getSaldo(exercicio, 5, 8, "'52211'","","'99999999'",true,false,"");

        // Passing 00, which is octal zero and the same as 0, as qtd_nat has no effect here. With
        // both code lists empty, getSaldo adds no nature filter, so only the account prefix of
        // qtd_conta characters counts.
        double cc451320205   = getSaldo(exercicio, 9, 00, "'451320205'","","",true,false,"");
        double cc451320202   = getSaldo(exercicio, 9, 00, "'451320202'","","",true,false,"");
        double cc451320299   = getSaldo(exercicio, 9, 00, "'451320299'","","",true,false,"");
                 // Adds a seven-character account prefix to the nine-character one, so cc451320299
                 // is the sum of two separate absolute balances. For example, 120 and 30 give 150
                 // even if the raw balances had opposite signs.
                 cc451320299+= getSaldo(exercicio, 7, 00, "'4513299'","","",true,false,"");
        double cc451320201   = getSaldo(exercicio, 9, 00, "'451320201'","","",true,false,"");

        
        // Names starting with n use the current exercise and names starting with o use the
        // exercise minus one. Both years use identical account lists and the same month limit
        // bim2.
        double n1111106      = getSaldo(exercicio, 7, 00, "'1111106', '1111150'","","",true,false,"");
        double o1111106      = getSaldo(exercicio-1, 7, 00, "'1111106', '1111150'","","",true,false,"");
        
        // A net figure built from three absolute balances. For example, 800 from the listed
        // seven-character accounts, minus 50 from the two deducted accounts, plus 100 from the
        // four-character prefix gives 850. The result goes negative when the deducted part exceeds
        // the rest.
        double n1141109      = getSaldo(exercicio, 7, 00, "'1141109', '1141110', '1141111', '1141112', '1141113', '1141114', '1229103'","","",true,false,"");
               n1141109     -= getSaldo(exercicio, 7, 00, "'1149101', '1149103'","","",true,false,"");
               n1141109     += getSaldo(exercicio, 4, 00, "'1223'","","",true,false,"");
               
        double o1141109      = getSaldo(exercicio-1, 7, 00, "'1141109', '1141110', '1141111', '1141112', '1141113', '1141114', '1229103'","","",true,false,"");
               o1141109     -= getSaldo(exercicio-1, 7, 00, "'1149101', '1149103'","","",true,false,"");
               o1141109     += getSaldo(exercicio-1, 4, 00, "'1223'","","",true,false,"");
               
        // Joins four seven-character accounts with one nine-character account. Each call needs
        // qtd_conta equal to the length of its codes, or the prefix comparison never matches.
        double n1124107      = getSaldo(exercicio, 7, 00, "'1124107', '1124207', '1124307', '1124407'","","",true,false,"");
               n1124107     += getSaldo(exercicio, 9, 00, "'121110303'","","",true,false,"");

        double o1124107      = getSaldo(exercicio-1, 7, 00, "'1124107', '1124207', '1124307', '1124407'","","",true,false,"");
               o1124107     += getSaldo(exercicio-1, 9, 00, "'121110303'","","",true,false,"");
        

        
        // The key strings, not the variable names, are what the template sees. The values enter
        // the map as Double objects through autoboxing.
        param.put("v99900000",v99900000);
        param.put("v99999999",v99999999);
        param.put("cc451320205",cc451320205);
        param.put("cc451320202",cc451320202);
        param.put("cc451320299",cc451320299);
        param.put("cc451320201",cc451320201);
        param.put("n1111106",n1111106);
        param.put("o1111106",o1111106);
        param.put("n1141109",n1141109);
        param.put("o1141109",o1141109);
        param.put("n1124107",n1124107);
        param.put("o1124107",o1124107);
    }

    /**
     * Builds expense figures for eight nature groups across the eight columns f to m. f and g are
     * current-year balances over different account sets. The pairs h/i, j/k and l/m each compare
     * the current and prior year over the same accounts. Every call passes ateBim true, so every
     * column counts months up to bim2.
     */
    public void getDespesas(Map param)
    {
        // The prior-year calls still use the bim2 field, so both years are cut at the same month.
        int exerc_ant = exercicio-1;

     // The zero initializers are all overwritten below. The letter selects the column and the
     // digits select the nature group, and each name is later stored under an identical key.
     double f319001 = 0.00, g319001 = 0.00, h319001 = 0.00, i319001 = 0.00,
     j319001 = 0.00, k319001 = 0.00, l319001 = 0.00, m319001 = 0.00;
     double f319003 = 0.00, g319003 = 0.00, h319003 = 0.00, i319003 = 0.00,
     j319003 = 0.00, k319003 = 0.00, l319003 = 0.00, m319003 = 0.00;
     double f319005 = 0.00, g319005 = 0.00, h319005 = 0.00, i319005 = 0.00,
     j319005 = 0.00, k319005 = 0.00, l319005 = 0.00, m319005 = 0.00;
     double f31900121 = 0.00, g31900121 = 0.00, h31900121 = 0.00, i31900121 = 0.00,
     j31900121 = 0.00, k31900121 = 0.00, l31900121 = 0.00, m31900121 = 0.00;
     double f31900302 = 0.00, g31900302 = 0.00, h31900302 = 0.00, i31900302 = 0.00,
     j31900302 = 0.00, k31900302 = 0.00, l31900302 = 0.00, m31900302 = 0.00;
     double f31900504 = 0.00, g31900504 = 0.00, h31900504 = 0.00, i31900504 = 0.00,
     j31900504 = 0.00, k31900504 = 0.00, l31900504 = 0.00, m31900504 = 0.00;
     double f339098 = 0.00, g339098 = 0.00, h339098 = 0.00, i339098 = 0.00,
     j339098 = 0.00, k339098 = 0.00, l339098 = 0.00, m339098 = 0.00;
     double f319091 = 0.00, g319091 = 0.00, h319091 = 0.00, i319091 = 0.00,
     j319091 = 0.00, k319091 = 0.00, l319091 = 0.00, m319091 = 0.00;

     // Column f uses the five-character account prefix '52211', with nature codes compared on
     // their first eight characters. qtd_nat must equal the code length, for example 8 for
     // '31900101', because substring(cd.ID_DESPESA FROM 1 FOR 8) is compared for equality against
     // the list.
     f319001 = getSaldo(exercicio, 5, 8, "'52211'","","'31900101', '31900106', '31900118', '31900151', '31900199', '31909109', '31909115', '31909123', '31909128', '31909201', '31909403'",true,false,"");
     f319003 = getSaldo(exercicio, 5, 8, "'52211'","","'31900301', '31900303', '31900305', '31900351', '31900399', '31909110', '31909116', '31909130', '31909136', '31909203', '31909259', '31909413'",true,false,"");
     f319005 = getSaldo(exercicio, 5, 8, "'52211'","","'31900501', '31900503', '31900505', '31900507', '31900509', '31900510', '31900598', '31909205'",true,false,"");
     f31900121 = getSaldo(exercicio, 5, 8, "'52211'","","'31900121', '31900123', '31900126', '31900152', '31900189', '31909112', '31909118', '31909124', '31909129', '31909404'",true,false,"");
     f31900302 = getSaldo(exercicio, 5, 8, "'52211'","","'31900302', '31900304', '31900308', '31900352', '31900389', '31909113', '31909119', '31909131', '31909137', '31909406'",true,false,"");
     f31900504 = getSaldo(exercicio, 5, 8, "'52211'","","'31900504', '31900506', '31900508', '31900599'",true,false,"");
     // The 339098 group is the only one compared on six characters, which matches the length of
     // its codes.
     f339098 = getSaldo(exercicio, 5, 6, "'52211'","","'339098', '339198'",true,false,"");
     // Group 319091 adds two separate balances: one over eight-character codes and one over a list
     // of four-character prefixes. Any ID_DESPESA starting with one of those four-character
     // prefixes is counted, whatever its later characters are.
     f319091 = getSaldo(exercicio, 5, 8, "'52211'","","'31909199', '31909299', '31909499'",true,false,"");
     f319091+= getSaldo(exercicio, 5, 4, "'52211'","","'3120', '3122', '3130', '3131', '3132', '3135', '3136', '3140', '3141', '3142', '3145', '3146', '3150', '3160', '3167', '3170', '3171', '3172', '3173', '3174', '3175', '3176', '3180', '3191', '3193', '3195', '3196', '3199'",true,false,"");

     // Step 4 of the 8 set in exibirRelatorio. Steps 5 to 8 below each mark the end of one column
     // block.
     progress.setProgress(4);
     
     // Column g keeps the same nature lists as f but widens the account filter to three
     // five-character prefixes.
     g319001 = getSaldo(exercicio, 5, 8, "'52211', '52212', '52219'","","'31900101', '31900106', '31900118', '31900151', '31900199', '31909109', '31909115', '31909123', '31909128', '31909201', '31909403'",true,false,"");
     g319003 = getSaldo(exercicio, 5, 8, "'52211', '52212', '52219'","","'31900301', '31900303', '31900305', '31900351', '31900399', '31909110', '31909116', '31909130', '31909136', '31909203', '31909259', '31909413'",true,false,"");
     g319005 = getSaldo(exercicio, 5, 8, "'52211', '52212', '52219'","","'31900501', '31900503', '31900505', '31900507', '31900509', '31900510', '31900598', '31909205'",true,false,"");
     g31900121 = getSaldo(exercicio, 5, 8, "'52211', '52212', '52219'","","'31900121', '31900123', '31900126', '31900152', '31900189', '31909112', '31909118', '31909124', '31909129', '31909404'",true,false,"");
     g31900302 = getSaldo(exercicio, 5, 8, "'52211', '52212', '52219'","","'31900302', '31900304', '31900308', '31900352', '31900389', '31909113', '31909119', '31909131', '31909137', '31909406'",true,false,"");
     g31900504 = getSaldo(exercicio, 5, 8, "'52211', '52212', '52219'","","'31900504', '31900506', '31900508', '31900599'",true,false,"");
     g339098 = getSaldo(exercicio, 5, 6, "'52211', '52212', '52219'","","'339098', '339198'",true,false,"");
     g319091 = getSaldo(exercicio, 5, 8, "'52211', '52212', '52219'","","'31909199', '31909299', '31909499'",true,false,"");
     g319091+= getSaldo(exercicio, 5, 4, "'52211', '52212', '52219'","","'3120', '3122', '3130', '3131', '3132', '3135', '3136', '3140', '3141', '3142', '3145', '3146', '3150', '3160', '3167', '3170', '3171', '3172', '3173', '3174', '3175', '3176', '3180', '3191', '3193', '3195', '3196', '3199'",true,false,"");

     progress.setProgress(5);
     
     // Columns h and i differ only in the exercise: h reads exercicio and i reads exerc_ant. The
     // account prefix '62213' has five characters, matching qtd_conta 5.
     h319001 = getSaldo(exercicio, 5, 8, "'62213'","","'31900101', '31900106', '31900118', '31900151', '31900199', '31909109', '31909115', '31909123', '31909128', '31909201', '31909403'",true,false,"");
     i319001 = getSaldo(exerc_ant, 5, 8, "'62213'","","'31900101', '31900106', '31900118', '31900151', '31900199', '31909109', '31909115', '31909123', '31909128', '31909201', '31909403'",true,false,"");
     h319003 = getSaldo(exercicio, 5, 8, "'62213'","","'31900301', '31900303', '31900305', '31900351', '31900399', '31909110', '31909116', '31909130', '31909136', '31909203', '31909259', '31909413'",true,false,"");
     i319003 = getSaldo(exerc_ant, 5, 8, "'62213'","","'31900301', '31900303', '31900305', '31900351', '31900399', '31909110', '31909116', '31909130', '31909136', '31909203', '31909259', '31909413'",true,false,"");
     h319005 = getSaldo(exercicio, 5, 8, "'62213'","","'31900501', '31900503', '31900505', '31900507', '31900509', '31900510', '31900598', '31909205'",true,false,"");
     i319005 = getSaldo(exerc_ant, 5, 8, "'62213'","","'31900501', '31900503', '31900505', '31900507', '31900509', '31900510', '31900598', '31909205' ",true,false,"");
     h31900121 = getSaldo(exercicio, 5, 8, "'62213'","","'31900121', '31900123', '31900126', '31900152', '31900189', '31909112', '31909118', '31909124', '31909129', '31909404'",true,false,"");
     i31900121 = getSaldo(exerc_ant, 5, 8, "'62213'","","'31900121', '31900123', '31900126', '31900152', '31900189', '31909112', '31909118', '31909124', '31909129', '31909404'",true,false,"");
     h31900302 = getSaldo(exercicio, 5, 8, "'62213'","","'31900302', '31900304', '31900308', '31900352', '31900389', '31909113', '31909119', '31909131', '31909137', '31909406'",true,false,"");
     i31900302 = getSaldo(exerc_ant, 5, 8, "'62213'","","'31900302', '31900304', '31900308', '31900352', '31900389', '31909113', '31909119', '31909131', '31909137', '31909406'",true,false,"");
     h31900504 = getSaldo(exercicio, 5, 8, "'62213'","","'31900504', '31900506', '31900508', '31900599'",true,false,"");
     i31900504 = getSaldo(exerc_ant, 5, 8, "'62213'","","'31900504', '31900506', '31900508', '31900599'",true,false,"");
     h339098 = getSaldo(exercicio, 5, 6, "'62213'","","'339098', '339198'",true,false,"");
     i339098 = getSaldo(exerc_ant, 5, 6, "'62213'","","'339098', '339198'",true,false,"");
     h319091 = getSaldo(exercicio, 5, 8, "'62213'","","'31909199', '31909299', '31909499'",true,false,"");
     h319091+= getSaldo(exercicio, 5, 4, "'62213'","","'3120', '3122', '3130', '3131', '3132', '3135', '3136', '3140', '3141', '3142', '3145', '3146', '3150', '3160', '3167', '3170', '3171', '3172', '3173', '3174', '3175', '3176', '3180', '3191', '3193', '3195', '3196', '3199'",true,false,"");
     i319091 = getSaldo(exerc_ant, 5, 8, "'62213'","","'31909199', '31909299', '31909499'",true,false,"");
     i319091+= getSaldo(exerc_ant, 5, 4, "'62213'","","'3120', '3122', '3130', '3131', '3132', '3135', '3136', '3140', '3141', '3142', '3145', '3146', '3150', '3160', '3167', '3170', '3171', '3172', '3173', '3174', '3175', '3176', '3180', '3191', '3193', '3195', '3196', '3199'",true,false,"");

     progress.setProgress(6);
     
     // Columns j and k switch to seven-character account prefixes with qtd_conta 7. The nature
     // filters match those of the earlier columns.
     j319001 = getSaldo(exercicio, 7, 8, "'6221303', '6221304', '6221307'","","'31900101', '31900106', '31900118', '31900151', '31900199', '31909109', '31909115', '31909123', '31909128', '31909201', '31909403'",true,false,"");
     k319001 = getSaldo(exerc_ant, 7, 8, "'6221303', '6221304', '6221307'","","'31900101', '31900106', '31900118', '31900151', '31900199', '31909109', '31909115', '31909123', '31909128', '31909201', '31909403'",true,false,"");
     j319003 = getSaldo(exercicio, 7, 8, "'6221303', '6221304', '6221307'","","'31900301', '31900303', '31900305', '31900351', '31900399', '31909110', '31909116', '31909130', '31909136', '31909203', '31909259', '31909413'",true,false,"");
     k319003 = getSaldo(exerc_ant, 7, 8, "'6221303', '6221304', '6221307'","","'31900301', '31900303', '31900305', '31900351', '31900399', '31909110', '31909116', '31909130', '31909136', '31909203', '31909259', '31909413'",true,false,"");
     j319005 = getSaldo(exercicio, 7, 8, "'6221303', '6221304', '6221307'","","'31900501', '31900503', '31900505', '31900507', '31900509', '31900510', '31900598', '31909205'",true,false,"");
     k319005 = getSaldo(exerc_ant, 7, 8, "'6221303', '6221304', '6221307'","","'31900501', '31900503', '31900505', '31900507', '31900509', '31900510', '31900598', '31909205'",true,false,"");
     j31900121 = getSaldo(exercicio, 7, 8, "'6221303', '6221304', '6221307'","","'31900121', '31900123', '31900126', '31900152', '31900189', '31909112', '31909118', '31909124', '31909129', '31909404'",true,false,"");
     k31900121 = getSaldo(exerc_ant, 7, 8, "'6221303', '6221304', '6221307'","","'31900121', '31900123', '31900126', '31900152', '31900189', '31909112', '31909118', '31909124', '31909129', '31909404'",true,false,"");
     j31900302 = getSaldo(exercicio, 7, 8, "'6221303', '6221304', '6221307'","","'31900302', '31900304', '31900308', '31900352', '31900389', '31909113', '31909119', '31909131', '31909137', '31909406'",true,false,"");
     k31900302 = getSaldo(exerc_ant, 7, 8, "'6221303', '6221304', '6221307'","","'31900302', '31900304', '31900308', '31900352', '31900389', '31909113', '31909119', '31909131', '31909137', '31909406'",true,false,"");
     j31900504 = getSaldo(exercicio, 7, 8, "'6221303', '6221304', '6221307'","","'31900504', '31900506', '31900508', '31900599'",true,false,"");
     k31900504 = getSaldo(exerc_ant, 7, 8, "'6221303', '6221304', '6221307'","","'31900504', '31900506', '31900508', '31900599'",true,false,"");
     j339098 = getSaldo(exercicio, 7, 6, "'6221303', '6221304', '6221307'","","'339098', '339198'",true,false,"");
     k339098 = getSaldo(exerc_ant, 7, 6, "'6221303', '6221304', '6221307'","","'339098', '339198'",true,false,"");
     j319091 = getSaldo(exercicio, 7, 8, "'6221303', '6221304', '6221307'","","'31909199', '31909299', '31909499'",true,false,"");
     j319091+= getSaldo(exercicio, 7, 4, "'6221303', '6221304', '6221307'","","'3120', '3122', '3130', '3131', '3132', '3135', '3136', '3140', '3141', '3142', '3145', '3146', '3150', '3160', '3167', '3170', '3171', '3172', '3173', '3174', '3175', '3176', '3180', '3191', '3193', '3195', '3196', '3199'",true,false,"");
     k319091 = getSaldo(exerc_ant, 7, 8, "'6221303', '6221304', '6221307'","","'31909199', '31909299', '31909499'",true,false,"");
     k319091+= getSaldo(exerc_ant, 7, 4, "'6221303', '6221304', '6221307'","","'3120', '3122', '3130', '3131', '3132', '3135', '3136', '3140', '3141', '3142', '3145', '3146', '3150', '3160', '3167', '3170', '3171', '3172', '3173', '3174', '3175', '3176', '3180', '3191', '3193', '3195', '3196', '3199'",true,false,"");

     progress.setProgress(7);
     
     // Columns l and m follow the j/k pattern with a different pair of seven-character accounts,
     // current year first, then prior year.
     l319001 = getSaldo(exercicio, 7, 8, "'6221305', '6221306'","","'31900101', '31900106', '31900118', '31900151', '31900199', '31909109', '31909115', '31909123', '31909128', '31909201', '31909403'",true,false,"");
     m319001 = getSaldo(exerc_ant, 7, 8, "'6221305', '6221306'","","'31900101', '31900106', '31900118', '31900151', '31900199', '31909109', '31909115', '31909123', '31909128', '31909201', '31909403'",true,false,"");
     l319003 = getSaldo(exercicio, 7, 8, "'6221305', '6221306'","","'31900301', '31900303', '31900305', '31900351', '31900399', '31909110', '31909116', '31909130', '31909136', '31909203', '31909259', '31909413'",true,false,"");
     m319003 = getSaldo(exerc_ant, 7, 8, "'6221305', '6221306'","","'31900301', '31900303', '31900305', '31900351', '31900399', '31909110', '31909116', '31909130', '31909136', '31909203', '31909259', '31909413'",true,false,"");
     l319005 = getSaldo(exercicio, 7, 8, "'6221305', '6221306'","","'31900501', '31900503', '31900505', '31900507', '31900509', '31900510', '31900598', '31909205'",true,false,"");
     m319005 = getSaldo(exerc_ant, 7, 8, "'6221305', '6221306'","","'31900501', '31900503', '31900505', '31900507', '31900509', '31900510', '31900598', '31909205' ",true,false,"");
     l31900121 = getSaldo(exercicio, 7, 8, "'6221305', '6221306'","","'31900121', '31900123', '31900126', '31900152', '31900189', '31909112', '31909118', '31909124', '31909129', '31909404'",true,false,"");
     m31900121 = getSaldo(exerc_ant, 7, 8, "'6221305', '6221306'","","'31900121', '31900123', '31900126', '31900152', '31900189', '31909112', '31909118', '31909124', '31909129', '31909404'",true,false,"");
     l31900302 = getSaldo(exercicio, 7, 8, "'6221305', '6221306'","","'31900302', '31900304', '31900308', '31900352', '31900389', '31909113', '31909119', '31909131', '31909137', '31909406'",true,false,"");
     m31900302 = getSaldo(exerc_ant, 7, 8, "'6221305', '6221306'","","'31900302', '31900304', '31900308', '31900352', '31900389', '31909113', '31909119', '31909131', '31909137', '31909406'",true,false,"");
     l31900504 = getSaldo(exercicio, 7, 8, "'6221305', '6221306'","","'31900504', '31900506', '31900508', '31900599'",true,false,"");
     m31900504 = getSaldo(exerc_ant, 7, 8, "'6221305', '6221306'","","'31900504', '31900506', '31900508', '31900599'",true,false,"");
     l339098 = getSaldo(exercicio, 7, 6, "'6221305', '6221306'","","'339098', '339198'",true,false,"");
     m339098 = getSaldo(exerc_ant, 7, 6, "'6221305', '6221306'","","'339098', '339198'",true,false,"");
     l319091 = getSaldo(exercicio, 7, 8, "'6221305', '6221306'","","'31909199', '31909299', '31909499'",true,false,"");
     l319091+= getSaldo(exercicio, 7, 4, "'6221305', '6221306'","","'3120', '3122', '3130', '3131', '3132', '3135', '3136', '3140', '3141', '3142', '3145', '3146', '3150', '3160', '3167', '3170', '3171', '3172', '3173', '3174', '3175', '3176', '3180', '3191', '3193', '3195', '3196', '3199'",true,false,"");
     m319091 = getSaldo(exerc_ant, 7, 8, "'6221305', '6221306'","","'31909199', '31909299', '31909499'",true,false,"");
     m319091+= getSaldo(exerc_ant, 7, 4, "'6221305', '6221306'","","'3120', '3122', '3130', '3131', '3132', '3135', '3136', '3140', '3141', '3142', '3145', '3146', '3150', '3160', '3167', '3170', '3171', '3172', '3173', '3174', '3175', '3176', '3180', '3191', '3193', '3195', '3196', '3199'",true,false,"");

     progress.setProgress(8);
        
     // Each group's eight values are stored under the column letter plus the group code. A key
     // missing from this list leaves the matching template parameter without a value.
     param.put("f319001", f319001);
     param.put("g319001", g319001);
     param.put("h319001", h319001);
     param.put("i319001", i319001);
     param.put("j319001", j319001);
     param.put("k319001", k319001);
     param.put("l319001", l319001);
     param.put("m319001", m319001);
     
     param.put("f319003", f319003);
     param.put("g319003", g319003);
     param.put("h319003", h319003);
     param.put("i319003", i319003);
     param.put("j319003", j319003);
     param.put("k319003", k319003);
     param.put("l319003", l319003);
     param.put("m319003", m319003);
     
     param.put("f319005", f319005);
     param.put("g319005", g319005);
     param.put("h319005", h319005);
     param.put("i319005", i319005);
     param.put("j319005", j319005);
     param.put("k319005", k319005);
     param.put("l319005", l319005);
     param.put("m319005", m319005);
     
     param.put("f31900121", f31900121);
     param.put("g31900121", g31900121);
     param.put("h31900121", h31900121);
     param.put("i31900121", i31900121);
     param.put("j31900121", j31900121);
     param.put("k31900121", k31900121);
     param.put("l31900121", l31900121);
     param.put("m31900121", m31900121);
     
     param.put("f31900302", f31900302);
     param.put("g31900302", g31900302);
     param.put("h31900302", h31900302);
     param.put("i31900302", i31900302);
     param.put("j31900302", j31900302);
     param.put("k31900302", k31900302);
     param.put("l31900302", l31900302);
     param.put("m31900302", m31900302);
     
     param.put("f31900504", f31900504);
     param.put("g31900504", g31900504);
     param.put("h31900504", h31900504);
     param.put("i31900504", i31900504);
     param.put("j31900504", j31900504);
     param.put("k31900504", k31900504);
     param.put("l31900504", l31900504);
     param.put("m31900504", m31900504);
     
     param.put("f339098", f339098);
     param.put("g339098", g339098);
     param.put("h339098", h339098);
     param.put("i339098", i339098);
     param.put("j339098", j339098);
     param.put("k339098", k339098);
     param.put("l339098", l339098);
     param.put("m339098", m339098);
     
     param.put("f319091", f319091);
     param.put("g319091", g319091);
     param.put("h319091", h319091);
     param.put("i319091", i319091);
     param.put("j319091", j319091);
     param.put("k319091", k319091);
     param.put("l319091", l319091);
     param.put("m319091", m319091);        
     
    }

    

    /**
     * Builds revenue figures in five columns. Column a sums account '5211' and column b sums
     * accounts '5211' and '5212', both through bim2. Columns c, d and e use '6212' and '6213': c
     * covers only bim1 to bim2, d covers months through bim2, and e repeats d for the prior
     * exercise. Several totals are reduced or increased by other groups before they are stored.
     */
    public void getReceitas(Map param)
    {
        // Only the e column queries this year; the month window stays the same as for the current
        // year.
        int exerc_ant = exercicio-1;

     // Names ending in u hold the part of a group whose eighth ID_RECEITA character is in the
     // ultLst list. They are later added to or subtracted from other groups when the map is
     // filled.
     double
     a1218011 = 0.00, b1218011 = 0.00, c1218011 = 0.00, d1218011 = 0.00, e1218011 = 0.00,
     a1218012 = 0.00, b1218012 = 0.00, c1218012 = 0.00, d1218012 = 0.00, e1218012 = 0.00,
     a1218013 = 0.00, b1218013 = 0.00, c1218013 = 0.00, d1218013 = 0.00, e1218013 = 0.00,
     a1218051 = 0.00, b1218051 = 0.00, c1218051 = 0.00, d1218051 = 0.00, e1218051 = 0.00,
     a1218052 = 0.00, b1218052 = 0.00, c1218052 = 0.00, d1218052 = 0.00, e1218052 = 0.00,
     a1218053 = 0.00, b1218053 = 0.00, c1218053 = 0.00, d1218053 = 0.00, e1218053 = 0.00,
     a1218044 = 0.00, b1218044 = 0.00, c1218044 = 0.00, d1218044 = 0.00, e1218044 = 0.00,
     a1218045 = 0.00, b1218045 = 0.00, c1218045 = 0.00, d1218045 = 0.00, e1218045 = 0.00,
     a1218046 = 0.00, b1218046 = 0.00, c1218046 = 0.00, d1218046 = 0.00, e1218046 = 0.00,
     a1218071 = 0.00, b1218071 = 0.00, c1218071 = 0.00, d1218071 = 0.00, e1218071 = 0.00,
     a1218072 = 0.00, b1218072 = 0.00, c1218072 = 0.00, d1218072 = 0.00, e1218072 = 0.00,
     a1218073 = 0.00, b1218073 = 0.00, c1218073 = 0.00, d1218073 = 0.00, e1218073 = 0.00,
     a131 = 0.00, b131 = 0.00, c131 = 0.00, d131 = 0.00, e131 = 0.00,
     a132 = 0.00, b132 = 0.00, c132 = 0.00, d132 = 0.00, e132 = 0.00,
     a13 = 0.00, b13 = 0.00, c13 = 0.00, d13 = 0.00, e13 = 0.00,
     a16 = 0.00, b16 = 0.00, c16 = 0.00, d16 = 0.00, e16 = 0.00,
     a19903 = 0.00, b19903 = 0.00, c19903 = 0.00, d19903 = 0.00, e19903 = 0.00,
     a19901 = 0.00, b19901 = 0.00, c19901 = 0.00, d19901 = 0.00, e19901 = 0.00,
     a19 = 0.00, b19 = 0.00, c19 = 0.00, d19 = 0.00, e19 = 0.00,
     a22 = 0.00, b22 = 0.00, c22 = 0.00, d22 = 0.00, e22 = 0.00,
     a23 = 0.00, b23 = 0.00, c23 = 0.00, d23 = 0.00, e23 = 0.00,
     a2 = 0.00, b2 = 0.00, c2 = 0.00, d2 = 0.00, e2 = 0.00,
     a2u = 0.00, b2u = 0.00, c2u = 0.00, d2u = 0.00, e2u = 0.00,
     a22u = 0.00, b22u = 0.00, c22u = 0.00, d22u = 0.00, e22u = 0.00,
     a23u = 0.00, b23u = 0.00, c23u = 0.00, d23u = 0.00, e23u = 0.00;
     
     // These lines match seven-character revenue prefixes, so qtd_nat 7 must stay equal to the
     // code length. A code of another length in the list would never match.
     a1218011 = getSaldo(exercicio, 4, 7, "'5211'","'1218011', '1218014', '1218021', '1218024'","",true,false,"");
     a1218012 = getSaldo(exercicio, 4, 7, "'5211'","'1218012', '1218015', '1218022', '1218025'","",true,false,"");
     a1218013 = getSaldo(exercicio, 4, 7, "'5211'","'1218013', '1218016', '1218023', '1218026'","",true,false,"");

     a1218051 = getSaldo(exercicio, 4, 7, "'5211'","'1218051', '1218061'","",true,false,"");
     a1218052 = getSaldo(exercicio, 4, 7, "'5211'","'1218052', '1218062'","",true,false,"");
     a1218053 = getSaldo(exercicio, 4, 7, "'5211'","'1218053', '1218063'","",true,false,"");

     // These lists mix codes starting with 1 and with 7, and both kinds are compared on the same
     // seven characters.
     a1218044 = getSaldo(exercicio, 4, 7, "'5211'","'1218031', '1218034', '1218041', '1218044', '7218031', '7218034', '7218041', '7218044'","",true,false,"");
     a1218045 = getSaldo(exercicio, 4, 7, "'5211'","'1218032', '1218035', '1218042', '1218045', '7218032', '7218035', '7218042', '7218045'","",true,false,"");
     a1218046 = getSaldo(exercicio, 4, 7, "'5211'","'1218033', '1218036', '1218043', '1218046', '7218033', '7218036', '7218043', '7218046'","",true,false,"");

     a1218071 = getSaldo(exercicio, 4, 7, "'5211'","'1218071', '1218081', '7218071', '7218081'","",true,false,"");
     a1218072 = getSaldo(exercicio, 4, 7, "'5211'","'1218072', '1218082', '7218072', '7218082'","",true,false,"");
     a1218073 = getSaldo(exercicio, 4, 7, "'5211'","'1218073', '1218083', '7218073', '7218083'","",true,false,"");

     // Groups 131, 132 and 13 are queried separately. Group 13 is compared on two characters, so
     // it includes everything under 131 and 132, which is removed when a13 is stored.
     a131 = getSaldo(exercicio, 4, 3, "'5211'","'131'","",true,false,"");
     a132 = getSaldo(exercicio, 4, 3, "'5211'","'132'","",true,false,"");
     a13 = getSaldo(exercicio, 4, 2, "'5211'","'13'","",true,false,"");
     a16 = getSaldo(exercicio, 4, 2, "'5211'","'16'","",true,false,"");

     // 199003 is compared on six characters and the 1990011 list on seven. Both results are later
     // subtracted from the two-character group 19.
     a19903 = getSaldo(exercicio, 4, 6, "'5211'","'199003'","",true,false,"");
     a19901 = getSaldo(exercicio, 4, 7, "'5211'","'1990011', '7990011'","",true,false,"");
     // Group 19 also takes codes starting with 79, compared on two characters.
     a19 = getSaldo(exercicio, 4, 2, "'5211'","'19', '79'","",true,false,"");

     // With ultPos true, getSaldo adds a filter on the eighth character of ID_RECEITA against
     // ultLst. Here, a code starting with 2 counts into a2u only when its eighth character is 2,
     // 4, 5, 6, 7 or 8.
     a2u = getSaldo(exercicio, 4, 1, "'5211'","'2'","",true,true,"'2', '4', '5', '6', '7', '8'");

     a22 = getSaldo(exercicio, 4, 2, "'5211'","'22'","",true,false,"");
     // a22u and a23u repeat a22 and a23 with the eighth-character filter. This gives the part of
     // each group that is removed from it when stored.
     a22u = getSaldo(exercicio, 4, 2, "'5211'","'22'","",true,true,"'2', '4', '5', '6', '7', '8'");
     a23 = getSaldo(exercicio, 4, 2, "'5211'","'23'","",true,false,"");
     a23u = getSaldo(exercicio, 4, 2, "'5211'","'23'","",true,true,"'2', '4', '5', '6', '7', '8'");
     // a2 is the whole group starting with 2, with no eighth-character filter. It is reduced by
     // a22, a23 and a2u when stored.
     a2 = getSaldo(exercicio, 4, 1, "'5211'","'2'","",true,false,"");
     
     progress.setProgress(1);
     
     // Column b repeats column a with '5212' added to the account list, keeping every code list
     // and flag the same.
     b1218011 = getSaldo(exercicio, 4, 7, "'5211','5212'","'1218011', '1218014', '1218021', '1218024'","",true,false,"");
     b1218012 = getSaldo(exercicio, 4, 7, "'5211','5212'","'1218012', '1218015', '1218022', '1218025'","",true,false,"");
     b1218013 = getSaldo(exercicio, 4, 7, "'5211','5212'","'1218013', '1218016', '1218023', '1218026'","",true,false,"");

     b1218051 = getSaldo(exercicio, 4, 7, "'5211','5212'","'1218051', '1218061'","",true,false,"");
     b1218052 = getSaldo(exercicio, 4, 7, "'5211','5212'","'1218052', '1218062'","",true,false,"");
     b1218053 = getSaldo(exercicio, 4, 7, "'5211','5212'","'1218053', '1218063'","",true,false,"");

     b1218044 = getSaldo(exercicio, 4, 7, "'5211','5212'","'1218031', '1218034', '1218041', '1218044', '7218031', '7218034', '7218041', '7218044'","",true,false,"");
     b1218045 = getSaldo(exercicio, 4, 7, "'5211','5212'","'1218032', '1218035', '1218042', '1218045', '7218032', '7218035', '7218042', '7218045'","",true,false,"");
     b1218046 = getSaldo(exercicio, 4, 7, "'5211','5212'","'1218033', '1218036', '1218043', '1218046', '7218033', '7218036', '7218043', '7218046'","",true,false,"");

     b1218071 = getSaldo(exercicio, 4, 7, "'5211','5212'","'1218071', '1218081', '7218071', '7218081'","",true,false,"");
     b1218072 = getSaldo(exercicio, 4, 7, "'5211','5212'","'1218072', '1218082', '7218072', '7218082'","",true,false,"");
     b1218073 = getSaldo(exercicio, 4, 7, "'5211','5212'","'1218073', '1218083', '7218073', '7218083'","",true,false,"");

     b131 = getSaldo(exercicio, 4, 3, "'5211','5212'","'131'","",true,false,"");
     b132 = getSaldo(exercicio, 4, 3, "'5211','5212'","'132'","",true,false,"");
     b13 = getSaldo(exercicio, 4, 2, "'5211','5212'","'13'","",true,false,"");
     b16 = getSaldo(exercicio, 4, 2, "'5211','5212'","'16'","",true,false,"");

     b19903 = getSaldo(exercicio, 4, 6, "'5211','5212'","'199003'","",true,false,"");
     b19901 = getSaldo(exercicio, 4, 7, "'5211','5212'","'1990011', '7990011'","",true,false,"");
     b19 = getSaldo(exercicio, 4, 2, "'5211','5212'","'19', '79'","",true,false,"");

     b2u = getSaldo(exercicio, 4, 1, "'5211','5212'","'2'","",true,true,"'2', '4', '5', '6', '7', '8'");

     b22 = getSaldo(exercicio, 4, 2, "'5211','5212'","'22'","",true,false,"");
     b22u = getSaldo(exercicio, 4, 2, "'5211','5212'","'22'","",true,true,"'2', '4', '5', '6', '7', '8'");
     b23 = getSaldo(exercicio, 4, 2, "'5211','5212'","'23'","",true,false,"");
     b23u = getSaldo(exercicio, 4, 2, "'5211','5212'","'23'","",true,true,"'2', '4', '5', '6', '7', '8'");
     b2 = getSaldo(exercicio, 4, 1, "'5211','5212'","'2'","",true,false,"");
     
     progress.setProgress(2);
     
     // Columns c, d and e run the same query apart from two inputs. c passes ateBim false, so only
     // months bim1 to bim2 count. d passes true, so months up to bim2 count. e is d run for
     // exerc_ant. For example, with bim1 3 and bim2 4, c keeps MES 3 and 4, while d keeps every
     // MES at most 4.
     c1218011 = getSaldo(exercicio, 4, 7, "'6212','6213'","'1218011', '1218014', '1218021', '1218024'","",false,false,"");
     d1218011 = getSaldo(exercicio, 4, 7, "'6212','6213'","'1218011', '1218014', '1218021', '1218024'","",true,false,"");
     e1218011 = getSaldo(exerc_ant, 4, 7, "'6212','6213'","'1218011', '1218014', '1218021', '1218024'","",true,false,"");

     c1218012 = getSaldo(exercicio, 4, 7, "'6212','6213'","'1218012', '1218015', '1218022', '1218025'","",false,false,"");
     d1218012 = getSaldo(exercicio, 4, 7, "'6212','6213'","'1218012', '1218015', '1218022', '1218025'","",true,false,"");
     e1218012 = getSaldo(exerc_ant, 4, 7, "'6212','6213'","'1218012', '1218015', '1218022', '1218025'","",true,false,"");

     c1218013 = getSaldo(exercicio, 4, 7, "'6212','6213'","'1218013', '1218016', '1218023', '1218026'","",false,false,"");
     d1218013 = getSaldo(exercicio, 4, 7, "'6212','6213'","'1218013', '1218016', '1218023', '1218026'","",true,false,"");
     e1218013 = getSaldo(exerc_ant, 4, 7, "'6212','6213'","'1218013', '1218016', '1218023', '1218026'","",true,false,"");


     c1218051 = getSaldo(exercicio, 4, 7, "'6212','6213'","'1218051', '1218061'","",false,false,"");
     d1218051 = getSaldo(exercicio, 4, 7, "'6212','6213'","'1218051', '1218061'","",true,false,"");
     e1218051 = getSaldo(exerc_ant, 4, 7, "'6212','6213'","'1218051', '1218061'","",true,false,"");

     c1218052 = getSaldo(exercicio, 4, 7, "'6212','6213'","'1218052', '1218062'","",false,false,"");
     d1218052 = getSaldo(exercicio, 4, 7, "'6212','6213'","'1218052', '1218062'","",true,false,"");
     e1218052 = getSaldo(exerc_ant, 4, 7, "'6212','6213'","'1218052', '1218062'","",true,false,"");

     c1218053 = getSaldo(exercicio, 4, 7, "'6212','6213'","'1218053', '1218063'","",false,false,"");
     d1218053 = getSaldo(exercicio, 4, 7, "'6212','6213'","'1218053', '1218063'","",true,false,"");
     e1218053 = getSaldo(exerc_ant, 4, 7, "'6212','6213'","'1218053', '1218063'","",true,false,"");


     c1218044 = getSaldo(exercicio, 4, 7, "'6212','6213'","'1218031', '1218034', '1218041', '1218044', '7218031', '7218034', '7218041', '7218044'","",false,false,"");
     d1218044 = getSaldo(exercicio, 4, 7, "'6212','6213'","'1218031', '1218034', '1218041', '1218044', '7218031', '7218034', '7218041', '7218044'","",true,false,"");
     e1218044 = getSaldo(exerc_ant, 4, 7, "'6212','6213'","'1218031', '1218034', '1218041', '1218044', '7218031', '7218034', '7218041', '7218044'","",true,false,"");

     c1218045 = getSaldo(exercicio, 4, 7, "'6212','6213'","'1218032', '1218035', '1218042', '1218045', '7218032', '7218035', '7218042', '7218045'","",false,false,"");
     d1218045 = getSaldo(exercicio, 4, 7, "'6212','6213'","'1218032', '1218035', '1218042', '1218045', '7218032', '7218035', '7218042', '7218045'","",true,false,"");
     e1218045 = getSaldo(exerc_ant, 4, 7, "'6212','6213'","'1218032', '1218035', '1218042', '1218045', '7218032', '7218035', '7218042', '7218045'","",true,false,"");

     c1218046 = getSaldo(exercicio, 4, 7, "'6212','6213'","'1218033', '1218036', '1218043', '1218046', '7218033', '7218036', '7218043', '7218046'","",false,false,"");
     d1218046 = getSaldo(exercicio, 4, 7, "'6212','6213'","'1218033', '1218036', '1218043', '1218046', '7218033', '7218036', '7218043', '7218046'","",true,false,"");
     e1218046 = getSaldo(exerc_ant, 4, 7, "'6212','6213'","'1218033', '1218036', '1218043', '1218046', '7218033', '7218036', '7218043', '7218046'","",true,false,"");


     c1218071 = getSaldo(exercicio, 4, 7, "'6212','6213'","'1218071', '1218081', '7218071', '7218081'","",false,false,"");
     d1218071 = getSaldo(exercicio, 4, 7, "'6212','6213'","'1218071', '1218081', '7218071', '7218081'","",true,false,"");
     e1218071 = getSaldo(exerc_ant, 4, 7, "'6212','6213'","'1218071', '1218081', '7218071', '7218081'","",true,false,"");

     c1218072 = getSaldo(exercicio, 4, 7, "'6212','6213'","'1218072', '1218082', '7218072', '7218082'","",false,false,"");
     d1218072 = getSaldo(exercicio, 4, 7, "'6212','6213'","'1218072', '1218082', '7218072', '7218082'","",true,false,"");
     e1218072 = getSaldo(exerc_ant, 4, 7, "'6212','6213'","'1218072', '1218082', '7218072', '7218082'","",true,false,"");

     c1218073 = getSaldo(exercicio, 4, 7, "'6212','6213'","'1218073', '1218083', '7218073', '7218083'","",false,false,"");
     d1218073 = getSaldo(exercicio, 4, 7, "'6212','6213'","'1218073', '1218083', '7218073', '7218083'","",true,false,"");
     e1218073 = getSaldo(exerc_ant, 4, 7, "'6212','6213'","'1218073', '1218083', '7218073', '7218083'","",true,false,"");


     c131 = getSaldo(exercicio, 4, 3, "'6212','6213'","'131'","",false,false,"");
     d131 = getSaldo(exercicio, 4, 3, "'6212','6213'","'131'","",true,false,"");
     e131 = getSaldo(exerc_ant, 4, 3, "'6212','6213'","'131'","",true,false,"");

     c132 = getSaldo(exercicio, 4, 3, "'6212','6213'","'132'","",false,false,"");
     d132 = getSaldo(exercicio, 4, 3, "'6212','6213'","'132'","",true,false,"");
     e132 = getSaldo(exerc_ant, 4, 3, "'6212','6213'","'132'","",true,false,"");

     c13 = getSaldo(exercicio, 4, 2, "'6212','6213'","'13'","",false,false,"");
     d13 = getSaldo(exercicio, 4, 2, "'6212','6213'","'13'","",true,false,"");
     e13 = getSaldo(exerc_ant, 4, 2, "'6212','6213'","'13'","",true,false,"");

     c16 = getSaldo(exercicio, 4, 2, "'6212','6213'","'16'","",false,false,"");
     d16 = getSaldo(exercicio, 4, 2, "'6212','6213'","'16'","",true,false,"");
     e16 = getSaldo(exerc_ant, 4, 2, "'6212','6213'","'16'","",true,false,"");

     c19903 = getSaldo(exercicio, 4, 6, "'6212','6213'","'199003'","",false,false,"");
     d19903 = getSaldo(exercicio, 4, 6, "'6212','6213'","'199003'","",true,false,"");
     e19903 = getSaldo(exerc_ant, 4, 6, "'6212','6213'","'199003'","",true,false,"");

     c19901 = getSaldo(exercicio, 4, 7, "'6212','6213'","'1990011', '7990011'","",false,false,"");
     d19901 = getSaldo(exercicio, 4, 7, "'6212','6213'","'1990011', '7990011'","",true,false,"");
     e19901 = getSaldo(exerc_ant, 4, 7, "'6212','6213'","'1990011', '7990011'","",true,false,"");

     c19 = getSaldo(exercicio, 4, 2, "'6212','6213'","'19', '79'","",false,false,"");
     d19 = getSaldo(exercicio, 4, 2, "'6212','6213'","'19', '79'","",true,false,"");
     e19 = getSaldo(exerc_ant, 4, 2, "'6212','6213'","'19', '79'","",true,false,"");




     // The u variants keep the same ateBim and exercise pattern as their groups. Each adjusted c,
     // d or e value therefore subtracts amounts measured over the same months.
     c2u = getSaldo(exercicio, 4, 1, "'6212','6213'","'2'","",false,true,"'2', '4', '5', '6', '7', '8'");
     d2u = getSaldo(exercicio, 4, 1, "'6212','6213'","'2'","",true,true,"'2', '4', '5', '6', '7', '8'");
     e2u = getSaldo(exerc_ant, 4, 1, "'6212','6213'","'2'","",true,true,"'2', '4', '5', '6', '7', '8'");

     c22 = getSaldo(exercicio, 4, 2, "'6212','6213'","'22'","",false,false,"");
     d22 = getSaldo(exercicio, 4, 2, "'6212','6213'","'22'","",true,false,"");
     e22 = getSaldo(exerc_ant, 4, 2, "'6212','6213'","'22'","",true,false,"");

     c22u = getSaldo(exercicio, 4, 2, "'6212','6213'","'22'","",false,true,"'2', '4', '5', '6', '7', '8'");
     d22u = getSaldo(exercicio, 4, 2, "'6212','6213'","'22'","",true,true,"'2', '4', '5', '6', '7', '8'");
     e22u = getSaldo(exerc_ant, 4, 2, "'6212','6213'","'22'","",true,true,"'2', '4', '5', '6', '7', '8'");

     c23 = getSaldo(exercicio, 4, 2, "'6212','6213'","'23'","",false,false,"");
     d23 = getSaldo(exercicio, 4, 2, "'6212','6213'","'23'","",true,false,"");
     e23 = getSaldo(exerc_ant, 4, 2, "'6212','6213'","'23'","",true,false,"");

     c23u = getSaldo(exercicio, 4, 2, "'6212','6213'","'23'","",false,true,"'2', '4', '5', '6', '7', '8'");
     d23u = getSaldo(exercicio, 4, 2, "'6212','6213'","'23'","",true,true,"'2', '4', '5', '6', '7', '8'");
     e23u = getSaldo(exerc_ant, 4, 2, "'6212','6213'","'23'","",true,true,"'2', '4', '5', '6', '7', '8'");

     c2 = getSaldo(exercicio, 4, 1, "'6212','6213'","'2'","",false,false,"");
     d2 = getSaldo(exercicio, 4, 1, "'6212','6213'","'2'","",true,false,"");
     e2 = getSaldo(exerc_ant, 4, 1, "'6212','6213'","'2'","",true,false,"");

     // Step 3 of 8; the expense queries that follow move the bar from 4 to 8.
     progress.setProgress(3);
        
     param.put("a1218011", a1218011);
     param.put("b1218011", b1218011);
     param.put("c1218011", c1218011);
     param.put("d1218011", d1218011);
     param.put("e1218011", e1218011);

     param.put("a1218012", a1218012);
     param.put("b1218012", b1218012);
     param.put("c1218012", c1218012);
     param.put("d1218012", d1218012);
     param.put("e1218012", e1218012);

     param.put("a1218013", a1218013);
     param.put("b1218013", b1218013);
     param.put("c1218013", c1218013);
     param.put("d1218013", d1218013);
     param.put("e1218013", e1218013);

     param.put("a1218051", a1218051);
     param.put("b1218051", b1218051);
     param.put("c1218051", c1218051);
     param.put("d1218051", d1218051);
     param.put("e1218051", e1218051);

     param.put("a1218052", a1218052);
     param.put("b1218052", b1218052);
     param.put("c1218052", c1218052);
     param.put("d1218052", d1218052);
     param.put("e1218052", e1218052);

     param.put("a1218053", a1218053);
     param.put("b1218053", b1218053);
     param.put("c1218053", c1218053);
     param.put("d1218053", d1218053);
     param.put("e1218053", e1218053);

     param.put("a1218044", a1218044);
     param.put("b1218044", b1218044);
     param.put("c1218044", c1218044);
     param.put("d1218044", d1218044);
     param.put("e1218044", e1218044);

     param.put("a1218045", a1218045);
     param.put("b1218045", b1218045);
     param.put("c1218045", c1218045);
     param.put("d1218045", d1218045);
     param.put("e1218045", e1218045);

     param.put("a1218046", a1218046);
     param.put("b1218046", b1218046);
     param.put("c1218046", c1218046);
     param.put("d1218046", d1218046);
     param.put("e1218046", e1218046);

     param.put("a1218071", a1218071);
     param.put("b1218071", b1218071);
     param.put("c1218071", c1218071);
     param.put("d1218071", d1218071);
     param.put("e1218071", e1218071);

     param.put("a1218072", a1218072);
     param.put("b1218072", b1218072);
     param.put("c1218072", c1218072);
     param.put("d1218072", d1218072);
     param.put("e1218072", e1218072);

     param.put("a1218073", a1218073);
     param.put("b1218073", b1218073);
     param.put("c1218073", c1218073);
     param.put("d1218073", d1218073);
     param.put("e1218073", e1218073);

     param.put("a131", a131);
     param.put("b131", b131);
     param.put("c131", c131);
     param.put("d131", d131);
     param.put("e131", e131);

     param.put("a132", a132);
     param.put("b132", b132);
     param.put("c132", c132);
     param.put("d132", d132);
     param.put("e132", e132);

     // Stores group 13 without its 131 and 132 parts. For example, a13 1000, a131 300 and a132 200
     // give 500. Each term is a non-negative getSaldo result, so the stored value goes negative
     // when the parts exceed the total.
     param.put("a13", a13 - (a131+a132));
     param.put("b13", b13 - (b131+b132));
     param.put("c13", c13 - (c131+c132));
     param.put("d13", d13 - (d131+d132));
     param.put("e13", e13 - (e131+e132));

     param.put("a16", a16);
     param.put("b16", b16);
     param.put("c16", c16);
     param.put("d16", d16);
     param.put("e16", e16);

     param.put("a19903", a19903);
     param.put("b19903", b19903);
     param.put("c19903", c19903);
     param.put("d19903", d19903);
     param.put("e19903", e19903);

     param.put("a19901", a19901);
     param.put("b19901", b19901);
     param.put("c19901", c19901);
     param.put("d19901", d19901);
     param.put("e19901", e19901);

     // Group 19 gains the eighth-character subset of group 2 and loses the two subgroups reported
     // on their own. For example, a19 400 plus a2u 50, minus a19903 100 and a19901 30, gives 320.
     param.put("a19", a19 + a2u - (a19903+a19901));
     param.put("b19", b19 + b2u - (b19903+b19901));
     param.put("c19", c19 + c2u - (c19903+c19901));
     param.put("d19", d19 + d2u - (d19903+d19901));
     param.put("e19", e19 + e2u - (e19903+e19901));

     // Groups 22 and 23 are stored without their eighth-character subsets a22u and a23u, for
     // example 300 minus 40 gives 260.
     param.put("a22", a22 - a22u);
     param.put("b22", b22 - b22u);
     param.put("c22", c22 - c22u);
     param.put("d22", d22 - d22u);
     param.put("e22", e22 - e22u);

     param.put("a23", a23 - a23u);
     param.put("b23", b23 - b23u);
     param.put("c23", c23 - c23u);
     param.put("d23", d23 - d23u);
     param.put("e23", e23 - e23u);

     // Group 2 subtracts the raw a22 and a23, not the stored a22 minus a22u, and then all of a2u.
     // For example, a2 1000, a22 300, a23 200 and a2u 150 give 350.
     param.put("a2", a2 - (a22+a23) - a2u );
     param.put("b2", b2 - (b22+b23) - b2u );
     param.put("c2", c2 - (c22+c23) - c2u );
     param.put("d2", d2 - (d22+d23) - d2u );
     param.put("e2", e2 - (e22+e23) - e2u );
    }

    // Returns the absolute value of debits minus credits for the given accounts;
    // ultPos additionally filters on the 8th digit of the revenue code.
    private double getSaldo(int exercicio, int qtd_conta, int qtd_nat, String contas, String receitas, String despesas, boolean ateBim, boolean ultPos, String ultLst)
    {
        // Starts at zero and stays zero when the outer query returns no row, which happens when no
        // CONTABIL_PARAMETRO row matches the organ list and the exercise.
        double vl_retorno = 0.00;
        String condicao = "";
        String condicaoMes = "";

        // Revenue codes take precedence: when receitas is non-empty, despesas is ignored. With
        // both empty, no nature filter is added and qtd_nat goes unused. The comparison takes the
        // first qtd_nat characters; for example, qtd_nat 3 turns an ID_RECEITA of '1321000' into
        // '132'.
        if (!receitas.equals(""))
        {
            condicao = "AND (substring(cd.ID_RECEITA FROM 1 FOR " + qtd_nat + ") IN (" + receitas + ")) \n"; 
        }
        else
        {
            if (!despesas.equals(""))
            {
                condicao = "AND (substring(cd.ID_DESPESA FROM 1 FOR " + qtd_nat + ") IN (" + despesas + ")) \n";
            }
        }

        // With ateBim true, every month up to bim2 counts; for example, bim2 6 keeps every MES at
        // most 6. With ateBim false, only bim1 to bim2 inclusive counts; for example, bim1 5 and
        // bim2 6 keep MES 5 and 6.
        if (ateBim)
        {
            condicaoMes = "AND (cd.MES <= " + bim2 + ")";
        }
        else
        {
            condicaoMes = "AND (cd.MES BETWEEN " + bim1 + " AND " + bim2 + ")";
        }

        // The outer SELECT runs over CONTABIL_PARAMETRO only to produce rows. Each row carries two
        // uncorrelated scalar subqueries, credits and debits, and the result is their difference.
        // If several parameter rows match, they repeat the same value. COALESCE turns an empty sum
        // into 0 on either side. The account filter compares the first qtd_conta characters of
        // ID_PLANO against contas.
        String sql = "SELECT (vl_debito-vl_credito) \n"
                + "FROM (\n"
                + "SELECT (SELECT COALESCE(SUM(cd.VALOR),0) AS credito" + "\n"
                + "FROM CONTABIL_DIARIO cd" + "\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA c ON c.ID_REGPLANO=cd.ID_CREDORA" + "\n"
                + "WHERE cd.ID_EXERCICIO = " + exercicio + " \n"
                + "AND cd.ID_ORGAO IN ("+where+")" + "\n"
                + "AND (substring(c.ID_PLANO FROM 1 FOR "+qtd_conta+") in (" + contas + "))" + "\n";
        // The eighth-character filter is appended to both subqueries, so credits and debits are
        // always restricted in the same way. It reads ID_RECEITA even on calls that filter expense
        // codes.
        if (ultPos)
        {
            sql += "AND (substring(cd.ID_RECEITA FROM 8 FOR 1) in (" + ultLst + "))" + "\n";
        }
       
        // condicao and condicaoMes are appended identically on both sides. The debit subquery
        // joins on ID_DEVEDORA instead of ID_CREDORA, so each journal line counts on the side
        // where its listed account appears.
        sql += condicao
                + condicaoMes + ") AS vl_credito, \n"
                + "(SELECT COALESCE(sum(cd.VALOR),0) AS debito" + "\n"
                + "FROM CONTABIL_DIARIO cd" + "\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA d ON d.ID_REGPLANO=cd.ID_DEVEDORA" + "\n"
                + "WHERE cd.ID_EXERCICIO = " + exercicio + " \n"
                + "AND cd.ID_ORGAO IN ("+where+")" + "\n"
                + "AND (substring(d.ID_PLANO FROM 1 FOR "+qtd_conta+") in (" + contas + "))" + "\n";
        if (ultPos)
        {
            sql += "AND (substring(cd.ID_RECEITA FROM 8 FOR 1) in (" + ultLst + "))" + "\n";
        }
        sql += condicao
                + condicaoMes + ") AS vl_debito \n"
                + "FROM CONTABIL_PARAMETRO cp" + "\n"
                + "WHERE cp.ID_ORGAO IN ("+where+") \n"
                + "AND cp.ID_EXERCICIO = " + exercicio
                + ") ";
        // Only the first row is read, which is enough because every matching row carries the same
        // two sums.
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next())
        {
            vl_retorno = qry.getDouble(1);
        }
        // The sign is dropped: debits of 1200 against credits of 1500 give -300, which is returned
        // as 300. Callers therefore cannot tell a credit balance from a debit balance, and any
        // sums or differences they form work on magnitudes.
        if (vl_retorno < 0)
        {
            vl_retorno = vl_retorno * (-1);
        }
        return vl_retorno;
    }

}
