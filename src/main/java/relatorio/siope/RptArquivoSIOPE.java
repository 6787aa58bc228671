/*
 * Builds and shows an on-screen Jasper report of SIOPE expense and revenue lines for one bimester,
 * from lists of MovimentoND and MovimentoNR already parsed elsewhere. The constructor only stores
 * the lists, the organ id list, the year and the bimester. exibirRelatorio calls getDados to turn
 * every movement into a flat Dados bean, sorted expenses first, then loads the organ's name, city,
 * state and crest from CONTABIL_ORGAO for the header. For each expense row getDados also calls
 * getNomeDespesa, so the report costs one database query per expense line.
 */
package relatorio.siope;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

import relatorio.siope.MovimentoSIOPE.MovimentoND;
import relatorio.siope.MovimentoSIOPE.MovimentoNR;

public class RptArquivoSIOPE {

    /**
     * Database access used for the organ header query and the expense name lookups.
     */
    private final Acesso acesso;   
    /**
     * Id list spliced as is into the IN clause of the organ query, so it must be one id or a comma
     * separated list of ids.
     */
    private String orgao = "";
    /**
     * Year used in the column labels and the expense name lookup; the report header parameters
     * read Global.exercicio instead.
     */
    private int exercicio = Global.exercicio;
    private ArrayList<MovimentoND> listaND;
    private ArrayList<MovimentoNR> listaNR;
    /**
     * Last month of the bimester, one of 2, 4, 6, 8, 10 or 12 as matched by getMes and the period
     * switch; other values leave both texts empty.
     */
    private int bim;
   
    /**
     * Keeps references to the given lists rather than copies, so getDados reads whatever they hold
     * when the report is run.
     */
    public RptArquivoSIOPE(Acesso acesso, ArrayList<MovimentoNR> listaNR, ArrayList<MovimentoND> listaND, String orgao , int exercicio , int bim) {
        this.acesso = acesso;
        this.orgao = orgao;
        this.exercicio = exercicio;
        this.bim = bim;
        this.listaNR = listaNR;
        this.listaND = listaND;
    }

