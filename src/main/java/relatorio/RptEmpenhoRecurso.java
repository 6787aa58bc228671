/*
 * Produces a per-resource commitments report for either the "EMO" type group or the other type
 * group, limited by two dates. The constructor fixes the date range, with empty masked fields
 * falling back to the whole exercise, sets the SQL type lists and opens the progress dialog.
 * exibirRelatorio calls getRelatorio, which reads rows from the caller's query and runs separate
 * queries for each commitment's committed, cancelled, liquidated and paid totals to derive its
 * balance, then keeps rows according to the aberto flag. The beans fill one of two templates
 * chosen by comQuebra and are then viewed or printed. All amount queries depend on data1, data2,
 * sql_tipo and sql_empe, which the constructor sets.
 */
package relatorio;

import componente.Acesso;
import componente.Util;

import comum.cadastro.Despesa;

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

public class RptEmpenhoRecurso 
{

    private Acesso acesso;
    private DlgProgresso progress;
    private String cmd = "";
    private String titulo = "";
    private String subtitulo = "";
    /**
     * Quoted SQL list of TIPO_DESPESA values used by getLiquidado and getPago; sql_empe chooses
     * the branch in getEmpenhado.
     */
    private String sql_tipo="";
    private String sql_empe="";
    private Boolean ver_tela = true;
    private Boolean aberto;
    /**
     * data1 and data2 hold SQL-quoted date literals that are concatenated straight into the amount
     * queries.
     */
    private String data1;
    private String data2;
    private String tipo;
    private boolean comQuebra;
    private String data_resto = "";

    public RptEmpenhoRecurso(Dialog dlg, Acesso a, Boolean visualizar, String sql, String titulo, String subtitulo, String tipo, Boolean aberto, String data1, String data2, boolean comQuebra)
    {
        acesso = a;
        ver_tela = visualizar;
        cmd = sql;
        this.titulo = titulo;
        this.subtitulo = subtitulo;
        this.aberto = aberto;
        this.tipo = tipo;
        this.comQuebra = comQuebra;

        // Data vazia no campo mascarado: usa o início/fim do exercício
        if (data1.trim().equals("-  -"))
            this.data1 = Util.quotarStr("01/01/"+ Global.exercicio);
        else 
            this.data1 = Util.quotarStr(data1);

        // The fallback is month first, like "01/01/", so with exercicio 2020 the range becomes
        // '01/01/2020' to '12/31/2020'.
        if (data2.trim().equals("-  -"))
            this.data2 = Util.quotarStr("12/31/"+ Global.exercicio);
        else
            this.data2 = Util.quotarStr(data2);

        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());

