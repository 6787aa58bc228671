/*
 * Builds a bimestral report of budget execution, grouped by function and subfunction, fills a
 * JasperReports template with it, and then either shows the report on screen or sends it straight
 * to the printer. The constructor opens a progress dialog at once. Callers then set the
 * publication and transparency flags through the setters and call exibirRelatorio, which reads
 * those fields, so the setters must run first. exibirRelatorio calls getRelatorio, which lists
 * each function and subfunction pair and runs the four aggregate helpers for it, once at function
 * level and once at subfunction level. All helpers share the organ list in where, the month bound
 * bim2 and Global.exercicio.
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
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Keeps the report filters and the progress dialog as instance state, so the query helpers can
 * read them without extra parameters.
 */
public class RptREO_AnexoII 
{
    /**
     * Created in the constructor; getRelatorio later sets its maximum to the row count and
     * advances it once per row.
     */
    private DlgProgresso progress;    
    private Acesso acesso;
    private String titulo = "";
    private String cmd = "";
    private String ano;
    private String mes;
    /**
     * First month of the bimestre; it is read only when a helper receives bim true.
     */
    private int bim1;
    /**
     * Last month of the bimestre and also the cumulative upper bound, so with bim2 = 4 the
     * cumulative filters keep months 1 to 4.
     */
    private int bim2;
    /**
     * Compared against six fixed labels in exibirRelatorio to build the period title.
     */
    private String bimestre;
    /**
     * Inserted unchanged inside IN (...) in every query, so it must already be a valid SQL list of
     * organ ids.
     */
    private String where;
    /**
     * True opens a viewer window; false prints directly without a dialog.
     */
    private Boolean ver_tela = true;
    /**
     * Selects the publication template and adds the cost line; it is set through setPublica before
     * exibirRelatorio runs.
     */
    private boolean publica;
    /**
     * Cost text placed after "R$" in the publication line; it is read only when publica is true.
     */
    private String vlPublicacao;
    /**
     * When true, the filled report is also stored through Funcao.inserirRelatorioTransp after
     * filling.
     */
    private boolean enviarTransp;
    /**
     * Converted with Util.extrairInteiro and passed along when the report is stored for
     * transparency.
     */
    private final String referencia;
    
    public RptREO_AnexoII(Acesso a, Boolean visualizar, int bim, int bim1, int bim2, String bimestre, String condicao, Dialog dlg, String referencia) 
    {
        acesso = a;
        ver_tela = visualizar;
        mes = mes;
        this.bim1 = bim1;
        this.bim2 = bim2;
        this.bimestre = bimestre;
        this.where = condicao;
        this.referencia = referencia;
                
        // The dialog is shown before any query runs, and its maximum stays at 0 until getRelatorio
        // knows how many rows there are.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);                
        progress.setVisible(true);
        // Forces an immediate paint through the dialog's own Graphics, instead of waiting for a
        // later repaint, so the label is visible at once.
        progress.update(progress.getGraphics());
    }
    
