/*
 * Builds and shows a report of health-related carried-over commitments ("restos") for a date range
 * and a set of órgãos, using JasperReports. The constructor stores the range and órgão filter and
 * opens a progress dialog at once. exibirRelatorio calls getRelatorio, which makes one Tabela row
 * per órgão and resource/application pair and fills it from the somaX journal totals. It then
 * loads header and signature data, fills the compiled "/rpt/saude_restos.jasper" template and
 * either shows or prints it. The progress dialog is shared by both methods and is disposed at the
 * end of exibirRelatorio on every path.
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


public class RptSaudeResto_2019
{
    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Picks the output path in exibirRelatorio: true opens a viewer window, false hides the
     * progress dialog and sends the report straight to the printer.
     */
    private Boolean ver_tela = true;
    /**
     * data1 and data2 appear as given in the title parameters, and every journal query converts
     * them with Util.parseSqlDate for its BETWEEN filter.
     */
    private String data1,data2;
    /**
     * Pasted unchanged inside "IN (...)" in getRelatorio, so it must already be a valid SQL list
     * of órgão ids, quoted as the column needs.
     */
    private String where="";
    /**
     * Taken from Global.exercicio when the object is built, so later changes to the global year do
     * not reach the queries this object runs.
     */
    private int exercicio;
    private boolean publica;
    private String vlPublicacao;
    private double total_nao_processado = 0.00;
    private double total_processado = 0.00;
    
    public RptSaudeResto_2019(Dialog dlg,Acesso a,boolean visualizar,String data1,String data2, String condicao)
    {
        this.acesso = a;
        this.data1 = data1;
        this.data2 = data2;
        this.where = condicao; 
        // The report title and "exercicio" parameter read Global.exercicio again at print time,
        // while every query uses this saved copy.
        this.exercicio = Global.exercicio;
        
        progress = new DlgProgresso(dlg, 0,0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog right away, because the report queries that follow run on this same
        // thread and would otherwise block its first repaint.
        progress.update(progress.getGraphics());
    }
    /**
     * Being synchronized, two calls on the same instance run one after the other. A call builds
     * the row list first, so progress moves during the journal queries, then adds header and
     * signature parameters and fills the template.
     */
    public synchronized void exibirRelatorio()
    {
        InputStream gif_data = null;
        
        
        String cidade = null;
        String estado = null;
        String setor = null;
        String orgao = null;
        
        String nome_bim = "";
        
        List lista = getRelatorio();
        
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try
        {
            // If no órgão row exists, the getString calls throw, the catch only logs it, and
            // municipio, orgao and estado reach the report as null.
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        }
        catch(java.lang.Exception e)
        {
            System.out.println("Falha ao obter orgao. "+e);
        }
        ImageIcon brasao = new ImageIcon();
        if(brasao_bytes!=null)
        {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        
        String usuario_data = Global.Usuario.nome+" - ";
        usuario_data = usuario_data+Util.parseSqlToBrDate(new Date());
        
        Map parametros = new HashMap();
        parametros.put("municipio",cidade);
        // The logo parameter is set only when a crest image is stored, so the template must cope
        // with a missing "logo".
        if(brasao_bytes!=null) {parametros.put("logo",brasao.getImage());}
        parametros.put("orgao",orgao);
        parametros.put("empresa",Global.getRodape());
        parametros.put("usuario_data",usuario_data);
        parametros.put("estado",estado);
        parametros.put("setor",setor);
        
        
        parametros.put("titulo","PERÍODO: "+data1+" A "+data2);
        parametros.put("periodo"," : "+data1+" A "+data2);
        parametros.put("exercicio",String.valueOf(Global.exercicio));
        if(brasao_bytes!=null) {parametros.put("img",gif_data);}
        String assinal = null;
        String assina2 = null;
        String assina3 = null;
        String conInterno= null;
        String cargo_assinal = null;
        String cargo_assina2 = null;
        String cargo_assina3 = null;
        String cargo_conInterno = null;
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTROLE, CARGO_CONTROLE  "
                        + "FROM EXERCICIO WHERE ID_EXERCICIO = "+exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        // Reads the four signer names and titles (mayor, finance secretary, accountant, internal
        // control) for the saved year and passes them under the parameter names the template
        // expects.
        qry_as.next();
        assinal = qry_as.getString("ASSINATURA1");
        cargo_assinal = qry_as.getString("CARGO_ASSINA1");
        assina2 = qry_as.getString("ASSINATURA2");
        cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        assina3 = qry_as.getString("ASSINATURA3");
        cargo_assina3 = qry_as.getString("CARGO_ASSINA3");
        conInterno = qry_as.getString("CONTROLE");
        cargo_conInterno = qry_as.getString("CARGO_CONTROLE");
        parametros.put("nomePrefeito",assinal);
        parametros.put("cargoPrefeito",cargo_assinal);
        parametros.put("nomeSecretarioFinanca",assina2);
        parametros.put("cargoSecretarioFinanca",cargo_assina2);
        parametros.put("nomeContador",assina3);
        parametros.put("cargoContador",cargo_assina3);
        parametros.put("nomeControleInterno",conInterno);
        parametros.put("cargoControleInterno",cargo_conInterno);
        
        
        JasperPrint impressao = null;
        
        try
        {
            
            // Loaded from the classpath, so the compiled .jasper file must be packed under /rpt.
            // Any failure here, in filling, viewing or printing lands in the catch below, which
            // shows an error dialog.
            InputStream input = getClass().getResourceAsStream("/rpt/saude_restos.jasper");
            impressao = JasperFillManager.fillReport(input,parametros,ds);

            if(ver_tela)
            {
                // The false argument keeps the application open when the viewer window is closed.
                JasperViewer viewer = new JasperViewer(impressao,false);
                viewer.setVisible(true);
            }
            else
            {
                progress.setVisible(false);
                // The false argument prints without showing a print dialog.
                JasperPrintManager.printReport(impressao, false);
            }
        }
        catch (Exception e){
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro",JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
            e.printStackTrace();
        }
        // Runs after both the success and the error path, so the dialog never stays open,
        // including after it was already hidden for printing.
        progress.dispose();
    }
    
    /**
     * Returns the PUBLICA_REO column of the saved year's EXERCICIO row and prints the SQL to the
     * console first.
     */
    public String getDescricaoCusto()
    {
        String sql = "SELECT E.PUBLICA_REO AS DESCRICAO\n" +
"FROM EXERCICIO E \n" +
"WHERE E.ID_EXERCICIO = "+exercicio;
        System.out.println(sql);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        return qry.getString("DESCRICAO");
    }
    
    /**
     * Builds the report rows. One query counts the distinct órgão/resource pairs to size the
     * progress bar, and a second query with the same filter, ordered by entity type, órgão,
     * resource and application code, is walked row by row. Each row is turned into a Tabela whose
     * amounts come from separate journal sums.
     */
    public List getRelatorio()
    {
        List lista = new ArrayList();
        
        // ID_RECURSO joins the first two characters of the resource to characters 3–7 of the
        // application, keeps five characters and appends "0000". With id_recurso "01…" and
        // ID_APLICACAO "0131000", this gives "01"+"31000", cut to "01310", then "013100000", and
        // the "substring" column is "310". Resources starting with '9' are left out.
        String cmd = "SELECT DISTINCT O.ID_ORGAO, O.TIPO_ORGAO, O.NOME, O.ID_TRIBUNAL, \n" +
"substring(substring(fh.id_recurso from 1 for 2) || substring(fh.ID_APLICACAO FROM 3 FOR 5) from 1 for 5)||'0000' as ID_RECURSO,\n" +
"substring(fh.ID_APLICACAO FROM 3 FOR 3) AS substring\n" +
"FROM CONTABIL_FICHA_DESPESA FH\n" +
"inner join CONTABIL_ORGAO O on FH.ID_ORGAO = O.ID_ORGAO\n" +
"where o.ID_ORGAO IN ("+where+") and substring(fh.ID_RECURSO from 1 for 1) <> '9'\n" +
"ORDER BY 2, 1, 4";

        EddyDataSource.Query qry = acesso.newQuery(cmd);
        // The cursor is moved first so that getRowCount returns the count used as the progress
        // maximum.
        qry.next();
        progress.setMaxProgress(qry.getRowCount());
        
        cmd = "SELECT DISTINCT O.ID_ORGAO, O.TIPO_ORGAO, O.NOME, O.ID_TRIBUNAL, \n" +
"substring(substring(fh.id_recurso from 1 for 2) || substring(fh.ID_APLICACAO FROM 3 FOR 5) from 1 for 5)||'0000' as ID_RECURSO,\n" +
"substring(fh.ID_APLICACAO FROM 3 FOR 3) AS substring\n" +
"FROM CONTABIL_FICHA_DESPESA FH\n" +
"inner join CONTABIL_ORGAO O on FH.ID_ORGAO = O.ID_ORGAO\n" +
"where o.ID_ORGAO IN ("+where+") and substring(fh.ID_RECURSO from 1 for 1) <> '9'\n" +
"ORDER BY 2, 1, 5, 6";

        qry = acesso.newQuery(cmd);
        
        int i = 0;
        while(qry.next())
        {
            Tabela tab = new Tabela();
            tab.setEntidade(getTipo(qry.getString("TIPO_ORGAO")));
            // The tribunal id is shown behind a fixed "00" prefix, for example id "5" gives
            // "Órgão: 005- " followed by the name.
            tab.setOrgao("Órgão: 00"+qry.getString("ID_TRIBUNAL")+"- "+qry.getString("NOME"));
            // only health application codes are reported
            if(("300".equals(qry.getString("substring")) || "301".equals(qry.getString("substring"))  || "302".equals(qry.getString("substring")) 
                    || "303".equals(qry.getString("substring")) || "304".equals(qry.getString("substring")) || "305".equals(qry.getString("substring")) 
                    || "310".equals(qry.getString("substring")) || "320".equals(qry.getString("substring")) || "340".equals(qry.getString("substring"))
                    || "360".equals(qry.getString("substring")) ))
            {
                // With ID_RECURSO "013100000" and code "310" the label becomes "01310 TESOURO
                // SAÚDE - GERAL". Codes 301–305 and 360 pass the filter but get only the source
                // name, with no health suffix.
                tab.setRecurso(qry.getString("ID_RECURSO").substring(0,5)+" "+getNomeRecurso(qry.getString("ID_RECURSO"),qry.getString("substring")));
                // The account lists are SQL fragments with their quotes already in place, pasted
                // directly into "IN (...)". The first two columns use opening-type entries, the
                // liquidated column uses later entries, and the payment and cancellation columns
                // use net credit minus debit.
                tab.setVlanterior1(somaInscricaoLiquidacao("'896210100'",qry.getString("ID_RECURSO"), qry.getString("ID_ORGAO")));
                tab.setVlanterior2(somaInscricaoLiquidacao("'896220100', '896220200', '896220500'",qry.getString("ID_RECURSO"),qry.getString("ID_ORGAO")));
                tab.setVlliquidado(somaLiquidacao("'896220200'",qry.getString("ID_RECURSO"), qry.getString("ID_ORGAO")));

                double auxSantaLucia = 0.00;

                tab.setVlpagamento1(somaPlanoConta("'896210200'",qry.getString("ID_RECURSO"), qry.getString("ID_ORGAO")) - auxSantaLucia);
                auxSantaLucia = 0.00;
                tab.setVlpagamento2(somaPlanoConta("'896220300'",qry.getString("ID_RECURSO"), qry.getString("ID_ORGAO")));
                tab.setVlcancelado1(somaPlanoConta("'896210300'",qry.getString("ID_RECURSO"), qry.getString("ID_ORGAO")));
                tab.setVlcancelado2(somaPlanoConta("'896220400'",qry.getString("ID_RECURSO"), qry.getString("ID_ORGAO")));

                double total = (tab.getVlanterior1()+tab.getVlanterior2()+tab.getVlcancelado1()+tab.getVlcancelado2()+tab.getVlpagamento1()+tab.getVlpagamento2()+tab.getVlliquidado());
                
                double tot = 0.00;
               
                tot = total_processado+total_nao_processado;

                // A row is kept when at least one amount does not format as "0,00". Checking the
                // formatted text means an amount that shows as zero at two decimals counts as
                // zero. The else branch also keeps rows whose processed columns are non-zero.
                if(!Util.parseSqlToBrFloat(tab.getVlanterior1()).equals("0,00") || !Util.parseSqlToBrFloat(tab.getVlanterior2()).equals("0,00") 
                        || !Util.parseSqlToBrFloat(tab.getVlliquidado()).equals("0,00") || !Util.parseSqlToBrFloat(tab.getVlpagamento1()).equals("0,00")
                        || !Util.parseSqlToBrFloat(tab.getVlpagamento2()).equals("0,00") || !Util.parseSqlToBrFloat(tab.getVlcancelado1()).equals("0,00")
                        || !Util.parseSqlToBrFloat(tab.getVlcancelado2()).equals("0,00") || !Util.parseSqlToBrFloat(tab.getVlprocessado1()).equals("0,00"))
                        {
                            lista.add(tab);

                        }
                        else if(!Util.parseSqlToBrFloat(tab.getVlcancelado2()).equals("0,00") || !Util.parseSqlToBrFloat(tab.getVlprocessado1()).equals("0,00") || !Util.parseSqlToBrFloat(tab.getVlprocessado2()).equals("0,00"))
                        {
                            lista.add(tab);
                        } 


                // Console trace of the five-character resource and the running totals. Progress
                // moves only for rows that pass the health-code filter.
                System.out.println(qry.getString("ID_RECURSO").substring(0,5)+","+Util.parseSqlToBrFloat(Double.valueOf(tot)));

                progress.setProgress(i++);
            }
        }
        
        return lista;
    }
    
    
    /**
     * Sums journal amounts credited to the given accounts that are opening entries (type ABE) or
     * type VAR dated 2 January of the saved year, within the date range. Matching uses application
     * characters 2–5 against recurso characters 2–5, so "013100000" matches "1310".
     */
    private double somaInscricaoLiquidacao(String conta, String recurso, String orgao)
    {
        String sql = "select sum(d.VALOR) \n"+
"from CONTABIL_DIARIO d \n"+
"inner join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA \n"+
"inner join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA \n"+
"where (d.TIPO in ('ABE') or (d.tipo in ('VAR') and d.data = '"+exercicio+"-01-02')) \n"+
"and d.ID_EXERCICIO = "+exercicio+"\n"+
"AND d.DATA BETWEEN "+Util.parseSqlDate(data1)+" AND "+Util.parseSqlDate(data2)+"\n"+
"and pc.ID_PLANO in ("+conta+")\n"+
"and substring(d.ID_APLICACAO from 2 for 4) = "+Util.quotarStr(recurso.substring(1,5))+"\n"+
"and d.ID_ORGAO = "+Util.quotarStr(orgao);

        Vector v = acesso.getVector(sql);
        // sum() always returns one row, which holds NULL when nothing matches, and
        // Util.extrairDouble turns that cell into the double returned.
        return Util.extrairDouble(((Object[])v.get(0))[0]);
    }
    
    /**
     * Same filters as somaInscricaoLiquidacao, but it keeps every entry type except ABE. It gives
     * the amount credited to the accounts during the period, not the opening inscription.
     */
    private double somaLiquidacao(String conta, String recurso, String orgao)
    {
        String sql = "select sum(d.VALOR) \n"+
"from CONTABIL_DIARIO d \n"+
"inner join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA \n"+
"inner join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA \n"+
"where d.ID_EXERCICIO = "+exercicio+"\n"+
"AND d.DATA BETWEEN "+Util.parseSqlDate(data1)+" AND "+Util.parseSqlDate(data2)+"\n"+
"and d.tipo <> 'ABE' \n"+
"and pc.ID_PLANO in ("+conta+")\n"+
"and substring(d.ID_APLICACAO from 2 for 4) = "+Util.quotarStr(recurso.substring(1,5))+"\n"+
"and d.ID_ORGAO = "+Util.quotarStr(orgao);
        
        Vector v = acesso.getVector(sql);
        System.out.println(sql);
        return Util.extrairDouble(((Object[])v.get(0))[0]);
    }
    
    /**
     * Gives the net movement of the accounts in the period: the sum of entries with an account on
     * the credit side minus the sum with it on the debit side. For example, 1.000,00 credited and
     * 250,00 debited returns 750,00. A negative result means debits were larger.
     */
    private double somaPlanoConta(String conta, String recurso, String orgao)
    {
        String sql = "select sum(d.VALOR) \n"+
"from CONTABIL_DIARIO d \n"+
"inner join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA \n"+
"inner join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA \n"+
"where d.ID_EXERCICIO = "+exercicio+"\n"+
"AND d.DATA BETWEEN "+Util.parseSqlDate(data1)+" AND "+Util.parseSqlDate(data2)+"\n"+
"and pc.ID_PLANO in ("+conta+")\n"+
"and substring(d.ID_APLICACAO from 2 for 4) = "+Util.quotarStr(recurso.substring(1,5))+"\n"+
"and d.ID_ORGAO = "+Util.quotarStr(orgao);
        
        Vector v = acesso.getVector(sql);
        System.out.println(sql);
        double total_credito = Util.extrairDouble(((Object[])v.get(0))[0]);
        
        sql = "select sum(d.VALOR) \n"+
"from CONTABIL_DIARIO d \n"+
"inner join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA \n"+
"inner join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA \n"+
"where d.ID_EXERCICIO = "+exercicio+"\n"+
"AND d.DATA BETWEEN "+Util.parseSqlDate(data1)+" AND "+Util.parseSqlDate(data2)+"\n"+
"and pd.ID_PLANO in ("+conta+")\n"+
"and substring(d.ID_APLICACAO from 2 for 4) = "+Util.quotarStr(recurso.substring(1,5))+"\n"+
"and d.ID_ORGAO = "+Util.quotarStr(orgao);
        
        v = acesso.getVector(sql);
        System.out.println(sql);
        double total_debito = Util.extrairDouble(((Object[])v.get(0))[0]);
        
        return total_credito - total_debito;
    }
    
    /**
     * Sums only the debit side for journal month 13 of the saved year, with no date-range filter,
     * for the same application and órgão match as the other sums.
     */
    private double somaPlanoContaMes13(String conta, String recurso, String orgao)
    {
        String sql = "select sum(d.VALOR) \n"+
"from CONTABIL_DIARIO d \n"+
"inner join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA \n"+
"inner join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA \n"+
"where d.ID_EXERCICIO = "+exercicio+"\n"+
"and d.MES = 13\n"+
"and pd.ID_PLANO in ("+conta+")\n"+
"and substring(d.ID_APLICACAO from 2 for 4) = "+Util.quotarStr(recurso.substring(1,5))+"\n"+
"and d.ID_ORGAO = "+Util.quotarStr(orgao);
        Vector v = acesso.getVector(sql);
        System.out.println(sql);
        return Util.extrairDouble(((Object[])v.get(0))[0]);
    }
    
    
    /**
     * Maps the órgão type code to its heading, where "C" is legislative, "P" is executive and
     * anything else falls into the generic group. A null id throws NullPointerException, because
     * equals is called on it.
     */
    public String getTipo(String id)
    {
        
        if(id.equals("C"))
        {
            return "PODER LEGISLATIVO";
        }    
        else if(id.equals("P"))    
        {  
            return "PODER EXECUTIVO";
        }
        else
        {
            return "ORGÃOS/ENTIDADES";
        }
    }
    
    /**
     * The second character of the id picks the source name. For "013100000" it is "1", which gives
     * "TESOURO". A character outside 1–5 leaves the prefix empty, so only the health suffix, if
     * any, is returned.
     */
    public String getNomeRecurso(String id,String substring)
    {
         String out = "";
        
         System.out.println("\nString id -------->"+id);
        if(id.substring(1,2).equals("1"))
            out = "TESOURO";
        else if(id.substring(1,2).equals("2"))
            out = "TRANSF.ESTADUAL";
        else if(id.substring(1,2).equals("3"))
            out = "RECURSO PRÓPRIO FUNDOS";
        else if(id.substring(1,2).equals("4"))
            out = "ADMINISTRAÇÃO INDIRETA";
        else if(id.substring(1,2).equals("5"))
            out = "TRANSF.FEDERAL";
           
        
        // Only 300, 310, 320 and 340 add a suffix, and the leading space is part of each suffix.
        if(substring.equals("300"))
            out = out + " SAÚDE";
        else if(substring.equals("310"))
            out = out + " SAÚDE - GERAL";
        else if(substring.equals("320"))
            out = out + " SAÚDE - TAXAS";
        else if(substring.equals("340"))
            out = out + " SAÚDE - OUTROS";
        
        
        return out;
    }
    
    /**
     * Only stores the flag. Nothing in exibirRelatorio or getRelatorio reads publica.
     */
    public void setPublica(boolean publica) 
    {
        this.publica = publica;
    }
    
    /**
     * Only stores the value. It is not added to the report parameters.
     */
    public void setVlPublicacao(String vlPublicacao)
    {
        this.vlPublicacao = vlPublicacao;
    }
    
    /**
     * A bean row for JRBeanCollectionDataSource. The template reads each field through its getter,
     * so renaming a getter breaks the matching report field. It is an inner class, so each
     * instance holds a reference to its report object.
     */
    public class Tabela
    {
        private String entidade;
        private String orgao;
        private String recurso;
        /**
         * vlanterior1/2 hold the opening amounts, vlliquidado the liquidated amount,
         * vlpagamento1/2 the net payments and vlcancelado1/2 the net cancellations. The suffix 1
         * goes with the 8962101… accounts and 2 with the 8962201…/8962202…/8962205… accounts, as
         * set in getRelatorio.
         */
        private double vlanterior1;
        private double vlanterior2;
        /**
         * getRelatorio never sets vlprocessado1 or vlprocessado2, so both stay at 0 and their
         * checks in the keep test never pass alone.
         */
        private double vlprocessado1;
        private double vlprocessado2;
        private double vlcancelado1;
        private double vlcancelado2;
        private double vlpagamento1;
        private double vlpagamento2;
         private double vlliquidado;
         private double vlAcertoStLucia;

        public String getRecurso()
        {
            return recurso;
        }

        public void setRecurso(String recurso)
        {
            this.recurso = recurso;
        }
        
        public String getEntidade()
        {
            return entidade;
        }

        public void setEntidade(String entidade)
        {
            this.entidade = entidade;
        }

        public String getOrgao()
        {
            return orgao;
        }

        public void setOrgao(String orgao)
        {
            this.orgao = orgao;
        }

        public double getVlanterior1()
        {
            return vlanterior1;
        }

        public void setVlanterior1(double vlanterior1)
        {
            this.vlanterior1 = vlanterior1;
        }       
    
        public double getVlanterior2()
        {
            return vlanterior2;
        }

        public void setVlanterior2(double vlanterior2)
        {
            this.vlanterior2 = vlanterior2;
        }
        
        public double getVlprocessado1()
        {
            return vlprocessado1;
        }

        public void setVlprocessado1(double vlprocessado1)
        {
            this.vlprocessado1 = vlprocessado1;
        }
        
        public double getVlprocessado2()
        {
            return vlprocessado2;
        }

        public void setVlprocessado2(double vlprocessado2)
        {
            this.vlprocessado2 = vlprocessado2;
        }

        public double getVlcancelado1()
        {
            return vlcancelado1;
        }

        public void setVlcancelado1(double vlcancelado1)
        {
            this.vlcancelado1 = vlcancelado1;
        }

        public double getVlcancelado2()
        {
            return vlcancelado2;
        }

        public void setVlcancelado2(double vlcancelado2)
        {
            this.vlcancelado2 = vlcancelado2;
        }
        
        public double getVlpagamento1()
        {
            return vlpagamento1;
        }

        public void setVlpagamento1(double vlpagamento1)
        {
            this.vlpagamento1 = vlpagamento1;
        }       
        
        public double getVlpagamento2()
        {
            return vlpagamento2;
        }

        public void setVlpagamento2(double vlpagamento2)
        {
            this.vlpagamento2 = vlpagamento2;
        }

        public double getVlliquidado()
        {
            return vlliquidado;
        }

        public void setVlliquidado(double vlliquidado)
        {
            this.vlliquidado = vlliquidado;
        }

        public double getVlAcertoStLucia()
        {
            return vlAcertoStLucia;
        }

        public void setVlAcertoStLucia(double vlAcertoStLucia)
        {
            this.vlAcertoStLucia = vlAcertoStLucia;
        } 

    }   
}
