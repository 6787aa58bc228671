/*
 * Builds and shows or prints a JasperReports report of outstanding commitment balances by unit, as
 * of a cut-off date. The constructor stores the caller's SQL, title and date and opens a progress
 * dialog at once. exibirRelatorio then calls getRelatorio, which runs the caller's query and, for
 * each row, four per-commitment aggregate queries to compute paid, cancelled and remaining values,
 * keeping only rows with a remaining balance. The resulting Tabela beans feed the compiled report
 * together with header parameters read from the current organ's record. exibirRelatorio must be
 * called after construction, because it is where the progress dialog is disposed.
 */
package relatorio;

import componente.Acesso;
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

public class RptRestoPosicaoUnidade
{

    private boolean incluirPagos;

    /**
     * Database access used for the main query, the organ header and every per-commitment
     * aggregate.
     */
    private Acesso acesso;
    /**
     * Progress dialog shown from construction until the end of exibirRelatorio; getRelatorio
     * advances it once per result row.
     */
    private DlgProgresso progress;

    /**
     * Caller-supplied SELECT whose rows getRelatorio reads by column position (0 to 6, 8, 10 and
     * 12 to 14), so its column order must match those indexes.
     */
    private String cmd = "";
    private String titulo = "";
    /**
     * Cut-off date pasted verbatim into every aggregate query after "<=", so it must already be a
     * complete SQL date literal, quotes included.
     */
    private String data_resto = "";

    /**
     * True opens an on-screen viewer; false sends the report straight to the printer.
     */
    private Boolean ver_tela = true;

