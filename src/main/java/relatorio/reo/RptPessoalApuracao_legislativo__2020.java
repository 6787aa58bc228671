/*
 * Produces a Jasper report of twelve-month expense sums: exibirRelatorio reads the organ's header
 * data and signatories, has the row methods fill a parameter map, nets the rows in
 * getTotalValores, then fills, shows, prints or sends the template. Every row method walks the
 * same window of twelve months from the reference month, wrapping from December into January of
 * the next year, and stores one key per month. Each monthly figure comes from a small query helper
 * that reads the shared where, exercicio and acesso fields. Setters must run before
 * exibirRelatorio, which disposes the dialog the constructor opens.
 */
package relatorio.reo;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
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
 * The query helpers take where, referencia and exercicio from fields rather than arguments, so
 * changing a field between calls changes every later query of the same run.
 */
public class RptPessoalApuracao_legislativo__2020
{
    /**
     * Opened by the constructor, hidden when mostrar_tela is false or just before printing, and
     * disposed at the end of exibirRelatorio, so one instance serves one report run.
     */
    private DlgProgresso progress;
    private Acesso acesso;
    private String titulo = "";
    private String cmd = "";
    /**
     * Organ list pasted verbatim inside every query's IN (...) clause, so it must already be a
     * comma-separated list of quoted SQL literals; the four-argument getTotalSubelem replaces it
     * with one quoted id for the length of its call.
     */
    private String where = "";
    private String ano;
    /**
     * Reference month as text, parsed by each row method; 13 is treated like 1, and a non-numeric
     * value makes Integer.parseInt throw a NumberFormatException.
     */
    private String referencia;
    /**
     * Only read when mostrar_tela is true: true opens a viewer on the filled report, false sends
     * it straight to the printer.
     */
    private Boolean ver_tela = true;
    /**
     * When set, exibirRelatorio adds the vlPublicacao parameter, which also runs the
     * getDescricaoCusto query.
     */
    private boolean publica;
    private String vlPublicacao;
    /**
     * Used only when Global.Orgao.uf is RO; 1 and 2 pick the half-year title, any other value
     * leaves the title empty.
     */
    private int semestre;
    /**
     * Month number as text used for the title outside RO; it is parsed on every path, including
     * RO, so it must always be numeric.
     */
    private String refMes;
    /**
     * When true, the filled report is also passed to Funcao.inserirRelatorioTransp together with
     * the integer taken from refPortal.
     */
    private boolean enviarTransp;
    /**
     * Net sum written by exibirRelatorio through setTotal; it stays 0 until that method has run,
     * so getTotal should be read afterwards.
     */
    private double total;

    /**
     * When false, exibirRelatorio still computes every row and the total but skips filling,
     * viewing, printing and sending the report.
     */
    private boolean mostrar_tela = true;
    /**
     * Starts from Global.exercicio but the constructor always overwrites it; the template choice
     * and several code-set branches read Global.exercicio instead, so the two values can differ
     * within one run.
     */
    private int exercicio = Global.exercicio;
    /**
     * Text from which Util.extrairInteiro takes the integer sent along when enviarTransp is set.
     */
    private String refPortal = "";

      double c1 = 0d;
    
    
    /**
     * Copies the run settings and at once shows a progress dialog owned by dlg;
     * update(getGraphics()) paints it immediately, before the caller moves on to the slow queries.
     * Settings that exibirRelatorio reads but this constructor does not take, namely publica,
     * vlPublicacao, enviarTransp and mostrar_tela, come through the setters.
     */
    public RptPessoalApuracao_legislativo__2020(Dialog dlg, Acesso acessoInicial, Boolean visualizar, String mes, String condicao, String ref, int semestre, int exercicio, String refPortal) 
    {
        acesso   = acessoInicial;
        ver_tela = visualizar;
        referencia = mes;
        refMes = ref;
        where = condicao;
        this.semestre = semestre;
        this.exercicio = exercicio;
        this.refPortal = refPortal;

        // The range starts at 0 to 0 here; exibirRelatorio sets the maximum to 7 before the row
        // groups run.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());    
    }
    