    /**
     * Fills the compiled template with the sorted rows from getDados and header parameters, then
     * opens it in a viewer window; failures are reported and never thrown.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String sql = null;
        String cidade = "";
        String estado = "";
        // Holds the organ name read from the database, shadowing the field, which keeps the id
        // list used in the query.
        String orgao = "";
        byte[] brasao_bytes = null;
        JasperPrint impressao;
        JasperViewer viewer;

        List dados = getDados();

        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(dados);

        String usuario_data = "";
        // Date printed on the report, formatted by Util.parseSqlToBrDate from the current time.
        usuario_data += Util.parseSqlToBrDate(new Date());

        sql = "select ID_ORGAO, NOME, BRASAO, CIDADE, ESTADO \n"
            + "from CONTABIL_ORGAO where ID_ORGAO in (" + this.orgao + ")";

        ResultSet qry = acesso.getQuery(sql);

        // Only the first matching organ row is read, so with several ids the header shows the
        // first one returned; a failure while reading is only printed, leaving the empty defaults.
        try {
            qry.next();
            brasao_bytes = qry.getBytes(3);
            cidade = qry.getString(4);
            orgao = qry.getString(2);
            estado = qry.getString(5);
        } catch (SQLException e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        ImageIcon brasao = new ImageIcon();
        // Without crest bytes the icon stays empty and the logo parameter receives its image as
        // is.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String titulo = "";
        String subtitulo = "";
        
        Map parametros = new HashMap();
        parametros.put("municipio", cidade);
        parametros.put("estado", estado);
        // The header years come from Global.exercicio, next to the year after it, not from the
        // year passed to the constructor.
        parametros.put("exercicio", Util.extrairStr(Global.exercicio));
        parametros.put("exercicio1", Util.extrairStr(Global.exercicio+1));
        parametros.put("mes", getMes(bim));
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("orgao", orgao);
        parametros.put("titulo", titulo);
        parametros.put("subtitulo", subtitulo);
        
        String nome_bim = "";
        
        parametros.put("observacao", "");
        
        // Builds the cumulative period text, for example bim 6 with year 2020 gives "JANEIRO A
        // JUNHO 2020/ 3º BIMESTRE ".
        switch (bim){
            case 2:
                nome_bim = "JANEIRO A FEVEREIRO " +Global.exercicio+ "/ 1º BIMESTRE";
                break;            
            case 4:                
                nome_bim = "JANEIRO A ABRIL "+Global.exercicio+"/ 2º BIMESTRE ";
                break;
            case 6:                
                nome_bim = "JANEIRO A JUNHO "+Global.exercicio+"/ 3º BIMESTRE ";
                break;
            case 8:                
                nome_bim = "JANEIRO A AGOSTO "+Global.exercicio+"/ 4º BIMESTRE ";
                break;
            case 10:
                nome_bim = "JANEIRO A OUTUBRO "+Global.exercicio+"/ 5º BIMESTRE ";
                break;
            case 12:
                nome_bim = "JANEIRO A DEZEMBRO "+Global.exercicio+"/ 6º BIMESTRE ";
                break;
        }
        
        // Replaces the month name put under "mes" earlier, so the template receives the period
        // text.
        parametros.put("mes", nome_bim);
        parametros.put("ano", Global.exercicio);
        
        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        
        try {
            // The template is read from the classpath; any JRException shows an error dialog and
            // is printed to the console.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/relacao_arquivo_SIOPE.jasper"), parametros, ds);
            // The false flag keeps the application running when the viewer window is closed.
            viewer = new JasperViewer(impressao, false);
            viewer.setVisible(true);
        } catch (JRException e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
    }
    
    
    /**
     * Maps the bimester to the name of its closing month, for example 8 gives "Agosto"; any other
     * number gives an empty string.
     */
    private String getMes(int bim) {
        String mes = "";
        
        if(bim == 2) mes = "Fevereiro";
        if(bim == 4) mes = "Abril";
        if(bim == 6) mes = "Junho";
        if(bim == 8) mes = "Agosto";
        if(bim == 10) mes = "Outubro";
        if(bim == 12) mes = "Dezembro";

        return mes;
    }
    