    public RptRestoPosicaoUnidade(Dialog dlg, Acesso a, Boolean visualizar, String sql, String titulo, String data, boolean incluirPagos)
    {
        this.acesso = a;

        this.ver_tela = visualizar;
        this.cmd = sql;
        this.titulo = titulo;
        this.data_resto = data;

        this.incluirPagos = false;

        // Opening the dialog here means it stays visible until exibirRelatorio disposes of it.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Forces an immediate repaint so the label appears before the slow queries below block the
        // thread.
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio()
    {
        String cidade = null;

        String secretaria = null;
        String setor = null;

        String estado = null;
        String orgao = null;

        // All row queries run here, before the header lookup, while the progress dialog counts
        // through the rows.
        List lista = getRelatorio();

        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);

        byte[] brasao_bytes = null;

        try
        {
            // The boolean from next() is ignored; if the organ has no row, the getString call
            // throws, the catch only logs it, and the header parameters stay null.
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

        // An empty icon is used when the query failed or BRASAO is null, so the "logo" parameter
        // is always set even without an image.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null)
        {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        // Keys must match the parameter names declared in restoposicao_unidade.jasper; secretaria
        // and setor are always passed as null.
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

        JasperPrint impressao = null;
        try
        {

            InputStream input = getClass().getResourceAsStream("/rpt/restoposicao_unidade.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);

            if (ver_tela)
            {
                // The false argument keeps closing the viewer from exiting the whole application.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            }
            else
            {
                // Hides the progress dialog before printing; the false argument to printReport
                // prints without showing a print dialog.
                progress.setVisible(false);

                JasperPrintManager.printReport(impressao, false);
            }

        }
        catch (Exception e)
        {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        progress.dispose();
    }

    public List getRelatorio()
    {
        List lista = new ArrayList();

        Vector qry = acesso.getMatrizPura(cmd);

        // Progress runs from 0 to size - 1 to match the loop index; an empty result sets the
        // maximum to -1 and the loop does not run.
        progress.setMaxProgress(qry.size() - 1);

        Object itm[];

        for (int i = 0; i < qry.size(); i++)
        {
            progress.setProgress(i);

            itm = (Object[]) qry.get(i);

            Tabela tab = new Tabela();
            tab.setEmpenho(Util.extrairDouble(itm[8]));

            // Column 2 is the commitment number and column 10 its year, matching the (id_empenho,
            // ano) parameter order of every helper.
            double vl_cancelado = getCancelado(Util.extrairInteiro(itm[2]), Util.extrairInteiro(itm[10]));
            double vl_canceladoNP = getCanceladoNP(Util.extrairInteiro(itm[2]), Util.extrairInteiro(itm[10]));
            double vl_processado = getProcessado(Util.extrairInteiro(itm[2]), Util.extrairInteiro(itm[10]));
            double vl_pagamento = getPagamento(Util.extrairInteiro(itm[2]), Util.extrairInteiro(itm[10]));
            // Remaining balance is the committed amount minus both cancellation kinds and
            // payments, e.g. 1000 - (200 + 0 + 300) = 500.
            double vl_resto = Util.extrairDouble(itm[8]) - (vl_cancelado + vl_canceladoNP + vl_pagamento);

            // ignora empenhos sem saldo de resto a pagar
            if (Util.truncarValor(vl_resto + 0.005, 2) == 0)
            {
                continue;
            }

            tab.setFuncao(Util.extrairStr(itm[0]));
            tab.setData(Util.parseSqlToBrDate(itm[1]));
            // Key shown as the year, a space, then the number formatted by strZero to width 4,
            // e.g. year 2012 and number 45 give "2012 0045".
            tab.setId_empenho(Util.extrairInteiro(itm[10]) + " " + Util.Texto.strZero(Util.extrairInteiro(itm[2]), 4));
            tab.setId_ficha(Util.extrairInteiro(itm[3]));
            tab.setFornecedor(Util.extrairStr(itm[4]));
            tab.setDespesa(Util.extrairStr(itm[5]));
            tab.setId_recurso(Util.extrairStr(itm[6]));
            // Unit label joins columns 12, 13 and 14 with single spaces.
            tab.setId_unidade(Util.extrairStr(itm[12]) + " " + Util.extrairStr(itm[13]) + " " + Util.extrairStr(itm[14]));

            tab.setEmpenho(Util.extrairDouble(itm[8]));

            vl_processado = vl_processado - (vl_cancelado + vl_pagamento);

            // The four report columns satisfy valor0 - valor1 - valor2 = valor3: committed, paid,
            // total cancelled and remaining.
            tab.setValor0(Util.extrairDouble(itm[8]));
            tab.setValor1(vl_pagamento);
            tab.setValor2((vl_cancelado + vl_canceladoNP));
            tab.setValor3(vl_resto);

            lista.add(tab);

        }
        return lista;
    }

    /**
     * Sums liquidations of EMR, SER or SRA commitments for this organ up to the cut-off date and
     * to the current exercise year. An aggregate without GROUP BY always returns exactly one row,
     * so get(0) is always present.
     */
    private double getProcessado(int id_empenho, int ano)
    {
        String sql = "" +
                "SELECT SUM(L.VALOR) \n" +
                "FROM CONTABIL_LIQUIDACAO L \n" +
                "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO \n" +
                "WHERE E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano + "\n" +
                "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n" +
                "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                "AND L.DATA <= " + data_resto + " AND EXTRACT(YEAR FROM L.DATA) <= " + Global.exercicio;

        Vector v = acesso.getVector(sql);

        return Util.extrairDouble(((Object[]) v.get(0))[0]);
    }

    /**
     * Sums variation entries of kind VAR for one commitment up to the cut-off date and flips the
     * sign with * -1. From 2013 onward, rows linked to the listed plan accounts count as well as
     * fichas 8 and 53.
     */
    private double getCancelado(int id_empenho, int ano)
    {
        String whereSql;
        if (Global.exercicio < 2013)
        {
            whereSql = "V.ID_FICHA IN (8, 53)";
        }
        else
        {
            whereSql = "(p.ID_PLANO IN ('632990000', '632910200', '632910100', '632910000') or V.ID_FICHA IN (8, 53))";
        }

        String sql = "" +
                "SELECT SUM(V.VALOR) * -1 \n" +
                "FROM CONTABIL_VARIACAO V\n" +
                "\n" +
                "inner join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.TIPO_EVENTO = 'VAR' and e.ID_EXERCICIO = v.ID_EXERCICIO\n" +
                "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n" +
                "WHERE " + whereSql + " AND V.ID_EMPENHO = " + id_empenho + "\n" +
                "AND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                "AND V.DATA <= " + data_resto + "\n" +
                "AND V.ID_EXERCICIO <= " + Global.exercicio + " AND V.ANO = " + ano + "\n" +
                "--AND ID_EXTRA = 1\n" +
                "AND (E.ACERTO_SYRIRIA <> 'S' OR E.ACERTO_SYRIRIA IS NULL)";

        Vector v = acesso.getVector(sql);

        return Util.extrairDouble(((Object[]) v.get(0))[0]);
    }

    private double getCanceladoEra(int id_empenho, int ano)
    {
        String sql = "select e.valor from contabil_empenho e where e.id_empenho = " + id_empenho + "\n" + 
                     "and e.id_exercicio = " + ano +  " and e.tipo_despesa = 'ERA'";

        Vector v = acesso.getVector(sql);

        double total = 0.0;

        if (v.size() > 0) {
            total = Util.extrairDouble(((Object[]) v.get(0))[0]);
        }

        return total;
    }

    /**
     * Same shape as getCancelado but for a separate cancellation category: fichas 50 and 54, and
     * from 2013 the two listed plan accounts. Its result is added to getCancelado's in both the
     * balance and valor2.
     */
    private double getCanceladoNP(int id_empenho, int ano)
    {
        String whereSql;
        if (Global.exercicio < 2013)
        {
            whereSql = "V.ID_FICHA IN (50, 54)";
        }
        else
        {
            whereSql = "(p.ID_PLANO IN ('631910000', '631990000') or V.ID_FICHA IN (50, 54))";
        }

        String sql = "" +
                "SELECT SUM(V.VALOR) * -1 \n" +
                "FROM CONTABIL_VARIACAO V\n" +
                "\n" +
                "inner join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.TIPO_EVENTO = 'VAR' and e.ID_EXERCICIO = v.ID_EXERCICIO\n" +
                "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n" +
                "WHERE " + whereSql + " AND V.ID_EMPENHO = " + id_empenho + "\n" +
                "AND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                "AND V.DATA <= " + data_resto + " AND V.ID_EXERCICIO <= " + Global.exercicio + " AND V.ANO = " + ano;

        Vector v = acesso.getVector(sql);

        return Util.extrairDouble(((Object[]) v.get(0))[0]);
    }

    /**
     * Sums payments of EMR, SER or SRA commitments for this organ made up to the cut-off date and
     * recorded in exercise years up to the current one.
     */
    private double getPagamento(int id_empenho, int ano)
    {
        String sql = "" +
                "SELECT SUM(P.VALOR) \n" +
                "FROM CONTABIL_EMPENHO E \n" +
                "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO \n" +
                "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n" +
                "AND P.ID_EXERCICIO <= " + Global.exercicio + "\n" +
                "AND P.DATA <= " + data_resto + " AND E.ID_EMPENHO = " + id_empenho + "\n" +
                " AND E.ID_EXERCICIO = " + ano + "\n" +
                " --AND E.ID_EXTRA = 1";

        Vector v = acesso.getVector(sql);

        return Util.extrairDouble(((Object[]) v.get(0))[0]);
    }

    /**
     * Row bean for JRBeanCollectionDataSource, which reads each report field through the matching
     * getter, so renaming a getter breaks the field binding in the compiled report. As a
     * non-static inner class it can only be created from an outer instance, as getRelatorio does.
     */
    public class Tabela
    {

        private String funcao;
        private String data;
        private String id_empenho;
        private String fornecedor;
        private String despesa;
        private String id_recurso;
        private String id_unidade;
        /**
         * Ficha from column 3 of the caller's query, carried to the report unchanged.
         */
        private int id_ficha;
        private double valor0;
        private double valor1;
        private double valor2;
        private double valor3;
        private double empenho;

        public Tabela()
        {
        }

        public String getFuncao()
        {
            return funcao;
        }

        public void setFuncao(String funcao)
        {
            this.funcao = funcao;
        }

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

        public String getId_recurso()
        {
            return id_recurso;
        }

        public void setId_recurso(String id_recurso)
        {
            this.id_recurso = id_recurso;
        }

        public String getId_unidade()
        {
            return id_unidade;
        }

        public void setId_unidade(String id_unidade)
        {
            this.id_unidade = id_unidade;
        }

        public int getId_ficha()
        {
            return id_ficha;
        }

        public void setId_ficha(int id_ficha)
        {
            this.id_ficha = id_ficha;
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

        public double getValor3()
        {
            return valor3;
        }

        public void setValor3(double valor3)
        {
            this.valor3 = valor3;
        }

        public double getEmpenho()
        {
            return empenho;
        }

        public void setEmpenho(double empenho)
        {
            this.empenho = empenho;
        }

        public double getValor0()
        {
            return valor0;
        }

        public void setValor0(double valor0)
        {
            this.valor0 = valor0;
        }

    }
}