        // Any tipo other than exactly "EMO" selects the second list.
        if (tipo.equals("EMO"))
         {
            sql_tipo  = "'EMO', 'EOA', 'SEO', 'SOA'";
            sql_empe = "'EMO'";
        }
       else{
             sql_tipo  = "'EMR', 'ERA', 'SER', 'SRA'";
             sql_empe = "'EMR'";
         }
    }
    
    /**
     * Synchronized on the instance, so two calls on the same object never fill at the same time.
     */
    public synchronized void exibirRelatorio()
    {
        String cidade = null;
        String secretaria = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO " +
                     "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try
        {
            // Only the first organ row is read; on a missing row or an error the exception is
            // printed, the header fields stay null, and the report is still filled.
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        }
        catch(Exception e)
        {
            System.out.println("Falha ao obter orgao. " + e);
        }

        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null)
        {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";        
        usuario_data += Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();

        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());        
        parametros.put("usuario_data", usuario_data);
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("titulo", titulo);
        parametros.put("subtitulo", subtitulo);

        JasperPrint impressao = null;
        
        try
        {
            InputStream input;

            // comQuebra also changes how getRelatorio builds recurso, so the template and the bean
            // text are selected together.
            if (comQuebra)
                input = this.getClass().getResourceAsStream("/rpt/empenhorecurso.jasper");
            else
                input = this.getClass().getResourceAsStream("/rpt/empenhorecursoSemQuebra.jasper"); 

            impressao = JasperFillManager.fillReport(input, parametros, ds);
            
            if (ver_tela)
            {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            }
            else
            {
                progress.setVisible(false);
                // Passing false means no print dialog: the report goes to the default printer.
                JasperPrintManager.printReport(impressao, false);
            }
         }
         catch(Exception e)
         {
             JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
             System.out.println("Falha ao gerar relatorio. " + e);
         }

         // Also runs after the catch, so the dialog is closed whether filling succeeded or not.
         progress.dispose();
    }
    
    /**
     * Column positions read from each row: 0 date, 1 commitment number, 2 sub-number, 3 ficha, 4
     * supplier, 5 expense code, 6 resource code, 7 unit code, 8 resource name, 11 year, 12 expense
     * type. The query in cmd must return them in this order.
     */
    public List getRelatorio()
    {
        List lista = new ArrayList();
        Vector qry = acesso.getVector(cmd);

        // With an empty result the maximum is -1 and the loop is skipped, so an empty list is
        // returned.
        progress.setMaxProgress(qry.size()-1);

        for (int i = 0; i < qry.size(); i++)
        {
            progress.setProgress(i);

            Object itm[] = (Object[]) qry.get(i);
            Tabela tab = new Tabela();

            tab.setData(Util.parseSqlToBrDate(itm[0]));

            // For "EMO" the id is the number, or number/sub-number. Otherwise the year from column
            // 11 is added after a dash, so number 12, sub-number 3 and year 2019 are joined as
            // number/sub-2019, each part formatted by Util.formatar's pattern.
            if (tipo.equals("EMO"))
            {
                if (Util.extrairInteiro(itm[2]) > 0)
                    tab.setId_empenho(Util.formatar("0000", itm[1]) + "/" + Util.formatar("000", itm[2]));
                else
                    tab.setId_empenho(Util.formatar("0000", itm[1]));
            }
            else
            {
                if (Util.extrairInteiro(itm[2]) > 0)
                    tab.setId_empenho(Util.formatar("0000", itm[1]) + "/" + Util.formatar("000", itm[2]) + "-" + Util.extrairStr(itm[11]));
                else
                    tab.setId_empenho(Util.formatar("0000", itm[1]) + "-"  + Util.extrairStr(itm[11]));
            }

            tab.setId_ficha(Util.extrairInteiro(itm[3]));
            tab.setDespesa(Util.mascarar(Despesa.mascara, Util.extrairStr(itm[5])));
            tab.setFornecedor(Util.extrairStr(itm[4]));
            // With grouping the text is the code and name from columns 6 and 8; without it, only
            // the code is used, masked as ##.###.####.
            if (comQuebra)
                tab.setRecurso(Util.extrairStr(itm[6]) + " " + Util.extrairStr(itm[8]));
            else 
                tab.setRecurso(Util.mascarar("##.###.####", Util.extrairStr(itm[6])));
            tab.setUnidade(Util.mascarar("##.##.##", Util.extrairStr(itm[7]))); 

            // Each amount is a separate query keyed by the commitment number and the year in
            // column 11, so n rows cost 5n extra queries. Non-processed cancellations reduce
            // empenhado, the other cancellations reduce liquidado, and pago is used as returned.
            double vl_cancelado = getCancelado(Util.extrairInteiro(itm[1]), Util.extrairInteiro(itm[11]));
            double vl_canceladoNP = getCanceladoNP(Util.extrairInteiro(itm[1]), Util.extrairInteiro(itm[11]));
            double vl_empenhado = getEmpenhado(Util.extrairInteiro(itm[1]), Util.extrairInteiro(itm[11]), Util.extrairStr(itm[12])) - vl_canceladoNP;
            double vl_liquidado = getLiquidado(Util.extrairInteiro(itm[1]), Util.extrairInteiro(itm[11]), Util.extrairStr(itm[12])) - vl_cancelado;
            double vl_pago = getPago(Util.extrairInteiro(itm[1]), Util.extrairInteiro(itm[11]), Util.extrairStr(itm[12]));

            tab.setEmpenhado(vl_empenhado);
            tab.setLiquidado(vl_liquidado);
            tab.setPago(vl_pago);

            // Example: empenhado 1000 minus canceladoNP 200 gives 800; with pago 300 the balance
            // is 500.
            double vl_divida = vl_empenhado - vl_pago;
            tab.setDivida(vl_divida);

            // With aberto, only rows with a positive balance are kept, for both types. Otherwise a
            // row is kept when empenhado, liquidado or pago is positive, so rows with none
            // positive are dropped.
            if (aberto)
            {
                if (tipo.equals("EMO"))
                {
                    if (vl_divida > 0.0)
                         lista.add(tab);
                }
                else
                {
                    int ano = Global.exercicio - 1;
                    if (vl_divida > 0.0)
                        lista.add(tab);
                }
            }
            else
            {
                if (vl_empenhado > 0.0 ||
                    vl_liquidado > 0.0 ||
                    vl_pago > 0.0)
                {
                    lista.add(tab);
                }
            }
         }
        return lista;
    }

    /**
     * Sums the matching variations for one commitment and year up to data2, then negates the sum,
     * so negative variation values become a positive cancelled amount. Before exercicio 2013 only
     * the ficha filter applies; from 2013 on, rows whose plan account is in the listed set also
     * count. The inner joins drop variations that have no 'VAR' event in the same exercise.
     */
    private double getCanceladoNP(int id_empenho, int ano )
    {
        double total = 0.0;
        String whereSql;

        if (Global.exercicio < 2013)
            whereSql = "V.ID_FICHA IN (50, 54)";
        else whereSql = "(p.ID_PLANO IN ('631910000', '631990000') or V.ID_FICHA IN (50, 54))";

        String sql =
        "SELECT SUM(V.VALOR) * -1 \n" +
   	"FROM CONTABIL_VARIACAO V\n" +
        "\n" +
        "inner join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.TIPO_EVENTO = 'VAR' and e.ID_EXERCICIO = v.ID_EXERCICIO\n" +
        "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n" +
   	"WHERE " + whereSql + " AND V.ID_EMPENHO = " + id_empenho + "\n" +
   	"AND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
   	"AND V.DATA <= " + data2 + " AND V.ID_EXERCICIO <= " + Global.exercicio + " AND V.ANO = " + ano;

        // An aggregate SUM with no GROUP BY returns exactly one row, so get(0) exists even when
        // nothing matches.
        Vector v = acesso.getVector(sql);

        total = Util.extrairDouble(((Object[]) v.get(0))[0]);
        return total;
    }

    /**
     * Same shape as getCanceladoNP but with other ficha and plan lists; getRelatorio subtracts its
     * result from the liquidated total.
     */
    private double getCancelado(int id_empenho, int ano)
    {
        double total = 0.0;
        String whereSql;

        if (Global.exercicio < 2013)
            whereSql = "V.ID_FICHA IN (8, 53)";
        else whereSql = "(p.ID_PLANO IN ('632990000', '632910200', '632910100', '632910000') or V.ID_FICHA IN (8, 53))";

        String sql =
        "SELECT SUM(V.VALOR) * -1 \n" +
   	"FROM CONTABIL_VARIACAO V\n" +
        "\n" +
	"inner join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.TIPO_EVENTO = 'VAR' and e.ID_EXERCICIO = v.ID_EXERCICIO\n" +
        "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n" +
   	"WHERE " + whereSql + " AND V.ID_EMPENHO = " + id_empenho + "\n" +
   	"AND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
   	"AND V.DATA <= " + data2 + "\n" +
	"AND V.ID_EXERCICIO <= " + Global.exercicio + " AND V.ANO = " + ano;


        Vector v = acesso.getVector(sql);
        total = Util.extrairDouble(((Object[]) v.get(0))[0]);
        return total;
    }


    /**
     * For "EMO", sums the EMO and EOA commitment rows of the exercise dated between data1 and
     * data2, with nothing subtracted. Otherwise, sums the variations matching Global.condVariacao
     * for that year up to data2 and negates them, then sums the EMR rows with no date filter and
     * subtracts the negated value. Example: EMR 1000 and variations summing -50 give 1000 - 50 =
     * 950.
     */
    public double getEmpenhado(int id_empenho, int id_exercicio, String tipo_despesa)
    {
        String whereSql = Global.condVariacao;
        String sql = "";
        double vl_cancelado=0.00;
                  
       if (this.sql_empe.equals("'EMO'"))
              {              
                sql = "SELECT SUM(VALOR) FROM CONTABIL_EMPENHO " +
                "WHERE ID_EMPENHO = " + id_empenho + " AND TIPO_DESPESA IN ('EMO', 'EOA') " +
                "AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + id_exercicio + " " +
                "AND DATA BETWEEN " + data1 + " AND " + data2;
                }
         else{
                // Left joins keep variations that have no matching event or plan account, so only
                // Global.condVariacao and the listed columns filter the rows.
                sql =
                "SELECT SUM(V.VALOR) \n" +
                  "FROM CONTABIL_VARIACAO V\n" +
                  "left join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO\n" +
                  "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n" +
                  "WHERE " + whereSql + " AND V.ID_EMPENHO = " + id_empenho + "\n" +
                  "AND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                  "AND V.DATA <= " + data2 + "\n" +
                  "AND V.ANO = " + id_exercicio;


              Vector v = acesso.getVector(sql);

              vl_cancelado =  Util.extrairDouble(((Object[]) v.get(0))[0])*-1;

              sql = "SELECT SUM(VALOR) FROM CONTABIL_EMPENHO " +
                    "WHERE ID_EMPENHO = " + id_empenho + " AND TIPO_DESPESA = 'EMR' " +
                    "AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + id_exercicio ;
          }

        Vector v = acesso.getVector(sql);
        return Util.extrairDouble(((Object[]) v.get(0))[0]) - vl_cancelado;
    }

    /**
     * Sums liquidations linked to commitments whose type is in sql_tipo, for one commitment and
     * exercise, dated up to data2; there is no lower date bound.
     */
    public double getLiquidado(int id_empenho, int id_exercicio, String tipo_despesa)
    {
        String sql_anulado = "";

        String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LIQUIDACAO L INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO " +
                     "WHERE E.TIPO_DESPESA IN (" + sql_tipo + ") AND E.ID_EMPENHO = " + id_empenho + " " +
                     "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " " +
                     "AND E.ID_EXERCICIO = " + id_exercicio + " " +
                     "AND L.DATA <= " + data2 + sql_anulado;
        Vector v = acesso.getVector(sql);
        return Util.extrairDouble(((Object[]) v.get(0))[0]);
    }

    /**
     * Same filters as getLiquidado but over CONTABIL_PAGAMENTO, giving the total paid up to data2.
     */
    public double getPago(int id_empenho, int id_exercicio, String tipo_despesa)
    {
        String sql_anulado = "";

        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E " +
                     "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO " +
                     "WHERE E.TIPO_DESPESA IN (" + sql_tipo + ") AND E.ID_EMPENHO = " + id_empenho + " " +
                     "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " " +
                     "AND E.ID_EXERCICIO = " + id_exercicio + " " +
                     "AND P.DATA <= " + data2 + sql_anulado;
        Vector v = acesso.getVector(sql);
        return Util.extrairDouble(((Object[]) v.get(0))[0]);
    }
    
    /**
     * Bean row read by JRBeanCollectionDataSource through these getters, so property names must
     * match the template's fields. divida is stored rather than recomputed, so it holds the
     * empenhado minus pago value set in getRelatorio.
     */
    public class Tabela
    {
        private String data, id_empenho, fornecedor, despesa, recurso, unidade; 
        private int id_ficha;
        private double empenhado, liquidado, pago, divida;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getId_empenho() {
            return id_empenho;
        }

        public void setId_empenho(String id_empenho) {
            this.id_empenho = id_empenho;
        }

        public String getFornecedor() {
            return fornecedor;
        }

        public void setFornecedor(String fornecedor) {
            this.fornecedor = fornecedor;
        }

        public String getDespesa() {
            return despesa;
        }

        public void setDespesa(String despesa) {
            this.despesa = despesa;
        }

        public String getRecurso() {
            return recurso;
        }

        public void setRecurso(String recurso) {
            this.recurso = recurso;
        }

        public String getUnidade() {
            return unidade;
        }

        public void setUnidade(String unidade) {
            this.unidade = unidade;
        }

        public double getEmpenhado() {
            return empenhado;
        }

        public void setEmpenhado(double empenhado) {
            this.empenhado = empenhado;
        }

        public double getLiquidado() {
            return liquidado;
        }

        public void setLiquidado(double liquidado) {
            this.liquidado = liquidado;
        }

        public double getPago() {
            return pago;
        }

        public void setPago(double pago) {
            this.pago = pago;
        }

        public double getDivida() {
            return divida;
        }

        public void setDivida(double divida) {
            this.divida = divida;
        }

        public int getId_ficha() {
            return id_ficha;
        }

        public void setId_ficha(int id_ficha) {
            this.id_ficha = id_ficha;
        }
    }
 
}
