/*
 * Builds a report of empenhos grouped by subelement and shows it on screen or sends it to the
 * printer. The constructor stores the filters and opens a progress dialog at once. exibirRelatorio
 * first calls getRelatorio, which runs the caller's SQL and turns each row into a Tabela bean. For
 * each row it runs three more aggregate queries, getEmpenhado, getLiquidado and getPago, and
 * derives the open debt. The beans then fill one of three templates together with header
 * parameters read from the organ record, and the dialog is disposed at the end. setDividaEmpenhada
 * only changes the debt formula if it is called before exibirRelatorio.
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

public class RptEmpenhoSubelemento
{
    private Acesso acesso;
    private DlgProgresso progress;
    private String cmd = "";
    private String titulo = "";
    private String subtitulo = "";
    /**
     * IN-list used by the liquidation and payment queries; sql_empe holds only its first two codes
     * and is used for the empenho sum. The constructor sets both from tipo.
     */
    private String sql_tipo = "";
    private String sql_empe = "";
    private Boolean ver_tela = true;
    /**
     * In period mode both dates hold the values produced by Util.parseSqlToBrDate. Otherwise
     * data_inicial stays null and data_final keeps the value passed in, which is empty in that
     * case.
     */
    private String data_inicial = null;
    private String data_final = null;
    /**
     * True when the caller asks for it or when either date is non-empty; it switches the three
     * amount queries from month mode to a date range.
     */
    private Boolean periodo = false;
    private boolean comQuebra;
    private boolean fornecedor;
    /**
     * False by default, so divida is liquidado minus pago unless setDividaEmpenhada(true) was
     * called.
     */
    private boolean dividaEmpenhada;
    
    /**
     * Row bean for JRBeanCollectionDataSource, which reads values through the JavaBean getters, so
     * property names must match the template's field names.
     */
    public class Tabela
    {
        private String data;
        private String id_empenho;
        private String fornecedor;
        private String despesa;
        private String subelemento;
        private String unidade;
        private int id_ficha;
        private double empenhado;
        private double liquidado;
        private double pago;
        private double divida;
        private String documento;
        private String historico;

        public String getData()
        {
            return data;
        }

        public void setData(String data)
        {
            this.data = data;
        }

        public String getId_empenho()
        {
            return id_empenho;
        }

        public void setId_empenho(String id_empenho)
        {
            this.id_empenho = id_empenho;
        }

        public String getFornecedor()
        {
            return fornecedor;
        }

        public void setFornecedor(String fornecedor)
        {
            this.fornecedor = fornecedor;
        }

        public String getDespesa()
        {
            return despesa;
        }

        public void setDespesa(String despesa)
        {
            this.despesa = despesa;
        }

        public String getUnidade()
        {
            return unidade;
        }

        public void setUnidade(String unidade)
        {
            this.unidade = unidade;
        }

        public double getEmpenhado()
        {
            return empenhado;
        }

        public void setEmpenhado(double empenhado)
        {
            this.empenhado = empenhado;
        }

        public double getLiquidado()
        {
            return liquidado;
        }

        public void setLiquidado(double liquidado)
        {
            this.liquidado = liquidado;
        }

        public double getPago()
        {
            return pago;
        }

        public void setPago(double pago)
        {
            this.pago = pago;
        }

        public double getDivida()
        {
            return divida;
        }

        public void setDivida(double divida)
        {
            this.divida = divida;
        }
        
        public int getId_ficha()
        {
            return id_ficha;
        }
        
        public void setId_ficha(int id_ficha)
        {
            this.id_ficha = id_ficha;
        }

        public String getSubelemento()
        {
            return subelemento;
        }

        public void setSubelemento(String subelemento)
        {
            this.subelemento = subelemento;
        }

        public String getDocumento()
        {
            return documento;
        }

        public void setDocumento(String documento)
        {
            this.documento = documento;
        }

        public String getHistorico()
        {
            return historico;
        }

        public void setHistorico(String historico)
        {
            this.historico = historico;
        }
    }
    
    /**
     * Both date strings must be non-null because equals is called on them. A non-empty date on
     * either side forces period mode even when the periodo argument is false, so that argument
     * only matters when both dates are empty.
     */
    public RptEmpenhoSubelemento(Dialog dlg, Acesso a, Boolean visualizar, String sql, String titulo, String subtitulo, String tipo, String data_inicial, String data_final, boolean comQuebra, boolean fornecedor, boolean periodo)
    {
        this.acesso = a;
        this.ver_tela = visualizar;
        this.cmd = sql;
        this.titulo = titulo;
        this.subtitulo = subtitulo;
        this.periodo = periodo;
        
        if (!data_inicial.equals("") || !data_final.equals(""))
        {
            this.periodo = true;
        }
        
        if (this.periodo)
        {
            this.data_inicial = Util.parseSqlToBrDate(data_inicial);
            this.data_final = Util.parseSqlToBrDate(data_final);
        }
        else
        {
            // Reached only when both dates are empty, so data_final is stored as the empty string
            // and data_inicial stays null.
            this.data_final = data_final;
        }
        
        this.comQuebra = comQuebra;
        this.fornecedor = fornecedor;
        
        // Created with a maximum of 0, which getRelatorio later raises to the row count. Painting
        // it right away makes it appear before the long run of queries that follows.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
        
        // Only the exact string "EMO" selects the first pair of code lists; any other tipo,
        // including null-free unexpected values, gets the second pair.
        if (tipo.equals("EMO"))
        {
            sql_tipo = "'EMO', 'EOA', 'SEO', 'SOA'";
            sql_empe = "'EMO', 'EOA'";
        }
        else
        {
            sql_tipo = "'EMR', 'ERA', 'SER', 'SRA'";
            sql_empe = "'EMR', 'ERA'";
        }
    }
    
    /**
     * getRelatorio runs before the organ lookup, so all per-row queries finish first. A failed
     * organ lookup is only logged, and orgao, estado and the logo are then passed as null.
     */
    public void exibirRelatorio()
    {
        String cidade = null;
        String secretaria = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;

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

        ImageIcon brasao = new ImageIcon();

        if (brasao_bytes != null)
        {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = (Global.Usuario.nome + " - ");
        usuario_data += Util.parseSqlToBrDate(new java.util.Date());
        
        // This local shadows the subtitulo field, so the header subtitle is rebuilt here and the
        // constructor's subtitulo argument is not used. Outside period mode it reads, for example,
        // "REFERÊNCIA:  <titulo>/<exercicio>".
        String subtitulo = "";
        
        if (periodo)
        {
            subtitulo = "PERIODO: "+ data_inicial + " à " + data_final;
        }
        else
        {
            subtitulo = "REFERÊNCIA:  "+ titulo + "/" + Global.exercicio;
        }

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
            
            // fornecedor takes precedence over comQuebra. getRelatorio applies the same precedence
            // when it fills subelemento, so the template and the row text always agree.
            if (fornecedor)
            {
                input = getClass().getResourceAsStream("/rpt/empenhosubelementoforne.jasper");
            }
            else if (comQuebra)
            {
                input = getClass().getResourceAsStream("/rpt/empenhosubelemento.jasper");
            }
            else
            {
                input = getClass().getResourceAsStream("/rpt/empenhosubelementoSemQuebra.jasper");
            }
            
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            
            // JasperViewer's second argument false keeps the application running when the viewer
            // is closed. printReport with false prints without a print dialog.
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
            // A fill or print failure is reported to the user and logged, and execution continues
            // to the dispose call below, so the dialog is closed in every case handled here.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        progress.dispose();
    }
    
    /**
     * Reads the caller's rows by position: 0 date, 1 empenho number, 2 sub-number, 3 ficha, 4
     * fornecedor, 5 despesa, 7 unidade, 8 subelemento, 10 documento, 11 historico. Positions 6 and
     * 9 are not read. The maximum is size minus 1 so the last index i reaches it; an empty result
     * sets it to -1 and the loop does not run.
     */
    public List getRelatorio()
    {
        List lista = new ArrayList();
        Vector qry = acesso.getVector(cmd);
        
        progress.setMaxProgress(qry.size() - 1);
        
        for (int i = 0; i < qry.size(); i++)
        {
            progress.setProgress(i);
            
            Object itm[] = (Object[]) qry.get(i);
            Tabela tab = new Tabela();
            tab.setData(Util.parseSqlToBrDate(itm[0]));
            
            // A sub-number greater than zero is appended after a slash, formatted with mask 000. A
            // zero or non-positive sub-number leaves only the 0000-formatted number.
            if (Util.extrairInteiro(itm[2]) > 0)
            {
                tab.setId_empenho(Util.formatar("0000", itm[1]) + "/" + Util.formatar("000", itm[2]));
            }
            else
            {
                tab.setId_empenho(Util.formatar("0000", itm[1]));
            }
            
            tab.setId_ficha(Util.extrairInteiro(itm[3]));
            tab.setDespesa(Util.mascarar(comum.cadastro.Despesa.mascara, Util.extrairStr(itm[5])));
            tab.setFornecedor(Util.extrairStr(itm[4]));
            
            if (fornecedor)
            {
                tab.setSubelemento(Util.extrairStr(itm[8]));
            }
            else if (comQuebra)
            {
                tab.setSubelemento(Util.extrairStr(itm[8]));
            }
            else
            {
                // Without fornecedor or comQuebra, only the text before the first " - " is kept,
                // so "CODE - NAME" becomes "CODE"; text without that separator is kept whole.
                tab.setSubelemento(Util.extrairStr(itm[8]).split(" - ")[0]);
            }
            
            tab.setUnidade(Util.mascarar("##.##.##", Util.extrairStr(itm[7])));
            tab.setDocumento(Util.extrairStr(itm[10]));
            tab.setHistorico(Util.extrairStr(itm[11]));
            
            // Three extra queries run for every row, keyed only by the number in itm[1]. The
            // sub-number in itm[2] is not passed, so the sums cover every record sharing that
            // number.
            double vl_empenhado = Double.valueOf(getEmpenhado(Util.extrairInteiro(itm[1])));
            double vl_liquidado = Double.valueOf(getLiquidado(Util.extrairInteiro(itm[1])));
            double vl_pago = Double.valueOf(getPago(Util.extrairInteiro(itm[1])));
            
            tab.setEmpenhado(vl_empenhado);
            tab.setLiquidado(vl_liquidado);
            tab.setPago(vl_pago);
            
            // With empenhado 1000, liquidado 600 and pago 400, divida is 200 by default and 600
            // when dividaEmpenhada is set.
            double vl_divida = vl_liquidado - vl_pago;
            
            if (dividaEmpenhada)
            {
                vl_divida = vl_empenhado - vl_pago;
            }
            
            tab.setDivida(vl_divida);
            lista.add(tab);
        }

        return lista;
    }
    
    /**
     * Sums VALOR for the number over the sql_empe codes, the current organ and exercise. In period
     * mode the stored display dates are turned back into SQL dates for a DATA range; otherwise the
     * whole exercise counts. An aggregate without GROUP BY always returns one row, so v.get(0)
     * exists.
     */
    public double getEmpenhado(int id_empenho)
    {
        String condicao = "";
        
        if (periodo)
        {
            condicao = " AND DATA BETWEEN " + Util.parseSqlDate(this.data_inicial) + " AND " + Util.parseSqlDate(this.data_final);
        }
        
        System.out.println("\n" + condicao);
        
        String sql = "SELECT SUM(VALOR) FROM CONTABIL_EMPENHO "
                + "WHERE ID_EMPENHO = "+ id_empenho + " "
                + "AND TIPO_DESPESA IN (" + sql_empe + ") "
                + "AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " "
                + "AND ID_EXERCICIO = " + Global.exercicio + condicao;
        
        System.out.println(sql);
        
        Vector v = acesso.getVector(sql);
        
        return Util.extrairDouble(((Object[]) v.get(0))[0]);
    }
    
    /**
     * Links liquidations to their empenho through ID_REGEMPENHO and uses the wider sql_tipo list.
     * The exercise is matched on the year of L.DATA rather than on an exercise column.
     */
    public double getLiquidado(int id_empenho)
    {
        String condicao = "";
        
        if (periodo)
        {
            condicao = " AND L.DATA BETWEEN " + Util.parseSqlDate(this.data_inicial) + " AND " + Util.parseSqlDate(this.data_final);
        }
        else if (!this.data_final.equals(""))
        {
            // Outside period mode, liquidations are limited to the month of data_final, within the
            // year given by L.DATA. With no date, the whole exercise counts, as for getEmpenhado.
            condicao = " AND L.MES = " + Util.quotarStr(Util.getMes(this.data_final));
        }
        
        System.out.println("\n" + condicao);
        
        String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LIQUIDACAO L "
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "WHERE E.TIPO_DESPESA IN (" + sql_tipo + ") "
                + "AND E.ID_EMPENHO = " + id_empenho + "\n"
                + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND EXTRACT(YEAR FROM L.DATA) = " + Global.exercicio + condicao;
        
        System.out.println(sql);
        
        Vector v = acesso.getVector(sql);
        
        return Util.extrairDouble(((Object[]) v.get(0))[0]);
    }
    
    /**
     * Same shape as getLiquidado, but payments are joined through ID_REGEMPENHO and the exercise
     * is matched on P.ID_EXERCICIO instead of the payment date's year.
     */
    public double getPago(int id_empenho)
    {
        String condicao = "";
        
        if (periodo)
        {
            condicao = " AND P.DATA BETWEEN " + Util.parseSqlDate(this.data_inicial) + " AND " + Util.parseSqlDate(this.data_final);
        }
        else if (!this.data_final.equals(""))
        {
            condicao = " AND P.MES = " + Util.quotarStr(Util.getMes(this.data_final));
        }
        
        System.out.println("\n" + condicao);
        
        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E\n"
                + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "WHERE E.TIPO_DESPESA IN (" + sql_tipo + ") "
                + "AND E.ID_EMPENHO = " + id_empenho + " "
                + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " "
                + "AND P.ID_EXERCICIO = " + Global.exercicio + condicao;
        
        System.out.println(sql);
        
        Vector v = acesso.getVector(sql);
        
        return Util.extrairDouble(((Object[]) v.get(0))[0]);
    }

    /**
     * Read only inside getRelatorio, so it must be set before exibirRelatorio to affect the divida
     * values.
     */
    public void setDividaEmpenhada(boolean dividaEmpenhada)
    {
        this.dividaEmpenhada = dividaEmpenhada;
    }
}