    /**
     * Returns the NOME of the first CONTABIL_DESPESA row of the given year whose ID_DESPESA starts
     * with the digits of id_despesa, so 33903000 matches any id beginning with 33903000. Returns
     * an empty string when no row matches or the query fails; the statement is closed in the
     * finally block once a result set was obtained.
     */
    public String getNomeDespesa(int id_despesa, int exercicio) {
       String sql = "SELECT NOME FROM CONTABIL_DESPESA WHERE ID_DESPESA LIKE '" + id_despesa + "%' AND ID_EXERCICIO = " + exercicio;
       String nome = "";
       
       try {            
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            
            try {
                if (rs.next()) {
                    nome = rs.getString("NOME"); 
                }
            } finally {
                rs.getStatement().close();
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
       return nome;
    }
   
    /**
     * Converts both movement lists into Dados rows, expenses first in building order, then sorts
     * the whole list by one concatenated key.
     */
    public List getDados () {
        List dados = new ArrayList();
        
        String elemento = "";
        String nomeElemento = "";
        
        double orcada = 0.0;
        double atualizada = 0.0;
        double empenhada = 0.0;
        double liquidada = 0.0;
        double paga = 0.0;
              
        for (Object lst : listaND) {
            if (lst instanceof MovimentoND) {
                MovimentoND nd = (MovimentoND) lst;
                
                // Element code is the first six digits of the classification with dots removed,
                // padded with two zeros: "3.3.90.30.01" becomes "33903001", then "339030" plus
                // "00" gives "33903000". The classification must hold at least eight digits after
                // removing dots, or the substring calls throw StringIndexOutOfBoundsException.
                elemento = nd.getClassificacaoND().replace(".", "").substring(0,6) + "00";
                nomeElemento = getNomeDespesa(Util.extrairInteiro(elemento), exercicio);
                // Amounts arrive in Brazilian notation; removing thousand dots and turning the
                // decimal comma into a point makes "1.234,56" into "1234.56" before
                // Util.extrairDouble reads it.
                orcada = Util.extrairDouble(nd.getDespOrcada().replace(".", "").replace(",","."));
                atualizada = Util.extrairDouble(nd.getDotAtualizada().replace(".", "").replace(",","."));
                empenhada = Util.extrairDouble(nd.getDespEmpenhada().replace(".", "").replace(",","."));
                liquidada = Util.extrairDouble(nd.getDespLiquidada().replace(".", "").replace(",","."));
                paga = Util.extrairDouble(nd.getDespPaga().replace(".", "").replace(",","."));
                              
                Dados row = new Dados();
                row.setTipoNatureza("DESPESAS");
                row.setCodInst(Util.extrairInteiro(nd.getCodInstituicao()));
                row.setCodPlan(Util.extrairInteiro(nd.getCodPlanilha()));
                row.setSubFuncao(nd.getSubFuncao());
                // Sub element keeps the full eight digits, "33903001" in the example above, while
                // the element groups it under "33903000".
                row.setSubElemento(nd.getClassificacaoND().replace(".", "").substring(0, 8));
                row.setNomeSubElemento(nd.getDescricao());
                row.setElemento(elemento);
                row.setNomeElemento(nomeElemento);
                // Expense rows use all five value columns: updated budget, committed, settled and
                // paid for the year, then the amount budgeted for the next year.
                row.setDescValor01("Dotação Atualizada " + exercicio);
                row.setValor01(atualizada);
                row.setDescValor02("Desp. Empenhadas " + exercicio);
                row.setValor02(empenhada);
                row.setDescValor03("Desp. Liquidadas " + exercicio);
                row.setValor03(liquidada);
                row.setDescValor04("Desp. Pagas " + exercicio);
                row.setValor04(paga);
                row.setDescValor05("Desp. Orçadas " + (exercicio + 1));
                row.setValor05(orcada);
                
                dados.add(row);
            }
            
        }
        
               
        // Revenue rows share one fixed sub function and element text, so they group together under
        // a single heading in the report.
        for (Object lst : listaNR) {
            if (lst instanceof MovimentoNR) {
                MovimentoNR nr = (MovimentoNR) lst;
                
                double previsao = Util.extrairDouble(nr.getPrevAtualizada().replace(".", "").replace(",","."));
                double realizada = Util.extrairDouble(nr.getRecRealizada().replace(".", "").replace(",","."));
                double orcareceita = Util.extrairDouble(nr.getRecOrcada().replace(".", "").replace(",","."));
                
                Dados row = new Dados();
                row.setTipoNatureza("RECEITAS");
                row.setCodInst(Util.extrairInteiro(nr.getCodInstituicao()));
                row.setCodPlan(Util.extrairInteiro(nr.getCodPlanilha()));
                row.setSubFuncao("Classificações das Receitas");
                // Same eight digit rule as for expenses: the classification needs at least eight
                // digits once dots are removed.
                row.setSubElemento(nr.getClassificacaoNR().replace(".", "").substring(0, 8));
                row.setNomeSubElemento(nr.getDescricao());
                row.setElemento("Receitas Orçamentárias");
                row.setNomeElemento("");
                // Revenue rows fill only the first three value columns; the last two get a "-"
                // label and zero.
                row.setDescValor01("Previsão Atualizada " + exercicio);
                row.setValor01(previsao);
                row.setDescValor02("Receitas Realizadas " + exercicio);
                row.setValor02(realizada);
                row.setDescValor03("Receitas Orçadas " + (exercicio + 1));
                row.setValor03(orcareceita);
                row.setDescValor04("-");
                row.setValor04(0);
                row.setDescValor05("-");
                row.setValor05(0);            

                dados.add(row);
            }
        }

        // Orders by type, sub function, element and sub element joined into one string; "DESPESAS"
        // sorts before "RECEITAS", so all expense rows come first. Any exception while comparing
        // is printed and the pair is treated as equal.
        Collections.sort(dados, new Comparator<Dados>() {
        @Override
        public int compare(final Dados o1, final Dados o2) {
            try {
               return (o1.getTipoNatureza()+o1.getSubFuncao()+o1.getElemento()+o1.getSubElemento()).compareTo(o2.getTipoNatureza()+o2.getSubFuncao()+o2.getElemento()+o2.getSubElemento());
            } catch (Exception e) {
              System.out.println("Exceção método ordenar"); 
            }
            return 0;
        }
        });
        
        return dados;
    }
    
    /**
     * One report line, read by JRBeanCollectionDataSource through its getters, so the getter names
     * must match the field names used in the template. The five value and label pairs are generic
     * columns whose meaning depends on whether the row is an expense or a revenue.
     */
    public class Dados {
        /**
         * Either "DESPESAS" or "RECEITAS", as set in getDados; it is the first part of the sort
         * key.
         */
        private String tipoNatureza;
        private String subFuncao;
        private String elemento;
        private String nomeElemento;
        private String subElemento;
        private String nomeSubElemento;
        /**
         * Column labels travel with each row because expense and revenue rows give the same column
         * different meanings.
         */
        private String descValor01;
        private String descValor02;
        private String	descValor03;
        private String	descValor04;
        private String	descValor05;
        
        /**
         * Institution and spreadsheet codes parsed from the movement's text fields with
         * Util.extrairInteiro.
         */
        private int	codInst;
        private int	codPlan;
        
        /**
         * Amounts parsed from the movement text; unused revenue columns hold zero.
         */
        private double	valor01;
        private double valor02;
        private double valor03;
        private double valor04;
        private double valor05;
        
        public String getTipoNatureza() {
            return tipoNatureza;
        }

        public void setTipoNatureza(String tipoNatureza) {
            this.tipoNatureza = tipoNatureza;
        }

        public String getSubFuncao() {
            return subFuncao;
        }

        public void setSubFuncao(String subFuncao) {
            this.subFuncao = subFuncao;
        }
        
        public String getElemento() {
            return elemento;
        }

        public void setElemento(String elemento) {
            this.elemento = elemento;
        }

        public String getNomeElemento() {
            return nomeElemento;
        }

        public void setNomeElemento(String nomeElemento) {
            this.nomeElemento = nomeElemento;
        }
        
        public String getSubElemento() {
            return subElemento;
        }

        public void setSubElemento(String subElemento) {
            this.subElemento = subElemento;
        }

        public String getNomeSubElemento() {
            return nomeSubElemento;
        }

        public void setNomeSubElemento(String nomeSubElemento) {
            this.nomeSubElemento = nomeSubElemento;
        }

        public String getDescValor01() {
            return descValor01;
        }

        public void setDescValor01(String descValor01) {
            this.descValor01 = descValor01;
        }

        public String getDescValor02() {
            return descValor02;
        }

        public void setDescValor02(String descValor02) {
            this.descValor02 = descValor02;
        }

        public String getDescValor03() {
            return descValor03;
        }

        public void setDescValor03(String descValor03) {
            this.descValor03 = descValor03;
        }

        public String getDescValor04() {
            return descValor04;
        }

        public void setDescValor04(String descValor04) {
            this.descValor04 = descValor04;
        }

        public String getDescValor05() {
            return descValor05;
        }

        public void setDescValor05(String descValor05) {
            this.descValor05 = descValor05;
        }

        public int getCodInst() {
            return codInst;
        }

        public void setCodInst(int codInst) {
            this.codInst = codInst;
        }

        public int getCodPlan() {
            return codPlan;
        }

        public void setCodPlan(int codPlan) {
            this.codPlan = codPlan;
        }

        public double getValor01() {
            return valor01;
        }

        public void setValor01(double valor01) {
            this.valor01 = valor01;
        }

        public double getValor02() {
            return valor02;
        }

        public void setValor02(double valor02) {
            this.valor02 = valor02;
        }

        public double getValor03() {
            return valor03;
        }

        public void setValor03(double valor03) {
            this.valor03 = valor03;
        }

        public double getValor04() {
            return valor04;
        }

        public void setValor04(double valor04) {
            this.valor04 = valor04;
        }

        public double getValor05() {
            return valor05;
        }

        public void setValor05(double valor05) {
            this.valor05 = valor05;
        }   
        
    }
    
}
