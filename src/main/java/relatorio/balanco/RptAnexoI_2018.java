/*
 * Builds a revenue-versus-expense report for the current exercise over the orgs listed in `where`,
 * then either opens it in a viewer or sends it to the printer. The constructor shows a progress
 * dialog at once. `exibirRelatorio` calls `getDetalhes`, which fills a list of `Tabela` rows from
 * per-code sum queries (`Soma_*`) and appends one final `Tabela` holding the `SubRelatorio`
 * summary rows. That list reaches the compiled template through `SubRptDataSource`, together with
 * a parameter map of header data, user/date and, optionally, signatures. Every query shares
 * `where`, `liquidados` and `Global.exercicio`, and `setEnviarTransp` must be called before
 * `exibirRelatorio` to take effect.
 */
package relatorio.balanco;

import componente.Acesso;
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
import java.util.Vector;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptAnexoI_2018 {
    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Comma-separated list of org ids, pasted verbatim inside every IN (...) clause; whether it
     * contains a comma also decides the report type parameter.
     */
    private String where = "";
    /**
     * Unboxed when choosing between viewer and printer, so it must not be null.
     */
    private Boolean ver_tela = true;
    /**
     * enviarTransp stays false unless the setter is called; assinaturas picks both the template
     * and whether signatures are queried; liquidados adds the liquidation join to every expense
     * sum.
     */
    private boolean enviarTransp, assinaturas, liquidados;

    /**
     * Only stores the options and raises the progress dialog; no query runs here, and the dialog
     * is disposed later in the finally block of exibirRelatorio.
     */
    public RptAnexoI_2018(Dialog dlg, Acesso acessoSistema, String condicao, Boolean visualizar, boolean assinaturas, boolean liquidados) {
        this.acesso = acessoSistema;
        this.ver_tela = visualizar;
        this.where = condicao;
        this.assinaturas = assinaturas;
        this.liquidados = liquidados;
        
        progress = new DlgProgresso(dlg,0,0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog synchronously so the label appears before the long query work starts
        // on the same thread.
        progress.update(progress.getGraphics());
    }

    /**
     * Order matters: the detail list is built first while the progress bar is visible, then the
     * header data, parameters and signatures are read, the report is filled, optionally stored for
     * transparency, and finally shown or printed.
     */
    public void exibirRelatorio() {
        InputStream gif_data=null;
        String cidade = "";
        String estado = "";
        String setor = "";
        String strorg = "";
        String sql = null;

        // getDetalhes drives the progress bar and must run before the fill, since the data source
        // wraps this list.
        List lista = getDetalhes();
        SubRptDataSource ds = new SubRptDataSource(lista);

        // The header org comes from Global.Orgao.id, not from `where`, so a consolidated report
        // still shows the logged org's coat of arms, city and state.
        sql = "SELECT ID_ORGAO, NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // Only the first row is read; any failure leaves city and state empty and brasao_bytes
            // null, and the report is still produced without a logo.
            qry.next();
            strorg = Util.mascarar("##.##.##", qry.getString(1));
            strorg = strorg + " - " + qry.getString(2);
            brasao_bytes = qry.getBytes(3);
            cidade = qry.getString(4);
            estado = qry.getString(5);
            qry.getStatement().close();
        } catch(Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // The image is decoded only when bytes exist, and the logo parameter below is added under
        // the same condition.
        ImageIcon brasao = new ImageIcon();
        if(brasao_bytes!=null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // usuario_data is always "name - date", while setor below is filled only when
        // Global.exibirUsuarioDataRelatorio is set, in the reverse order "date - name".
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN ("+where+")";

        qry = acesso.getQuery(sql);
        String nome_orgao = "";
        try {
            // Each org adds "masked id - name" plus a newline, giving one line per org in the
            // header.
            while (qry.next()) {
                nome_orgao += Util.mascarar("##.##.##", qry.getString(1));
                nome_orgao += " - " + qry.getString(2) + "\n";
            }
            // Drops the trailing newline; with no rows the substring(0, -1) throws, the catch
            // prints it and nome_orgao stays empty.
            nome_orgao = nome_orgao.substring(0, nome_orgao.length() - 1);
        } catch(Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        if(Global.exibirUsuarioDataRelatorio)
            setor = Util.parseSqlToBrDate(new Date()) + " - " + Global.Usuario.nome;

        // Definindo parametros
        Map parametros = new HashMap();
        parametros.put("municipio", cidade);
        if(brasao_bytes!=null)
            parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("nome_orgao", nome_orgao);
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        // For example, `where` = "1,2" gives CONSOLIDADO and "1" gives ISOLADO; only the comma is
        // checked, not the number of ids.
        parametros.put("tipo", where.indexOf(",") > -1 ? "CONSOLIDADO" : "ISOLADO");
        if(brasao_bytes!=null)
            parametros.put("img", gif_data);

        // Consulta assinaturas
        if(assinaturas) {
            // Signatures are per exercise, not per org, and are read by column name below, so the
            // SELECT order does not matter.
            sql = "SELECT  CARGO_ASSINA1, CARGO_ASSINA2 ," +
                  " ASSINATURA2 ,CARGO_ASSINA3 ," +
                  " ASSINATURA1 , ASSINATURA3 FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
            try {
                qry = acesso.getQuery(sql);
                qry.next();

                String assinal = qry.getString("ASSINATURA1");
                String cargo_assinal = qry.getString("CARGO_ASSINA1");
                String assina2 = qry.getString("ASSINATURA2");
                String cargo_assina2 = qry.getString("CARGO_ASSINA2");
                String assina3 = qry.getString("ASSINATURA3");
                String cargo_assina3 = qry.getString("CARGO_ASSINA3");
                
                parametros.put("assinatura1", assinal);
                parametros.put("cargo_assina1", cargo_assinal);
                parametros.put("assinatura2", assina2);
                parametros.put("cargo_assina2", cargo_assina2);
                parametros.put("assinatura3", assina3);
                parametros.put("cargo_assina3", cargo_assina3);
            } catch (Exception e) {
                System.out.println("Falha ao obter assinaturas, " + e);
            }
        } else {
            // Without signatures only assinatura1 is put, as null, and the template without
            // signature fields is used.
            parametros.put("assinatura1", null);
        }
        
        //Monta relatorio
        JasperPrint impressao = null;
        try {                        
            // The template choice must stay in step with the signature branch above, since only
            // the signature template receives those parameters.
            if(assinaturas) {
                impressao = JasperFillManager.fillReport(this.getClass().getResourceAsStream("/rpt/bal_anexoI.jasper"), parametros, ds);                
            } else {
                impressao = JasperFillManager.fillReport(this.getClass().getResourceAsStream("/rpt/bal_anexoISemAssinaturas.jasper"), parametros, ds);
            }
            // The filled print is stored for transparency before viewing or printing; if that call
            // throws, the catch reports it and nothing is shown.
            if(isEnviarTransp()) {
                int id = Funcao.getIdTipoRelTransp(acesso.getConexao(), "Anexo I - Demonstração da Receita e Despesa", 50);
                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, 1, Global.Orgao.id, id, Global.Usuario.nome);
            } 
            
            if(ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // Printing goes straight to the default printer with no print dialog, keeping the
                // progress dialog up until the finally disposes it.
                progress.setVisible(true);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch(Exception e) {
            // Any failure in filling, storing, viewing or printing lands here, and the finally
            // always disposes the progress dialog.
            Util.erro("Falha ao gerar relatorio.", e);
        } finally {
            progress.dispose();         
        }                
    }

    /**
     * One row of the summary subreport: receita and valor1 on the revenue side, despesa and valor2
     * on the expense side; read through its getters by JRBeanCollectionDataSource, so getter names
     * must match the template fields.
     */
    public class SubRelatorio {
        private String receita;
        private double valor1;
        private double valor2;
        private int holder = 1;
        private String despesa;
        
        public String getReceita() {
            return receita;
        }
        
        public void setReceita(String receita) {
            this.receita = receita;
        }
        
        public double getValor1() {
            return valor1;
        }
        
        public void setValor1(double valor1) {
            this.valor1 = valor1;
        }
        
        public double getValor2() {
            return valor2;
        }
        
        public void setValor2(double valor2) {
            this.valor2 = valor2;
        }
        
        public String getDespesa() {
            return despesa;
        }
        
        public void setDespesa(String despesa) {
            this.despesa = despesa;
        }
        
        public int getHolder() {
            return holder;
        }
        
        public void setHolder(int holder) {
            this.holder = holder;
        }
    }
    
    /**
     * One row of the main report, whose two sides are filled independently: receita goes with
     * valor1 (level "1") or valor2 (level "0"), despesa with valor3 (level "1") or valor4 (level
     * "0"). Only the last row in the list carries subrpt.
     */
    public class Tabela {
        private String receita;
        private double valor1;
        private double valor2;
        private String despesa;
        private double valor3;
        private double valor4;
        private int holder=1;
        private ArrayList subrpt;

        public void setReceita(String val) {
            this.receita = val;
        }

        public String getReceita() {
            return receita;
        }

        public void setValor1(double val) {
            this.valor1 = val;
        }

        public double getValor1() {
            return valor1;
        }

        public void setValor2(double val) {
            this.valor2 = val;
        }

        public double getValor2() {
            return valor2;
        }

        public void setDespesa(String val) {
            this.despesa = val;
        }

        public String getDespesa() {
            return despesa;
        }

        public void setValor3(double val) {
            this.valor3 = val;
        }

        public double getValor3() {
            return valor3;
        }

        public void setValor4(double val) {
            this.valor4 = val;
        }

        public double getValor4() {
            return valor4;
        }

        public void setSubrpt(ArrayList val) {
            this.subrpt = val;
        }

        public ArrayList getSubrpt() {
            return subrpt;
        }
    }

    /**
     * Single-pass cursor over the Tabela list: the index starts at -1 and next() advances it
     * before each record, so getFieldValue always reads the current row.
     */
    public class SubRptDataSource implements JRDataSource {
        private List itens;
        private int i = -1;

        public SubRptDataSource(List arrayitens) {
            this.itens = arrayitens;
        }

        public boolean next() throws JRException {
            i++;
            return (i < itens.size());
        }

        /**
         * Primitive values are autoboxed to Double; field names not listed here return null.
         */
        public Object getFieldValue(JRField campo) throws JRException {
            Tabela tb = (Tabela) itens.get(i);
            if ("receita".equals(campo.getName())) {
                return tb.getReceita();
            } else if ("valor1".equals(campo.getName())) {
                return tb.getValor1();
            } else if ("valor2".equals(campo.getName())) {
                return tb.getValor2();
            } else if ("despesa".equals(campo.getName())) {
                return tb.getDespesa();
            } else if ("valor3".equals(campo.getName())) {
                return tb.getValor3();
            } else if ("valor4".equals(campo.getName())) {
                return tb.getValor4();
            } else if("subrpt".equals(campo.getName())){
                // Builds a fresh bean data source from the row's summary list each time the
                // template asks for this field.
                return new JRBeanCollectionDataSource(tb.getSubrpt());
            }
            return null;
        }
    }

    /**
     * Works in two phases. First, level "0" and "1" revenue and expense codes of the exercise are
     * listed and summed per code, and the two sides fill shared Tabela rows through separate
     * cursors pa and pb. Second, per-category totals feed the summary list with a final surplus or
     * deficit row, attached to one extra Tabela at the end.
     */
    public List getDetalhes() {
        List lista = new ArrayList();
        int pa = 0;
        int pb = 0;

        String sql = "SELECT ID_RECEITA, NOME, NIVEL\n" +
                     "FROM CONTABIL_RECEITA\n"+
                     "WHERE ID_EXERCICIO = " + Global.exercicio+ " and ((NIVEL = '0') OR (NIVEL = '1'))" + "\n" +
                     "ORDER BY ID_RECEITA";
        Vector matriz = acesso.getVector(sql);

        sql= "SELECT ID_DESPESA, NOME, NIVEL\n"+
             "FROM CONTABIL_DESPESA\n" +
             "WHERE ID_EXERCICIO = " + Global.exercicio + " and ((NIVEL = '0') OR (NIVEL = '1'))" + "\n" +
             "ORDER BY ID_DESPESA";
        Vector matriz_desp = acesso.getVector(sql);

        progress.setMaxProgress(matriz.size() - 1);

        double total1 = 0;
        double total2 = 0;
        double total3 = 0;
        double total4 = 0;

        // Runs to the longer of the two code lists; each side is guarded by its own size check.
        for (int i = 0; i < Math.max(matriz.size(), matriz_desp.size()); i++) {
            progress.setProgress(i);
            
           if (i < matriz.size()) {
              Object[] itm = (Object[])matriz.get(i);

              // Both sums are computed for every code; the level column below decides which one is
              // displayed.
              total1 = Soma_Categoria((String)itm[0]);
              total2 = Soma_SubCategoria((String)itm[0]);

              total3 = 0.0;
              total4 = 0.0;

              // A code is skipped only when both sums are zero, and pa does not advance, so
              // skipped codes leave no empty rows.
              if (!(total1 == 0 && total2 == 0)) {
                 Tabela tab;

                 // pa is the next free revenue slot; a new Tabela is created only if the expense
                 // side has not already made one. For example, after 3 revenue and 5 expense rows
                 // the list holds 5, and the 4th revenue goes into lista.get(3).
                 if (lista.size() <= pa) {
                    tab = new Tabela();
                    lista.add(tab);
                 } else {
                    tab = (Tabela) lista.get(pa);
                 }

                 pa = pa + 1;

                 // Level "0" rows are unindented with the Soma_Categoria total in valor2; any
                 // other level is indented three spaces with the Soma_SubCategoria total in
                 // valor1.
                 if (itm[2].toString().equals("0")) {
                    tab.setReceita(itm[0].toString() + " " + itm[1].toString());
                    tab.setValor2(Util.extrairDouble(total1));
                 } else {
                    tab.setReceita("   " + itm[0].toString() + " " + itm[1].toString());
                    tab.setValor1(Util.extrairDouble(total2));
                 }
              }
           }

           if (i < matriz_desp.size()) {
              Object[] itm_desp = (Object[])matriz_desp.get(i);

              total3 = Soma_Categ((String)itm_desp[0]);
              total4 = Soma_Natureza((String)itm_desp[0]);

              if (!(total3 == 0 && total4 == 0)) {
                 Tabela tab;

                 // Same slot sharing as the revenue side, using pb, so each column is compacted on
                 // its own.
                 if (lista.size() <= pb) {
                    tab = new Tabela();
                    lista.add(tab);
                 } else {
                    tab = (Tabela) lista.get(pb);
                 }

                 pb = pb + 1;

                 // Level "0" expense rows show the Soma_Categ total in valor4; others are indented
                 // with the Soma_Natureza total in valor3.
                 if (itm_desp[2].toString().equals("0")) {
                    tab.setDespesa(itm_desp[0].toString() + " " + itm_desp[1].toString());
                    tab.setValor4(Util.extrairDouble(total3));
                 } else {
                    tab.setDespesa("   " + itm_desp[0].toString() + " " + itm_desp[1].toString());
                    tab.setValor3(Util.extrairDouble(total4));
                 }
              }
           }
        }
       // Revenue entries of types REO and ROA, summed per ancestor reached by eight parent links
       // (alias C) and ordered by its id; ancestors whose id starts with '9' are left out here.
       sql= "SELECT C.ID_RECEITA AS ID_CATEGORIA, C.NOME AS CATEGORIA, SUM(LR.VALOR)\n"+
            "FROM CONTABIL_FICHA_RECEITA FH\n"+
            "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"+
            "INNER JOIN CONTABIL_RECEITA T ON D.ID_PARENTE = T.ID_REGRECEITA\n"+
            "INNER JOIN CONTABIL_RECEITA S ON T.ID_PARENTE = S.ID_REGRECEITA\n"+
            "INNER JOIN CONTABIL_RECEITA A ON S.ID_PARENTE = A.ID_REGRECEITA\n"+
            "INNER JOIN CONTABIL_RECEITA R ON A.ID_PARENTE = R.ID_REGRECEITA\n"+
            "INNER JOIN CONTABIL_RECEITA F ON R.ID_PARENTE = F.ID_REGRECEITA\n"+
            "INNER JOIN CONTABIL_RECEITA U ON F.ID_PARENTE = U.ID_REGRECEITA\n"+
            "INNER JOIN CONTABIL_RECEITA C ON U.ID_PARENTE = C.ID_REGRECEITA\n"+
            "INNER JOIN CONTABIL_LANCTO_RECEITA LR ON LR.ID_FICHA = FH.ID_FICHA AND LR.ID_ORGAO = FH.ID_ORGAO"+
            " AND LR.ID_EXERCICIO = FH.ID_EXERCICIO\n"+
            "WHERE SUBSTRING(C.ID_RECEITA FROM 1 FOR 1) <> '9' AND LR.TIPO IN ('REO', 'ROA')\n"+
            "AND FH.ID_EXERCICIO = " + Global.exercicio+" "+
            "AND FH.ID_ORGAO IN ("+where+")\n"+
            "GROUP BY C.ID_RECEITA, C.NOME ORDER BY C.ID_RECEITA";
       Vector matriz_sub = acesso.getVector(sql);


       // One total over the entries whose top ancestor id starts with '9'; being an aggregate
       // without GROUP BY, it always returns exactly one row.
       sql= "SELECT SUM(LR.VALOR)\n"+
            "FROM CONTABIL_FICHA_RECEITA FH\n"+
            "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"+
            "INNER JOIN CONTABIL_RECEITA T ON D.ID_PARENTE = T.ID_REGRECEITA\n"+
            "INNER JOIN CONTABIL_RECEITA S ON T.ID_PARENTE = S.ID_REGRECEITA\n"+
            "INNER JOIN CONTABIL_RECEITA A ON S.ID_PARENTE = A.ID_REGRECEITA\n"+
            "INNER JOIN CONTABIL_RECEITA R ON A.ID_PARENTE = R.ID_REGRECEITA\n"+
            "INNER JOIN CONTABIL_RECEITA F ON R.ID_PARENTE = F.ID_REGRECEITA\n"+
            "INNER JOIN CONTABIL_RECEITA U ON F.ID_PARENTE = U.ID_REGRECEITA\n"+
            "INNER JOIN CONTABIL_RECEITA C ON U.ID_PARENTE = C.ID_REGRECEITA\n"+
            "INNER JOIN CONTABIL_LANCTO_RECEITA LR ON LR.ID_FICHA = FH.ID_FICHA AND LR.ID_ORGAO = FH.ID_ORGAO"+
            " AND LR.ID_EXERCICIO = FH.ID_EXERCICIO\n"+
            "WHERE SUBSTRING(C.ID_RECEITA FROM 1 FOR 1) = '9' AND LR.TIPO IN ('REO', 'ROA')\n"+
            "AND FH.ID_EXERCICIO = " + Global.exercicio+" "+
            "AND FH.ID_ORGAO IN ("+where+")";
       Vector qry_soma = acesso.getVector(sql);

       // This total is added below to each summary category whose id starts with '1'.
       double vl_redutor = Util.extrairDouble(((Object[])qry_soma.get(0))[0]);
       // Expense commitments of types EMO and EOA, summed per level "0" ancestor four links up.
       // With liquidados, each commitment joins only its highest liquidation id, kept only when
       // not below its highest annulled liquidation; commitments without a liquidation drop out.
       // There is no ORDER BY, so row order is left to the database.
       sql = "SELECT C.ID_DESPESA, C.NOME, SUM(EM.VALOR)\n" +
             "FROM CONTABIL_FICHA_DESPESA FH \n" +
             "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
             "INNER JOIN CONTABIL_DESPESA E ON D.ID_PARENTE = E.ID_REGDESPESA\n" +
             "INNER JOIN CONTABIL_DESPESA G ON E.ID_PARENTE = G.ID_REGDESPESA\n" +
             "INNER JOIN CONTABIL_DESPESA N ON G.ID_PARENTE = N.ID_REGDESPESA\n" +
             "INNER JOIN CONTABIL_DESPESA C ON N.ID_PARENTE = C.ID_REGDESPESA\n" +
             "INNER JOIN CONTABIL_EMPENHO EM ON EM.ID_FICHA = FH.ID_FICHA AND EM.ID_EXERCICIO = FH.ID_EXERCICIO AND EM.ID_ORGAO = FH.ID_ORGAO" +
             ((this.liquidados) ? "\nINNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = EM.ID_REGEMPENHO\n" +
             "AND (L.ID_LIQUIDACAO >= coalesce((select max(LL.ID_LIQUIDACAO) from\n" +
             "CONTABIL_LIQUIDACAO LL where LL.ID_REGEMPENHO = L.ID_REGEMPENHO and\n" +
             "LL.ANULACAO = 'S'), L.ID_LIQUIDACAO) or L.ID_LIQUIDACAO is NULL)\n" +
             "AND L.ID_LIQUIDACAO = (select max(LL.ID_LIQUIDACAO) from CONTABIL_LIQUIDACAO LL\n" +
             "where LL.ID_REGEMPENHO = L.ID_REGEMPENHO)" : "") + "\n" +
             "WHERE C.NIVEL = '0' AND FH.ID_EXERCICIO =" + Global.exercicio + "\n" +
             "AND FH.ID_ORGAO IN (" + where + ") AND EM.TIPO_DESPESA IN ('EMO', 'EOA')" + "\n" +
             "GROUP BY C.ID_DESPESA, C.NOME";
       Vector matriz_desp1 = acesso.getVector(sql);

       ArrayList arrsub = null;
       arrsub = new ArrayList();
       // The summary gets as many rows as the longer of the two category lists.
       int max = ((matriz_sub.size() <= matriz_desp1.size()) ? matriz_desp1.size() : matriz_sub.size());

       pa = 0;
       pb = 0;

        double total_receita = 0;
        double total_despesa = 0;
       
       for(int j = 0; j < max; j++) {
           SubRelatorio sub = new SubRelatorio();

            if (j < matriz_sub.size()) {
                Object[] itm_sub = (Object[])matriz_sub.get(j);
                sub.setReceita(itm_sub[1].toString());

                // For example, a '1' category summing 1000 with vl_redutor of -150 shows 850, and
                // 850 enters total_receita; every category starting with '1' receives the full
                // vl_redutor.
                if(Util.extrairStr(itm_sub[0]).substring(0,1).equals("1")) {
                    sub.setValor1(Util.extrairDouble(itm_sub[2]) + vl_redutor);
                    total_receita += (Util.extrairDouble(itm_sub[2]) + vl_redutor);
                    
                } else {
                    sub.setValor1(Util.extrairDouble(itm_sub[2]));
                    total_receita += (Util.extrairDouble(itm_sub[2]));
                }
                
            }
                                  
            // When one list is shorter, the rows past its end keep that side null with value 0.
            if (j < matriz_desp1.size()) {
               Object[] itm_desp1 = (Object[])matriz_desp1.get(j);
               sub.setDespesa(itm_desp1[1].toString());
               sub.setValor2(Util.extrairDouble(itm_desp1[2]));
               
               total_despesa += Util.extrairDouble(itm_desp1[2]);
            }
            
            arrsub.add(sub);
       }
       
        // The balancing row goes on the side that is short: receita 5000 against despesa 4200 puts
        // 800 in valor2 on the expense side. Equal totals, such as 4000 and 4000, take the else
        // branch and produce a deficit row of 0.
        SubRelatorio sub = new SubRelatorio();
        if(total_receita > total_despesa) {
            // Superavit
            sub.setDespesa("SUPERÁVIT NO EXERCÍCIO");
            sub.setValor2(total_receita - total_despesa);
        } else {
            // Deficit
            sub.setReceita("DÉFICT NO EXERCÍCIO");
            sub.setValor1(total_despesa - total_receita);
        }
        arrsub.add(sub);
              
        // This last Tabela carries only the summary list; its own texts are null and its values 0.
        Tabela tab = new Tabela();
        tab.setSubrpt(arrsub);
        
        lista.add(tab);

        return lista;
    }

    /**
     * Sums REO/ROA revenue entries of the selected orgs whose eighth ancestor is level "0" with
     * ID_RECEITA equal to codigo. A SUM over no rows is NULL, which getDouble returns as 0, and a
     * failure is printed and also returns 0.
     */
    private double Soma_Categoria(String codigo) {
        double out = 0.00;

        String sql = "SELECT SUM(LR.VALOR)\n" +
                                     "FROM CONTABIL_FICHA_RECEITA FH \n" +
                                     "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
                                     "INNER JOIN CONTABIL_RECEITA T ON D.ID_PARENTE = T.ID_REGRECEITA\n" +
                                     "INNER JOIN CONTABIL_RECEITA S ON T.ID_PARENTE = S.ID_REGRECEITA\n" +
                                     "INNER JOIN CONTABIL_RECEITA A ON S.ID_PARENTE = A.ID_REGRECEITA\n" +
                                     "INNER JOIN CONTABIL_RECEITA R ON A.ID_PARENTE = R.ID_REGRECEITA\n" +
                                     "INNER JOIN CONTABIL_RECEITA F ON R.ID_PARENTE = F.ID_REGRECEITA\n" +
                                     "INNER JOIN CONTABIL_RECEITA U ON F.ID_PARENTE = U.ID_REGRECEITA\n" +
                                     "INNER JOIN CONTABIL_RECEITA C ON U.ID_PARENTE = C.ID_REGRECEITA\n" +
                                     "INNER JOIN CONTABIL_LANCTO_RECEITA LR ON LR.ID_FICHA = FH.ID_FICHA AND LR.ID_ORGAO = FH.ID_ORGAO AND LR.ID_EXERCICIO = FH.ID_EXERCICIO\n" +
                                     "WHERE FH.ID_EXERCICIO ="+Global.exercicio+"\n" +
                                     "AND FH.ID_ORGAO IN ("+where+")  AND LR.TIPO IN ('REO', 'ROA')" + "\n" +
                                     "AND C.NIVEL = '0' AND C.ID_RECEITA = "+Util.quotarStr(codigo);
        ResultSet qry = acesso.getQuery(sql);
        try {
            qry.next();
            out = qry.getDouble(1);
            qry.getStatement().close();
        } catch(Exception e) {
            System.out.println("Falha ao obter soma da categoria. " + e);
        }
        return out;
    }

    /**
     * Sums EMO/EOA commitments whose ancestor three links up (N) has ID_DESPESA equal to codigo,
     * one level below the top used by Soma_Categ, with the same liquidation filter when liquidados
     * is set.
     */
    private double Soma_Natureza(String codigo) {
        double out = 0.00;

        String sql = "SELECT SUM(EM.VALOR)\n" +
                "FROM CONTABIL_FICHA_DESPESA FH \n" +
                "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
                "INNER JOIN CONTABIL_DESPESA E ON D.ID_PARENTE = E.ID_REGDESPESA\n" +
                "INNER JOIN CONTABIL_DESPESA G ON E.ID_PARENTE = G.ID_REGDESPESA\n" +
                "INNER JOIN CONTABIL_DESPESA N ON G.ID_PARENTE = N.ID_REGDESPESA\n" +
                "INNER JOIN CONTABIL_DESPESA C ON N.ID_PARENTE = C.ID_REGDESPESA\n" +
                "INNER JOIN CONTABIL_EMPENHO EM ON EM.ID_FICHA = FH.ID_FICHA AND EM.ID_EXERCICIO = FH.ID_EXERCICIO AND EM.ID_ORGAO = FH.ID_ORGAO" +
                (liquidados ? "\nINNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = EM.ID_REGEMPENHO\n" +
                "AND (L.ID_LIQUIDACAO >= coalesce((select max(LL.ID_LIQUIDACAO) from\n" +
                "CONTABIL_LIQUIDACAO LL where LL.ID_REGEMPENHO = L.ID_REGEMPENHO and\n" +
                "LL.ANULACAO = 'S'), L.ID_LIQUIDACAO) or L.ID_LIQUIDACAO is NULL)\n" +
                "AND L.ID_LIQUIDACAO = (select max(LL.ID_LIQUIDACAO) from CONTABIL_LIQUIDACAO LL\n" +
                "where LL.ID_REGEMPENHO = L.ID_REGEMPENHO)" : "") + "\n" +
                "WHERE FH.ID_EXERCICIO =" + Global.exercicio + "\n" +
                "AND FH.ID_ORGAO IN (" + where + ") AND EM.TIPO_DESPESA IN ('EMO', 'EOA')" + "\n" +
                "AND N.ID_DESPESA = "+Util.quotarStr(codigo);

        ResultSet qry = acesso.getQuery(sql);
        try {
            qry.next();

            out = qry.getDouble(1);
            qry.getStatement().close();
        } catch(Exception e) {
            System.out.println("Falha ao obter soma da categoria. " + e);
        }
        
        return out;
    }
    
    /**
     * Same commitment sum as Soma_Natureza, but matched on the top ancestor C, the one four links
     * up; returns 0 on no rows or on failure.
     */
    private double Soma_Categ(String codigo) {
        double out = 0.00;

        String sql = "SELECT SUM(EM.VALOR)\n" +
                "FROM CONTABIL_FICHA_DESPESA FH \n" +
                "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
                "INNER JOIN CONTABIL_DESPESA E ON D.ID_PARENTE = E.ID_REGDESPESA\n" +
                "INNER JOIN CONTABIL_DESPESA G ON E.ID_PARENTE = G.ID_REGDESPESA\n" +
                "INNER JOIN CONTABIL_DESPESA N ON G.ID_PARENTE = N.ID_REGDESPESA\n" +
                "INNER JOIN CONTABIL_DESPESA C ON N.ID_PARENTE = C.ID_REGDESPESA\n" +
                "INNER JOIN CONTABIL_EMPENHO EM ON EM.ID_FICHA = FH.ID_FICHA AND EM.ID_EXERCICIO = FH.ID_EXERCICIO AND EM.ID_ORGAO = FH.ID_ORGAO"+
                (liquidados ? "\nINNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = EM.ID_REGEMPENHO\n" +
                "AND (L.ID_LIQUIDACAO >= coalesce((select max(LL.ID_LIQUIDACAO) from\n" +
                "CONTABIL_LIQUIDACAO LL where LL.ID_REGEMPENHO = L.ID_REGEMPENHO and\n" +
                "LL.ANULACAO = 'S'), L.ID_LIQUIDACAO) or L.ID_LIQUIDACAO is NULL)\n" +
                "AND L.ID_LIQUIDACAO = (select max(LL.ID_LIQUIDACAO) from CONTABIL_LIQUIDACAO LL\n" +
                "where LL.ID_REGEMPENHO = L.ID_REGEMPENHO)" : "") + "\n" +
                "WHERE FH.ID_EXERCICIO =" + Global.exercicio + " " +
                "AND FH.ID_ORGAO IN (" + where + ")" + "\n" +
                "AND C.ID_DESPESA = " + Util.quotarStr(codigo) + " " +
                "AND EM.TIPO_DESPESA IN ('EMO', 'EOA')";

        System.out.println(sql);

        ResultSet qry = acesso.getQuery(sql);
        try {
            qry.next();

            out = qry.getDouble(1);
            qry.getStatement().close();
        } catch(Exception e) {
            System.out.println("Falha ao obter soma da categoria. " + e);
        }

        return out;
    }

    /**
     * Like Soma_Categoria, but matches codigo on the ancestor one link below the top (U), while
     * still requiring the top ancestor to be level "0".
     */
    private double Soma_SubCategoria(String codigo) {
        double out = 0.00;
                                    
        String sql = "SELECT SUM(LR.VALOR)\n" +
                                     "FROM CONTABIL_FICHA_RECEITA FH \n" +
                                     "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
                                     "INNER JOIN CONTABIL_RECEITA T ON D.ID_PARENTE = T.ID_REGRECEITA\n" +
                                     "INNER JOIN CONTABIL_RECEITA S ON T.ID_PARENTE = S.ID_REGRECEITA\n" +
                                     "INNER JOIN CONTABIL_RECEITA A ON S.ID_PARENTE = A.ID_REGRECEITA\n" +
                                     "INNER JOIN CONTABIL_RECEITA R ON A.ID_PARENTE = R.ID_REGRECEITA\n" +
                                     "INNER JOIN CONTABIL_RECEITA F ON R.ID_PARENTE = F.ID_REGRECEITA\n" +
                                     "INNER JOIN CONTABIL_RECEITA U ON F.ID_PARENTE = U.ID_REGRECEITA\n" +
                                     "INNER JOIN CONTABIL_RECEITA C ON U.ID_PARENTE = C.ID_REGRECEITA\n" +
                                     "INNER JOIN CONTABIL_LANCTO_RECEITA LR ON LR.ID_FICHA = FH.ID_FICHA AND LR.ID_ORGAO = FH.ID_ORGAO AND LR.ID_EXERCICIO = FH.ID_EXERCICIO\n" +
                                     "WHERE FH.ID_EXERCICIO ="+Global.exercicio+" AND FH.ID_ORGAO IN ("+where+")"+"\n" +                                     
                                     "AND C.NIVEL = '0' AND U.ID_RECEITA = "+Util.quotarStr(codigo)+" AND LR.TIPO IN ('REO', 'ROA')";

        ResultSet qry = acesso.getQuery(sql);
        try {
            qry.next();

            out = qry.getDouble(1);
             qry.getStatement().close();
        } catch(Exception e) {
            System.out.println("Falha ao obter soma da categoria. " + e);
        }
        return out;
    }

    public boolean isEnviarTransp() {
        return enviarTransp;
    }

    /**
     * Must be set before exibirRelatorio, which checks it after filling the report.
     */
    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }

}
