/*
 * Builds a report that sums budget, spending and revenue figures for each child-parent pair of
 * rows in contabil_siops, then shows it in a viewer or sends it to the printer. The constructor
 * opens a progress dialog, and exibirRelatorio runs getDados, loads the organ's city, state and
 * coat of arms, and fills the compiled template /rpt/relatorioModeloSiops.jasper with Tabela
 * beans. Every date-filtered query reads the shared fields periodo, data1, data2 and bim: either a
 * date range or all months up to bim. Queries also filter by Global.exercicio and Global.Orgao.id,
 * so both must be set before exibirRelatorio is called.
 */
package relatorio.siops;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.util.ArrayList;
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

public class RptModeloSiops {
    private Acesso acesso;
    private DlgProgresso progress;
    private String estado = "";
    private String setor = "";
    private String orgao = "";
    private String cmd = "";
    private String ano = "";
    private String data1;
    private String data2;
    /**
     * True opens the report in a viewer window; false sends it straight to the printer.
     */
    private Boolean ver_tela=true;
    /**
     * Used as a month number: the non-period filters keep entries whose month is at most bim, and
     * the bimester label shows bim / 2.
     */
    private int bim;
    /**
     * True selects the data1 to data2 date range for every query; false selects the
     * months-up-to-bim filter.
     */
    private boolean periodo;

    public RptModeloSiops(Dialog dlg, Acesso acesso, String orgao, Boolean visualizar,String data1,String data2,int bim,boolean periodo){

        this.acesso = acesso;
        this.orgao = orgao;
        this.data1 = data1;
        this.data2 = data2;
        this.bim = bim;
        this.periodo = periodo;
        ver_tela = visualizar;

        // The dialog is shown from the constructor, so it is already on screen during all of
        // getDados's blocking queries, and exibirRelatorio must run afterwards to dispose it.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Forces an immediate paint so the label is drawn before the calling thread blocks on
        // database work.
        progress.update(progress.getGraphics());
    }