    public void exibirRelatorio()
    {
        String cidade = null;
        String secretaria = null;
        String setor = null;
        String estado = null;
        String nome_bim = "";       
         
        // All rows are computed first; the bean data source later reads each Tabela through its
        // getters when the template is filled.
        List lista = getRelatorio();        
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        
        // Only BRASAO, CIDADE and ESTADO are read from this row, and the template's orgao
        // parameter receives the city, not the organ name.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        
        byte[] brasao_bytes = null;
        // If the row is missing or a read fails, the error is printed and cidade, estado and the
        // image bytes stay null, so the header fields are filled with nulls.
        try
        {            
            qry.next();
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        }
        catch(Exception e)
        {
            System.out.println("Falha ao obter orgao. " + e);
        }
        
        // Without image bytes, the icon stays empty and no image is decoded.
        ImageIcon brasao = new ImageIcon();
        if(brasao_bytes != null)
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));        
        
        // Footer text has the form "<user name> - <date>", with the date formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        
        // Each fixed label maps to a cumulative period from January plus its two-month span; for
        // example, "3º BIMESTRE" gives "PERÍODO: JANEIRO A JUNHO " followed by the exercise and
        // "/BIMESTRE MAIO-JUNHO", and any other label is shown as given, followed by "/" and the
        // exercise.
        if(bimestre.equals("1º BIMESTRE"))
            nome_bim = "PERÍODO: JANEIRO A FEVEREIRO "+Global.exercicio+"/BIMESTRE JANEIRO-FEVEREIRO";
        else if(bimestre.equals("2º BIMESTRE"))
            nome_bim =  "PERÍODO: JANEIRO A ABRIL "+Global.exercicio+"/BIMESTRE MARÇO-ABRIL";
        else if(bimestre.equals("3º BIMESTRE"))
            nome_bim = "PERÍODO: JANEIRO A JUNHO "+Global.exercicio+"/BIMESTRE MAIO-JUNHO";
        else if(bimestre.equals("4º BIMESTRE"))
            nome_bim = "PERÍODO: JANEIRO A AGOSTO "+Global.exercicio+"/BIMESTRE JULHO-AGOSTO";
        else if(bimestre.equals("5º BIMESTRE"))
            nome_bim = "PERÍODO: JANEIRO A OUTUBRO "+Global.exercicio+"/BIMESTRE SETEMBRO-OUTUBRO";
        else if(bimestre.equals("6º BIMESTRE"))
            nome_bim = "PERÍODO: JANEIRO A DEZEMBRO "+Global.exercicio+"/BIMESTRE NOVEMBRO-DEZEMBRO";
        else
            nome_bim = "PERÍODO: " + bimestre + "/" + Global.exercicio;
        
        Map parametros = new HashMap();
        parametros.put("orgao", cidade);       
        parametros.put("titulo", nome_bim);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        // secretaria and setor are never assigned in this class, so these two parameters reach the
        // template as null.
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        
        // Signatories come from the EXERCICIO row of the current exercise; the cursor is advanced
        // once and that first row is used.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTROLE, CARGO_CONTROLE  FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;        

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
        
        // Pair 1 goes to the contador parameters, pair 2 to the finance secretary, pair 3 to the
        // prefeito, and CONTROLE with its cargo to internal control.
        parametros.put("nomeContador", assinal);
        parametros.put("cargoContador", cargo_assinal);
        parametros.put("nomeSecretarioFinanca", assina2);
        parametros.put("cargoSecretarioFinanca", cargo_assina2);
        parametros.put("nomePrefeito", assina3);
        parametros.put("cargoPrefeito", cargo_assina3);
        parametros.put("nomeControleInterno", conInterno);
        parametros.put("cargoControleInterno", cargo_conInterno);
        
        // The cost line is built only for publication; it joins the organ name, the vlPublicacao
        // text and the description returned by getDescricaoCusto.
        if(publica)
            parametros.put("vlPublicacao", "Publicação "+Global.Orgao.nome+". Custo: R$ "+vlPublicacao +" "+getDescricaoCusto());

        JasperPrint impressao = null;

        try
        {
            InputStream input;
            // Publication and normal output use different compiled templates loaded from the
            // classpath, and both receive the same parameters and data source.
            if (publica) {
                input = getClass().getResourceAsStream("/rpt/anexoII_publica.jasper");
            } else {
                input = getClass().getResourceAsStream("/rpt/REO_anexoII_atualizado.jasper");
            }
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            
            // The type id is looked up in a new transaction from the report name and the number
            // 25; the filled print is then stored under the current exercise, organ and user
            // login.
            if(enviarTransp) 
            {
                int idTipo = Funcao.getIdTipoRelTransp(
                    acesso.novaTransacao(), "Anexo II - RREO D.F.", 25);   
                
                Funcao.inserirRelatorioTransp(
                    acesso, impressao, Global.exercicio, Util.extrairInteiro(referencia), Global.Orgao.id, idTipo, Global.Usuario.login);
            }  
            
            if(ver_tela)
            {
                // The false argument keeps the application running when the viewer window is
                // closed.
                JasperViewer viewer = new JasperViewer(impressao, false);          
                viewer.setVisible(true);        
            }
            else
            {                
                // The dialog is hidden before printing; printReport with false sends the report to
                // the default printer without showing a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } 
        catch(Exception e) 
        {
            // Any failure while loading, filling, storing or showing the report ends up here: it
            // is shown in a message box and printed, and the progress dialog is still disposed
            // below.
            JOptionPane.showMessageDialog(null, 
                        "Falha ao gerar relatório!",
                        "Erro",
                        JOptionPane.ERROR_MESSAGE);

            System.out.println("Falha ao gerar relatorio. " + e);
        }
        progress.dispose();
    }
    
    /**
     * Returns one Tabela per distinct function and subfunction pair found in the organs' fichas
     * for the current exercise, ordered by function code and then subfunction code.
     */
    public List getRelatorio() 
    {        
        List lista = new ArrayList();
        // S is the subfunction and F its parent through ID_PARENTE; both expose ID_FUNCAO, hence
        // the ID_SUBFUNCAO alias. Columns 1 and 4 are display labels of the form "function name"
        // and "function.subfunction name".
        String sql = "SELECT DISTINCT F.ID_FUNCAO||' '||F.NOME, F.ID_FUNCAO, F.ID_REGFUNCAO, F.ID_FUNCAO||'.'||S.ID_FUNCAO||' '||S.NOME, S.ID_FUNCAO AS ID_SUBFUNCAO\n"
                   + "FROM CONTABIL_FICHA_DESPESA FH\n"
                   + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                   + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                   + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                   + "WHERE FH.ID_ORGAO IN (" + where + ")"
                + " AND FH.ID_EXERCICIO = "+Global.exercicio+"\n"
                   +"ORDER BY F.ID_FUNCAO, S.ID_FUNCAO";
         
        EddyDataSource.Query qry = acesso.newQuery(sql);
        int registro = qry.getRowCount();
        // The bar receives i before it is incremented, so it moves from 0 to the row count minus
        // one.
        progress.setMaxProgress(registro);
        int i = 0;
        
        while(qry.next()) 
        {
            Tabela tab = new Tabela();
            progress.setProgress(i);
            tab.setFuncao(qry.getString(1));
            tab.setSubfuncao(qry.getString(4));
                    
            // With totalizador true, the helpers filter only by function code, so this first block
            // holds function-wide totals that repeat on every subfunction row of that function.
            double vl_orcada = getOrcada(qry.getString("ID_FUNCAO"), qry.getString("ID_SUBFUNCAO"), true);            
            tab.setInicial(vl_orcada);
            
            // Every helper call here passes bim false, so all amounts are cumulative from January
            // up to month bim2.
            double vl_movimento = getMovimento(qry.getString("ID_FUNCAO"), qry.getString("ID_SUBFUNCAO"), false, true);
            tab.setTotale(vl_movimento);

            // Updated amount is the budget plus credits, and the remaining balance subtracts what
            // was liquidated; for example, 1000 budgeted plus 200 credited gives 1200, and with
            // 500 liquidated the saldo is 700.
            double vl_atualizada = vl_movimento+vl_orcada;
            tab.setAtualizada(vl_atualizada);
            
            double vl_empenho2 = getEmpenhado(qry.getString("ID_FUNCAO"), qry.getString("ID_SUBFUNCAO"), false, true);
            tab.setEmpenho2(vl_empenho2);
            
            double vl_liquidada = getLiquidacao(qry.getString("ID_FUNCAO"), qry.getString("ID_SUBFUNCAO"), false, true);            
            tab.setLiquidada2(vl_liquidada);            
            
            tab.setSaldo(vl_atualizada - vl_liquidada);
            
            // With totalizador false, the filter covers both function and subfunction, so this
            // second block holds amounts for this pair alone.
            vl_orcada = getOrcada(qry.getString("ID_FUNCAO"), qry.getString("ID_SUBFUNCAO"), false);            
            tab.setDotacao(vl_orcada);
            
            double vl_movi = getMovimento(qry.getString("ID_FUNCAO"), qry.getString("ID_SUBFUNCAO"), false, false);
            tab.setTotal1e(vl_movi);

            double vl_atualizar = vl_movi+vl_orcada;
            tab.setDotacao_atual(vl_atualizar);
            
            vl_empenho2 = getEmpenhado(qry.getString("ID_FUNCAO"), qry.getString("ID_SUBFUNCAO"), false, false);
            tab.setEmp2(vl_empenho2);
            
            double vl_liquida1 = getLiquidacao(qry.getString("ID_FUNCAO"), qry.getString("ID_SUBFUNCAO"), false, false);
            tab.setLiquida2(vl_liquida1);            
            
            // Same balance formula as above, applied at subfunction level.
            tab.setSaldo1(vl_atualizar - vl_liquida1);            
            
            lista.add(tab);
            i++;
        }
        
        return lista;
    }
    
    /**
     * Sums commitment values of types EMO and EOA for the organs and the exercise. totalizador
     * true filters by function only, and false also by subfunction. bim true keeps months bim1 to
     * bim2, and false keeps months 1 to bim2; for example, bim1 3 and bim2 4 give March–April or
     * January–April.
     */
    public double getEmpenhado(String id_funcao, String id_subfuncao, boolean bim, boolean totalizador)
    {
        String condicao =  "";
        
        condicao = totalizador ? "\nAND F.ID_FUNCAO = "+Util.quotarStr(id_funcao) :
                                    "\nAND F.ID_FUNCAO = "+Util.quotarStr(id_funcao)+ " AND S.ID_FUNCAO = " +Util.quotarStr(id_subfuncao);
        
        if(bim)  
            condicao += "\nAND EXTRACT(MONTH FROM E.DATA) BETWEEN "+bim1+" AND " + bim2;   
        else                       
            condicao += "\nAND EXTRACT(MONTH FROM E.DATA) <= " + bim2;
        
        // The inner joins on the ficha's function follow the left join, so commitments without a
        // matching ficha produce no function row and are not counted.
        String sql = "SELECT SUM(E.VALOR)\n"
                + "FROM CONTABIL_EMPENHO E\n"
                + "left JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "WHERE \nE.ID_EXERCICIO = " +Global.exercicio +"\n"
                + "AND E.ID_ORGAO IN ("+where+")\n"
                + "AND E.TIPO_DESPESA IN ('EMO', 'EOA')" + condicao;                       
        
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // The aggregate returns a single row; 0 is used only when the cursor yields no row at all.
        return qry.next() ? qry.getDouble(1) : 0;
    }
    
    /**
     * Uses the same filters as getEmpenhado, but applied to the liquidation date L.DATA, and it
     * also counts commitment types SEO and SOA along with EMO and EOA.
     */
    public double getLiquidacao(String id_funcao, String id_subfuncao, boolean bim, boolean totalizador)
    {
        String condicao = "";        
        condicao = totalizador ? "\nAND F.ID_FUNCAO = "+Util.quotarStr(id_funcao) :
                                    "\nAND F.ID_FUNCAO = "+Util.quotarStr(id_funcao)+ " AND S.ID_FUNCAO = " +Util.quotarStr(id_subfuncao);
        
        if(bim)
            condicao +="\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN "+bim1+" AND " + bim2;
        else
            condicao +="\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
        
        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LIQUIDACAO L\n"
                + "left JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "WHERE \nE.ID_EXERCICIO = "+Global.exercicio +"\n"
                + "AND E.ID_ORGAO IN ("+where+")\n"
                + "AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')" + condicao;                       
        
        EddyDataSource.Query qry = acesso.newQuery(sql);
        return qry.next() ? qry.getDouble(1) : 0;
    }
    
    /**
     * Sums VL_ORCADA of fichas of type 'O' with no month filter. Unless the function code is "99",
     * expense codes starting with 99 are excluded, so only function 99 keeps them.
     */
    public double getOrcada(String id_funcao, String id_subfuncao, boolean totalizador)
    {       
        String condicao =  "";
        String reserva =  id_funcao.equals("99") ? "" : "\nAND D.ID_DESPESA NOT LIKE '99%'";
        condicao = totalizador ? "\nAND F.ID_FUNCAO = "+Util.quotarStr(id_funcao) :
                                    "\nAND F.ID_FUNCAO = "+Util.quotarStr(id_funcao)+ " AND S.ID_FUNCAO = " +Util.quotarStr(id_subfuncao);  
        
        String sql = "SELECT SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_DESPESA FH  \n"
                + "left JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n" 
                + "WHERE FH.TIPO_FICHA IN ('O')\n"
                + "AND FH.ID_ORGAO IN ("+where+")"+reserva
                + "\nAND FH.ID_EXERCICIO = " + Global.exercicio + condicao;
        
        EddyDataSource.Query qry = acesso.newQuery(sql);
        return qry.next() ? qry.getDouble(1) : 0;
    }
    
    /**
     * Sums credit values for fichas of types O, S, E and X, filtered by the month of CR.DATA under
     * the same bim rules as the other helpers; getRelatorio adds the result to the budgeted
     * amount.
     */
    public double getMovimento(String id_funcao, String id_subfuncao, boolean bim, boolean totalizador)
    {   
        String condicao = totalizador ? "\nAND F.ID_FUNCAO = "+Util.quotarStr(id_funcao) :
                                          "\nAND F.ID_FUNCAO = "+Util.quotarStr(id_funcao) + " AND S.ID_FUNCAO = " +Util.quotarStr(id_subfuncao);
        
        if(bim)
            condicao +="\nAND EXTRACT(MONTH FROM CR.DATA) BETWEEN "+bim1+" AND " + bim2;
        else
            condicao +="\nAND EXTRACT(MONTH FROM CR.DATA) <= " + bim2;
        
        String sql = "SELECT SUM(CR.VALOR)\n"
                + "FROM CONTABIL_CREDITO CR \n"
                + "left JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = CR.ID_FICHA AND FH.ID_ORGAO = CR.ID_ORGAO AND FH.ID_EXERCICIO = CR.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "WHERE  FH.TIPO_FICHA IN ('O', 'S', 'E', 'X')\n"
                + "AND FH.ID_ORGAO IN ("+where+")\n"
                + "AND CR.ID_EXERCICIO = "+Global.exercicio+ condicao;                       
        
        EddyDataSource.Query qry = acesso.newQuery(sql);
        return qry.next() ? qry.getDouble(1) : 0;
    }
    
    /**
     * Reads the PUBLICA_REO text of the current exercise, which is appended after the cost in the
     * publication line; the SQL is printed to standard output before it runs.
     */
    public String getDescricaoCusto()
    {
        String sql = "SELECT E.PUBLICA_REO AS DESCRICAO\n"
                + "FROM EXERCICIO E \n"
                + "WHERE E.ID_EXERCICIO = "+Global.exercicio;

        System.out.println(sql);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        return qry.getString("DESCRICAO");
    }

    /**
     * Must be called before exibirRelatorio, which reads the flag both to choose the template and
     * to build the cost line.
     */
    public void setPublica(boolean publica) {
        this.publica = publica;
    }

    public void setVlPublicacao(String vlPublicacao) {
        this.vlPublicacao = vlPublicacao;
    }
    
    /**
     * Row bean read by property name by the template. getRelatorio fills funcao, subfuncao and
     * twelve amounts, and every other field keeps its default 0 or null unless it is set
     * elsewhere.
     */
    public class Tabela 
    {
        private String Intra;
        private String funcao;
        private String subfuncao;
        /**
         * inicial, totale, atualizada, empenho2, liquidada2 and saldo receive the function-level
         * amounts from the first block of getRelatorio.
         */
        private double inicial;
        private double atualizada;
        private double empenho1;
        private double empenho2;
        private double liquidada1;
        private double liquidada2;
        private double saldo;
        private double totale;
        private double percentual;
        /**
         * dotacao, total1e, dotacao_atual, emp2, liquida2 and saldo1 receive the subfunction-level
         * amounts from the second block.
         */
        private double dotacao;
        private double dotacao_atual;
        private double emp1;
        private double emp2;
        private double liquida1;
        private double liquida2;
        private double saldo1;
        private double total1e;
        private double percentual1;
        private double soma1;
        private double soma2;
        private double soma3;
        private double soma4;
        private double soma5;
        private double soma6;
        private double soma7;
        private double soma8;
        private double soma9;
        
        public String getFuncao() {
            return funcao;
        }

        public void setFuncao(String funcao) {
            this.funcao = funcao;
        }

        public double getInicial() {
            return inicial;
        }

        public void setInicial(double inicial) {
            this.inicial = inicial;
        }        

        public double getAtualizada() {
            return atualizada;
        }

        public void setAtualizada(double atualizada) {
            this.atualizada = atualizada;
        }

        public double getEmpenho1() {
            return empenho1;
        }

        public void setEmpenho1(double empenho1) {
            this.empenho1 = empenho1;
        }

        public double getEmpenho2() {
            return empenho2;
        }

        public void setEmpenho2(double empenho2) {
            this.empenho2 = empenho2;
        }

        public double getLiquidada1() {
            return liquidada1;
        }

        public void setLiquidada1(double liquidada1) {
            this.liquidada1 = liquidada1;
        }

        public double getLiquidada2() {
            return liquidada2;
        }

        public void setLiquidada2(double liquidada2) {
            this.liquidada2 = liquidada2;
        }

        public double getSaldo() {
            return saldo;
        }

        public void setSaldo(double saldo) {
            this.saldo = saldo;
        }

        public double getTotale() {
            return totale;
        }

        public void setTotale(double totale) {
            this.totale = totale;
        }

        public double getPercentual() {
            return percentual;
        }

        public void setPercentual(double percentual) {
            this.percentual = percentual;
        }

        public String getSubfuncao() {
            return subfuncao;
        }

        public void setSubfuncao(String subfuncao) {
            this.subfuncao = subfuncao;
        }

        public double getDotacao() {
            return dotacao;
        }

        public void setDotacao(double dotacao) {
            this.dotacao = dotacao;
        }

        public double getDotacao_atual() {
            return dotacao_atual;
        }

        public void setDotacao_atual(double dotacao_atual) {
            this.dotacao_atual = dotacao_atual;
        }

        public double getEmp1() {
            return emp1;
        }

        public void setEmp1(double emp1) {
            this.emp1 = emp1;
        }

        public double getEmp2() {
            return emp2;
        }

        public void setEmp2(double emp2) {
            this.emp2 = emp2;
        }

        public double getLiquida1() {
            return liquida1;
        }

        public void setLiquida1(double liquida1) {
            this.liquida1 = liquida1;
        }

        public double getLiquida2() {
            return liquida2;
        }

        public void setLiquida2(double liquida2) {
            this.liquida2 = liquida2;
        }

        public double getSaldo1() {
            return saldo1;
        }

        public void setSaldo1(double saldo1) {
            this.saldo1 = saldo1;
        }

        public double getTotal1e() {
            return total1e;
        }

        public void setTotal1e(double total1e) {
            this.total1e = total1e;
        }

        public double getPercentual1() {
            return percentual1;
        }

        public void setPercentual1(double percentual1) {
            this.percentual1 = percentual1;
        }

        public String getIntra() {
            return Intra;
        }

        public void setIntra(String Intra) {
            this.Intra = Intra;
        }

        public double getSoma1() {
            return soma1;
        }

        public void setSoma1(double soma1) {
            this.soma1 = soma1;
        }

        public double getSoma2() {
            return soma2;
        }

        public void setSoma2(double soma2) {
            this.soma2 = soma2;
        }

        public double getSoma3() {
            return soma3;
        }

        public void setSoma3(double soma3) {
            this.soma3 = soma3;
        }

        public double getSoma4() {
            return soma4;
        }

        public void setSoma4(double soma4) {
            this.soma4 = soma4;
        }

        public double getSoma5() {
            return soma5;
        }

        public void setSoma5(double soma5) {
            this.soma5 = soma5;
        }

        public double getSoma6() {
            return soma6;
        }

        public void setSoma6(double soma6) {
            this.soma6 = soma6;
        }

        public double getSoma7() {
            return soma7;
        }

        public void setSoma7(double soma7) {
            this.soma7 = soma7;
        }

        public double getSoma8() {
            return soma8;
        }

        public void setSoma8(double soma8) {
            this.soma8 = soma8;
        }

        public double getSoma9() {
            return soma9;
        }

        public void setSoma9(double soma9) {
            this.soma9 = soma9;
        }
    }

    /**
     * Read in exibirRelatorio right after the template is filled, so it must be set before that
     * call.
     */
    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }
}