    /**
     * Runs the whole report in a fixed order: header and signatory queries, the four row groups,
     * the net total, then filling and output. Every figure computed here reaches the template
     * through parametros; the EXERCICIO result set only gives the fill a data source. The dialog
     * is disposed at the end even when filling fails, because that failure is caught inside.
     */
    public void exibirRelatorio()
    {
        // With mostrar_tela false no report will appear, so the dialog is hidden before any query
        // runs.
        if (!mostrar_tela)
            progress.setVisible(false);
        String cidade = null, secretaria = null, setor = null, estado = null, orgao = null, sql;
        String nome_bim = "";
        boolean isCamara = false;
        
       // Util.quotarStr turns the current organ id into an SQL literal for this lookup of name,
       // BRASAO image bytes, city, state and organ type.
       sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, TIPO_ORGAO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
       ResultSet qry = acesso.getQuery(sql);
       
       byte[] brasao_bytes = null;
       // Any failure while reading this row, such as a missing row or a null TIPO_ORGAO, is only
       // printed; fields read before the failure keep their values, the others stay null, and
       // isCamara stays false.
       try
       {
           qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
            // TIPO_ORGAO 'C' later selects LEGISLATIVO for the poder parameter; any other value
            // selects EXECUTIVO.
            isCamara = qry.getString(5).equals("C");
        } 
        catch (Exception e)
        {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // With no bytes the icon holds no image, so the logo parameter is then null.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null)
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        
        
        // Footer text built from the user name, a dash and the current date formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        
        // Parsed before the RO test, so a non-numeric refMes throws here even when the title will
        // not use it.
        int ref = Integer.parseInt(refMes);
        
        // RO organs get a half-year title from semestre; others get 'PERÍODO: ' plus
        // Util.getNomeMes of refMes and the exercise year, the byte cast being enough for month
        // numbers.
        if (Global.Orgao.uf.equals("RO"))
        {
            if (semestre == 1)
                nome_bim = "PERÍODO: JANEIRO A JUNHO " + exercicio + "/1° SEMESTRE JANEIRO-JUNHO"; 
            else if (semestre == 2)
                nome_bim = "PERÍODO: JULHO A DEZEMBRO " + exercicio + "/2º SEMESTRE JULHO-DEZEMBRO";
        }
        else
            nome_bim = "PERÍODO: " + Util.getNomeMes((byte) ref) + " " + exercicio;

        // Keys are the parameter names the compiled templates read, so renaming one here leaves
        // that template parameter without a value.
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(exercicio));
        parametros.put("titulo", nome_bim);
        
        if (isCamara)
            parametros.put("poder", "LEGISLATIVO");
        else
            parametros.put("poder", "EXECUTIVO");
        
        // Signatory names and roles come from the first EXERCICIO row of the exercise and are
        // stored under fixed parameter names below.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTROLE, CARGO_CONTROLE "
                + " FROM EXERCICIO WHERE ID_EXERCICIO = " + exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        qry_as.next();
        
        String assinal = qry_as.getString("ASSINATURA1");
        String cargo_assinal = qry_as.getString("CARGO_ASSINA1");
        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");
        String conInterno = qry_as.getString("CONTROLE");
        String cargo_conInterno = qry_as.getString("CARGO_CONTROLE");

        
        parametros.put("nomePrefeito", assinal);
        parametros.put("cargoPrefeito", cargo_assinal);
        parametros.put("nomeSecretarioFinanca", assina2);
        parametros.put("cargoSecretarioFinanca", cargo_assina2);
        parametros.put("nomeContador", assina3);
        parametros.put("cargoContador", cargo_assina3);
        parametros.put("nomeControleInterno", conInterno);
        parametros.put("cargoControleInterno", cargo_conInterno);
        
        // getDescricaoCusto runs only when publica is set; the footer joins the organ name,
        // vlPublicacao exactly as given and the PUBLICA_REO text.
        if (publica)
            parametros.put("vlPublicacao", "Publicação " + Global.Orgao.nome + ". Custo: R$ " + vlPublicacao + " " + getDescricaoCusto());
        
        // The groups below report steps 1 to 3 and then 6 or 4 against this maximum of 7.
        progress.setMaxProgress(7);
        // With Global.lancto_reo set, the AnosAnteriores variants take months before exercicio
        // from CONTABIL_EVOLUCAO_DESPESA monthly columns and months of exercicio from
        // liquidations; otherwise every month comes from liquidation queries. Both branches write
        // the a to l, n and o keys; only the AnosAnteriores branch writes m.
        if (Global.lancto_reo)
        {
            getVenctosAnosAnteriores(parametros);

            progress.setProgress(1);
            getContratacaoTerceirizacaoAnosAnteriores(parametros);

            progress.setProgress(2);
            getAgentePoliticoAnosAnteriores(parametros);

            progress.setProgress(3);
            getEncargosAnosAnteriores(parametros);
            
            progress.setProgress(6);
        }
        else
        {
            // Each group only puts its own keys and none reads another group's keys, so the order
            // affects only the progress steps, not the values.
            getVenctos(parametros);

            progress.setProgress(1);
            getContratacaoTerceirizacao(parametros);

            progress.setProgress(2);
            getAgentePolitico(parametros);

            progress.setProgress(3);
            getEncargos(parametros);
            
            progress.setProgress(4);
        }
       
        // Only the fill's data source; the template's figures all arrive through parametros.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + exercicio;
        qry = acesso.getQuery(sql);

        // Computed even when mostrar_tela is false, which lets a caller read getTotal without
        // producing a report.
        double totalValores = getTotalValores(parametros);
                
        setTotal(totalValores);
        
        try
        {
            // All Jasper work, including the template lookup, sits inside this try: a missing
            // resource or a fill error shows one error dialog and prints the exception, and the
            // progress dialog is still disposed afterwards.
            if (mostrar_tela)
            {
                JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
                // Template by Global.exercicio: up to 2020 pessoal_publica2020, 2021 and 2022
                // pessoal_publica, 2023 and later pessoal_publica2023.
                String nomeRelatorio = "/rpt/pessoal_publica2020.jasper";
                
                if (Global.exercicio >= 2021 && Global.exercicio < 2023)
                    nomeRelatorio = "/rpt/pessoal_publica.jasper";
                
                else if(Global.exercicio > 2022)
                    nomeRelatorio ="/rpt/pessoal_publica2023.jasper";
                
                JasperPrint impressao = JasperFillManager.fillReport(getClass().getResourceAsStream(nomeRelatorio), parametros, jrRS);
                // Sending uses the same filled JasperPrint as the viewer or printer below, so both
                // carry identical values.
                if (enviarTransp)
                {
                    Funcao.inserirRelatorioTransp(acesso, impressao, exercicio
                            , Util.extrairInteiro(refPortal), Global.Orgao.id
                            , 7, Global.Usuario.login);
                }
                if (ver_tela)
                {
                    // The false argument keeps closing the viewer from exiting the application.
                    JasperViewer viewer = new JasperViewer(impressao, false);
                    viewer.setVisible(true);
                }
                else
                {
                    // printReport with false sends the report to the default printer without
                    // showing a print dialog.
                    progress.setVisible(false);
                    JasperPrintManager.printReport(impressao, false);
                }
            }

        }
        catch (Exception e)
        {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        progress.dispose();
    }
    
    
    /**
     * Returns the PUBLICA_REO text from the exercise's EXERCICIO row for the publication footer,
     * printing the SQL to standard output first.
     */
    public String getDescricaoCusto(){
    
      String sql = "SELECT E.PUBLICA_REO AS DESCRICAO\n" +
                    "FROM EXERCICIO E \n" +
                    "WHERE E.ID_EXERCICIO = "+ exercicio;
    
       System.out.println(sql);
       
       EddyDataSource.Query qry = acesso.newQuery(sql);
       qry.next();
       return qry.getString("DESCRICAO");
    
    }
    
    /**
     * Fills two rows of twelve keys: a0..a11 with month/year column labels and b{i}319011 with
     * getTotalVenctos for the same months. Worked window: referencia 6 with exercicio 2024 starts
     * at 06/2023, runs to 12/2023, wraps to 01/2024 and ends at 05/2024, giving 7 + 5 = 12 months;
     * referencia 1 or 13 covers 01/2024 to 12/2024.
     */
    public void getVenctos(Map param)
    {
        // Pegando mes e montando a Linha do coluna dos meses
        double valor = 0;
        int mes = Integer.parseInt(referencia);
        // 13 is folded into January, so 13 and 1 give the same calendar-year window.
        if (mes == 13)
            mes = 1;
        
        int ano_;
        // Any start month after January means the window begins in the previous year and ends in
        // exercicio at the month before the start month.
        if (mes > 1)
            ano_ = exercicio-1;
        else
            ano_ = exercicio;
        
        for (int i = 0; i < 12; i++)
        {
            if (mes == 13)
            {    
                mes = 1;
                // The label is the month formatted with pattern 00, a slash and the year; with
                // referencia 6 and exercicio 2024, slot a0 holds month 6 of 2023 and slot a11
                // month 5 of 2024.
                param.put("a" + i, Util.formatar("00", mes) + "/" + ano_);
               
            }
            else
                param.put("a" + i, Util.formatar("00", mes) + "/" + ano_);
            
            // After month 12 the year advances and mes is set to 0 so the increment below yields
            // 1; twelve steps therefore always bring mes back to its starting value, which every
            // later loop relies on instead of re-reading referencia.
            if (mes > 11)
            {
                ano_++;
                mes = 0;
            }
            mes++;
        }
        
        // Pegando cada LINHA DE TOTAL
        int ref = Integer.parseInt(referencia);
        // The first loop left mes at its start value, so only the year needs resetting here; the
        // ref == 13 test keeps mes at 1 for that case.
        if (ref == 13)
            mes = 1;
        
        if (mes > 1)
            ano_ = exercicio-1;
        else
            ano_ = exercicio;

        String campo = null;
        for (int i = 0; i < 12; i++)
        {
            // Each month costs one database query; the printed line traces the key, month, year
            // and value.
            valor = getTotalVenctos(mes, ano_);
            param.put("b" + i + "319011", valor);
            campo = "b" + i + "319011";
            
            System.out.println(campo + "   Mes :" + mes + " -- Ano : " + ano_  + "   --- Valor -->" + valor );
            
            if (mes > 11)
            {
                ano_++;
                mes = 0;
            }
            mes++;
        }
        
    }
    
    /**
     * Same a and b rows as getVenctos, but months whose year is before exercicio read the 6-digit
     * code 319011 from the evolution table, while months in exercicio use getTotalVenctos.
     * Example: referencia 6 with exercicio 2024 gives seven evolution months, 06 to 12 of 2023,
     * and five liquidation months, 01 to 05 of 2024.
     */
    public void getVenctosAnosAnteriores(Map param)
    {
        double valor = 0;
        int mes = Integer.parseInt(referencia);
        if (mes == 13)
            mes = 1;
        
        int ano_;
        if (mes > 1) // Retrocede ANO se MES maior que 1
            ano_ = exercicio-1;
        else
            ano_ = exercicio;
        
        for (int i = 0; i < 12; i++)
        {
            param.put("a" + i, Util.formatar("00", mes) + "/" + ano_);
            
            if (mes > 11)
            {
                ano_++;
                mes = 0;
            }
            mes++;
        }
        
        mes = Integer.parseInt(referencia);  // Volta pro primeiro mes
        if (mes == 13)
            mes = 1;
        
        if (mes > 1) // Retrocede ANO se MES maior que 1
            ano_ = exercicio-1;
        else
            ano_ = exercicio;

        for (int i = 0; i < 12; i++)
        {
            // The switch is by year, not by month: the first month whose year reaches exercicio
            // and every month after it use liquidations.
            if (ano_ < exercicio)
                valor = getTotalVenctosAnosAnteriores(mes, ano_, "'319011'", 6);
            else
                valor = getTotalVenctos(mes, ano_);
            param.put("b" + i + "319011", valor);
            
            if (mes > 11)
            {
                ano_++;
                mes = 0;
            }
            mes++;
        }
        
    }
    
    /**
     * Sums twelve per-month columns, VL_JAN to VL_DEZ, over rows of exercise ano whose ID_DESPESA
     * matches a code in tipo on its first qtd characters, so tipo must hold quoted codes of length
     * qtd, 6 or 8 at the call sites. getDouble(mes) picks the column by 1-based position: mes 1
     * reads the January sum and mes 12 the December sum, so mes must stay within 1..12.
     */
    private double getTotalVenctosAnosAnteriores(int mes, int ano, String tipo, int qtd)
    {
        String sql = "SELECT SUM(D.VL_JAN), SUM(D.VL_FEV), SUM(D.VL_MAR), SUM(D.VL_ABR), SUM(D.VL_MAI), SUM(D.VL_JUN), "
                    + "SUM(D.VL_JUL), SUM(D.VL_AGO), SUM(D.VL_SET), SUM(D.VL_OUT), SUM(D.VL_NOV), SUM(D.VL_DEZ)\n"
               + "FROM CONTABIL_EVOLUCAO_DESPESA D\n"
               + "INNER JOIN CONTABIL_DESPESA L  ON L.ID_REGDESPESA = D.ID_REGDESPESA\n"
               + "WHERE D.ID_EXERCICIO = " + ano + "\nAND D.ID_ORGAO IN (" + where + ")\n"
               + "AND SUBSTRING( L.ID_DESPESA FROM 1 FOR " + qtd + ") in (" + tipo + ") ";
        
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next())
            return 0;
        
        return qry.getDouble(mes);
    }
    
    /**
     * Sums liquidation values for month mes of year ano over the 6-digit groups 319011, 319511 and
     * 319611, leaving out one 8-digit code chosen by year: 31901160 before 2020, 31901175 from
     * 2020. getAgentePolitico counts those same codes in the same years, so each of them lands in
     * the e row and not in b.
     */
    private double getTotalVenctos(int mes, int ano)
    {
        String where_sql;
        if (ano < 2020)
            where_sql = "\nand substring(d.ID_DESPESA from 1 for 6) in ('319011', '319511', '319611')\n" + 
                        "and substring(d.ID_DESPESA from 1 for 8) <> '31901160'";
        else
            where_sql = "\nand substring(d.ID_DESPESA from 1 for 6) in ('319011', '319511', '319611')\n" + 
                        "and substring(d.ID_DESPESA from 1 for 8) <> '31901175'";
            
        // Year and month are filtered separately with extract, so one call covers exactly one
        // calendar month of one year.
        where_sql += "\nand extract(month from l.DATA) = " + mes;
        // Only commitments of types EMO, EOA, SEO and SOA count, and only for the organs in where;
        // the same joins and filter recur in the other liquidation queries of this class.
        String sql = "select sum(l.VALOR)\n" +
                     "from CONTABIL_LIQUIDACAO l\n" +
                     "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
                     "inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n" +
                     "where extract(year from l.DATA) = " + ano + where_sql + "\n" +
                     "and e.TIPO_DESPESA in ('EMO', 'EOA', 'SEO', 'SOA') and e.ID_ORGAO in (" + where + ")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        
        // An aggregate query yields one row even when nothing matches, so this guard returns 0
        // only when the query produces no row at all; the no-match case goes through getDouble on
        // a null sum.
        if (!qry.next())
            return 0;
        
        return qry.getDouble(1);
    }
    
