/*
 * Builds a budget expense balance report grouped by application code, then shows it in a viewer or
 * sends it to the printer. The constructor stores the month or date range and opens a progress
 * dialog. exibirRelatorio calls getRelatorio, which reads the expense records and, for each one,
 * calls getMovimento, getEspecial, getEmpenhado and getPagamento to sum credits, commitments and
 * payments into a Tabela bean. The beans become the Jasper data source, while the organ header,
 * signatures and subtitle are passed as parameters. The progress dialog is shared state: it is
 * opened by the constructor, advanced by getRelatorio and disposed at the end of exibirRelatorio.
 */
package relatorio.balancete;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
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

public class RptBalanceteDespesaAplicacao
{
    /**
     * Database access object that runs every query in this class.
     */
    private Acesso acesso;
    /**
     * Shown by the constructor, its maximum is set from the row count in getRelatorio, it is
     * hidden before printing, and it is disposed when exibirRelatorio ends.
     */
    private DlgProgresso progress;
    private String cmd = "";
    /**
     * Compared with EXTRACT(MONTH ...) of each date: single-month sums use "= mes" and cumulative
     * sums use "<= mes".
     */
    private int mes;
    /**
     * Concatenated without quotes into every query as the ID_EXERCICIO filter, so it must hold a
     * numeric literal.
     */
    private String exercicio;
    /**
     * Used only in the month-mode subtitle, in the form titulo + "/" + exercicio.
     */
    private String titulo;
    private String orgao;
    /**
     * Placed inside "IN (...)", so it must already be a comma-separated list of quoted organ ids
     * or a subquery.
     */
    private String where;
    /**
     * True opens a JasperViewer; false prints directly.
     */
    private Boolean ver_tela = true;
    /**
     * Set only by the period constructor; with the other constructor both dates stay null, and
     * they are read only when periodoSelecionado is true.
     */
    private Date data_inicial;
    private Date data_final;
    /**
     * When true, every sum filters with an inclusive BETWEEN on the two dates instead of on the
     * month, and the single-month columns valor1 and valor3 are not filled.
     */
    private boolean periodoSelecionado = false;
    /**
     * Appended directly after the closing parenthesis of the IN clause with nothing in between, so
     * it must begin with its own space and AND keyword.
     */
    private String and;


    /**
     * Period variant: the dates arrive as Brazilian-format strings and are parsed here. The
     * progress dialog is opened immediately, and the update call paints it at once so the label is
     * visible before the queries start.
     */
    public RptBalanceteDespesaAplicacao(Dialog dlg, Acesso a, Boolean visualizar, int mes, String exercicio, String titulo, String where, String data_inicial, String data_final, boolean periodoSelecionado, String and)
    {
        acesso = a;
        ver_tela = visualizar;
        this.mes = mes;
        this.exercicio = exercicio;
        this.titulo = titulo;
        this.where = where;
        this.periodoSelecionado = periodoSelecionado;
        this.data_inicial = Util.parseBrStrToDate(data_inicial);
        this.data_final = Util.parseBrStrToDate(data_final);
        this.and = and;
        
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update( progress.getGraphics() );
    }

    /**
     * Month-only variant: periodoSelecionado keeps its false default, so every filter uses mes and
     * the date fields stay null.
     */
    public RptBalanceteDespesaAplicacao(Dialog dlg, Acesso a, Boolean visualizar, int mes, String exercicio, String titulo, String where, String and)
    {
        acesso = a;
        ver_tela = visualizar;
        this.mes = mes;
        this.exercicio = exercicio;
        this.titulo = titulo;
        this.where = where;
        this.and = and;
        
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update( progress.getGraphics() );
    }

