/*
 * Builds and shows or prints the financial balance sheet report for one or more organs. The
 * constructor opens a progress dialog. exibirRelatorio then reads the header, logo and signatures
 * and calls LanctoReceita, LanctoPagto, LanctoExtra, saldoAnterior and saldoBanco in turn. Each of
 * those fills numbered keys (c.., f.., d22, g38) in a shared parameter map, and the map is handed
 * to the compiled Jasper template. The template gets a one-row data source, so every figure
 * reaches it through those parameters. The instance fields mes, orgao, periodo and the two dates
 * steer the SQL filters that all five calculation methods build.
 */
package relatorio.balancete;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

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

public class RptBalanceteFinanceiro 
{   
    private Acesso acesso;
    private DlgProgresso progress;
    private String cmd = "";
    private String ano;
    /**
     * Month of reference: 13 gives the label "BALANÇO", 0 gives the "ACUMULADO" reference, and any
     * other value is compared with EXTRACT(MONTH) and with R.MES in the ledger queries.
     */
    private int mes;
    /**
     * When true, the receipt, payment and extra queries filter by the date range, while
     * saldoAnterior and saldoBanco still filter by mes.
     */
    private Boolean periodo = false;
    /**
     * Set only by the second constructor and only when periodo is true, so they stay null
     * otherwise.
     */
    private Date data_inicial, data_final;
    /**
     * Pasted unquoted inside SQL IN (...) clauses, so it must already be a comma-separated list of
     * organ ids in SQL form, e.g. "1, 3".
     */
    private String orgao;
    private Boolean ver_tela = true;
    /**
     * When true, exibirRelatorio also stores the filled report as a transparency record after
     * showing or printing it.
     */
    private Boolean enviarTransp = false;
    