    /**
     * Fills two rows: c{i}319004 from the 6-digit groups 319004, 319504 and 319604, then
     * d{i}319034 from a code set chosen by Global.exercicio: 339034 and 319034 up to 2020, 339034
     * alone for 2021 and 2022, and from 2023 the 339034 group plus the exact code 33909234.
     */
    public void getContratacaoTerceirizacao(Map param)
    {
        // Pegando mes e montando a Linha do coluna dos meses
        double valor = 0;
        int mes = Integer.parseInt(referencia);
        if (mes == 13)
            mes = 1;
        
        int ano_;
        if (mes > 1)
            ano_ = exercicio-1;
        else
            ano_ = exercicio;
        
        for (int i = 0; i < 12; i++)
        {
            valor = getTotal1("'319004', '319504', '319604'", mes, ano_);
            param.put("c" + i + "319004", valor);
            if (mes > 11)
            {
                ano_++;
                mes = 0;
            }
            mes++;
        }
        
        // Twelve steps in the first loop have returned mes to its start value, so only the year is
        // recomputed.
        if (mes > 1) // O ano volta ao padrao
            ano_ = exercicio-1;
        else
            ano_ = exercicio;   
        
        for (int i = 0; i < 12; i++)
        {
            // The branch follows Global.exercicio, not each month's year, so a window spanning two
            // years uses one code set for all twelve months.
            if (Global.exercicio >= 2021 && Global.exercicio < 2023)
                valor = getTotal1("'339034'", mes, ano_);
            else if (Global.exercicio >= 2023)
                valor = getTotalWhere("\nand (substring(d.ID_DESPESA from 1 for 6) in ('339034') or d.ID_DESPESA = '33909234')", mes, ano_);

            else
                valor = getTotal1("'339034', '319034'", mes, ano_);
            
            param.put("d" + i + "319034", valor);
            if (mes > 11)
            {
                ano_++;
                mes = 0;
            }
            mes++;
        }
    }
    
    /**
     * Lancto variant of getContratacaoTerceirizacao: months before exercicio read the evolution
     * table, the c row with code 339034 and the d row with 319034. Months of exercicio use
     * liquidations, with the c row as in getContratacaoTerceirizacao and the d row taking the
     * 339034 group plus 33909234 from Global.exercicio 2023 and the 339034 and 319034 pair in
     * every earlier year, 2021 and 2022 included.
     */
    public void getContratacaoTerceirizacaoAnosAnteriores(Map param)
    {
        // Pegando mes e montando a Linha do coluna dos meses
        double valor = 0;
        int mes = Integer.parseInt(referencia);
        if (mes == 13)
            mes = 1;
        
        int ano_;
        if (mes > 1) // Retrocede ANO se MES maior que 1
            ano_ = exercicio-1;
        else
            ano_ = exercicio;
        
        for (int i = 0; i < 12; i++)
        {
            if (ano_ < exercicio)
                valor = getTotalVenctosAnosAnteriores(mes, ano_, "'339034'", 6);
            else
                valor = getTotal1("'319004', '319504', '319604'", mes, ano_);
            
            param.put("c" + i + "319004", valor);
            if (mes > 11)
            {
                ano_++;
                mes = 0;
            }
            mes++;
        }
        
        if (mes > 1) // O ano volta ao padrao
            ano_ = exercicio-1;
        else
            ano_ = exercicio;   
        
        for (int i = 0; i < 12; i++)
        {
            if (ano_ < exercicio)
                valor = getTotalVenctosAnosAnteriores(mes, ano_, "'319034'", 6);
            else if (Global.exercicio >= 2023)
                valor = getTotalWhere("\nand (substring(d.ID_DESPESA from 1 for 6) = '339034' or d.ID_DESPESA = '33909234')", mes, ano_);
            else
                valor = getTotal1("'339034', '319034'", mes, ano_);
            
            param.put("d" + i + "319034", valor);
            if (mes > 11)
            {
                ano_++;
                mes = 0;
            }
            mes++;
        }
    }
    
    /**
     * Fills e{i}31901160 with 8-digit sub-element sums picked per month: 31901160, 31951160 and
     * 31961160 for years before 2020, 31901175 from 2020 on. Example: referencia 6 with exercicio
     * 2020 reads 06 to 12 of 2019 with the first set and 01 to 05 of 2020 with 31901175. The key
     * keeps the suffix 31901160 in every year, as getTotalValores expects.
     */
    public void getAgentePolitico(Map param)
    {
        // Pegando mes e montando a Linha do coluna dos meses
        double valor = 0;
        int mes = Integer.parseInt(referencia);
        if (mes == 13)
            mes = 1;
        
        int ano_;
        if (mes > 1)
            ano_ = exercicio-1;
        else
            ano_ = exercicio;
        
        for (int i = 0; i < 12; i++)
        {
            if (ano_ < 2020)
                valor = getTotalSubelem("'31901160', '31951160', '31961160'", mes, ano_);
            else
                valor = getTotalSubelem("'31901175'", mes, ano_);
            
            param.put("e" + i + "31901160", valor);
            if (mes > 11)
            {
                ano_++;
                mes = 0;
            }
            mes++;
        }
    }
    
    /**
     * The code is chosen once from the starting year, not per month: referencia 6 with exercicio
     * 2020 starts in 2019, so all twelve months use 31901160. Months before exercicio read it from
     * the evolution table with an 8-character match, the rest through getTotalSubelem.
     */
    public void getAgentePoliticoAnosAnteriores(Map param)
    {
        // Pegando mes e montando a Linha do coluna dos meses
        double valor = 0;
        int mes = Integer.parseInt(referencia);
        if (mes == 13)
            mes = 1;
        
        int ano_;
        if (mes > 1)
            ano_ = exercicio-1;
        else
            ano_ = exercicio;
        
        String id = "";
        if (ano_ < 2020)
            id = "'31901160'";
        else
            id = "'31901175'";
        
        for (int i = 0; i < 12; i++)
        {
            if (ano_ < exercicio)
                valor = getTotalVenctosAnosAnteriores(mes, ano_, id, 8);
            else
                valor = getTotalSubelem(id, mes, ano_);
            
            param.put("e" + i + "31901160", valor);
            if (mes > 11)
            {
                ano_++;
                mes = 0;
            }
            mes++;
        }
    }
    /**
     * Limits the sum to one organ: it looks up the organs in where whose funcao is 'F', swaps
     * where for the first id returned, quoted, runs the three-argument query, then puts the
     * original list back. With no such organ it returns 0 without querying liquidations. Because
     * where is a shared field, no other query may run between the swap and the restore.
     */
    private double getTotalSubelem(String id, int mes, int ano, boolean previdencia)
    {
        String orgaos = where;
        double valor = 0.0;
        
        String sql = "select id_orgao from contabil_orgao where funcao = 'F' and id_orgao in ("+where+")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if(qry.next())
        {
            where = Util.quotarStr( qry.getString(1) );
            valor = getTotalSubelem(id, mes, ano);
            where = orgaos;
        }

        return valor;
    }
    /**
     * Like getTotal1 but matches the first 8 characters of ID_DESPESA, so id must list quoted
     * 8-digit codes.
     */
    private double getTotalSubelem(String id, int mes, int ano)
    {
        String where_sql = "\nand substring(d.ID_DESPESA FROM 1 FOR 8) in (" + id + ")";
        where_sql += "\nand extract(month from l.DATA) = " + mes;
        
        String sql = "select sum(l.VALOR)\n" +
                     "from CONTABIL_LIQUIDACAO l\n" +
                     "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
                     "inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n" +
                     "where extract(year from l.DATA) = " + ano + where_sql + "\n" +
                     "and e.TIPO_DESPESA in ('EMO', 'EOA', 'SEO', 'SOA') and e.ID_ORGAO in (" + where + ")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next())
            return 0;
        
        return qry.getDouble(1);
    }
    