    /**
     * Every path through the fill and print try/catch reaches progress.dispose, but an exception
     * thrown by getDados or the organ query escapes before the dialog is closed.
     */
    public void exibirRelatorio() {

        String sql = null;
        String cidade = "";
        String estado = "";
        byte[] brasao_bytes = null;

        // Runs every data query first, one batch per contabil_siops row, so most of the wait
        // happens here.
        List dados = getDados();

        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(dados);

        sql = "select ID_ORGAO, NOME, BRASAO, CIDADE, ESTADO \n" +
                "from CONTABIL_ORGAO where ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        java.sql.ResultSet qry = acesso.getQuery(sql);
        try
        {
            // The result of next() is not checked; a missing organ or any read error is only
            // logged, which leaves cidade and estado as empty strings and brasao_bytes as null.
            qry.next();
            brasao_bytes = qry.getBytes(3);
            cidade = qry.getString(4);
            estado = qry.getString(5);
        }
        catch (Exception e)
        {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // With no image bytes the icon stays empty, and the "logo" parameter becomes whatever
        // getImage returns for an icon that never had an image set.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        Map parametros = new HashMap();

        parametros.put("municipio", cidade);
        parametros.put("estado", estado);
        parametros.put("logo", brasao.getImage());
        if (periodo) {
            parametros.put("orgao", "PERÍODO: " + data1 + " à " + data2);
        } else {
            // Integer division turns the month into a bimester label, for example bim 6 gives "3°
            // Bimestre" and bim 5 gives "2° Bimestre".
            parametros.put("orgao", (bim / 2) + "° Bimestre");
        }
        parametros.put("ano1", Global.exercicio);
        // Numeric addition, not string concatenation, so the template receives the current and
        // next exercise as numbers.
        parametros.put("ano2", Global.exercicio + 1);

        JasperPrint impressao = null;
        try
        {
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/relatorioModeloSiops.jasper"), parametros, ds);

            if (ver_tela)
            {
                // Passing false means closing the viewer window does not exit the application.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            }
            else
            {
                // Hidden first so the progress dialog does not cover printing; printReport with
                // false prints without showing a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        }
        catch (Exception e)
        {
            // Fill and print errors are shown to the user and logged, and control then reaches
            // dispose below.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        progress.dispose();
    }
    /**
     * Returns one Tabela per contabil_siops row, and each bean costs nine further aggregate
     * queries. The inner self-join drops rows whose id_parente matches no row, and the -1 row is
     * excluded. Rows arrive ordered by parent id, which groups children under the same parent.
     */
    public List getDados()
    {
        List dados = new ArrayList();
        int idSiops = 0;

        // Progress is advanced once, before the maximum is set to the row count; the loop itself
        // does not advance it.
        progress.setProgress(progress.getProgress() + 1);

        String sql =
                "select cs.descricao as filho, cl.descricao as pai, cs.id_siops\n"
                + "from contabil_siops cs\n"
                + "inner join contabil_siops cl on cl.id_siops = cs.id_parente\n"
                + "where cs.id_siops <> -1\n"
                + "order by cs.id_parente";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        progress.setMaxProgress(qry.getRowCount());

        while (qry.next())
        {
            idSiops = qry.getInt("id_siops");

            //*-----Tabela-----*//
            Tabela tab = new Tabela();
            tab.setIdSiops(idSiops);
            tab.setpDescricao(qry.getString("pai"));
            tab.setfDescricao(qry.getString("filho"));
            tab.setDespesaDotacao(getValorDotado(idSiops));
            tab.setDespesaPaga(getValorPago(idSiops));
            tab.setDespesaEmpenhada(getValorEmpenhado(idSiops));
            tab.setDespesaLiquidada(getValorLiquidado(idSiops));

            // Revenue is split by the leading digits of the resource code: "05" is stored as
            // federal, "02" as state, "07" as credit operations and yields, and "01" as own
            // resources.
            tab.setReceitaFederal(getValorReceita(idSiops, Global.exercicio, orgao, "05"));
            tab.setReceitaEstadual(getValorReceita(idSiops, Global.exercicio, orgao, "02"));
            // This column is always zero; no query feeds it.
            tab.setReceitaOutros(0);
            tab.setReceitaOpCrRend(getValorReceita(idSiops, Global.exercicio, orgao, "07"));
            // Own-resource revenue is the "01" revenue sum plus the authorised transfers recorded
            // for the same id, organ and exercise.
            tab.setReceitaRecProprio(getValorReceita(idSiops, Global.exercicio, orgao, "01")+getValorTransferencia(idSiops));

            dados.add(tab);
        }
        return dados;
    }
    /**
     * Sums contabil_transf_autoriza values for one id in the current organ and exercise. Unlike
     * the other figures it has no date or month filter, so the whole exercise is counted whatever
     * period was chosen.
     */
    private double getValorTransferencia(int idSiops) {
        double VlTransf = 0.0;

        String sql = "select sum(cfa.valor) as valor from contabil_transf_autoriza cfa\n"
                    +"where cfa.id_siops = " + idSiops + "\n"
                    + "and cfa.id_orgao = " + Util.quotarStr(Global.Orgao.id)+"\n"
                    + "and id_siops <> -1\n"
                    + "and cfa.id_exercicio = " +Global.exercicio;

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if(qry.next()){
            VlTransf = qry.getDouble("valor");
        }
        return VlTransf;
    }

    /**
     * Sums revenue entries for one id in a given exercise whose resource code starts with
     * fonteRecurso, for example "05" matches "05" followed by any characters through LIKE '05%'.
     * The date filter follows periodo, and the organ comes from Global.Orgao.id, not from idOrgao.
     */
    public double getValorReceita(int idSiops, int idExercicio, String idOrgao, String fonteRecurso)
    {
        String and_sql = "";
        if(periodo){
            and_sql = "\n" +
                    "and clr.DATA BETWEEN "+ Util.parseSqlDate(data1) +"\n"+
                    "and"+ Util.parseSqlDate(data2);
        }else{
            and_sql = "\n" +
                    "and EXTRACT(MONTH FROM clr.DATA) <= "+bim;
        }
        // SUM without GROUP BY always returns exactly one row, even when nothing matches, so the
        // zero branch below is not what handles an empty match; that case reads a SQL NULL.
        String sql = "select sum(clr.valor) as valor from contabil_lancto_receita clr\n" +
                "inner join contabil_ficha_receita cfr on cfr.id_ficha = clr.id_ficha\n" +
                "where clr.id_siops = " + idSiops + "\n" +
                "and clr.id_siops <> -1\n"+
                "and cfr.id_exercicio = " + idExercicio+and_sql+ "\n" +
                "and cfr.id_orgao = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                "and cfr.id_recurso like '"+fonteRecurso+"%'";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (qry.next())
        {
            return qry.getDouble("valor");
        }
        else
        {
            return 0;
        }
    }

    /**
     * Returns the summed planned amount stored directly on contabil_siops for one id; the summed
     * dotation is selected as well but not returned.
     */
    public double getValorOrcado(int idSiops)
    {
        String sql = "select sum(cs.vl_orcado) as valor_orcado, sum(cs.vl_dotado) as valor_dotado \n"
                + "from contabil_siops cs \n"
                + "where id_siops = " + idSiops + "\n"
                + "and cs.id_siops <> -1";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (qry.next())
        {
            return qry.getDouble("valor_orcado");
        }
        else
        {
            return 0;
        }
    }

    /**
     * Sums the dotation in contabil_ficha_siops for one id, with no exercise, organ or date
     * filter.
     */
    public double getValorDotado(int idSiops)
    {
        String sql = "select sum(dotacao) as valor_dotado from contabil_ficha_siops\n"
                + "where id_siops = " + idSiops + "\n"
                + "and id_siops <> -1";
        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (qry.next())
        {
            return qry.getDouble("valor_dotado");
        }
        else
        {
            return 0;
        }
    }

    /**
     * Sums commitment values for one id in the current exercise and organ, filtered on the
     * commitment's own date by either the period range or the months up to bim.
     */
    public double getValorEmpenhado(int idSiops)
    {
        String and_sql = "";
        if(periodo){
            and_sql = "\n" +
                    "and ce.DATA BETWEEN "+ Util.parseSqlDate(data1) +"\n"+
                    "and"+ Util.parseSqlDate(data2);
        }else{
            and_sql = "\n" +
                    "and EXTRACT(MONTH FROM ce.DATA) <= "+bim;
        }
        String sql = "select sum(ce.valor) as valor_empenhado \n"
                +"from contabil_empenho ce\n"
                +"where ce.id_siops = " + idSiops+and_sql
                +"\nand ce.id_exercicio =  "+Global.exercicio+"\n"
                +"and ce.id_orgao = "+Util.quotarStr(Global.Orgao.id)
                +"\nand ce.id_siops <> -1\n"
                +"order by 1";
        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (qry.next())
        {
            return qry.getDouble("valor_empenhado");
        }
        else
        {
            return 0;
        }
    }

    /**
     * Sums payments for commitments classified under one id. Although the join is a left join, the
     * date condition sits on cp.DATA in the WHERE clause, so commitments without a payment in
     * range have a null date and drop out, and only payments inside the period are counted.
     */
    public double getValorPago(int idSiops)
    {
        String and_sql = "";
        if(periodo){
            and_sql = "\n" +
                    "and cp.DATA BETWEEN "+ Util.parseSqlDate(data1) +"\n"+
                    "and"+ Util.parseSqlDate(data2);
        }else{
            and_sql = "\n" +
                    "and EXTRACT(MONTH FROM cp.DATA) <= "+bim;
        }
        String sql = "select sum(cp.valor) as valor_pago\n"
                + "from contabil_empenho ce\n"
                + "left join contabil_pagamento cp on ce.id_regempenho = cp.id_regempenho\n"
                + "where ce.id_siops  = " + idSiops +"\n"
                + "and ce.id_siops <> -1"+and_sql+"\n"
                + "and ce.id_exercicio = " + Global.exercicio+"\n"
                + "and ce.id_orgao = " + Util.quotarStr(Global.Orgao.id);

        EddyDataSource.Query qry = acesso.newQuery(sql);
        System.out.println(" ");
        if (qry.next())
        {
            return qry.getDouble("valor_pago");
        }
        else
        {
            return 0;
        }
    }
    /**
     * Mirrors getValorPago against contabil_liquidacao. The filter on cl.DATA keeps only
     * liquidations dated inside the period, so a commitment made earlier but liquidated in range
     * still counts, and one with no liquidation adds nothing.
     */
    public double getValorLiquidado(int idSiops)
    {
        String and_sql = "";
        if(periodo){
            and_sql = "\n" +
                    "and cl.DATA BETWEEN "+ Util.parseSqlDate(data1) +"\n"+
                    "and"+ Util.parseSqlDate(data2);
        }else{
            and_sql = "\n" +
                    "and EXTRACT(MONTH FROM cl.DATA) <= "+bim;
        }
        String sql = "select sum(cl.valor) as valor_liquidado \n"
                + "from contabil_empenho ce\n"
                + "left join contabil_liquidacao cl on ce.id_regempenho = cl.id_regempenho\n"
                + "where ce.id_siops  = " + idSiops +"\n"
                + "and ce.id_siops <> -1"+and_sql+"\n"
                + "and ce.id_exercicio = " + Global.exercicio+"\n"
                + "and ce.id_orgao = " + Util.quotarStr(Global.Orgao.id);

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (qry.next())
        {
            return qry.getDouble("valor_liquidado");
        }
        else
        {
            return 0;
        }
    }
    /**
     * One report row as a JavaBean; JRBeanCollectionDataSource reads each report field through the
     * getter whose name matches it, so renaming a getter breaks the template binding.
     */
    public class Tabela {

        /**
         * Descriptions come from the self-join: pDescricao is the parent row's text and fDescricao
         * is the child row's text.
         */
        private String pDescricao;
        private String fDescricao;
        private double receitaRealizada;
        private double receitaOrcada;
        private double receitaFederal;
        private double receitaEstadual;
        private double receitaOutros;
        private double receitaOpCrRend;
        private double receitaRecProprio;
        private double despesaEmpenhada;
        private double despesaLiquidada;
        private double despesaPaga;
        private double despesaOrcada;
        private double despesaDotacao;
        private int idSiops;

        public int getIdSiops() {
            return idSiops;
        }

        public void setIdSiops(int idSiops) {
            this.idSiops = idSiops;
        }

        public String getpDescricao() {
            return pDescricao;
        }

        public void setpDescricao(String pDescricao) {
            this.pDescricao = pDescricao;
        }

        public String getfDescricao() {
            return fDescricao;
        }

        public void setfDescricao(String fDescricao) {
            this.fDescricao = fDescricao;
        }

        public double getReceitaRealizada() {
            return receitaRealizada;
        }

        public void setReceitaRealizada(double receitaRealizada) {
            this.receitaRealizada = receitaRealizada;
        }

        public double getReceitaOrcada() {
            return receitaOrcada;
        }

        public void setReceitaOrcada(double receitaOrcada) {
            this.receitaOrcada = receitaOrcada;
        }

        public double getReceitaFederal() {
            return receitaFederal;
        }

        public void setReceitaFederal(double receitaFederal) {
            this.receitaFederal = receitaFederal;
        }

        public double getReceitaEstadual() {
            return receitaEstadual;
        }

        public void setReceitaEstadual(double receitaEstadual) {
            this.receitaEstadual = receitaEstadual;
        }

        public double getReceitaOutros() {
            return receitaOutros;
        }

        public void setReceitaOutros(double receitaOutros) {
            this.receitaOutros = receitaOutros;
        }

        public double getReceitaOpCrRend() {
            return receitaOpCrRend;
        }

        public void setReceitaOpCrRend(double receitaOpCrRend) {
            this.receitaOpCrRend = receitaOpCrRend;
        }

        public double getReceitaRecProprio() {
            return receitaRecProprio;
        }

        public void setReceitaRecProprio(double receitaRecProprio) {
            this.receitaRecProprio = receitaRecProprio;
        }

        public double getDespesaEmpenhada() {
            return despesaEmpenhada;
        }

        public void setDespesaEmpenhada(double despesaEmpenhada) {
            this.despesaEmpenhada = despesaEmpenhada;
        }

        public double getDespesaLiquidada() {
            return despesaLiquidada;
        }

        public void setDespesaLiquidada(double despesaLiquidada) {
            this.despesaLiquidada = despesaLiquidada;
        }

        public double getDespesaPaga() {
            return despesaPaga;
        }

        public void setDespesaPaga(double despesaPaga) {
            this.despesaPaga = despesaPaga;
        }

        public double getDespesaOrcada() {
            return despesaOrcada;
        }

        public void setDespesaOrcada(double despesaOrcada) {
            this.despesaOrcada = despesaOrcada;
        }

        public double getDespesaDotacao() {
            return despesaDotacao;
        }

        public void setDespesaDotacao(double despesaDotacao) {
            this.despesaDotacao = despesaDotacao;
        }
    }
}