    /**
     * Fills the compiled report with the rows from getRelatorio plus header parameters. Every path
     * reaches the final dispose, because the catch block does not return.
     */
    public void exibirRelatorio()
    {
        InputStream gif_data;
        gif_data = null;

        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;

        // The data rows are built first, so the progress dialog tracks the row loop before the
        // header queries run.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        // Only the first row for the current organ is read. If the query fails, the failure is
        // only logged: name, city and state stay null, brasao_bytes stays null, and the logo is
        // left out.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        byte[] brasao_bytes =  null;

        try
        {
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        }
        catch(Exception e)
        {
            System.out.println("Falha ao obter orgao. "+e);
        }

        // The icon is built from the raw image bytes stored with the organ; the "logo" parameter
        // is set only when bytes were found.
        ImageIcon brasao = new ImageIcon();
        if(brasao_bytes != null)
            brasao.setImage( Toolkit.getDefaultToolkit().createImage( brasao_bytes ) );

        // The footer shows the user name, " - " and today's date formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        
        String subtitulo = "";
        // Period mode gives "PERIODO: " plus both dates joined by " à ". Month mode gives
        // "REFERÊNCIA:  " followed by titulo, a slash and exercicio.
        if (periodoSelecionado)
            subtitulo = "PERIODO: "+Util.parseSqlToBrDate(data_inicial) + " à " + Util.parseSqlToBrDate(data_final);
        else
            subtitulo = "REFERÊNCIA:  " + titulo + "/" + exercicio;
        
        Map parametros = new HashMap();
        parametros.put("subtitulo", subtitulo);
        parametros.put("municipio", cidade);
        if(brasao_bytes != null)
            parametros.put("logo", brasao.getImage());
        parametros.put("orgao", nome_orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        // The first EXERCICIO row for Global.exercicio supplies three signer name and role pairs,
        // plus the name and role of internal control. Unlike the organ query, this block is not
        // inside a try.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, " +
              "CONTROLE, CARGO_CONTROLE FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;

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
        parametros.put("nomeControleInterno", qry_as.getString("CONTROLE"));
        parametros.put("cargoControleInterno", qry_as.getString("CARGO_CONTROLE"));

        if(brasao_bytes != null)
            parametros.put("img", gif_data);

        JasperPrint impressao = null;

        try
        {
            // The template is loaded from the classpath, so a missing resource makes the fill fail
            // inside this try and shows the error dialog.
            InputStream input = getClass().getResourceAsStream("/rpt/balancetedespesaaplicacao.jasper");

            impressao = JasperFillManager.fillReport(input, parametros, ds);
            // The viewer is created with exitOnClose false, so closing it does not end the
            // application. On the print path the progress dialog is hidden first, and printReport
            // is called with false so no print dialog appears.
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
        }
        catch(Exception e)
        {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. "+e);
        }

        progress.dispose();
    }

    /**
     * Produces one Tabela per expense record (ficha) of the exercise in the selected organs. Rows
     * are ordered by application then ficha, so rows of the same application sit together in the
     * report.
     */
    public List getRelatorio()
    {
        List lista = new ArrayList();
        
                                          //0.         1.         2.       3.         4.    5.            6.         7.
        String sql = "SELECT FH.ID_APLICACAO, FH.ID_FICHA, U.NOME, D.ID_DESPESA, D.NOME, FH.VL_ORCADA, F.ID_FUNCAO||SF.ID_FUNCAO||P.ID_PROGRAMA||'.'||PR.ID_PROJETO, FH.ID_ORGAO, RE.NOME\n" +
                      "FROM CONTABIL_FICHA_DESPESA FH\n" +
                        "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
                        "INNER JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = FH.ID_UNIDADE AND U.ID_EXERCICIO = FH.ID_EXERCICIO\n" + 
                        "INNER JOIN CONTABIL_PROGRAMA P ON P.ID_PROGRAMA = FH.ID_PROGRAMA AND P.ID_REGFUNCAO = FH.ID_REGFUNCAO AND P.ID_EXERCICIO = FH.ID_EXERCICIO\n" +
                        "INNER JOIN CONTABIL_FUNCAO SF ON SF.ID_REGFUNCAO = P.ID_REGFUNCAO\n" +
                        "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = SF.ID_PARENTE\n" + 
                        "INNER JOIN CONTABIL_RECURSO RE ON RE.ID_RECURSO = FH.ID_APLICACAO\n" +
                        "INNER JOIN CONTABIL_PROJETO PR ON PR.ID_PROJETO = FH.ID_PROJETO AND PR.ID_ORGAO = FH.ID_ORGAO AND PR.ID_EXERCICIO = FH.ID_EXERCICIO\n" +
                      "WHERE FH.ID_EXERCICIO = "+exercicio+"\n" +
                      "AND FH.ID_ORGAO IN ("+where+")" +
                      and + "\n" +
                      "ORDER BY FH.ID_APLICACAO, FH.ID_FICHA";
        
        // The whole result set is loaded into memory before the loop. Each element is an Object[]
        // indexed like the SELECT list, where index 6 is function, subfunction and program
        // concatenated, then a dot and the project id.
        Vector qry = acesso.getVector(sql);
        
        // The maximum is size-1, so the last index reached by the loop equals it. An empty result
        // sets it to -1 and the loop does not run.
        progress.setMaxProgress((qry.size()-1));

        for(int i=0; i<qry.size(); i++)
        {
            progress.setProgress(i);

            Object itm[] = (Object[])qry.get(i);
            Tabela tab = new Tabela();
            
            int idFicha = Util.extrairInteiro(itm[1]);
            tab.setFicha(idFicha);
            tab.setFuncional(Util.extrairStr(itm[6]));
            // The application id is masked with "##.###.####" and followed by the resource name
            // from index 8; the expense code is masked with "#.#.##.##" and followed by its name.
            tab.setAplicacao(Util.mascarar("##.###.####", Util.extrairStr(itm[0])) + " " + Util.extrairStr(itm[8]));
            tab.setDespesa(Util.mascarar("#.#.##.##", Util.extrairStr(itm[3])) + " " + Util.extrairStr(itm[4]));
            tab.setOrcada(Util.extrairDouble(itm[5]));
            
            // Each helper runs its own aggregate query filtered by application, organ and ficha,
            // so every row costs four to six extra queries.
            double vl_movimento = getMovimento(Util.extrairStr(itm[0]), Util.extrairStr(itm[7]), idFicha);
            double vl_especial = getEspecial(Util.extrairStr(itm[0]), Util.extrairStr(itm[7]), idFicha);
            tab.setMovimento(vl_movimento);
            tab.setEspecial(vl_especial);
            // recurso = orcada + movimento + especial. For example, 1000 + 200 + 50 gives 1250.
            tab.setRecurso(Util.extrairDouble(itm[5]) + vl_movimento + vl_especial);
           
            // In period mode valor1 and valor3 are never set and keep their default of 0.0.
            if(periodoSelecionado == false)     
            {
                double vl_valor1 = getEmpenhado(Util.extrairStr(itm[0]), true, Util.extrairStr(itm[7]), idFicha);
                tab.setValor1(vl_valor1);
            }
            
            double vl_valor2 = getEmpenhado(Util.extrairStr(itm[0]), false, Util.extrairStr(itm[7]), idFicha);            
            tab.setValor2(vl_valor2);
            // saldo subtracts the cumulative commitment. With the numbers above and valor2 = 900,
            // it is 1250 − 900 = 350.
            double saldo = Util.extrairDouble(itm[5])+vl_movimento+vl_especial-vl_valor2;
            tab.setSaldo(saldo);
            
            if(periodoSelecionado == false)     
            {
                double vl_valor3 = getPagamento(Util.extrairStr(itm[0]), true, Util.extrairStr(itm[7]), idFicha);
                tab.setValor3(vl_valor3);
            }
            
            double vl_valor4 = getPagamento(Util.extrairStr(itm[0]), false, Util.extrairStr(itm[7]), idFicha);
            tab.setValor4(vl_valor4);
            // divida is cumulative committed minus cumulative paid. For example, 900 − 600 gives
            // 300.
            tab.setDivida(vl_valor2-vl_valor4);
            
            lista.add( tab );
        }
        
        return lista;
    }
    
    /**
     * Sums credits for one ficha whose ficha type is 'O' or 'S', up to and including mes or within
     * the date range. SUM without GROUP BY always returns one row, so get(0) exists even with no
     * matches; its value is then null and goes through Util.extrairDouble.
     */
    public double getMovimento(String idAplicacao, String idOrgao, int idFicha)
    {
        String condicao = "";
        
        if(periodoSelecionado)
            condicao = "\n AND C.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final); 
        else 
            condicao = "\nAND EXTRACT(MONTH FROM C.DATA) <= "+mes;
        
        // idOrgao is quoted through Util.quotarStr, while idFicha, exercicio and idAplicacao are
        // inserted as bare numbers.
        String sql = "SELECT SUM(C.VALOR) FROM CONTABIL_CREDITO C \n" +
                     "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO\n" +
                     "WHERE FH.TIPO_FICHA IN ('O', 'S') "+
                     "\nAND FH.ID_FICHA = "+idFicha+
                     "\nAND C.ID_ORGAO = "+Util.quotarStr(idOrgao)+
                     "\nAND C.ID_EXERCICIO = "+exercicio+
                     "\nAND FH.ID_APLICACAO = "+idAplicacao+
                     condicao;

        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[])qry.get(0);
        return Util.extrairDouble(lin[0]);  
    }
    