    /**
     * Fills the f, g, h, i, j, l, k, n and o rows with one key per month, plus p from
     * Global.exercicio 2021 and the c18_, c18a_ and c24_ rows from 2023 through helpers. Each row
     * resets ano_ to the start year and reuses mes, which twelve steps bring back to its start
     * value. Code sets that change at 2013 or 2020 follow each month's own year, except the g row
     * from 2021, which follows Global.exercicio.
     */
    public void getEncargos(Map param)
    {
        // Pegando mes e montando a Linha do coluna dos meses
        double valor = 0.0;
        double valorC1 = 0.0;
        double valorC2 = 0.0;
       
        
        int mes = Integer.parseInt(referencia);
        if (mes == 13)
            mes = 1;
        
        int ano_atual;
        if (mes > 1)
            ano_atual = exercicio-1;
        else
            ano_atual = exercicio;
        
        // f
        int ano_ = ano_atual;
        for (int i = 0; i < 12; i++)
        {
            // Before 2013 only the 319007, 319013, 319107 and 319113 groups count; from 2013 the
            // 3195 and 3196 forms join them, while the key suffix stays 319009 in both cases.
            if (ano_ < 2013)
                valor = getTotal1("'319007', '319013', '319107', '319113'", mes, ano_);
            else
                valor = getTotal1("'319007', '319013', '319107', '319113', '319507', '319513', '319607', '319613'", mes, ano_);
            
            param.put("f" + i + "319009", valor);
            
            if (mes > 11)
            {
                ano_++;
                mes = 0;
            }
            mes++;
        }
        
        // g
        ano_ = ano_atual;
        for (int i = 0; i < 12; i++)
        {     
            
            // From Global.exercicio 2021 the g row first tries the 319001, 319003 and 319005 sum
            // limited to resource codes 604 and 606, and falls back to the same sum without the
            // resource test only when that gives exactly 0.0. Example: limited 0.0 and unlimited
            // 500 gives 500; limited 120 gives 120 whatever the unlimited sum is.
            if(Global.exercicio >= 2021){
            
               valorC1 =  getTotal1Cod("'319001', '319003', '319005'", mes, ano_,"'604','606'");
               valorC2 = getTotal1("'319001', '319003', '319005'", mes, ano_);
               valor = (valorC1==0.0 ? valorC2 : valorC1);
            
            } else{
            
                if (ano_ < 2013)
                    valor = getTotal1("'319001', '319003', '319005', '319009', '339009', '339001', '339003', '339005'", mes, ano_);
                else
                    valor = getTotal1("'319001', '319003', '319005', '319501', '319503', '319505', '319601', '319603', '319605'", mes, ano_);

            }
            param.put("g" + i + "319001", valor);
            
            if (mes > 11)
            {
                ano_++;
                mes = 0;
            }
            mes++;
        }
        
        // h
        ano_ = ano_atual;
        for (int i = 0; i < 12; i++)
        {
            if (ano_ < 2013)
                valor = getTotal1("'319008'", mes, ano_);
            else
                valor = getTotal1("'319008', '319508', '319608'", mes, ano_);

            param.put("h" + i + "319005", valor);
            
            if (mes > 11)
            {
                ano_++;
                mes = 0;
            }
            mes++;
        }
        
        // i
        ano_ = ano_atual;
        for (int i = 0; i < 12; i++)
        {
            // getTotalOutros picks its own code set from the year of each month.
            valor = getTotalOutros(mes, ano_);

            param.put("i" + i, valor);
            
            if (mes > 11)
            {
                ano_++;
                mes = 0;
            }
            mes++;
        }
        
        // j
        ano_ = ano_atual;
        for (int i = 0; i < 12; i++)
        {
            if (ano_ < 2013)
                valor = getTotal1("'319092'", mes, ano_);
            else
                valor = getTotal1("'319092', '319592', '319692'", mes, ano_);

            param.put("j" + i, valor);
            
            if (mes > 11)
            {
                ano_++;
                mes = 0;
            }
            mes++;
        }
        
        // l
        ano_ = ano_atual;
        for (int i = 0; i < 12; i++)
        {
            if (ano_ < 2013)
                valor = getTotal1("'319091'", mes, ano_);
            else
                valor = getTotal1("'319091', '319591', '319691'", mes, ano_);

            param.put("l" + i, valor);
            
            if (mes > 11)
            {
                ano_++;
                mes = 0;
            }
            mes++;
        }
        
        // k
        ano_ = ano_atual;
        for (int i = 0; i < 12; i++)
        {
            if (ano_ < 2013)
                valor = getTotal1("'319094'", mes, ano_);
            else
                valor = getTotal1("'319094', '319594', '319694'", mes, ano_);

            param.put("k" + i, valor);
            
            if (mes > 11)
            {
                ano_++;
                mes = 0;
            }
            mes++;
        }
        
        // c18 a partir do exercicio 2023
        ano_ = ano_atual;
        // The helpers receive copies of ano_ and mes, so their own stepping leaves this method's
        // values unchanged; each returns at once when Global.exercicio is before 2023.
        compensacoesARegimesDePrevidencia(param,ano_,mes);
          
        ano_ = ano_atual;
        restosAPagarNaoProcessadosLiquidados(param,ano_, mes);
        
        // n
        for (int i = 0; i < 12; i++)
        {
            // The n row runs with ano_ still at the start year, since the helper calls above could
            // not change it.
            if (ano_ < 2013)
                valor = getTotalSubelem("'31909416', '31901311'", mes, ano_);
            else if (ano_ < 2020)
                valor = getTotalSubelem("'31909416', '31901311', '31959416', '31951311', '31969416', '31961311'", mes, ano_);
            else
                valor = getTotalSubelem("'31909498', '31901311'", mes, ano_);

            param.put("n" + i, valor);
            
            if (mes > 11)
            {
                ano_++;
                mes = 0;
            }
            mes++;
        }
        
        // o
        ano_ = ano_atual;
        for (int i = 0; i < 12; i++)
        {
            // Before 2013: sub-element 31909291 plus the whole 319091 group; 2013 to 2019: six
            // 6-digit groups minus three 8-digit sub-elements through getTotal1N; from 2020: the
            // 319091 and 319092 groups only.
            if (ano_ < 2013)
            {
                valor = getTotalSubelem("'31909291'", mes, ano_);
                valor += getTotal1("'319091'", mes, ano_);
            }
            
            else if (ano_ < 2020)
                valor = getTotal1N("'319091', '319092', '319591', '319592', '319691', '319692'", mes, ano_, "'31909202', '31909206', '31909212'");
            else
                valor = getTotal1("'319091', '319092'", mes, ano_);

            param.put("o" + i, valor);
            
            if (mes > 11)
            {
                ano_++;
                mes = 0;
            }
            mes++;
        }
        // c24 a partir do exercicio 2023
        ano_ = ano_atual;
        restosAPagarNaoProcessadosLiquidados2(param,ano_,mes);       
                
        
        // p row from Global.exercicio 2021: A is extra revenue on plan 211110300, B the listed
        // sub-elements for the first organ with funcao 'F', C revenues matched on 2-digit and
        // 1-digit prefixes, D revenues matched on two 6-digit prefixes, E the getTotalRPPS sum.
        // When A+B+C+D is positive the value is the smaller of E and B+C+D, otherwise 0. Example:
        // B 100, C 50, A and D 0 with E 120 gives 120; with E 200 gives 150.
        if (Global.exercicio >= 2021)
        {   
            // p
                ano_ = ano_atual;
                for (int i = 0; i < 12; i++)
                {
                    valor = 0.0;
                     double valor_A = getTotalExtra("'211110300'", mes, ano_);
                     double valor_B = getTotalSubelem(" '31911340', '31911341', '31911342', '31911343', '31911344', '31911345', '31911346', '31911346', '31911348', '31911349', '31911350', '31911351', '31911352', '31901353'", mes, ano_,true);
                     double valor_C = 0.0;
                     valor_C = getTotalReceitaSCE("'11', '13', '14', '15', '16', '17', '18', '19'", mes, ano_);
                     valor_C += getTotalReceitaCE("'2', '8'", mes, ano_);
                     double valor_D = getTotalReceita("'121099', '721099'", mes, ano_);
                     double valor_E = getTotalRPPS("'319001', '319003', '319005', '319501', '319503', '319505'", mes, ano_);


                // A counts toward the positivity test but not toward the cap, so A above 0 with B,
                // C and D at 0 gives min(E, 0), which is 0 for a non-negative E.
                if ((valor_A + valor_B + valor_C + valor_D) > 0)
                {
                            if (valor_E > (valor_B + valor_C + valor_D))
                                    valor = valor_B + valor_C + valor_D;
                            else
                                    valor = valor_E;
                   }
                   param.put("p" + i, valor);

                   if (mes > 11)
                   {
                       ano_++;
                       mes = 0;
                   }
                   mes++;
                }
        }
    }
    
    /**
     * From Global.exercicio 2023 only, fills c18_0..c18_11 with liquidations of the exact code
     * 33908600 limited to resource codes 604 and 606, starting at the month and year the caller
     * passes and wrapping after December like the row loops.
     */
    private void compensacoesARegimesDePrevidencia(Map param, int ano_, int mes){
    
       if(Global.exercicio < 2023) return;
        
        for (int i = 0; i < 12; i++)
        {
            String where_sql = "\nand d.ID_DESPESA = '33908600'";
            double valor = getTotalWhereCDeCA(where_sql, "'604', '606'", mes, ano_);
            param.put("c18_" + i , valor);
            if (mes > 11)
            {
                ano_++;
                mes = 0;
            }
            mes++;
        }
    }
    
    /**
     * From Global.exercicio 2023 only, fills c18a_0..c18a_11 with a condition tied to the organ
     * type: for TIPO_ORGAO 'C' it takes 3190 codes with element 91 or 92, sub-codes 9498 and 1311,
     * or the 319192 group; for 'A' it takes the 319001 and 319003 groups or code 33908600, limited
     * to resource codes 604 and 606.
     */
    private void restosAPagarNaoProcessadosLiquidados(Map param, int ano_, int mes)
    {
        
        if(Global.exercicio < 2023) return;
        
        String c01 = "\n(co.TIPO_ORGAO = 'C' AND ((SUBSTRING(d.ID_DESPESA FROM 1 FOR 4) = '3190' AND " +
    "(SUBSTRING(d.ID_DESPESA FROM 5 FOR 2) IN ('91', '92') OR (SUBSTRING(d.ID_DESPESA FROM 5 FOR 4) = '9498') OR (SUBSTRING(d.ID_DESPESA FROM 5 FOR 4) = '1311')))" +
    " OR SUBSTRING(d.ID_DESPESA FROM 1 FOR 6) = '319192'))";
        
        String c02 = "(co.TIPO_ORGAO = 'A' AND (((SUBSTRING(d.ID_DESPESA FROM 1 FOR 4) = '3190' AND SUBSTRING(d.ID_DESPESA FROM 5 FOR 2) IN ('01', '03')) OR " +
    " SUBSTRING(d.ID_DESPESA FROM 1 FOR 8) = '33908600') AND SUBSTRING(R.ID_RECURSO FROM 3 FOR 3) IN ('604', '606')))";
        
        // Both branches are ORed inside one AND, so the organ-type test decides which code set
        // applies to each joined row.
        String cFinal = "\nAND ("+c01+" OR "+c02+")";
        
        for (int i = 0; i < 12; i++)
        {
            double valor = getTotalWhereCD(cFinal,mes, ano_);
            param.put("c18a_" + i , valor);
            if (mes > 11)
            {
                ano_++;
                mes = 0;
            }
            mes++;
        }
        
    }

