/*
 * Builds a chronological report of expense commitments from the contabil_empenho tables and either
 * shows it in a viewer or sends it to the printer. The constructor stores the period, the output
 * mode and the ordering choices, and opens a progress dialog that the other methods share.
 * exibirRelatorio calls getRelatorio, which runs one SQL query and turns each row into a Tabela
 * bean. It then reads the organ's name, city, state and crest, fills /rpt/cronologico.jasper and
 * disposes the dialog. The dialog is opened only in the constructor, so each instance is meant for
 * a single exibirRelatorio call.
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

public class RptCronologico {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Never assigned a query here; getRelatorio builds its SQL locally.
     */
    private String cmd = "";
    private int relatorio;
    private String exercicio;
    /**
     * Start and end of the period, passed through Util.parseSqlDate into the SQL and shown as
     * typed in the report title.
     */
    private String data1;
    private String data2;
    /**
     * True opens a JasperViewer window; false prints without a print dialog.
     */
    private Boolean ver_tela = true;
    /**
     * True selects the query restricted to tipo_despesa EMR, SER and SRA, which also honours
     * filterOrder; false selects the query for EMO, SEO, EMR and SER with fixed ordering.
     */
    private Boolean checkR;
    /**
     * Only read when checkR is true: 0 orders by due date, 1 by liquidation date, and any other
     * value by last payment date.
     */
    private int filterOrder;

    /**
     * The progress dialog starts with bounds 0..0; getRelatorio sets the maximum once the row
     * count is known. update with the dialog's own Graphics paints the label right away, before
     * the query work blocks this thread.
     */
    public RptCronologico(Dialog dlg, Acesso acesso, Boolean visualizar, String data1, String data2, boolean checkR, int filterOrder) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.relatorio = relatorio;
        this.data1 = data1;
        this.data2 = data2;
        this.checkR = checkR;
        this.filterOrder = filterOrder;

        this.progress = new DlgProgresso(dlg, 0, 0);
        this.progress.getLabel().setText("Preparando relat\u00f3rio...");
        this.progress.setMinProgress(0);
        this.progress.setVisible(true);
        this.progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String orgao = null;

        Map parametros = new HashMap();

        // The bean list is built first, so the progress dialog advances during the main query
        // before the header data is read.
        List lista = getRelatorio(parametros);

        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        // Only the first row is read. If the query fails or finds no row, orgao, cidade and estado
        // stay null and the report is still filled without them.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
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

        ImageIcon brasao = new ImageIcon();
        // createImage is only called when the organ has crest bytes, and the "logo" parameter is
        // set only under the same condition.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        parametros.put("titulo", "PER\u00cdODO: " + data1 + " \u00e0 " + data2);
        parametros.put("resto_pagar", checkR ? "Resto a pagar" : "");
        // The label mirrors the ORDER BY that getRelatorio uses with checkR: 0 gives due date, 1
        // liquidation date, 2 payment date. Without checkR, or with any other filterOrder, the
        // label is empty.
        parametros.put("ordenado_por",
                checkR && filterOrder == 0 ? "Ordenado por: Data de vencimento" : checkR && filterOrder == 1 ? "Ordenado por: Data de liquida\u00e7\u00e3o" : checkR && filterOrder == 2 ? "Ordenado por: Data de pagamento" : "");
        // "LIQUID" pairs with getRelatorio putting a formatted liquidation date into
        // tipoDataLiquidacao. In every other case that field holds "OUTROS".
        parametros.put("tipo", checkR && filterOrder == 1 ? "LIQUID" : "TIPO");
        parametros.put("municipio", cidade);
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }

        parametros.put("orgao", orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        JasperPrint impressao = null;
        try {
            InputStream input = this.getClass().getResourceAsStream("/rpt/cronologico.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            // In the print branch the progress dialog is hidden before printing starts. In both
            // branches, and after a fill failure, it is disposed at the end.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                this.progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relat\u00f3rio!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        this.progress.dispose();
    }

    /**
     * The param map is not read here. The result list holds one Tabela per liquidation row, in
     * query order.
     */
    public List getRelatorio(Map param) {
        List lista = new ArrayList();

        String RegraRestos = "";
        String orderByQry = "";
        String orderTypeByQry = "";

        String sql = "";

        // Both queries join each commitment to its liquidations, so one row comes out per
        // non-annulled liquidation whose due date falls in the period. Rows are limited to
        // modalities 3 to 7 and the current organ. vl_liquida sums every liquidation of the
        // commitment due in the period, so a commitment with two such liquidations gives two rows
        // carrying the same total. dt_pagto is the latest non-annulled payment at any date, and
        // vl_pagto sums the payments dated in the period.
        if (checkR) {
            RegraRestos = "('EMR', 'SER', 'SRA')";

            // Only this query selects l.data as data_liquidacao, which the row mapping reads when
            // filterOrder is 1. The ORDER BY keeps rows grouped by resource name, then by the
            // column chosen through filterOrder.
            sql
                    = "select e.id_empenho, e.numero, e.tipo_despesa, l.vencimento, d.id_despesa, r.nome as recurso,\n"
                    + "e.id_modalidade, fh.id_aplicacao, e.id_processo, f.nome as fornecedor, f.cpf_cnpj, e.data, l.data as data_liquidacao,\n"
                    + "(select sum(l.valor) from contabil_liquidacao l where l.id_regempenho = e.id_regempenho and l.vencimento between " + Util.parseSqlDate(data1) + " and " + Util.parseSqlDate(data2) + ") as vl_liquida,\n"
                    + "(select max(p.data) from contabil_pagamento p where p.id_regempenho = e.id_regempenho and p.anulacao = 'N') as dt_pagto,\n"
                    + "(select sum(p.valor) from contabil_pagamento p where p.id_regempenho = e.id_regempenho and p.data between " + Util.parseSqlDate(data1) + " and " + Util.parseSqlDate(data2) + ") as vl_pagto\n"
                    + "from contabil_empenho e\n"
                    + "inner join contabil_liquidacao l on l.id_regempenho = e.id_regempenho\n"
                    + "inner join contabil_despesa d on d.id_regdespesa = e.id_subelemento\n"
                    + "inner join fornecedor f on f.id_fornecedor = e.id_fornecedor and f.id_orgao = e.id_orgao\n"
                    + "inner join contabil_ficha_despesa fh on fh.id_ficha = e.id_ficha and fh.id_orgao = e.id_orgao and fh.id_exercicio = e.id_exercicio\n"
                    + "inner join contabil_recurso r on r.id_recurso = fh.id_aplicacao\n"
                    + "where l.anulacao = 'N' and e.tipo_despesa in " + RegraRestos + "\n"
                    + "and e.id_modalidade in (3,4,5,6,7) and e.id_orgao = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "and l.vencimento between " + Util.parseSqlDate(data1) + " and " + Util.parseSqlDate(data2) + "\n"
                    + "order by r.nome, "
                    + (filterOrder == 0 ? "l.vencimento" : (filterOrder == 1 ? "l.data" : "dt_pagto"))
                    + " asc";

        } else {
            // This query has no data_liquidacao column and always orders by resource name, then
            // due date. The mapping never asks for that column in this branch, because checkR is
            // false here.
            RegraRestos = "('EMO', 'SEO', 'EMR', 'SER')";

            sql
                    = "select e.id_empenho, e.numero, e.tipo_despesa, l.vencimento, d.id_despesa, r.nome as recurso,\n"
                    + "e.id_modalidade, fh.id_aplicacao, e.id_processo, f.nome as fornecedor, f.cpf_cnpj, e.data,\n"
                    + "(select sum(l.valor) from contabil_liquidacao l where l.id_regempenho = e.id_regempenho and l.vencimento between " + Util.parseSqlDate(data1) + " and " + Util.parseSqlDate(data2) + ") as vl_liquida,\n"
                    + "(select max(p.data) from contabil_pagamento p where p.id_regempenho = e.id_regempenho and p.anulacao = 'N') as dt_pagto,\n"
                    + "(select sum(p.valor) from contabil_pagamento p where p.id_regempenho = e.id_regempenho and p.data between " + Util.parseSqlDate(data1) + " and " + Util.parseSqlDate(data2) + ") as vl_pagto\n"
                    + "from contabil_empenho e\n"
                    + "inner join contabil_liquidacao l on l.id_regempenho = e.id_regempenho\n"
                    + "inner join contabil_despesa d on d.id_regdespesa = e.id_subelemento\n"
                    + "inner join fornecedor f on f.id_fornecedor = e.id_fornecedor and f.id_orgao = e.id_orgao\n"
                    + "inner join contabil_ficha_despesa fh on fh.id_ficha = e.id_ficha and fh.id_orgao = e.id_orgao and fh.id_exercicio = e.id_exercicio\n"
                    + "inner join contabil_recurso r on r.id_recurso = fh.id_aplicacao\n"
                    + "where l.anulacao = 'N' and e.tipo_despesa in " + RegraRestos + "\n"
                    + "and e.id_modalidade in (3,4,5,6,7) and e.id_orgao = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "and l.vencimento between " + Util.parseSqlDate(data1) + " and " + Util.parseSqlDate(data2) + "\n"
                    + "order by r.nome, l.vencimento asc";
        }

        System.out.println(sql);

        EddyDataSource.Query qry = acesso.newQuery(sql);
        // The maximum is the row count. Progress is set before the counter is incremented, so the
        // last row reports count minus one.
        progress.setMaxProgress(qry.getRowCount());

        int i = 0;
        while (qry.next()) {
            progress.setProgress(i++);

            Tabela tab = new Tabela();
            tab.setCodigoAplicacao(qry.getString("ID_APLICACAO"));
            tab.setRecurso(qry.getString("RECURSO"));
            // The process label joins the modality abbreviation and the process id with a space.
            // For example, modality 5 with process "12" gives "DIS 12".
            tab.setProcesso(getNome(qry.getInt("ID_MODALIDADE")) + " " + qry.getString("ID_PROCESSO"));
            tab.setFornecedor(qry.getString("FORNECEDOR"));
            tab.setCnpj(qry.getString("CPF_CNPJ"));
            // Only the ordering by liquidation date fills this with the row's liquidation date.
            // Every other case gets the fixed "OUTROS", matching the "tipo" parameter set in
            // exibirRelatorio.
            tab.setTipoDataLiquidacao(checkR && filterOrder == 1 ? Util.parseSqlToBrDate(qry.getString("DATA_LIQUIDACAO")) : "OUTROS");
            tab.setEmpenho(Util.mascarar("00000", qry.getString("ID_EMPENHO")));
            tab.setNumero(Util.mascarar("00", qry.getString("NUMERO")));
            tab.setData(Util.parseSqlToBrDate(qry.getString("DATA")));
            // The amount shown is the liquidated sum from the vl_liquida subquery.
            tab.setValor(qry.getDouble("VL_LIQUIDA"));
            tab.setVencto(Util.parseSqlToBrDate(qry.getString("VENCIMENTO")));
            // A payment date is set only when DT_PAGTO is a non-empty string. Otherwise pagto
            // stays null.
            if (qry.getString("DT_PAGTO").length() > 0) {
                tab.setPagto(Util.parseSqlToBrDate(qry.getString("DT_PAGTO")));
            }
            lista.add(tab);
        }
        return lista;
    }

    // Abbreviation of the bidding modality for the given id
    public String getNome(int id) {
        // Any id other than 3 to 7 returns an empty string. The processo label then starts with a
        // space, as in " 12".
        String out = "";
        if (id == 3) {
            out = "TP";
        } else if (id == 4) {
            out = "CO";
        } else if (id == 5) {
            out = "DIS";
        } else if (id == 6) {
            out = "IN";
        } else if (id == 7) {
            out = "PR";
        }
        return out;
    }

    /**
     * Row bean handed to JRBeanCollectionDataSource, which reads its values through the getters by
     * property name. It is an inner class, so each instance is created through a RptCronologico
     * instance, as getRelatorio does.
     */
    public class Tabela {

        private String processo;
        private String fornecedor;
        private String cnpj;
        private String tipo;
        private String tipoDataLiquidacao;
        private String empenho;
        private String data;
        private double valor;
        private String vencto;
        private String pagto;
        private String numero;
        private String pago;
        private String justifica;
        private String codigoAplicacao;
        private String recurso;

        public String getProcesso() {
            return processo;
        }

        public void setProcesso(String processo) {
            this.processo = processo;
        }

        public String getFornecedor() {
            return fornecedor;
        }

        public void setFornecedor(String fornecedor) {
            this.fornecedor = fornecedor;
        }

        public String getCnpj() {
            return cnpj;
        }

        public void setCnpj(String cnpj) {
            this.cnpj = cnpj;
        }

        public String getTipo() {
            return tipo;
        }

        public void setTipo(String tipo) {
            this.tipo = tipo;
        }

        public String getTipoDataLiquidacao() {
            return tipoDataLiquidacao;
        }

        public void setTipoDataLiquidacao(String tipoDataLiquidacao) {
            this.tipoDataLiquidacao = tipoDataLiquidacao;
        }

        public String getEmpenho() {
            return empenho;
        }

        public void setEmpenho(String empenho) {
            this.empenho = empenho;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public double getValor() {
            return valor;
        }

        public void setValor(double valor) {
            this.valor = valor;
        }

        public String getVencto() {
            return vencto;
        }

        public void setVencto(String vencto) {
            this.vencto = vencto;
        }

        public String getPagto() {
            return pagto;
        }

        public void setPagto(String pagto) {
            this.pagto = pagto;
        }

        public String getNumero() {
            return numero;
        }

        public void setNumero(String numero) {
            this.numero = numero;
        }

        public String getPago() {
            return pago;
        }

        public void setPago(String pago) {
            this.pago = pago;
        }

        public String getJustifica() {
            return justifica;
        }

        public void setJustifica(String justifica) {
            this.justifica = justifica;
        }

        public String getCodigoAplicacao() {
            return codigoAplicacao;
        }

        public void setCodigoAplicacao(String codigoAplicacao) {
            this.codigoAplicacao = codigoAplicacao;
        }

        public String getRecurso() {
            return recurso;
        }

        public void setRecurso(String recurso) {
            this.recurso = recurso;
        }
    }
}
