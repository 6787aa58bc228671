/*
 * Builds a JasperReports listing of commitments (empenhos) that still have an open balance on a
 * cutoff date, and either shows it in a viewer or prints it. Each row from a caller-supplied query
 * is reduced by cancellation and payment totals fetched with one query each. Liquidation totals
 * split that balance into the processed and non-processed parts. Only rows with a positive
 * remaining balance become Tabela beans. The constructor opens a progress dialog that getRelatorio
 * advances and exibirRelatorio disposes, so the object is meant to be built and then have
 * exibirRelatorio called once.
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

public class RptRestoPosicao1 {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Row query for getRelatorio, read by column position: 0 function, 1 date, 2 commitment id, 3
     * ficha, 4 supplier, 5 expense, 6 resource, 7 unit, 8 committed amount, 10 commitment year
     * and, when grouping, 11 resource. Column 10 is read for every row, grouped or not.
     */
    private String cmd = "";
    private String titulo = "";
    /**
     * Pasted unquoted into every balance query as the right side of "DATA <=", so it must already
     * be a complete SQL date literal, quotes included.
     */
    private String data_resto = "";
    private Boolean ver_tela = true;
    /**
     * Chooses the grouped template and fills the bean's year and resource from columns 10 and 11.
     */
    private Boolean agruparExercRec;


    /**
     * The progress dialog is shown at once with minimum 0; its maximum is only set once
     * getRelatorio knows the row count.
     */
    public RptRestoPosicao1(java.awt.Dialog dlg, Acesso a, Boolean visualizar, String sql, String titulo, String data,
                            Boolean agruparExercRec) {
        acesso = a;
        ver_tela = visualizar;
        cmd = sql;
        this.titulo = titulo;
        data_resto = data;
        this.agruparExercRec = agruparExercRec;
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * The bean list is built first, so every per-row balance query runs before the header data is
     * read and the template is filled.
     */
    public void exibirRelatorio() {

        // secretaria and setor are never assigned here, so the template always gets null for those
        // parameters.
        String cidade = null;
        String secretaria = null;
        String setor = null;
        String estado = null;
        String orgao = null;


        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);


        // Only the first row is read. If reading it throws, the exception is just printed, and
        // orgao, cidade, estado and the crest stay null while the report still gets filled.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // A default ImageIcon has no image, so the "logo" parameter is null when the organisation
        // has no crest bytes.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null)
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));

        // Footer text made of the logged-in user's name, " - " and today's date, formatted by
        // Util.parseSqlToBrDate.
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


        JasperPrint impressao = null;

        try {
            InputStream input;
            // Both templates receive the same parameters and the same bean list; the grouped one
            // can also use the exercicio and idRecurso bean fields.
            if (agruparExercRec) {
                input = getClass().getResourceAsStream("/rpt/restoposicao1_agrupado.jasper");
            } else {
                input = getClass().getResourceAsStream("/rpt/restoposicao1.jasper");
            }
            impressao = JasperFillManager.fillReport(input, parametros, ds);


            // The viewer is created with exit-on-close false, so closing it leaves the application
            // running. The print branch passes false to skip the print dialog, and hides the
            // progress dialog first.
            if (ver_tela == true) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // The SQL handed to Util.erro is the organisation header query, not the row query,
            // even when the failure came from filling or printing.
            Util.erro(sql, e);
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Runs after both success and a caught failure, so the progress dialog never stays open,
        // provided nothing outside the try threw first.
        progress.dispose();
    }


    /**
     * Issues four extra queries per row (cancelled, cancelled non-processed, liquidated, paid), so
     * the time grows with the row count. Rows keep the order of the cmd result.
     */
    public List getRelatorio() {
        List lista = new ArrayList();
        Vector v = acesso.getMatrizPura(cmd);

        // An empty result sets the maximum to -1 and the loop does not run, so an empty list is
        // returned.
        progress.setMaxProgress(v.size() - 1);
        double total = 0;
        for (int i = 0; i < v.size(); i++) {
            progress.setProgress(i);
            Object itm[] = (Object[]) v.get(i);

            Tabela tab = new Tabela();
            tab.setFuncao(Util.extrairStr(itm[0]));
            tab.setData(Util.parseSqlToBrDate(itm[1]));
            tab.setId_empenho(Util.extrairInteiro(itm[2]));
            tab.setId_ficha(Util.extrairInteiro(itm[3]));
            tab.setFornecedor(Util.extrairStr(itm[4]));
            tab.setDespesa(Util.extrairStr(itm[5]));
            tab.setId_recurso(Util.extrairStr(itm[6]));
            tab.setId_unidade(Util.mascarar("##.##.##", Util.extrairStr(itm[7])));
            tab.setEmpenho(Util.extrairDouble(itm[8]));
            if (agruparExercRec) {
                tab.setExercicio(Util.extrairInteiro(itm[10]));
                tab.setIdRecurso(Util.extrairStr(itm[11]));
            }

            // All four lookups use the commitment id from column 2 and the year from column 10, so
            // the balances match one commitment in one year.
            double vl_cancelado = getCancelado(Util.extrairInteiro(itm[2]), Util.extrairInteiro(itm[10]));
            double vl_canceladoNP = getCanceladoNP(Util.extrairInteiro(itm[2]), Util.extrairInteiro(itm[10]));
            double vl_processado = getProcessado(Util.extrairInteiro(itm[2]), Util.extrairInteiro(itm[10]));
            double vl_pagamento = getPagamento(Util.extrairInteiro(itm[2]), Util.extrairInteiro(itm[10]));

            // Remaining balance, for example: committed 1000, cancelled 100, cancelled
            // non-processed 50, paid 300 gives 1000 - 450 = 550.
            double vl_resto = Util.extrairDouble(itm[8]) - (vl_cancelado + vl_canceladoNP + vl_pagamento);
            double vl_naoprocessado = 0;

            // Liquidated amount minus cancellations and payments. Continuing the example,
            // liquidated 600 gives 600 - 400 = 200 processed.
            vl_processado = vl_processado - (vl_cancelado + vl_pagamento);

            // Non-processed is whatever is left of the balance, 550 - 200 = 350, so valor1 +
            // valor2 = valor3. When the balance is exactly zero, non-processed stays 0 even if
            // processed is not zero.
            if (vl_resto != 0)
                vl_naoprocessado = vl_resto - vl_processado;


            tab.setValor1(vl_naoprocessado);
            tab.setValor2(vl_processado);
            tab.setValor3(vl_resto);


            // somente empenhos com saldo positivo (arredondado a 2 casas)
            if (Util.truncarValor(vl_resto + 0.005, 2) > 0)
                lista.add(tab);
        }

        return lista;
    }

    /**
     * Sums the liquidations of expense types EMR, SER and SRA for this commitment and year. Only
     * liquidations dated on or before the cutoff and in a year no later than Global.exercicio are
     * counted. An aggregate without GROUP BY returns a single row, so reading row 0 is always
     * possible.
     */
    private double getProcessado(int id_empenho, int ano) {
        String sql = "SELECT SUM(L.VALOR) \n" +
                "FROM CONTABIL_LIQUIDACAO L \n" +
                "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO \n" +
                "WHERE E.ID_EMPENHO = " + id_empenho +
                " AND E.ID_EXERCICIO = " + ano +
                "\nAND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n" +
                "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
                "\nAND L.DATA <= " + data_resto +
                " AND EXTRACT(YEAR FROM L.DATA) <= " + Global.exercicio;
        Vector v = acesso.getVector(sql);
        return Util.extrairDouble(((Object[]) v.get(0))[0]);
    }

    /**
     * Sums variations for this commitment and year up to the cutoff. Before 2013 they are matched
     * by ficha 8 or 53 only; from 2013 on, also by the listed plan accounts. The sum is multiplied
     * by -1, so the result has the opposite sign of the stored values.
     */
    private double getCancelado(int id_empenho, int ano) {
        String whereSql;
        if (Global.exercicio < 2013) {
            whereSql = "V.ID_FICHA IN (8, 53) AND ";
        } else {
            whereSql = "(p.ID_PLANO IN ('632990000', '632910200', '632910100', '632910000', 896210300) or V.ID_FICHA IN (8, 53)) AND ";
        }
        // The ACERTO_SYRIRIA test keeps NULL explicitly, because "<> 'S'" alone is not true for
        // NULL in SQL and those events would be dropped.
        String sql = "SELECT SUM(V.VALOR) * -1 \n" +
                "FROM CONTABIL_VARIACAO V\n" +
                "\ninner join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.TIPO_EVENTO = 'VAR' and e.ID_EXERCICIO = v.ID_EXERCICIO" +
                "\ninner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO" +
                "\nWHERE " + whereSql + " V.ID_EMPENHO = " + id_empenho +
                "\nAND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
                "\nAND V.DATA <= " + data_resto +
                "\nAND V.ID_EXERCICIO <= " + Global.exercicio +
                " AND V.ANO = " + ano +
                "\n--AND ID_EXTRA = 1\n" +
                "AND (E.ACERTO_SYRIRIA <> 'S' OR E.ACERTO_SYRIRIA IS NULL)";
        Vector v = acesso.getVector(sql);
        return Util.extrairDouble(((Object[]) v.get(0))[0]);
    }

    /**
     * Returns the value of the first 'ERA' commitment row for this id and year, or 0 when there is
     * none; no other method shown here calls it.
     */
    private double getCanceladoEra(int id_empenho, int ano) {
        String sql = "select e.valor from contabil_empenho e where e.id_empenho = " + id_empenho +
                "\nand e.id_exercicio = " + ano +
                "and e.tipo_despesa = 'ERA'";
        Vector v = acesso.getVector(sql);
        double total = 0;
        double valor = 0;

        if (v.size() > 0) {
            valor = Util.extrairDouble(((Object[]) v.get(0))[0]);
            total = total + valor;
        }
        return total;
    }

    /**
     * Works like getCancelado, but with fichas 50 and 54 or the two plan accounts from 2013 on,
     * and without the ACERTO_SYRIRIA filter. The AND after whereSql is added in the query text,
     * because this whereSql has no trailing AND.
     */
    private double getCanceladoNP(int id_empenho, int ano) {
        String whereSql;
        if (Global.exercicio < 2013) {
            whereSql = "V.ID_FICHA IN (50, 54)";
        } else {
            whereSql = "(p.ID_PLANO IN ('631910000', '631990000') or V.ID_FICHA IN (50, 54))";
        }
        String sql = "SELECT SUM(V.VALOR) * -1 \n" +
                "FROM CONTABIL_VARIACAO V\n" +
                "\ninner join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.TIPO_EVENTO = 'VAR' and e.ID_EXERCICIO = v.ID_EXERCICIO" +
                "\ninner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO" +
                "\nWHERE " + whereSql + " AND V.ID_EMPENHO = " + id_empenho +
                "\nAND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
                "\nAND V.DATA <= " + data_resto +
                " AND V.ID_EXERCICIO <= " + Global.exercicio +
                " AND V.ANO = " + ano;
        Vector v = acesso.getVector(sql);
        return Util.extrairDouble(((Object[]) v.get(0))[0]);
    }

    /**
     * Payment total for the commitment. Payments must fall in a year up to Global.exercicio and be
     * dated on or before the cutoff. The expense-type filter is the same as in getProcessado.
     */
    private double getPagamento(int id_empenho, int ano) {
        String sql = "SELECT SUM(P.VALOR) \n" +
                "FROM CONTABIL_EMPENHO E \n" +
                "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO \n" +
                "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
                "\nAND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')" +
                "\nAND P.ID_EXERCICIO <= " + Global.exercicio +
                "\nAND P.DATA <= " + data_resto +
                " AND E.ID_EMPENHO = " + id_empenho +
                "\n AND E.ID_EXERCICIO = " + ano +
                "\n --AND E.ID_EXTRA = 1";
        Vector v = acesso.getVector(sql);
        return Util.extrairDouble(((Object[]) v.get(0))[0]);
    }

    /**
     * Payments of the commitment that has a non-annulled liquidation whose application account is
     * plan 212160201. getPgtoNaoProcessado is the same query with the account test reversed.
     */
    private double getPgtoProcessado(int id_empenho, int ano) {
        String sql = "select sum(P.VALOR) \n" +
                "from CONTABIL_EMPENHO E \n" +
                "inner join CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO \n" +
                "inner join CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO and l.anulacao = 'N'\n" +
                "inner join CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = L.ID_APLICACAO\n" +
                "where e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
                "\nand e.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')" +
                "\nand pc.ID_PLANO = '212160201'" +
                "\nand p.ID_EXERCICIO <= " + Global.exercicio +
                "\nand p.DATA <= " + data_resto +
                " AND E.ID_EMPENHO = " + id_empenho +
                "\nand e.ID_EXERCICIO = " + ano;

        Vector v = acesso.getVector(sql);
        return Util.extrairDouble(((Object[]) v.get(0))[0]);
    }

    private double getPgtoNaoProcessado(int id_empenho, int ano) {
        String sql = "select sum(P.VALOR) \n" +
                "from CONTABIL_EMPENHO E \n" +
                "inner join CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO \n" +
                "inner join CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO and l.anulacao = 'N'\n" +
                "inner join CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = L.ID_APLICACAO\n" +
                "where e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
                "\nand e.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')" +
                "\nand pc.ID_PLANO <> '212160201'" +
                "\nand p.ID_EXERCICIO <= " + Global.exercicio +
                "\nand p.DATA <= " + data_resto +
                " AND E.ID_EMPENHO = " + id_empenho +
                "\nand e.ID_EXERCICIO = " + ano;

        Vector v = acesso.getVector(sql);
        return Util.extrairDouble(((Object[]) v.get(0))[0]);
    }

    /**
     * Bean read by JRBeanCollectionDataSource through its getters, so getter names must match the
     * template field names. As an inner class, each instance also holds a reference to its report
     * object.
     */
    public class Tabela {

        private String funcao;
        private String data;
        private int id_empenho;
        private String fornecedor;
        private String despesa;
        private String id_recurso;
        private String id_unidade;
        private int id_ficha;
        private double valor1;
        private double valor2;
        private double valor3;
        private double empenho;
        /**
         * Set only when agruparExercRec is true; otherwise it keeps the default 0, and idRecurso
         * stays null.
         */
        private int exercicio;
        private String idRecurso;

        public int getExercicio() {
            return exercicio;
        }

        public void setExercicio(int exercicio) {
            this.exercicio = exercicio;
        }

        public String getIdRecurso() {
            return idRecurso;
        }

        public void setIdRecurso(String idRecurso) {
            this.idRecurso = idRecurso;
        }

        public String getFuncao() {
            return funcao;
        }

        public void setFuncao(String funcao) {
            this.funcao = funcao;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public int getId_empenho() {
            return id_empenho;
        }

        public void setId_empenho(int id_empenho) {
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

        public String getId_recurso() {
            return id_recurso;
        }

        public void setId_recurso(String id_recurso) {
            this.id_recurso = id_recurso;
        }

        public String getId_unidade() {
            return id_unidade;
        }

        public void setId_unidade(String id_unidade) {
            this.id_unidade = id_unidade;
        }

        public int getId_ficha() {
            return id_ficha;
        }

        public void setId_ficha(int id_ficha) {
            this.id_ficha = id_ficha;
        }

        /**
         * valor1 is the non-processed balance, valor2 the processed balance and valor3 the total
         * remaining balance, as derived in getRelatorio.
         */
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

        public double getValor3() {
            return valor3;
        }

        public void setValor3(double valor3) {
            this.valor3 = valor3;
        }

        /**
         * Original committed amount from column 8, before any cancellation or payment is
         * subtracted.
         */
        public double getEmpenho() {
            return empenho;
        }

        public void setEmpenho(double empenho) {
            this.empenho = empenho;
        }
    }
}