    /**
     * Lancto variant of getEncargos: for each row, months before exercicio read evolution columns
     * with 6 or 8-character matches and later months use liquidation queries. It also fills the m
     * row, which getEncargos does not, builds p with a different formula, and ends with the c24_
     * row; it writes no c18_ or c18a_ keys. Code sets are fixed per row, except n, chosen once
     * from the start year.
     */
    public void getEncargosAnosAnteriores(Map param)
    {
        // Pegando mes e montando a Linha do coluna dos meses
        double valor = 0.0;
        
        int mes = Integer.parseInt(referencia);
        if (mes == 13)
            mes = 1;

        int ano_atual;
        if (mes > 1) // EX.: MES 2 - FEV retrocede o ano
            ano_atual = exercicio-1;
        else
            ano_atual = exercicio;

        // f
        int ano_ = ano_atual;
        for (int i = 0; i < 12; i++)
        {
            if (ano_ < exercicio)
                valor = getTotalVenctosAnosAnteriores(mes, ano_, "'319007', '319009', '319013', '319107', '319109', '319113'", 6);
            else
                valor = getTotal1("'319007', '319013', '319107', '319109', '319113'", mes, ano_);
            param.put("f" + i + "319009", valor);
            
            if (mes > 11)
            {
                ano_++;
                mes = 0;
            }
            mes++;
        }

        // g
        ano_ = ano_atual;
        for (int i = 0; i < 12; i++)
        {
            if (ano_ < exercicio)
                valor = getTotalVenctosAnosAnteriores(mes, ano_, "'319001', '319003', '339001', '339003'", 6);
            else
                valor = getTotal1("'319001', '319003', '339001', '339003'", mes, ano_);
            param.put("g" + i + "319001", valor);
            
            if (mes > 11)
            {
                ano_++;
                mes = 0;
            }
            mes++;
        }

        // h
        ano_ = ano_atual;
        for (int i = 0; i < 12; i++)
        {
            if (ano_ < exercicio)
                valor = getTotalVenctosAnosAnteriores(mes, ano_, "'319005'", 6);
            else
                valor = getTotal1("'319005'", mes, ano_);
            
            param.put("h" + i + "319005", valor);
            
            if (mes > 11)
            {
                ano_++;
                mes = 0;
            }
            mes++;
        }

        // i
        ano_ = ano_atual;
        for (int i = 0; i < 12; i++)
        {
            // Earlier months read the single code 319000 from the evolution table, while exercicio
            // months use the getTotalOutros code set.
            if (ano_ < exercicio)
                valor = getTotalVenctosAnosAnteriores(mes, ano_, "'319000'", 6);
            else
                valor = getTotalOutros(mes, ano_);
            
            param.put("i" + i, valor);
            
            if (mes > 11)
            {
                ano_++;
                mes = 0;
            }
            mes++;
        }

        // j
        ano_ = ano_atual;
        for (int i = 0; i < 12; i++)
        {
            if (ano_ < exercicio)
                valor = getTotalVenctosAnosAnteriores(mes, ano_, "'319092'", 6);
            else
                valor = getTotal1("'319092'", mes, ano_);

            param.put("j" + i, valor);
            
            if (mes > 11)
            {
                ano_++;
                mes = 0;
            }
            mes++;
        }
        
        // l
        ano_ = ano_atual;
        for (int i = 0; i < 12; i++)
        {
            if (ano_ < exercicio)
                valor = getTotalVenctosAnosAnteriores(mes, ano_, "'319091'", 6);
            else
                valor = getTotal1("'319091'", mes, ano_);
            
            param.put("l" + i, valor);
            
            if (mes > 11)
            {
                ano_++;
                mes = 0;
            }
            mes++;
        }
        
        // k
        ano_ = ano_atual;
        for (int i = 0; i < 12; i++)
        {
            if (ano_ < exercicio)
                valor = getTotalVenctosAnosAnteriores(mes, ano_, "'319094'", 6);
            else
                valor = getTotal1("'319094'", mes, ano_);
            
            param.put("k" + i, valor);
            
            if (mes > 11)
            {
                ano_++;
                mes = 0;
            }
            mes++;
        }
        
        // m
        ano_ = ano_atual;
        for (int i = 0; i < 12; i++)
        {
            if (ano_ < exercicio)
                valor = getTotalVenctosAnosAnteriores(mes, ano_, "'31909415'", 8);
            else
                valor = getTotalSubelem("'31909415'", mes, ano_);
            
            param.put("m" + i, valor);
            
            if (mes > 11)
            {
                ano_++;
                mes = 0;
            }
            mes++;
        }
        
        // n
        ano_ = ano_atual;
        String id = "";
        // Chosen once from the start year: referencia 6 with exercicio 2021 starts in 2020 and
        // uses the six-code list for all months, while exercicio 2020 starts in 2019 and uses the
        // two-code list.
        if (ano_ >= 2020)
            id = "'31909498', '31901311', '31959498', '31951311', '31969498', '31961311'";
        else
            id = "'31909416', '31901311'";
        
        for (int i = 0; i < 12; i++)
        {
            if (ano_ < exercicio)
                valor = getTotalVenctosAnosAnteriores(mes, ano_, id, 8);
            else
                valor = getTotalSubelem(id, mes, ano_);
            
            param.put("n" + i, valor);
            
            if (mes > 11)
            {
                ano_++;
                mes = 0;
            }
            mes++;
        }
        
        // o
        ano_ = ano_atual;
        for (int i = 0; i < 12; i++)
        {
            // Earlier months read only 31909291 from the evolution table; exercicio months add the
            // whole 319091 group to it.
            if (ano_ < exercicio)
                valor = getTotalVenctosAnosAnteriores(mes, ano_, "'31909291'", 8);
            else
            {
                valor = getTotalSubelem("'31909291'", mes, ano_);
                valor += getTotal1("'319091'", mes, ano_);
            }
            
            param.put("o" + i, valor);
            
            if (mes > 11)
            {
                ano_++;
                mes = 0;
            }
            mes++;
        }   
        
        // Twelve steps return mes to its starting value and ano_ is reset before its next use, so
        // this loop leaves the state the p row reads unchanged.
        ano_ = ano_atual;
        for (int i = 0; i < 12; i++)
        {
            if (mes > 11)
            {
                ano_++;
                mes = 0;
            }
            mes++;
        }
        
        if (Global.exercicio >= 2021)
        {   
            // p
                ano_ = ano_atual;
                for (int i = 0; i < 12; i++)
                {
                    valor = 0.0;
                    // Months before exercicio contribute 0. For exercicio months C stays 0, D
                    // covers eighteen 6-digit revenue prefixes, and B comes from the
                    // three-argument getTotalSubelem over every organ in where.
                    if (ano_ < exercicio)
                       valor = 0.0;
                    else
                    {
                     double valor_A = getTotalExtra("'211110300'", mes, ano_);
                     double valor_B = getTotalSubelem("'31911340', '31911341', '31911342', '31911343', '31911344', '31911345', '31911346', '31911346', '31911348', '31911349', '31911350', '31911351', '31911352', '31901353'", mes, ano_);
                     double valor_C = 0.0;
                     double valor_D = getTotalReceita("'121099', '111099', '131099', '141099', '151099', '161099', '171099', '181099', '191099', '721099', '711099', '731099', '741099', '751099', '761099', '771099', '781099', '791099' "
                                                    , mes, ano_);
                     double valor_E = getTotalRPPS("'319001', '319003', '319005', '319501', '319503', '319505'", mes, ano_);


                // When A+B+C+D is positive the value is the larger of that sum and E: a sum of 150
                // with E 120 gives 150, with E 200 gives 200.
                if ((valor_A + valor_B + valor_C + valor_D) > 0)
                {
                            if ((valor_A + valor_B + valor_C + valor_D) > valor_E)
                                    valor = valor_A + valor_B + valor_C + valor_D;
                            else
                                    valor = valor_E;
                   }
                   }
                   param.put("p" + i, valor);

                   if (mes > 11)
                   {
                       ano_++;
                       mes = 0;
                   }
                   mes++;
                }
        }
        
        // Runs last with the start year and the start month, which the p loop's twelve steps
        // restored.
        ano_ = ano_atual;
        restosAPagarNaoProcessadosLiquidados2(param,ano_,mes);
    }