    /**
     * Leaves periodo and enviarTransp false, so every query filters by month up to mes. The
     * progress dialog is shown at once with minimum 0, and its maximum is set later by
     * LanctoReceita.
     */
    public RptBalanceteFinanceiro(Acesso a, Boolean visualizar, int mes, String orgao, Dialog dlg)
    {        
        /*
         visualizar = TRUE (Visualizar o relatório em tela)
         visualizar = FALSE (imprimir o relatório diretamente na impressora)
         */
        this.acesso = a;
        this.ver_tela = visualizar;
        this.mes = mes;
        this.orgao = orgao;
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);                
        progress.setVisible(true);
        // Paints the dialog and its label immediately instead of waiting for a later repaint
        // request.
        progress.update(progress.getGraphics());
    }
    
    /**
     * data1 and data2 are parsed with Util.parseBrStrToDate only when periodo is true; otherwise
     * they are ignored and the date fields stay null.
     */
    public RptBalanceteFinanceiro(Acesso a, Boolean visualizar, int mes, String orgao, Dialog dlg, String data1, String data2, boolean periodo, boolean enviarTransp)
    {        
        /*
         visualizar = TRUE (Visualizar o relatório em tela)
         visualizar = FALSE (imprimir o relatório diretamente na impressora)
         */
        this.acesso = a;
        this.ver_tela = visualizar;
        this.mes = mes;
        this.orgao = orgao;
        this.periodo = periodo;
        this.enviarTransp = enviarTransp;
        if (this.periodo) 
        {
            this.data_inicial = Util.parseBrStrToDate(data1);
            this.data_final = Util.parseBrStrToDate(data2);    
        }        
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);                
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }
    
    /**
     * Collects the header, the signatures and all computed figures into one map, fills the
     * template with it, and then views or prints the result. The progress dialog is disposed at
     * the end in both paths.
     */
    public void exibirRelatorio() 
    {       
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;
                
        // The header reads only Global.Orgao.id, not the orgao list, so a consolidated run over
        // several organs still shows the current organ's name, city and coat of arms.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);                        
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;            
        
        try 
        {
            // Assumes the organ row exists. Any failure is only logged, and name, city, state and
            // logo stay null, so the report is still filled with empty header values.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } 
        catch(Exception e)
        {
            System.out.println("Falha ao obter orgao. " + e);
        }

        ImageIcon brasao = new ImageIcon();
        if(brasao_bytes != null)
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();   

        parametros.put("municipio", cidade);
        // The logo parameter is only put when the row held image bytes, so the template receives
        // no logo key at all otherwise.
        if(brasao_bytes != null)
            parametros.put("logo", brasao.getImage());
        parametros.put("orgao", nome_orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);                                                
        parametros.put("exercicio",String.valueOf(Global.exercicio));              
        parametros.put("exercicio",String.valueOf(Global.exercicio));              

        String mes_relatorio;
        // Month 13 is labelled "BALANÇO"; any other value is turned into a month name by
        // Util.getNomeMes after a cast to byte.
        if(mes == 13)
            mes_relatorio = "BALANÇO";
        else
            mes_relatorio = Util.getNomeMes((byte) mes);
        parametros.put("mes", mes_relatorio);
        // Any positive mes, 13 included, is tagged "MENSAL", and only mes 0 or below is tagged
        // "ACUMULADO".
        if(mes > 0)
            parametros.put("referencia", "MENSAL");
        else
            parametros.put("referencia", "ACUMULADO");

        if(brasao_bytes != null)
            parametros.put("img", gif_data);
        
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        // The three signature names and roles come from the current exercise row; the result of
        // qry_as.next() is not checked before reading.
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
        
        // These must run before fillReport because they only write into parametros. LanctoReceita
        // runs first because it sets the progress maximum that LanctoPagto's setProgress calls
        // reuse.
        LanctoReceita(parametros);        
        LanctoPagto(parametros);
        LanctoExtra(parametros);
        saldoAnterior(parametros);
        saldoBanco(parametros);
       
        // A single exercise row serves as the report's data source, so the template body prints
        // once and takes every value from the parameters.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);
        
        JasperPrint impressao = null;
        try 
        { 
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/balancetefinanceiro.jasper"), parametros, jrRS);
    
                    
            // On screen, the viewer opens with exit-on-close off so closing it leaves the
            // application running. When printing, the progress dialog is hidden first and
            // printReport is called without the print dialog.
            if(ver_tela)
            {                
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            }    
            else
            {               
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }

            // The transparency type id is looked up by the name "Financeiro", with 99 as the
            // second argument. The filled JasperPrint is then stored against the current exercise,
            // mes, organ and user.
            if(getEnviarTransp())            
            {
                progress.dispose();
                int id =Funcao.getIdTipoRelTransp(acesso.getConexao(), "Financeiro", 99);            
                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, mes, Global.Orgao.id,id, Global.Usuario.nome);
            }                
 
        }
        catch(Exception e)
        {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Reached after both success and a caught failure, so the progress dialog closes even when
        // the template could not be filled.
        progress.dispose();
    }
    
    // Orçamento
    // RECEITA ORÇAMENTÁRIA  
    public void LanctoReceita(Map param)
    {
        String where = "";
        where = "WHERE L.TIPO IN ('REO', 'ROA') AND L.ID_ORGAO IN (" + orgao + ") AND L.ID_EXERCICIO = " + Global.exercicio;
        if(periodo)
        {
            where += " AND L.DATA BETWEEN " +(Util.parseSqlDate(data_inicial) + " AND" + Util.parseSqlDate(data_final));
        }
        else      
        {
            where += " AND EXTRACT(MONTH FROM L.DATA) <= " + mes;
        }
     
        // The receipt's ficha leads to its revenue record R, and three ID_PARENTE hops (R to A to
        // S to RU) reach the ancestor whose two leading digits group the sums. Receipts whose
        // chain is shorter drop out of the inner joins.
        String sql ="SELECT SUBSTRING(RU.ID_RECEITA FROM 1 FOR 2), SUM(L.VALOR)" +
                    "\nFROM CONTABIL_LANCTO_RECEITA L" +
                    "\nLEFT JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO" +
                    "\nINNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FH.ID_REGRECEITA" +
                    "\nINNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = R.ID_PARENTE" +
                    "\nINNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = A.ID_PARENTE" +
                    "\nINNER JOIN CONTABIL_RECEITA RU ON RU.ID_REGRECEITA = S.ID_PARENTE" +
                    "\n" + where +
                    " GROUP BY SUBSTRING(RU.ID_RECEITA FROM 1 FOR 2)" +
                    "\nORDER BY 1"
                    ;
        
        System.out.println(sql);
        Vector matriz = acesso.getMatrizPura(sql);
        // Sets the progress range from this result's row count; LanctoPagto later reuses it
        // without resetting it.
        progress.setMaxProgress(matriz.size()-1);
        
        double totalC11 =0;
        double totalC22 =0;
        double totalD22 =0;
        for(int i=0; i < matriz.size(); i++)
        { 
            Object[] itm = (Object[]) matriz.get(i);                  
            // The first pass groups by first digit: codes starting 1, 9 or 7 go to c11, and codes
            // starting 2 or 8 go to c22. Rows "11"=100, "95"=30 and "21"=50 give c11=130 and
            // c22=50.
            if( (Util.extrairStr(itm[0]).substring(0,1).equals("1")) ||  (Util.extrairStr(itm[0]).substring(0,1).equals("9")) || (Util.extrairStr(itm[0]).substring(0,1).equals("7") ))
                totalC11 += Util.extrairDouble(itm[1]);                        
            else
            if( (Util.extrairStr(itm[0]).substring(0,1).equals("2")) ||  (Util.extrairStr(itm[0]).substring(0,1).equals("8")) )
                totalC22 += Util.extrairDouble(itm[1]);
        }
      
        param.put("c11",totalC11);
        param.put("c22",totalC22);

        // d22 is the sum of both groups, so with the example above it is 180.
        totalD22 = (totalC11+ totalC22);
        param.put("d22", totalD22);

        double vl_12 = 0, vl_13 = 0, vl_14 = 0, vl_15 = 0, vl_16 = 0, vl_17 = 0, vl_18 = 0, vl_19 = 0, vl_95 = 0, vl_92 = 0;
        
         for(int i=0; i < matriz.size(); i++)
        {
            progress.setProgress(i);
            Object[] itm = (Object[]) matriz.get(i);  
            // The second pass pairs each 1x code with its 7x twin in one key, so "11"=100 and
            // "71"=20 give c12=120. Codes 18 and 78 match no branch here, though they still count
            // in c11.
            if((Util.extrairStr(itm[0]).equals("11")) ||  (Util.extrairStr(itm[0]).equals("71")) )
                vl_12 += Util.extrairDouble(itm[1]);
            else
            if((Util.extrairStr(itm[0]).equals("12"))  ||(Util.extrairStr(itm[0]).equals("72")))
                vl_13 += Util.extrairDouble(itm[1]);                        
            else
            if((Util.extrairStr(itm[0]).equals("13"))  ||(Util.extrairStr(itm[0]).equals("73")))
                vl_14 += Util.extrairDouble(itm[1]);
            else
            if((Util.extrairStr(itm[0]).equals("14"))  ||(Util.extrairStr(itm[0]).equals("74")))
                vl_15 += Util.extrairDouble(itm[1]);   
            else 
            if((Util.extrairStr(itm[0]).equals("15"))  ||(Util.extrairStr(itm[0]).equals("75")))
                vl_16 += Util.extrairDouble(itm[1]);   
            else 
            if((Util.extrairStr(itm[0]).equals("16"))  ||(Util.extrairStr(itm[0]).equals("76")))
                vl_17 += Util.extrairDouble(itm[1]);    
            else 
            if((Util.extrairStr(itm[0]).equals("17"))  ||(Util.extrairStr(itm[0]).equals("77")))
                vl_18 += Util.extrairDouble(itm[1]);               
            else 
            if((Util.extrairStr(itm[0]).equals("19")) ||  (Util.extrairStr(itm[0]).equals("79"))  )
                 vl_19 += Util.extrairDouble(itm[1]); 
            else
            if( (Util.extrairStr(itm[0]).substring(0,2).equals("95"))  || (Util.extrairStr(itm[0]).substring(0,2).equals("97")) || (Util.extrairStr(itm[0]).substring(0,2).equals("91"))  )
                 vl_95 += Util.extrairDouble(itm[1]);
            else if(Util.extrairStr(itm[0]).substring(0,2).equals("92"))
                vl_92 += Util.extrairDouble(itm[1]);
       }

       param.put("c12",vl_12);
       param.put("c13",vl_13);
       param.put("c14",vl_14);
       param.put("c15",vl_15);
       param.put("c16",vl_16);
       param.put("c17",vl_17);
       param.put("c18",vl_18);
       param.put("c19",vl_19);
       param.put("c20",vl_95);
       param.put("c21",vl_92);
    }
    
    // Operações Financeiras
    public void LanctoExtra(Map param)
    {       
       // Every key gets 0 first, so a query that returns no row leaves a zero rather than a
       // missing parameter. c46, c48 and f44 are not written again in this method.
       param.put("c42", 0D);
       param.put("c44", 0D);
       param.put("c46", 0D);
       param.put("c48", 0D);
       param.put("f42", 0D);
       param.put("f44", 0D);
       param.put("f46", 0D);
       param.put("f48", 0D);
        
       String filtro_periodo = "";
        if(periodo)
            filtro_periodo = " AND R.DATA BETWEEN " + (Util.parseSqlDate(data_inicial) + " AND " +  Util.parseSqlDate(data_final));
        else
            filtro_periodo = " AND EXTRACT(MONTH FROM R.DATA) <= " + mes;        
        
        String where = "\nWHERE R.ID_EXERCICIO = " + Global.exercicio + filtro_periodo + " AND R.ID_ORGAO IN (" + orgao + ")";
        // Recebimento de Empréstimos e Financiamentos
        String sql =   "SELECT SUM(R.VALOR) AS TOTAL" +
                       "\nFROM CONTABIL_LANCTO_RECEITA R" +
                       "\nINNER JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = R.ID_EXTRA \nAND FH.ID_ORGAO = R.ID_ORGAO AND FH.ID_EXERCICIO = R.ID_EXERCICIO" +                       
                       "\nAND FH.TIPO_FICHA = R.TIPO_FICHA" 
                       ;
        // c42 sums receipts of types REE and REA. Each receipt must match an extra ficha on id,
        // organ, exercise and ficha type.
        String cmd = sql + where + "\nAND R.TIPO IN ('REE', 'REA')";        
        System.out.println(cmd);
        EddyDataSource.Query qry = acesso.newQuery(cmd);
        if(qry.next())
        { 
            // For one organ name and exercise checked here, a value read from contabil_variacao is
            // subtracted from c42; for every other organ the subtraction is zero.
            double valorGambi = 0;
            // Ajuste pontual aplicado a um órgão específico no exercício de 2017
            if(Global.Orgao.nome.contains("CÂMARA MUNICIPAL DE FRANCA") && Global.exercicio==2017)
            {
                valorGambi = acesso.getPrimeiroValorDbl(acesso.getConexao(), "select v.valor from contabil_variacao v where v.id_ficha = 259");
            }
            param.put("c42", qry.getDouble("TOTAL")-valorGambi);
        }
        
        if(periodo)
            filtro_periodo = " AND M.DATA BETWEEN " + (Util.parseSqlDate(data_inicial) + " AND " +  Util.parseSqlDate(data_final));
        else
            filtro_periodo = " AND EXTRACT(MONTH FROM M.DATA) <= " + mes;        

        // Transferências Financeiras Recebidas
        sql = "SELECT SUM(M.VALOR) AS TOTAL FROM CONTABIL_TRANSF_BANCARIA M" +
                       "\nWHERE M.ID_DESTINO IN (" + orgao + ") AND M.ID_ORIGEM <> M.ID_DESTINO" + filtro_periodo +
                       " AND M.ID_EXERCICIO = " + Global.exercicio;
        // c44 sums bank transfers whose destination is one of the selected organs, excluding
        // transfers whose origin equals the destination.
        qry = acesso.newQuery(sql);        
        if(qry.next())
        {
            param.put("c44", qry.getDouble("TOTAL"));
        }
        
        if(periodo)
            filtro_periodo = " AND P.DATA BETWEEN " + ((Util.parseSqlDate(data_inicial) + " AND " +  Util.parseSqlDate(data_final)));
        else
            filtro_periodo = " AND EXTRACT(MONTH FROM P.DATA) <= " + mes;        
       
        // Concessão de Empréstimos e Financiamentos
        // Amortização de Empréstimos e Financiamentos        
        sql = "SELECT SUM(P.VALOR) AS TOTAL FROM CONTABIL_PAGAMENTO P INNER JOIN CONTABIL_EMPENHO E ON P.ID_REGEMPENHO = E.ID_REGEMPENHO WHERE P.ID_ORGAO IN (" + orgao + ") AND P.ID_EXERCICIO = " + Global.exercicio + " AND E.TIPO_DESPESA IN ('EMR', 'SER', 'ERA', 'SRA')" + filtro_periodo;
        // f42 sums payments on commitments of expense types EMR, SER, ERA and SRA within the
        // period.
        qry = acesso.newQuery(sql);                      
        if(qry.next())
        {            
            param.put("f42", qry.getDouble("TOTAL"));           
        }
        
        if(periodo)
            filtro_periodo = " AND M.DATA BETWEEN " + ((Util.parseSqlDate(data_inicial) + " AND " +  Util.parseSqlDate(data_final)));
        else
            filtro_periodo = " AND EXTRACT(MONTH FROM M.DATA) <= " + mes;
        
        // Transferências Financeiras Concedidas
        sql = "SELECT SUM(M.VALOR) AS TOTAL FROM CONTABIL_TRANSF_BANCARIA M" +
                       "\nWHERE M.ID_ORIGEM IN (" + orgao + ") AND M.ID_DESTINO <> M.ID_ORIGEM" +
                       "\nAND M.ID_EXERCICIO = " + Global.exercicio + filtro_periodo;
        // f48 sums transfers whose origin is one of the selected organs and whose destination is a
        // different organ.
        qry = acesso.newQuery(sql);        
        if(qry.next())
        {
            param.put("f48", qry.getDouble("TOTAL"));
        }

        if(periodo)
            filtro_periodo = " AND P.DATA BETWEEN " + ((Util.parseSqlDate(data_inicial) + " AND " +  Util.parseSqlDate(data_final)));
        else
            filtro_periodo = " AND EXTRACT(MONTH FROM P.DATA) <= " + mes;
        // Aplicações Financeiras (despesa extra)
        sql = "SELECT SUM(P.VALOR) AS TOTAL FROM CONTABIL_EMPENHO E INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO WHERE P.ID_ORGAO IN (" + orgao + ") AND P.ID_EXERCICIO = " + Global.exercicio + " AND E.TIPO_DESPESA IN ('EME', 'SEE', 'EEA', 'SEA') " + filtro_periodo;
        // f46 sums payments on commitments of expense types EME, SEE, EEA and SEA.
        qry = acesso.newQuery(sql);
                
        if(qry.next())
        {
            param.put("f46", qry.getDouble("TOTAL"));
        }        
    }
    
    // QUADRO 3 - QUADRO DO SALDO ANTERIOR
    public void saldoAnterior(Map param)
    {
        // Zero defaults keep each key present even if a query returns no row.
        param.put("c53", 0D);
        param.put("c54", 0D);
        param.put("c55", 0D);
        
        String where_sql;
        
        // The plan account codes differ for exercises before 2013, and saldoBanco repeats the same
        // switch so that opening and closing figures use matching accounts.
        if(Global.exercicio<2013)
            where_sql = "\nAND P.ID_PLANO IN ('111110000')";
        else
            where_sql = "\nAND P.ID_PLANO IN ('111110100')";

        // Pega conta conta caixa do orgao
        String sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL" +
                     "\nFROM CONTABIL_RAZAO R" +
                     "\nINNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO" +
                     "\nWHERE R.ID_EXERCICIO = " + Global.exercicio +
                     " AND R.MES = 0 AND R.ID_ORGAO IN (" + orgao + ")" + where_sql;
        
        System.out.println(sql);
        // c53 is the opening balance of the single cash account selected above, read without
        // rounding.
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if(qry.next())
        {
            double saldo_cx_anterior = qry.getDouble("TOTAL");            
            param.put("c53", saldo_cx_anterior);
        }
        
        if(Global.exercicio<2013)
            where_sql = "\nAND substring(P.ID_PLANO from 1 for 7) IN ('1111307', '1111308', '1111399')";
        else
            where_sql = "\nAND substring(P.ID_PLANO from 1 for 7) IN ('1111104', '1111150')";
        
        sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL" +
                       "\nFROM CONTABIL_RAZAO R" +
                       "\nINNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO" +
                       "\nWHERE R.ID_EXERCICIO = " + Global.exercicio + " AND R.MES = 0" +
                       " AND R.ID_ORGAO IN (" + orgao + ")" + where_sql;
        qry = acesso.newQuery(sql);
        if(qry.next())
        {           
            double saldo_aplicacao = qry.getDouble("TOTAL");            
			// Adds half a cent before passing the value to Util.truncarValor with two places, e.g.
			// 1234.567 becomes 1234.572 before the cut.
			saldo_aplicacao = Util.truncarValor(saldo_aplicacao + 0.005, 2);	
            System.out.println(Util.parseSqlToBrFloat(Double.valueOf(saldo_aplicacao)));
            param.put("c55", saldo_aplicacao);
        }
        
        if(Global.exercicio<2013)
            where_sql = "\nAND substring(P.ID_PLANO from 1 for 7) IN ('1111201', '1111299')";
        else
            where_sql = "\nAND substring(P.ID_PLANO from 1 for 7) IN ('1111102', '1111106','1111119')";        
        
        sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL" +
                       "\nFROM CONTABIL_RAZAO R" +
                       "\nINNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO" +
                       "\nWHERE R.ID_EXERCICIO = " + Global.exercicio + " AND R.MES = 0" +
                       " AND R.ID_ORGAO IN (" + orgao + ")" + where_sql;
        // c54 is built from the other group of seven-digit account prefixes and rounded the same
        // way as c55.
        qry = acesso.newQuery(sql);
        if(qry.next())
        {            
            double saldo_anterior = qry.getDouble("TOTAL");
			saldo_anterior = Util.truncarValor(saldo_anterior + 0.005,2);	
            System.out.println(Util.parseSqlToBrFloat(Double.valueOf(saldo_anterior)));
            param.put("c54", saldo_anterior);
        }
    }
    
    // QUADRO 4 - QUADRO DO SALDO FINAL
    public void saldoBanco(Map param)
    {
        param.put("f53", 0D);
        param.put("f54", 0D);
        param.put("f55", 0D);
        
        double total_disponivel = 0;
        
        // MES <> 0 keeps the opening row out of the movement total, so the opening balance is not
        // counted twice when it is added back below.
        String where = "\nWHERE R.ID_EXERCICIO = " + Global.exercicio + " AND R.MES <> 0" + (" AND R.MES <= " + mes)
                       + " AND R.ID_ORGAO IN (" + orgao + ")";
        
        String where_sql;
        if(Global.exercicio<2013)
            where_sql = "\nAND P.ID_PLANO IN ('111110000')";
        else
            where_sql = "\nAND P.ID_PLANO IN ('111110100')";
        
       // Pega conta conta caixa (saldo anterior)
       String sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL" +
                    "\nFROM CONTABIL_RAZAO R" +
                    "\nINNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO" +
                    "\nWHERE R.ID_EXERCICIO = " + Global.exercicio +
                    " AND R.MES = 0 AND R.ID_ORGAO IN (" + orgao + ")" + where_sql;
       System.out.println(sql);
       EddyDataSource.Query qry = acesso.newQuery(sql); 
       // The opening cash balance is read without checking next(), because an aggregate query
       // returns a row.
       qry.next();
        
       double saldo_cx_anterior = qry.getDouble("TOTAL");

       // Pega conta tesouraria (Caixa) Registra o Saldo Atual
       sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL" +
             "\nFROM CONTABIL_RAZAO R" +
             "\nINNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
       
       String cmd_sql;
       if(Global.exercicio<2013)
            cmd_sql = (sql + where + "\nAND P.ID_PLANO = '111110000'");
        else
            cmd_sql = (sql + where + "\nAND P.ID_PLANO = '111110100'");
       
       System.out.println(cmd_sql);
       qry = acesso.newQuery(cmd_sql);
       
       if(qry.next())
       {
            // f53 is the cash movement up to mes plus the opening cash, e.g. an opening of 500 and
            // a movement of 120 give 620. The same sum is added to total_disponivel.
            param.put("f53", qry.getDouble("TOTAL") + saldo_cx_anterior);   
            total_disponivel += (saldo_cx_anterior + qry.getDouble("TOTAL"));
       }
        
        // Pega conta aplicacoes (Aplicacoes)
        if(Global.exercicio<2013)
            where_sql = "\nAND substring(P.ID_PLANO from 1 for 7) IN ('1111307', '1111308', '1111399')";
        else
            where_sql = "\nAND substring(P.ID_PLANO from 1 for 7) IN ('1111104', '1111150')";
        
        sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL" +
                       "\nFROM CONTABIL_RAZAO R" +
                       "\nINNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO" +
                       "\nWHERE R.ID_EXERCICIO = " + Global.exercicio + " AND R.MES = 0" +
                       " AND R.ID_ORGAO IN (" + orgao + ")" + where_sql;
        qry = acesso.newQuery(sql);
        qry.next();
        double saldo_aplicacao = qry.getDouble("TOTAL");
		// Only the opening investment balance is rounded here. The movement added to it in f55 is
		// taken as read.
		saldo_aplicacao = Util.truncarValor(saldo_aplicacao + 0.005, 2);		
        // sql now holds only SELECT/FROM/JOIN. The bank query below appends where to this same
        // string, so this assignment must come before that block.
        sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL" +
                       "\nFROM CONTABIL_RAZAO R" +
                       "\nINNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";    
        if(Global.exercicio<2013)
            cmd_sql = sql + where + "\n" +
             "AND substring(P.ID_PLANO from 1 for 7) IN ('1111307', '1111308', '1111399')";
        else

            cmd_sql = sql + where + "\n" +
             "AND substring(P.ID_PLANO from 1 for 7) IN ('1111104', '1111150')";

        
        System.out.println(cmd_sql);
        qry = acesso.newQuery(cmd_sql);
        if(qry.next())
        {
           // f55 is the investment movement up to mes plus the rounded opening balance.
           param.put("f55", qry.getDouble("TOTAL") + saldo_aplicacao);
           total_disponivel += (qry.getDouble("TOTAL") + saldo_aplicacao);
        }
        
        double saldo_banco = 0;
        
        // With mes 0 the bank movement query is skipped and saldo_banco stays 0, so f54 is just
        // the opening bank balance.
        if(mes!=0)
	{
                // Pega conta banco (bancos)
                if(Global.exercicio<2013)
                    cmd_sql = sql + where + "\n" +
                     "AND substring(P.ID_PLANO from 1 for 7) IN ('1111201', '1111299')";
                else
                    cmd_sql = sql + where + "\n" +
                     "AND substring(P.ID_PLANO from 1 for 7) IN ('1111102', '1111106','1111119')";

                qry = acesso.newQuery(cmd_sql);
                qry.next();
                saldo_banco = qry.getDouble("TOTAL");
	}
        if(Global.exercicio<2013)
            where_sql = "\nAND substring(P.ID_PLANO from 1 for 7) IN ('1111201', '1111299')";
        else
            where_sql = "\nAND substring(P.ID_PLANO from 1 for 7) IN ('1111102', '1111106','1111119')";
        
        sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL" +
                       "\nFROM CONTABIL_RAZAO R" +
                       "\nINNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO" +
                       "\nWHERE R.ID_EXERCICIO = " + Global.exercicio + " AND R.MES = 0" +
                       " AND R.ID_ORGAO IN (" + orgao + ")" + where_sql;
        qry = acesso.newQuery(sql);
        qry.next();
        double saldo_anterior = qry.getDouble("TOTAL");
        
        System.out.println((saldo_anterior + saldo_banco));
        // f54 adds opening and movement before rounding once, e.g. 1000.004 + 250.001 gives
        // 1250.005, which becomes 1250.01 after adding 0.005 and cutting to two places.
        param.put("f54", Util.truncarValor((saldo_anterior + saldo_banco) + 0.005,2));
    }
       
    
    // ORÇAMENTO DA DESPESA    
    // DESPESAS EXECUTADAS
    public void LanctoPagto(Map param)
    {
        String where = "WHERE E.ID_ORGAO IN (" + orgao + ") AND E.ID_EXERCICIO = " + Global.exercicio;
        if(periodo)
            where += " AND P.DATA BETWEEN " +(Util.parseSqlDate(data_inicial) + " AND" + Util.parseSqlDate(data_final));
        else            
            where += " AND EXTRACT(MONTH FROM P.DATA) <= " + mes;
        
        // Only commitments of expense types EMO, EOA, SEO and SOA count here. The other expense
        // types are handled in LanctoExtra.
        String tipo = " AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')";
       
        // The ficha's function record S is a subfunction, and one ID_PARENTE hop reaches its
        // parent F, whose ID_FUNCAO is the grouping key.
        String sql = "SELECT F.ID_FUNCAO, SUM(P.VALOR)" +
                     "\nFROM CONTABIL_PAGAMENTO P" +
                     "\nINNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO" +
                     "\nINNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO" +
                     "\nINNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO" +
                     "\nINNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE" +
                     "\n" + where + tipo + 
                     " GROUP BY F.ID_FUNCAO ORDER BY 1";

        System.out.println(sql);
        Vector matriz = acesso.getMatrizPura(sql);
       
        for(int i=0; i < matriz.size(); i++)
        {
            progress.setProgress(i);
            Object[] itm = (Object[]) matriz.get(i);            
            // Function codes map to keys by position, so "01" goes to f11 and "12" goes to f22.
            // Code "88" matches the f17 branch first, so the later f31 branch for "88" is never
            // reached. Keys with no matching row are never put and reach the template as absent
            // parameters.
            if(Util.extrairStr(itm[0]).equals("01"))
              param.put("f11", Util.extrairDouble(itm[1]));
            else
            if(Util.extrairStr(itm[0]).equals("02"))
              param.put("f12", Util.extrairDouble(itm[1]));
            else
            if(Util.extrairStr(itm[0]).equals("03"))
               param.put("f13", Util.extrairDouble(itm[1]));
            else
            if(Util.extrairStr(itm[0]).equals("04"))
              param.put("f14", Util.extrairDouble(itm[1]));
            else
            if(Util.extrairStr(itm[0]).equals("05"))
              param.put("f15", Util.extrairDouble(itm[1]));
            else
            if(Util.extrairStr(itm[0]).equals("06"))
              param.put("f16", Util.extrairDouble(itm[1]));
            else
            if(Util.extrairStr(itm[0]).equals("88"))
              param.put("f17", Util.extrairDouble(itm[1]));
            else
            if(Util.extrairStr(itm[0]).equals("08"))
              param.put("f18", Util.extrairDouble(itm[1]));
            else
            if(Util.extrairStr(itm[0]).equals("09"))
              param.put("f19", Util.extrairDouble(itm[1]));
            else
            if(Util.extrairStr(itm[0]).equals("10"))
              param.put("f20", Util.extrairDouble(itm[1]));
            else
            if(Util.extrairStr(itm[0]).equals("11"))
              param.put("f21", Util.extrairDouble(itm[1]));
            else
            if(Util.extrairStr(itm[0]).equals("12"))
              param.put("f22", Util.extrairDouble(itm[1]));
            else
            if(Util.extrairStr(itm[0]).equals("13"))
              param.put("f23", Util.extrairDouble(itm[1]));
            else
            if(Util.extrairStr(itm[0]).equals("14"))
              param.put("f24", Util.extrairDouble(itm[1]));
            else
            if(Util.extrairStr(itm[0]).equals("15"))
              param.put("f25", Util.extrairDouble(itm[1]));
            else
            if(Util.extrairStr(itm[0]).equals("16"))
              param.put("f26", Util.extrairDouble(itm[1]));
            else
            if(Util.extrairStr(itm[0]).equals("17"))
              param.put("f27", Util.extrairDouble(itm[1]));
            else
            if(Util.extrairStr(itm[0]).equals("18"))
              param.put("f28", Util.extrairDouble(itm[1]));
            else
            if(Util.extrairStr(itm[0]).equals("19"))
              param.put("f29", Util.extrairDouble(itm[1]));
            else
            if(Util.extrairStr(itm[0]).equals("20"))
              param.put("f30", Util.extrairDouble(itm[1]));
            else
            if(Util.extrairStr(itm[0]).equals("88"))
              param.put("f31", Util.extrairDouble(itm[1]));
            else
            if(Util.extrairStr(itm[0]).equals("22"))
              param.put("f32", Util.extrairDouble(itm[1]));
            else
            if(Util.extrairStr(itm[0]).equals("23"))
              param.put("f33", Util.extrairDouble(itm[1]));
            else
            if(Util.extrairStr(itm[0]).equals("24"))
              param.put("f34", Util.extrairDouble(itm[1]));
            else
            if(Util.extrairStr(itm[0]).equals("25"))
              param.put("f35", Util.extrairDouble(itm[1]));
            else
            if(Util.extrairStr(itm[0]).equals("26"))
              param.put("f36", Util.extrairDouble(itm[1]));
            else
            if(Util.extrairStr(itm[0]).equals("27"))
              param.put("f37", Util.extrairDouble(itm[1]));
            else
            if(Util.extrairStr(itm[0]).equals("28"))
              param.put("f38", Util.extrairDouble(itm[1]));
       }
      // The total runs over every row, including codes that map to no f-key, so g38 can exceed the
      // sum of f11..f38.
      double totalF = 0D;
      for(int i=0; i < matriz.size(); i++)
      {
          progress.setProgress(i);
          Object[] itm = (Object[]) matriz.get(i);                    
          totalF += Util.extrairDouble(itm[1]);
      }
      // Rounded the same way as the balance figures: half a cent is added, then the value is cut
      // to two places.
      param.put("g38", Util.truncarValor(totalF + 0.005,2));
    }
    /**
     * Read by exibirRelatorio after viewing or printing to decide whether the transparency record
     * is stored.
     */
    public Boolean getEnviarTransp() {
        return enviarTransp;
    }

    public void setEnviarTransp(Boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }  
}