    /**
     * Same query and filters as getMovimento, but for ficha types 'E' and 'X'. Because a ficha has
     * one TIPO_FICHA, a credit is counted by at most one of the two methods.
     */
    public double getEspecial(String idAplicacao, String idOrgao, int idFicha)
    {
        String condicao = "";
        
        if(periodoSelecionado)
            condicao = "\n AND C.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final); 
        else 
            condicao = "\nAND EXTRACT(MONTH FROM C.DATA) <= "+mes;
        
        String sql = "SELECT SUM(C.VALOR) FROM CONTABIL_CREDITO C \n" +
                     "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO\n" +
                     "WHERE FH.TIPO_FICHA IN ('E', 'X') "+
                     "\nAND FH.ID_FICHA = "+idFicha+
                     "\nAND C.ID_ORGAO = "+Util.quotarStr(idOrgao)+
                     "\nAND C.ID_EXERCICIO = "+exercicio+
                     "\nAND FH.ID_APLICACAO = "+idAplicacao+
                     condicao;
        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[])qry.get(0);
        return Util.extrairDouble(lin[0]);   
    }
    
    /**
     * Sums commitments of types 'EMO' and 'EOA' for one ficha. With mensal true it takes only
     * month mes, and with mensal false months up to mes. In period mode both branches use the same
     * date range, so mensal has no effect there.
     */
    public double getEmpenhado(String idAplicacao, boolean mensal, String idOrgao, int idFicha)
    {
        String condicao = "";
        
        if (mensal){
            if(periodoSelecionado)
                condicao = "\n AND E.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
            else
                condicao = "\nAND EXTRACT(MONTH FROM E.DATA) = " + mes;
        } else {
            if(periodoSelecionado)
                condicao = "\n AND E.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
            else
                condicao = "\nAND EXTRACT(MONTH FROM E.DATA) <= "+mes;
        }
        
        String sql = "SELECT SUM(E.VALOR) FROM CONTABIL_EMPENHO E \n" +
                     "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n" +
                     "WHERE E.ID_ORGAO = "+Util.quotarStr(idOrgao)+
                     "\nAND FH.ID_FICHA = "+idFicha+
                     "\nAND E.ID_EXERCICIO = "+exercicio+
                     "\nAND E.TIPO_DESPESA IN ('EMO', 'EOA') "+
                     "\nAND FH.ID_APLICACAO = "+idAplicacao+
                     condicao;
        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[])qry.get(0);
        return Util.extrairDouble(lin[0]);  
    }
    
    /**
     * Sums payments joined to their commitments for one ficha, over four TIPO_DESPESA codes. With
     * mensal true the month filter is used even in period mode, unlike getEmpenhado; getRelatorio
     * passes true only when no period is selected.
     */
    public double getPagamento(String idAplicacao, boolean mensal, String idOrgao, int idFicha)
    {
        String condicao = "";
        
        if (mensal)
            condicao = "\nAND EXTRACT(MONTH FROM P.DATA) = "+mes;
        else 
        {
            if(periodoSelecionado)
                condicao = "\n AND P.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
            else
                condicao = "\nAND EXTRACT(MONTH FROM P.DATA) <= "+mes;
        }
        
        
        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E \n" +
                     "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO \n" +
                     "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO \n" +
                     "WHERE E.ID_ORGAO = "+Util.quotarStr(idOrgao)+
                     "\nAND FH.ID_FICHA = "+idFicha+
                     "\nAND E.ID_EXERCICIO = "+exercicio+
                     "\nAND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') "+
                     "\nAND FH.ID_APLICACAO = "+idAplicacao+
                     condicao;
        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[])qry.get(0);
        return Util.extrairDouble(lin[0]);  
    }

    
    /**
     * Row bean read by JRBeanCollectionDataSource through its getters, so each property name must
     * match a field name in the compiled template. As an inner class, each instance needs an
     * enclosing report, which is why it is created inside getRelatorio.
     */
    public class Tabela
    {
        private int ficha;
        private String funcional;
        private String aplicacao;
        private String despesa;
        private double orcada;
        private double movimento;
        private double especial;
        /**
         * Available resource: budgeted plus both credit sums.
         */
        private double recurso;
        /**
         * Commitments made in month mes only; stays 0.0 in period mode.
         */
        private double valor1;
        /**
         * Commitments made up to mes, or within the date range.
         */
        private double valor2;
        /**
         * Available resource minus valor2.
         */
        private double saldo;
        /**
         * Payments made in month mes only; stays 0.0 in period mode.
         */
        private double valor3;
        /**
         * Payments made up to mes, or within the date range.
         */
        private double valor4;
        /**
         * valor2 minus valor4: committed but not yet paid.
         */
        private double divida;

        public int getFicha()
        {
            return ficha;
        }

        public void setFicha(int ficha)
        {
            this.ficha = ficha;
        }

        public String getAplicacao()
        {
            return aplicacao;
        }

        public void setAplicacao(String aplicacao)
        {
            this.aplicacao = aplicacao;
        }

        public String getDespesa()
        {
            return despesa;
        }

        public void setDespesa(String despesa)
        {
            this.despesa = despesa;
        }

        public double getOrcada()
        {
            return orcada;
        }

        public void setOrcada(double orcada)
        {
            this.orcada = orcada;
        }

        public double getMovimento()
        {
            return movimento;
        }

        public void setMovimento(double movimento)
        {
            this.movimento = movimento;
        }

        public double getEspecial()
        {
            return especial;
        }

        public void setEspecial(double especial)
        {
            this.especial = especial;
        }

        public double getValor1()
        {
            return valor1;
        }

        public void setValor1(double valor1)
        {
            this.valor1 = valor1;
        }

        public double getValor2()
        {
            return valor2;
        }

        public void setValor2(double valor2)
        {
            this.valor2 = valor2;
        }

        public double getSaldo()
        {
            return saldo;
        }

        public void setSaldo(double saldo)
        {
            this.saldo = saldo;
        }

        public double getValor3()
        {
            return valor3;
        }

        public void setValor3(double valor3)
        {
            this.valor3 = valor3;
        }

        public double getValor4()
        {
            return valor4;
        }

        public void setValor4(double valor4)
        {
            this.valor4 = valor4;
        }

        public double getDivida()
        {
            return divida;
        }

        public void setDivida(double divida)
        {
            this.divida = divida;
        }

        public double getRecurso()
        {
            return recurso;
        }

        public void setRecurso(double recurso)
        {
            this.recurso = recurso;
        }

        public String getFuncional()
        {
            return funcional;
        }

        public void setFuncional(String funcional)
        {
            this.funcional = funcional;
        }
    }
}