    /**
     * From Global.exercicio 2023 only, fills c24_0..c24_11 with one getTotalWhereCD sum per month
     * over three ORed code sets: 3190 codes with element 91 or 92 or sub-codes 9498 and 1311, plus
     * the 319192 group; the 319001 and 319003 groups with resource codes 604 or 606; and 33908600
     * with the same resource codes. Unlike the c18a_ row, no organ-type test is applied.
     */
    private void restosAPagarNaoProcessadosLiquidados2(Map param, int ano_, int mes) {
        
         if(Global.exercicio < 2023) return;
        
        String c1 = "\nSUBSTRING(d.ID_DESPESA FROM 1 FOR 4) = '3190'" +
                    "AND (SUBSTRING(d.ID_DESPESA FROM 5 FOR 2) IN ('91', '92')" +
                    "OR SUBSTRING(d.ID_DESPESA FROM 5 FOR 4) IN ('9498', '1311'))" +
                    "OR SUBSTRING(d.ID_DESPESA FROM 1 FOR 6) = '319192'";
        String ca = "\nAND SUBSTRING(R.ID_RECURSO FROM 3 FOR 3) IN ('604', '606')";
        String c2 = "\nSUBSTRING(d.ID_DESPESA FROM 1 FOR 6) IN ('319001', '319003')"+ca;
        String c3 = "\nd.ID_DESPESA = 33908600"+ca;
        // String.format wraps each part in parentheses, so the OR inside c1 stays inside its own
        // group under the outer AND.
        String cFinal = String.format("\n AND ((%s) OR (%s) OR (%s))", c1,c2,c3);
               
       for (int i = 0; i < 12; i++)
        {
            double valor = getTotalWhereCD(cFinal, mes, ano_);
            param.put("c24_" + i , valor);
            
            if (mes > 11)
            {
                ano_++;
                mes = 0;
            }
            mes++;
        }     
        
    }
    
        
    /**
     * Sum for one month over 6-digit ID_DESPESA prefixes; id must be a comma-separated list of
     * quoted codes such as '319004', '319504'. The SQL comes from getTotalSQL.
     */
    private double getTotal1(String id, int mes, int ano)
    {
        String sql = getTotalSQL(mes, ano, "\nand substring(d.ID_DESPESA from 1 for 6) in (" + id + ")");
        EddyDataSource.Query qry = acesso.newQuery(sql);
        
        if (!qry.next())
            return 0;
        
        return qry.getDouble(1);
    }
   
    /**
     * Same as getTotal1 but takes a complete condition fragment beginning with and, so callers can
     * mix prefix and exact-code tests.
     */
    private double getTotalWhere(String condicao, int mes, int ano){
    
      String sql = getTotalSQL(mes, ano, condicao);
      EddyDataSource.Query qry = acesso.newQuery(sql);
        
      if (!qry.next())
          return 0;
        
      return qry.getDouble(1);
    }

    /**
     * Shared liquidation query: ano and mes go in through %d, the caller's fragment through %s
     * right after the year test, so the fragment must begin with and. where is joined into the
     * format string before formatting, so it must contain no % character.
     */
    private String getTotalSQL(int mes, int ano, String whereMaisCondicao)
    {
        String sql = "select sum(l.VALOR)\n" +
                "from CONTABIL_LIQUIDACAO l\n" +
                "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
                "inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n" +
                "where extract(year from l.DATA) = %d\n" +
                "%s\n" +
                "and extract(month from l.DATA) = %d\n" +
                "and e.TIPO_DESPESA in ('EMO', 'EOA', 'SEO', 'SOA') and e.ID_ORGAO in (" + where + ")";
        return String.format(sql, ano, whereMaisCondicao, mes);
    }
    
    /**
     * Like getTotal1, with joins to the expense ficha and resource tables so that only commitments
     * whose ID_RECURSO has characters 3 to 5 in cod count; cod '604', '606' keeps a resource whose
     * third to fifth characters are 604 or 606. The joins are inner, so commitments without a
     * matching ficha or resource drop out.
     */
    private double getTotal1Cod(String id, int mes, int ano,String cod)
    {
        String where_sql = "\nand substring(d.ID_DESPESA from 1 for 6) in (" + id + ")";
        where_sql += "\nand extract(month from l.DATA) = " + mes; // Linha para jogar pro mes certo
        
        String sql = "select sum(l.VALOR)\n" +
                     "from CONTABIL_LIQUIDACAO l\n" +
                     "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
                     "inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"+
                     "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"+
                     "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"+
                     "where extract(year from l.DATA) = " + ano + where_sql + "\n" +
                     "and e.TIPO_DESPESA in ('EMO', 'EOA', 'SEO', 'SOA') and e.ID_ORGAO in (" + where + ")\n"+
                     "AND SUBSTRING(R.ID_RECURSO FROM 3 FOR 3) IN ("+cod+")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        
        if (!qry.next())
            return 0;
        
        return qry.getDouble(1);
    }
    
    /**
     * Caller's condition, which must begin with and, plus the same resource test and joins as
     * getTotal1Cod.
     */
    private double getTotalWhereCDeCA(String whereCondicao,String cod, int mes, int ano){
    
        String where_sql = whereCondicao;
        where_sql += "\nand extract(month from l.DATA) = " + mes; 
        
        String sql = "select sum(l.VALOR)\n" +
                     "from CONTABIL_LIQUIDACAO l\n" +
                     "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
                     "inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"+
                     "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"+
                     "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"+
                     "where extract(year from l.DATA) = " + ano + where_sql + "\n" +
                     "and e.TIPO_DESPESA in ('EMO', 'EOA', 'SEO', 'SOA') and e.ID_ORGAO in (" + where + ")\n"+
                     "AND SUBSTRING(R.ID_RECURSO FROM 3 FOR 3) IN ("+cod+")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        
        if (!qry.next())
            return 0;
        
        return qry.getDouble(1);
    }
    
    /**
     * Adds a join to CONTABIL_ORGAO as co, so conditions may test co.TIPO_ORGAO or R.ID_RECURSO,
     * and wraps the sum in COALESCE, so a month with no matching liquidation gets 0 from the
     * database itself. The condition is appended after the organ filter and must begin with AND.
     */
    private double getTotalWhereCD(String whereCondicao, int mes, int ano){
    
        String where_sql = "\nand extract(month from l.DATA) = " + mes; // Linha para jogar pro mes certo
        where_sql += whereCondicao;
        
        String sql = "select COALESCE(SUM(l.VALOR), 0)\n" +
        "from CONTABIL_LIQUIDACAO l\n" +
        "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
        "inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"+
        "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"+
        "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n" +
        "INNER JOIN CONTABIL_ORGAO co ON co.ID_ORGAO = e.ID_ORGAO\n" +
        "where extract(year from l.DATA) = "+ ano + "\n" +
        "and e.TIPO_DESPESA in ('EMO', 'EOA', 'SEO', 'SOA') and e.ID_ORGAO in (" + where + ")"+where_sql;
                     
        EddyDataSource.Query qry = acesso.newQuery(sql);
        
        if (!qry.next())
            return 0;
        
        return qry.getDouble(1);
        
    }
    
    /**
     * Includes the 6-digit groups in id but drops any row whose 8-digit code is in not_id; for
     * example 319092 is counted while its sub-elements 31909202, 31909206 and 31909212 are left
     * out.
     */
    private double getTotal1N(String id, int mes, int ano, String not_id)
    {
        String where_sql = "\nand substring(d.ID_DESPESA from 1 for 6) in (" + id + ")\nand substring(d.ID_DESPESA from 1 for 8) not in (" + not_id + ")";
        where_sql += "\nand extract(month from l.DATA) = " + mes; // Linha para jogar pro mes certo
        
        String sql = "select sum(l.VALOR)\n" +
                     "from CONTABIL_LIQUIDACAO l\n" +
                     "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
                     "inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n" +
                     "where extract(year from l.DATA) = " + ano + where_sql + "\n" +
                     "and e.TIPO_DESPESA in ('EMO', 'EOA', 'SEO', 'SOA') and e.ID_ORGAO in (" + where + ")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        
        if (!qry.next())
            return 0;
        
        return qry.getDouble(1);
    }
    
    /**
     * Liquidation sum over 6-digit prefixes for one month, with the same type and organ filters as
     * getTotal1.
     */
    private double getTotalRPPS(String id, int mes, int ano)
    {
        String where_sql = "\nand substring(d.ID_DESPESA from 1 for 6) in (" + id + ")";
        where_sql += "\nand extract(month from l.DATA) = " + mes; // Linha para jogar pro mes certo
        
        String sql = "select sum(l.VALOR)\n" +
                     "from CONTABIL_LIQUIDACAO l\n" +
                     "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
                     "inner join CONTABIL_ORGAO o on o.ID_ORGAO = e.ID_ORGAO\n" +
                     "inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n" +
                     "where extract(year from l.DATA) = " + ano + where_sql + "\n" +
                     "and e.TIPO_DESPESA in ('EMO', 'EOA', 'SEO', 'SOA') \n" +
                     "and e.ID_ORGAO in (" + where + ")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        
        if (!qry.next())
            return 0;
        
        return qry.getDouble(1);
    }
    
   /**
    * Sums CONTABIL_LANCTO_RECEITA entries of type REE or REA for one month, linked through the
    * extra ficha to plan accounts whose ID_PLANO is in id, counting only organs in where whose
    * funcao is 'F'.
    */
   private double getTotalExtra(String id, int mes, int ano)
   {

       String where_sql = "";
               where_sql = "\nand p.ID_PLANO in (" + id + ") and o.funcao = 'F' ";       
       where_sql += "\nand extract(month from l.DATA) = " + mes; // Linha para jogar pro mes certo

       String sql = "select sum(l.VALOR)\n" +
                    "from CONTABIL_LANCTO_RECEITA l\n" +
                    "inner join CONTABIL_FICHA_EXTRA f on f.ID_EXTRA = l.ID_EXTRA and f.ID_EXERCICIO = l.ID_EXERCICIO and f.ID_ORGAO = l.ID_ORGAO and f.TIPO_FICHA = l.TIPO_FICHA\n" +
                    "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = f.ID_ORGAO\n" +
                    "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = f.ID_REGPLANO\n" +
                    "where extract(year from l.DATA) = " + ano + where_sql + "\n" +
                    "and l.TIPO in ('REE', 'REA') and l.ID_ORGAO in (" + where + ")";
       EddyDataSource.Query qry = acesso.newQuery(sql);

       if (!qry.next())
           return 0;

       return qry.getDouble(1);
    }
    
    /**
     * Three year bands: before 2013 a list of 6 and 8-digit codes; 2013 to 2016 the same list plus
     * 33904712, 33954712 and 33964712; from 2017 a positional test over groups 90, 95 and 96 with
     * elements 16, 67 and 96, or group 20 with 0101 or 0301. Example: 31200101 matches in all
     * three bands, while 31900101 matches in none.
     */
    private double getTotalOutros(int mes, int ano)
    {
        String where_sql;
        if (ano < 2013)
            where_sql = "\nand (substring(d.ID_DESPESA from 1 for 6) IN ('319016', '319067', '319096')\n or substring(d.ID_DESPESA from 1 for 8) IN ('31200101', '31200301'))";
        else if (ano >= 2017)
            where_sql = "and (((substring(d.id_despesa from 1 for 2) = '31')  \n" +
 "and ((substring (d.id_despesa from 3 for 2) in ('90', '95', '96') and substring (d.id_despesa from 5 for 2) in ('16', '67', '96'))  \n" +
 "or ( substring (d.id_despesa from 3 for 2) in ('20') " +
 " and (substring (d.id_despesa from 5 for 4) in ('0101') or substring (d.id_despesa from 5 for 4) in ('0301'))))))";
        else
            where_sql = "\nand (substring(d.ID_DESPESA from 1 for 6) IN ('319016', '319067', '319096')\n or substring(d.ID_DESPESA from 1 for 8) IN ('31200101', '31200301', '33904712', '33954712', '33964712'))";
        where_sql += "\nand extract(month from l.DATA) = " + mes; // Linha para jogar pro mes certo
        
        String sql = "select sum(l.VALOR)\n" +
                     "from CONTABIL_LIQUIDACAO l\n" +
                     "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
                     "inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n" +
                     "where extract(year from l.DATA) = " + ano + where_sql + "\n" +
                     "and e.TIPO_DESPESA in ('EMO', 'EOA', 'SEO', 'SOA') \n" +
                     "and e.ID_ORGAO in (" + where + ")";
        EddyDataSource.Query qry = acesso.newQuery(sql);

        
        if (!qry.next())
            return 0;
        
        return qry.getDouble(1);
    }
    
    /**
     * Sums revenue entries of type REO or ROA for one month whose revenue code starts with a
     * 6-digit prefix in id, only for organs in where whose funcao is 'F'. The year comes from the
     * ficha's exercise, the month from the entry date.
     */
    private double getTotalReceita(String id, int mes, int ano)
    {
       
        String condicao = "\nand substring(d.ID_RECEITA from 1 for 6) IN (" + id + ")";
        condicao += "\nand extract(month from l.DATA) = " + mes; // Linha para jogar pro mes certo
        String sql = "select SUM(L.VALOR)\n" +
                       "FROM CONTABIL_LANCTO_RECEITA L\n" +
                       "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n" +
                       "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n" +
                       "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
                       "where l.TIPO IN ('REO', 'ROA') and fh.ID_EXERCICIO = " + ano + condicao + "\n" +
                       "and l.ID_ORGAO in (" + where + ") AND o.FUNCAO = 'F' ";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        
        if (!qry.next())
            return 0;
        
        return qry.getDouble(1);
    }
    
    /**
     * Same as getTotalReceita but matching 2-digit prefixes.
     */
    private double getTotalReceitaSCE(String id, int mes, int ano)
    {
        String condicao = "\nand substring(d.ID_RECEITA from 1 for 2) IN (" + id + ")";
        condicao += "\nand extract(month from l.DATA) = " + mes; // Linha para jogar pro mes certo
        
        String sql = "select SUM(L.VALOR)\n" +
                       "FROM CONTABIL_LANCTO_RECEITA L\n" +
                       "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n" +
                       "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n" +
                       "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
                       "where l.TIPO IN ('REO', 'ROA') and fh.ID_EXERCICIO = " + ano + condicao + "\n" +
                       "and l.ID_ORGAO in (" + where + ") AND o.FUNCAO = 'F' ";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        
        if (!qry.next())
            return 0;
        
        return qry.getDouble(1);
    }
    
    /**
     * Same as getTotalReceita but matching the first digit only; '2' and '8' at the call site take
     * every revenue code starting with 2 or 8.
     */
    private double getTotalReceitaCE(String id, int mes, int ano)
    {
       
        String condicao = "\nand substring(d.ID_RECEITA from 1 for 1) IN (" + id + ")";
        condicao += "\nand extract(month from l.DATA) = " + mes; // Linha para jogar pro mes certo
        String sql = "select SUM(L.VALOR)\n" +
                       "FROM CONTABIL_LANCTO_RECEITA L\n" +
                       "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n" +
                       "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n" +
                       "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
                       "where l.TIPO IN ('REO', 'ROA') and fh.ID_EXERCICIO = " + ano + condicao + "\n" +
                       "and l.ID_ORGAO in (" + where + ") AND o.FUNCAO = 'F' ";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        
        if (!qry.next())
            return 0;
        
        return qry.getDouble(1);
    }
    /**
     * Must be set before exibirRelatorio for the publication footer to be added.
     */
    public void setPublica(boolean publica)
    {
        this.publica = publica;
    }

    /**
     * Inserted into the footer text exactly as given, with no formatting.
     */
    public void setVlPublicacao(String vlPublicacao)
    {
        this.vlPublicacao = vlPublicacao;
    }

    public boolean isEnviarTransp() {
        return enviarTransp;
    }

    /**
     * Read only inside the mostrar_tela branch, so it has no effect when the report is not shown.
     */
    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }

    /**
     * Holds the net sum only after exibirRelatorio has run.
     */
    public double getTotal() {
        return total;
    }

    /**
     * exibirRelatorio overwrites any value set here.
     */
    public void setTotal(double total) {
        this.total = total;
    }

    public boolean isMostrar_tela() {
        return mostrar_tela;
    }

    /**
     * Set to false to compute getTotal without filling or showing the report.
     */
    public void setMostrar_tela(boolean mostrar_tela) {
        this.mostrar_tela = mostrar_tela;
    }
    
    /**
     * Adds, for every month slot 0 to 11, the b, c, d, e, f, g, h, i, j, l and k keys, then
     * subtracts the m, n, o, p, q, r and s keys of the same slots. p exists only from
     * Global.exercicio 2021 and m only in the lancto branch, and this class puts no q, r or s
     * keys, so their part rests on what Funcao.getCampo returns for an absent key. The c18_, c18a_
     * and c24_ rows are not part of this total.
     */
    private double getTotalValores(Map param){
                        
       
        double valor = 
            
            Funcao.getCampo(param, "b0319011")
                    +Funcao.getCampo(param, "c0319004")
                    +Funcao.getCampo(param, "d0319034")                    
                    +Funcao.getCampo(param, "e031901160")                   
                    +Funcao.getCampo(param, "f0319009")                    
                    +Funcao.getCampo(param, "g0319001")                    
                    +Funcao.getCampo(param, "h0319005")                    
                    +Funcao.getCampo(param, "i0")                    
                    +Funcao.getCampo(param, "j0")                    
                    +Funcao.getCampo(param, "l0")                    
                    +Funcao.getCampo(param, "k0")                    
               
                    //2
                    + Funcao.getCampo(param, "b1319011")
                    + Funcao.getCampo(param, "c1319004")
                    + Funcao.getCampo(param, "d1319034")                    
                    + Funcao.getCampo(param, "e131901160")                   
                    + Funcao.getCampo(param, "f1319009")                    
                    + Funcao.getCampo(param, "g1319001")                    
                    + Funcao.getCampo(param, "h1319005")                    
                    + Funcao.getCampo(param, "i1")                    
                    + Funcao.getCampo(param, "j1")                    
                    + Funcao.getCampo(param, "l1")                    
                    + Funcao.getCampo(param, "k1")
                    
                    //3
                    + Funcao.getCampo(param, "b2319011")
                    + Funcao.getCampo(param, "c2319004")
                    + Funcao.getCampo(param, "d2319034")                    
                    + Funcao.getCampo(param, "e231901160")                   
                    + Funcao.getCampo(param, "f2319009")                    
                    + Funcao.getCampo(param, "g2319001")                    
                    + Funcao.getCampo(param, "h2319005")                    
                    + Funcao.getCampo(param, "i2")                    
                    + Funcao.getCampo(param, "j2")                    
                    + Funcao.getCampo(param, "l2")                    
                    + Funcao.getCampo(param, "k2")
                    
                    //4
                    + Funcao.getCampo(param, "b3319011")
                    + Funcao.getCampo(param, "c3319004")
                    + Funcao.getCampo(param, "d3319034")                    
                    + Funcao.getCampo(param, "e331901160")                   
                    + Funcao.getCampo(param, "f3319009")                    
                    + Funcao.getCampo(param, "g3319001")                    
                    + Funcao.getCampo(param, "h3319005")                    
                    + Funcao.getCampo(param, "i3")                    
                    + Funcao.getCampo(param, "j3")                    
                    + Funcao.getCampo(param, "l3")                    
                    + Funcao.getCampo(param, "k3")
                    
                    //5
                    + Funcao.getCampo(param, "b4319011")
                    + Funcao.getCampo(param, "c4319004")
                    + Funcao.getCampo(param, "d4319034")                    
                    + Funcao.getCampo(param, "e431901160")                   
                    + Funcao.getCampo(param, "f4319009")                    
                    + Funcao.getCampo(param, "g4319001")                    
                    + Funcao.getCampo(param, "h4319005")                    
                    + Funcao.getCampo(param, "i4")                    
                    + Funcao.getCampo(param, "j4")                    
                    + Funcao.getCampo(param, "l4")                    
                    + Funcao.getCampo(param, "k4")
                    
                    //6
                    + Funcao.getCampo(param, "b5319011")
                    + Funcao.getCampo(param, "c5319004")
                    + Funcao.getCampo(param, "d5319034")                    
                    + Funcao.getCampo(param, "e531901160")                   
                    + Funcao.getCampo(param, "f5319009")                    
                    + Funcao.getCampo(param, "g5319001")                    
                    + Funcao.getCampo(param, "h5319005")                    
                    + Funcao.getCampo(param, "i5")                    
                    + Funcao.getCampo(param, "j5")                    
                    + Funcao.getCampo(param, "l5")                    
                    + Funcao.getCampo(param, "k5")
                    
                    //7
                    + Funcao.getCampo(param, "b6319011")
                    + Funcao.getCampo(param, "c6319004")
                    + Funcao.getCampo(param, "d6319034")                    
                    + Funcao.getCampo(param, "e631901160")                   
                    + Funcao.getCampo(param, "f6319009")                    
                    + Funcao.getCampo(param, "g6319001")                    
                    + Funcao.getCampo(param, "h6319005")                    
                    + Funcao.getCampo(param, "i6")                    
                    + Funcao.getCampo(param, "j6")                    
                    + Funcao.getCampo(param, "l6")                    
                    + Funcao.getCampo(param, "k6")
                    
                    //8
                    + Funcao.getCampo(param, "b7319011")
                    + Funcao.getCampo(param, "c7319004")
                    + Funcao.getCampo(param, "d7319034")                    
                    + Funcao.getCampo(param, "e731901160")                   
                    + Funcao.getCampo(param, "f7319009")                    
                    + Funcao.getCampo(param, "g7319001")                    
                    + Funcao.getCampo(param, "h7319005")                    
                    + Funcao.getCampo(param, "i7")                    
                    + Funcao.getCampo(param, "j7")                    
                    + Funcao.getCampo(param, "l7")                    
                    + Funcao.getCampo(param, "k7")
                    
                    //9
                    + Funcao.getCampo(param, "b8319011")
                    + Funcao.getCampo(param, "c8319004")
                    + Funcao.getCampo(param, "d8319034")                    
                    + Funcao.getCampo(param, "e831901160")                   
                    + Funcao.getCampo(param, "f8319009")                    
                    + Funcao.getCampo(param, "g8319001")                    
                    + Funcao.getCampo(param, "h8319005")                    
                    + Funcao.getCampo(param, "i8")                    
                    + Funcao.getCampo(param, "j8")                    
                    + Funcao.getCampo(param, "l8")                    
                    + Funcao.getCampo(param, "k8")
                    
                    //10
                    + Funcao.getCampo(param, "b9319011")
                    + Funcao.getCampo(param, "c9319004")
                    + Funcao.getCampo(param, "d9319034")                    
                    + Funcao.getCampo(param, "e931901160")                   
                    + Funcao.getCampo(param, "f9319009")                    
                    + Funcao.getCampo(param, "g9319001")                    
                    + Funcao.getCampo(param, "h9319005")                    
                    + Funcao.getCampo(param, "i9")                    
                    + Funcao.getCampo(param, "j9")                    
                    + Funcao.getCampo(param, "l9")                    
                    + Funcao.getCampo(param, "k9")
                    
                    //11
                    + Funcao.getCampo(param, "b10319011")
                    + Funcao.getCampo(param, "c10319004")
                    + Funcao.getCampo(param, "d10319034")                    
                    + Funcao.getCampo(param, "e1031901160")                   
                    + Funcao.getCampo(param, "f10319009")                    
                    + Funcao.getCampo(param, "g10319001")                    
                    + Funcao.getCampo(param, "h10319005")                    
                    + Funcao.getCampo(param, "i10")                    
                    + Funcao.getCampo(param, "j10")                    
                    + Funcao.getCampo(param, "l10")                    
                    + Funcao.getCampo(param, "k10")
                    
                    //12
                    + Funcao.getCampo(param, "b11319011")
                    + Funcao.getCampo(param, "c11319004")
                    + Funcao.getCampo(param, "d11319034")                    
                    + Funcao.getCampo(param, "e1131901160")                   
                    + Funcao.getCampo(param, "f11319009")                    
                    + Funcao.getCampo(param, "g11319001")                    
                    + Funcao.getCampo(param, "h11319005")                    
                    + Funcao.getCampo(param, "i11")                    
                    + Funcao.getCampo(param, "j11")                    
                    + Funcao.getCampo(param, "l11")                    
                    + Funcao.getCampo(param, "k11")
                    // REDUTORAS 
                     -(Funcao.getCampo(param, "m0")                    
                    + Funcao.getCampo(param, "n0")
                    + Funcao.getCampo(param, "o0")                    
                    + Funcao.getCampo(param, "p0")                   
                    + Funcao.getCampo(param, "q0")                    
                    + Funcao.getCampo(param, "r0")                    
                    + Funcao.getCampo(param, "s0")
                    // MENOS 1
                    + Funcao.getCampo(param, "m1")                    
                    + Funcao.getCampo(param, "n1")
                    + Funcao.getCampo(param, "o1")                    
                    + Funcao.getCampo(param, "p1")                   
                    + Funcao.getCampo(param, "q1")                    
                    + Funcao.getCampo(param, "r1")     
                    + Funcao.getCampo(param, "s1")
                    //menos 2
                            
                    + Funcao.getCampo(param, "m2")                    
                    + Funcao.getCampo(param, "n2")
                    + Funcao.getCampo(param, "o2")                    
                    + Funcao.getCampo(param, "p2")                   
                    + Funcao.getCampo(param, "q2")                    
                    + Funcao.getCampo(param, "r2")     
                    + Funcao.getCampo(param, "s2")
                    // menos 3
                            
                    + Funcao.getCampo(param, "m3")                    
                    + Funcao.getCampo(param, "n3")
                    + Funcao.getCampo(param, "o3")                    
                    + Funcao.getCampo(param, "p3")                   
                    + Funcao.getCampo(param, "q3")                    
                    + Funcao.getCampo(param, "r3")     
                    + Funcao.getCampo(param, "s3")
                    // menos 4
                            
                    + Funcao.getCampo(param, "m4")                    
                    + Funcao.getCampo(param, "n4")
                    + Funcao.getCampo(param, "o4")                    
                    + Funcao.getCampo(param, "p4")                   
                    + Funcao.getCampo(param, "q4")                    
                    + Funcao.getCampo(param, "r4")     
                    + Funcao.getCampo(param, "s4")
                    // menos 5
                            
                    + Funcao.getCampo(param, "m5")                    
                    + Funcao.getCampo(param, "n5")
                    + Funcao.getCampo(param, "o5")                    
                    + Funcao.getCampo(param, "p5")                   
                    + Funcao.getCampo(param, "q5")                    
                    + Funcao.getCampo(param, "r5")     
                    + Funcao.getCampo(param, "s5")
                    // menos 6
                            
                    + Funcao.getCampo(param, "m6")                    
                    + Funcao.getCampo(param, "n6")
                    + Funcao.getCampo(param, "o6")                    
                    + Funcao.getCampo(param, "p6")                   
                    + Funcao.getCampo(param, "q6")                    
                    + Funcao.getCampo(param, "r6")     
                    + Funcao.getCampo(param, "s6")
                    // menos 7
                            
                    + Funcao.getCampo(param, "m7")                    
                    + Funcao.getCampo(param, "n7")
                    + Funcao.getCampo(param, "o7")                    
                    + Funcao.getCampo(param, "p7")                   
                    + Funcao.getCampo(param, "q7")                    
                    + Funcao.getCampo(param, "r7")     
                    + Funcao.getCampo(param, "s7")
                    // menos 8
                            
                    + Funcao.getCampo(param, "m8")                    
                    + Funcao.getCampo(param, "n8")
                    + Funcao.getCampo(param, "o8")                    
                    + Funcao.getCampo(param, "p8")                   
                    + Funcao.getCampo(param, "q8")                    
                    + Funcao.getCampo(param, "r8")     
                    + Funcao.getCampo(param, "s8")
                    // menos 9
                            
                    + Funcao.getCampo(param, "m9")                    
                    + Funcao.getCampo(param, "n9")
                    + Funcao.getCampo(param, "o9")                    
                    + Funcao.getCampo(param, "p9")                   
                    + Funcao.getCampo(param, "q9")                    
                    + Funcao.getCampo(param, "r9")     
                    + Funcao.getCampo(param, "s9")
                    // menos 10
                            
                    + Funcao.getCampo(param, "m10")                    
                    + Funcao.getCampo(param, "n10")
                    + Funcao.getCampo(param, "o10")                    
                    + Funcao.getCampo(param, "p10")                   
                    + Funcao.getCampo(param, "q10")                    
                    + Funcao.getCampo(param, "r10")     
                    + Funcao.getCampo(param, "s10")
                    // menos 11
                            
                    + Funcao.getCampo(param, "m11")                    
                    + Funcao.getCampo(param, "n11")
                    + Funcao.getCampo(param, "o11")                    
                    + Funcao.getCampo(param, "p11")                   
                    + Funcao.getCampo(param, "q11")                    
                    + Funcao.getCampo(param, "r11")     
                    + Funcao.getCampo(param, "s11"));
                    
    return valor;        
    
    }
}
