/*
 * Builds and shows or prints a withholding (retenção) report from a caller-supplied SQL query. The
 * report pipeline runs in a fixed order. The constructor opens a progress dialog. exibirRelatorio
 * first calls getRelatorio to turn each query row into a Tabela bean, then loads the organ header
 * and logo and fills a Jasper template. For each row, getRelatorio calls getRetencao for the
 * withheld total and getDocumento for the liquidation document. When extra empenhos are enabled,
 * it also calls buscaEmpenhosExtras for a nested data source. The setters for sintetico,
 * exibirEmpenhosExtras and retencaoSelecionada must be called before exibirRelatorio to take
 * effect.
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

public class RptRetencao {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Main query run by getRelatorio. It must return ID_REGEMPENHO, ID_EXTRA, TIPO_FICHA,
     * ID_LIQUIDACAO, TIPO_DESPESA, ID_EMPENHO, NUMERO, DATA, ID_APLICACAO, CPF_CNPJ, PIS, NOME,
     * ID_UNIDADE and VALOR. It must also return RETENCAO when tipo is not 0, and FUNCIONAL when
     * tipo is 1.
     */
    private String cmd = "";
    private Boolean ver_tela = true;
    private String titulo = "";
    private String subtitulo = "";
    /**
     * SQL fragment appended verbatim right after the TIPO_FICHA condition in getRetencao, so it
     * must carry its own leading separator and AND, or be empty.
     */
    private String where_extra = "";
    /**
     * 0 selects the standard templates and leaves the RETENCAO column blank. Any other value
     * selects the grouped templates, and 1 also fills the functional classification.
     */
    private int tipo;
    /**
     * Only consulted when tipo is 0, to choose the synthetic template.
     */
    private boolean sintetico = false;
    /**
     * When true, every row gets a nested data source of extra empenhos and the grouped template
     * variant for them is used when tipo is not 0.
     */
    private boolean exibirEmpenhosExtras;
    private boolean ehMensal;
    private int mes;
    private boolean ehPeriodo;
    private String[] periodo = new String[2];
    /**
     * Extra ficha id that narrows buscaEmpenhosExtras to one ficha; null keeps all of them.
     */
    private String retencaoSelecionada;

    public RptRetencao(Dialog dlg, Acesso acessoRelatorio, Boolean visualizar,
            String sql, String titulo, String subtitulo,
            boolean mensal, String data1, String data2, int mes, String where_extra, int tipo) {

        this.acesso = acessoRelatorio;
        this.ver_tela = visualizar;
        this.cmd = sql;
        this.titulo = titulo;
        this.subtitulo = subtitulo;
        this.where_extra = where_extra;
        this.tipo = tipo;
        this.mes = mes;
        this.periodo[0] = data1;
        this.periodo[1] = data2;

        // The dialog starts with a zero range; getRelatorio sets the real maximum once the row
        // count is known.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog immediately so the message shows before the blocking query work that
        // follows.
        progress.update(progress.getGraphics());

    }

    /**
     * Synchronized so one instance never fills two reports at once over the shared progress
     * dialog. Report failures are shown to the user rather than thrown.
     */
    public synchronized void exibirRelatorio() {

        String setor = null;
        String estado = null;
        String orgao = null;

        // Built before anything else so the progress dialog advances while the rows are read.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);

        byte[] brasao_bytes = null;
        try {
            // Only the first organ row is read. If the query fails or returns nothing, orgao,
            // estado and the logo stay null and the report is still filled.
            qry.next();
            orgao = qry.getString(1);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // An empty icon stands in when there are no logo bytes, so the logo parameter is whatever
        // image that icon holds.
        ImageIcon brasao = new ImageIcon();

        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // nome do usuario corrente e data atual
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        // Keys must match the parameter names declared in the .jasper templates.
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("titulo", titulo);
        parametros.put("subtitulo", subtitulo);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        try {
            String relatorio1 = "";

            // Example: tipo 0 with sintetico true gives retencao_sintetico.jasper. Tipo 2 with
            // extras enabled gives retencaogrupo_empenhos_extras.jasper.
            if (tipo == 0) {
                // 0 é padrão
                relatorio1 = sintetico ? "/rpt/retencao_sintetico.jasper" : "/rpt/retencao.jasper";
            } else {
                // demais tipos usam o relatório agrupado
                relatorio1 = exibirEmpenhosExtras ? "/rpt/retencaogrupo_empenhos_extras.jasper" : "/rpt/retencaogrupo.jasper";
            }
            // The path is absolute, so it resolves from the classpath root; a missing template
            // yields a null stream and the fill below fails into the catch.
            InputStream input = this.getClass().getResourceAsStream(relatorio1);

            JasperPrint impressao = JasperFillManager.fillReport(input, parametros, ds);

            if (ver_tela) {
                // exibe o relatorio na tela
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // imprime na impressora default
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Any failure in loading, filling, viewing or printing ends up here; the report is
            // simply not produced.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }

        // Reached on every path because exceptions above are caught, so the progress dialog is
        // always closed.
        progress.dispose();
    }

    /**
     * Returns a raw list of Tabela beans, one per main-query row that passes the retention checks
     * below. Rows whose retention total is negative match neither branch and are left out.
     */
    public List getRelatorio() {
        List lista = new ArrayList();
        Tabela tab;

        EddyDataSource.Query qry = acesso.newQuery(cmd);
        // The row count becomes the progress range, so it must be known before iterating.
        progress.setMaxProgress(qry.getRowCount());

        int i = 0;
        while (qry.next()) {
            progress.setProgress(i);

            // Each row costs one retention query and, when kept, one document query, so the work
            // grows with the size of the main query.
            double vl_retencao = getRetencao(qry.getString("ID_REGEMPENHO"),
                    qry.getString("ID_EXTRA"), qry.getString("TIPO_FICHA"),
                    where_extra, qry.getString("ID_LIQUIDACAO"));

            tab = new Tabela();

            String tipo_despesa = "";

            // Empenho and SE codes collapse to one letter. For example, "SEE" becomes "E". Any
            // other code leaves the suffix blank.
            if (qry.getString("TIPO_DESPESA").equals("EMO") || qry.getString("TIPO_DESPESA").equals("SEO")) {
                tipo_despesa = "O";
            } else if (qry.getString("TIPO_DESPESA").equals("EME") || qry.getString("TIPO_DESPESA").equals("SEE")) {
                tipo_despesa = "E";
            } else if (qry.getString("TIPO_DESPESA").equals("EMR") || qry.getString("TIPO_DESPESA").equals("SER")) {
                tipo_despesa = "R";
            }

            // The nested source is attached before the retention check; if the row is then
            // dropped, this work is discarded with the bean.
            if (this.exibirEmpenhosExtras) {
                List<TabelaEmpenhoExtra> empenhosExtras = this.buscaEmpenhosExtras(qry.getInt("ID_EMPENHO"), qry.getInt("NUMERO"));

                JRBeanCollectionDataSource dsEmpenhosExtras = new JRBeanCollectionDataSource(empenhosExtras);
                tab.setTabelaEmpenhosExtras(dsEmpenhosExtras);
            }
            // Rows with a positive retention are always kept.
            if (vl_retencao > 0) {
                tab.setData(Util.parseSqlToBrDate(qry.getDate("DATA")));

                // The number suffix appears only for positive NUMERO. With NUMERO 0, only the
                // formatted ID_EMPENHO and the type letter are shown.
                if (qry.getInt("NUMERO") > 0) {
                    tab.setEmpenho(Util.formatar("0000", qry.getInt("ID_EMPENHO")) + "/"
                            + Util.formatar("000", qry.getInt("NUMERO")) + " " + tipo_despesa);
                } else {
                    tab.setEmpenho(Util.formatar("0000", qry.getInt("ID_EMPENHO")) + " " + tipo_despesa);
                }
                tab.setCod_aplicacao(qry.getString("ID_APLICACAO"));
                tab.setDocumento(getDocumento(qry.getString("ID_REGEMPENHO"), qry.getString("ID_LIQUIDACAO")));
                tab.setCnpj(qry.getString("CPF_CNPJ"));
                tab.setPis(qry.getString("PIS"));
                tab.setFornecedor(qry.getString("NOME"));
                tab.setUnidade(Util.mascarar("##.##.##", qry.getString("ID_UNIDADE")));
                if (tipo == 0) {
                    tab.setRetencao("");
                } else {
                    tab.setRetencao(qry.getString("RETENCAO"));
                }
                // The retention sign follows the liquidation: for a non-positive VALOR (an
                // annulment), the positive total is shown negated.
                if (qry.getDouble("VALOR") > 0) {
                    tab.setVl_retencao(vl_retencao);
                } else {
                    tab.setVl_retencao(vl_retencao * -1);
                }
                tab.setVl_liquidacao(qry.getDouble("VALOR"));
                // Only tipo 1 carries the functional classification; other types leave it null.
                if (tipo == 1) {
                    tab.setFuncaoSubAtividade(qry.getString("FUNCIONAL"));
                }

                lista.add(tab);
            }
            // A zero total comes from an empty ID_REGEMPENHO, no matching retention, or a sum that
            // resolves to zero.
            if (vl_retencao == 0) {

                tab.setData(Util.parseSqlToBrDate(qry.getDate("DATA")));
                if (qry.getInt("NUMERO") > 0) {
                    tab.setEmpenho(Util.formatar("0000", qry.getInt("ID_EMPENHO")) + "/"
                            + Util.formatar("000", qry.getInt("NUMERO")) + " " + tipo_despesa);
                } else {
                    tab.setEmpenho(Util.formatar("0000", qry.getInt("ID_EMPENHO")) + " " + tipo_despesa);
                }
                tab.setCod_aplicacao(qry.getString("ID_APLICACAO"));

                tab.setDocumento(getDocumento(qry.getString("ID_REGEMPENHO"), qry.getString("ID_LIQUIDACAO")));
                tab.setCnpj(qry.getString("CPF_CNPJ"));
                tab.setPis(qry.getString("PIS"));
                tab.setFornecedor(qry.getString("NOME"));
                tab.setUnidade(Util.mascarar("##.##.##", qry.getString("ID_UNIDADE")));

                if (tipo == 0) {
                    tab.setRetencao("");
                } else {
                    tab.setRetencao(qry.getString("RETENCAO"));
                }
                if (qry.getDouble("VALOR") > 0) {

                    System.out.println(tab.getEmpenho());
                    if (vl_retencao > 0) {

                        tab.setVl_retencao(vl_retencao);

                    } else {
                        // With a zero retention and a positive VALOR, the inner test is false, so
                        // the row is skipped and never added.
                        continue;
                    }

                } else {
                    // Rows with a non-positive VALOR are kept even without retention, so
                    // annulments still appear with a zero amount.
                    tab.setVl_retencao(vl_retencao * -1);
                }

                tab.setVl_liquidacao(qry.getDouble("VALOR"));
                if (tipo == 1) {
                    tab.setFuncaoSubAtividade(qry.getString("FUNCIONAL"));
                }

                lista.add(tab);
            }
            i++;
        }
        return lista;
    }

    /**
     * Returns the extra empenhos (EME and EEA) whose origin empenho has the given id and number,
     * in the current exercise and organ. Only those with a positive value are returned, each
     * tagged with the formatted origin.
     */
    private List<TabelaEmpenhoExtra> buscaEmpenhosExtras(int empenhoOrigem, int numeroEmpenhoOrigem) {
        List<TabelaEmpenhoExtra> empenhosExtras = new ArrayList<TabelaEmpenhoExtra>();
        // The LEFT JOIN to the origin empenho behaves like an inner join, because the WHERE
        // filters on eo columns. VALOR adds the sum of EEA rows with the same id, organ, exercise
        // and number to the empenho's own value. The plan-account prefix list limits the fichas
        // considered.
        String query = "SELECT\n"
                + "\tE.ID_EXTRA AS FICHA,\n"
                + "\te.DATA,\n"
                + "\te.ID_EMPENHO AS EMPENHO_EXTRA,\n"
                + "\teo.ID_EMPENHO AS EMPENHO_ORIGEM,\n"
                + "\teo.ID_EXERCICIO AS EXERCICIO,\n"
                + "     COALESCE(E.VALOR,0.00) + (\n"
                + "     SELECT\n"
                + "        COALESCE(SUM(A.VALOR),\n"
                + "        0.00)\n"
                + "     FROM\n"
                + "        CONTABIL_EMPENHO A\n"
                + "     WHERE\n"
                + "        A.ID_EMPENHO = E.ID_EMPENHO\n"
                + "        AND A.ID_ORGAO = E.ID_ORGAO\n"
                + "        AND A.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "        AND A.NUMERO = E.NUMERO\n"
                + "        AND A.TIPO_DESPESA = 'EEA') AS VALOR\n"
                + "FROM\n"
                + "\tcontabil_empenho e\n"
                + "INNER JOIN CONTABIL_FICHA_EXTRA ex ON\n"
                + "\tex.ID_EXTRA = e.ID_EXTRA\n"
                + "\tAND ex.ID_EXERCICIO = e.ID_EXERCICIO\n"
                + "\tAND ex.ID_ORGAO = e.ID_ORGAO\n"
                + "INNER JOIN contabil_plano_conta pc ON\n"
                + "\tpc.ID_REGPLANO = ex.ID_REGPLANO\n"
                + "\tAND pc.ID_EXERCICIO = ex.ID_EXERCICIO\n"
                + "LEFT JOIN contabil_empenho eo ON\n"
                + "\teo.ID_REGEMPENHO = e.ID_ORIGEM_EXTRA\n"
                + "\tAND eo.ID_EXERCICIO = e.ID_EXERCICIO\n"
                + "\tAND eo.ID_ORGAO = e.ID_ORGAO\n"
                + "LEFT JOIN FORNECEDOR F ON\n"
                + "\tF.ID_FORNECEDOR = E.ID_FORNECEDOR\n"
                + "\tAND F.ID_ORGAO = E.ID_ORGAO\n"
                + "WHERE\n"
                + "\te.ID_EXERCICIO = " + Global.exercicio
                + "\tAND e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + "\tAND substring(pc.ID_PLANO FROM 1 FOR 7) IN ('2188101', '2188201', '2188301', '2188401', '2188501')\n"
                + "\tAND (e.VALOR > 0)\n"
                + "\tAND E.TIPO_DESPESA IN ('EME', 'EEA')\n"
                + "\tAND eo.ID_EMPENHO = " + empenhoOrigem + "\n"
                + "\tAND eo.NUMERO = " + numeroEmpenhoOrigem + "\n"
                + ((retencaoSelecionada != null) ? "\tAND ex.ID_EXTRA = " + Util.quotarStr(retencaoSelecionada) + "\n" : "")
                + "ORDER BY\n"
                + "\te.DATA,\n"
                + "\te.ID_EMPENHO,\n"
                + "\teo.ID_EMPENHO";
        EddyDataSource.Query qry = this.acesso.newQuery(query);
        while (qry.next()) {
            Double valor = qry.getDouble("VALOR");
            // A row with value 0 or less after the EEA adjustment is not listed, even though the
            // SQL already requires a positive base value.
            if (valor > 0) {
                // Uses the same rule as the main report: the "/NUMERO" part appears only when the
                // number is positive.
                String empenhoOrigemFormatado = numeroEmpenhoOrigem > 0 ? Util.formatar("0000", empenhoOrigem) + "/" + Util.formatar("000", numeroEmpenhoOrigem) : Util.formatar("0000", empenhoOrigem);
                String dataEmpenhoExtra = Util.parseSqlToBrDate(qry.getDate("DATA"));
                String empenhoExtra = qry.getString("EMPENHO_EXTRA");
                TabelaEmpenhoExtra tabela = new TabelaEmpenhoExtra();
                tabela.setDataEmpExtra(dataEmpenhoExtra);
                tabela.setEmpenhoExtra(empenhoExtra);
                tabela.setEmpenhoOrigem(empenhoOrigemFormatado);
                tabela.setVl_emp_extra(valor);
                empenhosExtras.add(tabela);
            }
        }

        return empenhosExtras;
    }

    /**
     * Looks up the document of one liquidation of an empenho register. It returns "" when the
     * register id is empty or no liquidation row matches. The id must not be null.
     */
    private String getDocumento(String id, String id_liquidacao) {
        if (id.length() == 0) {
            return "";
        }

        String sql = "SELECT DOCUMENTO FROM CONTABIL_LIQUIDACAO \n"
                + "WHERE ID_REGEMPENHO = " + id + "\n"
                + "AND ID_LIQUIDACAO = " + id_liquidacao;

        EddyDataSource.Query qry = acesso.newQuery(sql);

        return qry.next() ? qry.getString("DOCUMENTO") : "";
    }

    /**
     * Sums the withheld values for one empenho register, extra ficha and ficha type. It adds
     * where_extra and, when given, restricts the sum to one liquidation. An empty register id
     * returns 0 without querying.
     */
    private double getRetencao(String id, String id_extra, String tipo, String where, String id_liquidacao) {
        if (id.length() == 0) {
            return 0;
        }
        // Changes only the local copy of the parameter, so where_extra itself is not modified
        // across rows.
        if (id_liquidacao != null) {
            where += "\nand fe.ID_LIQUIDACAO = " + id_liquidacao;
        }

        // The last condition keeps only retentions from the most recent annulled liquidation
        // onward, or those with no liquidation. For example, if liquidations 3 and 1 were
        // annulled, retentions on liquidations 3, 4 and 5 count but not on 1 or 2. With no
        // annulment, the coalesce falls back to the row's own id and everything counts.
        String sql = "SELECT SUM(fe.VALOR) AS TOTAL FROM CONTABIL_RETENCAO fe \n"
                + "WHERE fe.ID_REGEMPENHO = " + id + "\n"
                + "AND fe.ID_EXTRA = " + id_extra + "\n"
                + "AND fe.TIPO_FICHA = " + Util.quotarStr(tipo) + where + "\n"
                + "and (fe.ID_LIQUIDACAO >= coalesce((select max(LL.ID_LIQUIDACAO) from \n"
                + "CONTABIL_LIQUIDACAO LL where LL.ID_REGEMPENHO = fe.ID_REGEMPENHO and \n"
                + "LL.ANULACAO = 'S'), fe.ID_LIQUIDACAO) or fe.ID_LIQUIDACAO is null)";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        // No result row gives 0. A row whose SUM is null yields whatever getDouble returns for
        // null.
        return qry.next() ? qry.getDouble("TOTAL") : 0;
    }

    /**
     * Has no effect unless tipo is 0.
     */
    public void setSintetico(boolean sintetico) {
        this.sintetico = sintetico;
    }

    public boolean getExibirEmpenhosExtras() {
        return exibirEmpenhosExtras;
    }

    /**
     * Must be set before exibirRelatorio, because getRelatorio reads it while building rows.
     */
    public void setExibirEmpenhosExtras(boolean exibirEmpenhosExtras) {
        this.exibirEmpenhosExtras = exibirEmpenhosExtras;
    }

    public String getRetencaoSelecionada() {
        return retencaoSelecionada;
    }

    /**
     * Affects only the nested extra-empenho lists, not which main rows appear.
     */
    public void setRetencaoSelecionada(String retencaoSelecionada) {
        this.retencaoSelecionada = retencaoSelecionada;
    }

    /**
     * Bean read by JRBeanCollectionDataSource. The templates access its getter names, so renaming
     * a property breaks the matching report field.
     */
    public class Tabela {

        private String empenho;
        private String unidade;
        private String cod_aplicacao;
        private String fornecedor;
        private String documento;
        private String pis;
        private String cnpj;
        private String data;
        private double vl_retencao;
        private double vl_liquidacao;
        private String retencao;
        private String funcaoSubAtividade;
        /**
         * Stays null unless exibirEmpenhosExtras is set. It is consumed once by the subreport that
         * reads it.
         */
        private JRBeanCollectionDataSource tabelaEmpenhosExtras;

        public String getUnidade() {
            return unidade;
        }

        public void setUnidade(String unidade) {
            this.unidade = unidade;
        }

        public String getFuncaoSubAtividade() {
            return funcaoSubAtividade;
        }

        public void setFuncaoSubAtividade(String funcaoSubAtividade) {
            this.funcaoSubAtividade = funcaoSubAtividade;
        }

        public String getEmpenho() {
            return empenho;
        }

        public void setEmpenho(String empenho) {
            this.empenho = empenho;
        }

        public String getCod_aplicacao() {
            return cod_aplicacao;
        }

        public void setCod_aplicacao(String cod_aplicacao) {
            this.cod_aplicacao = cod_aplicacao;
        }

        public String getFornecedor() {
            return fornecedor;
        }

        public void setFornecedor(String fornecedor) {
            this.fornecedor = fornecedor;
        }

        public String getDocumento() {
            return documento;
        }

        public void setDocumento(String documento) {
            this.documento = documento;
        }

        public String getPis() {
            return pis;
        }

        public void setPis(String pis) {
            this.pis = pis;
        }

        public String getCnpj() {
            return cnpj;
        }

        public void setCnpj(String cnpj) {
            this.cnpj = cnpj;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public double getVl_retencao() {
            return vl_retencao;
        }

        public void setVl_retencao(double vl_retencao) {
            this.vl_retencao = vl_retencao;
        }

        public double getVl_liquidacao() {
            return vl_liquidacao;
        }

        public void setVl_liquidacao(double vl_liquidacao) {
            this.vl_liquidacao = vl_liquidacao;
        }

        public String getRetencao() {
            return retencao;
        }

        public void setRetencao(String retencao) {
            this.retencao = retencao;
        }

        public JRBeanCollectionDataSource getTabelaEmpenhosExtras() {
            return tabelaEmpenhosExtras;
        }

        public void setTabelaEmpenhosExtras(JRBeanCollectionDataSource tabelaEmpenhosExtras) {
            this.tabelaEmpenhosExtras = tabelaEmpenhosExtras;
        }

    }

    /**
     * Bean for the extra-empenho subreport. Values are already formatted as display strings,
     * except for the amount.
     */
    public class TabelaEmpenhoExtra {

        private String empenhoOrigem;
        private String empenhoExtra;
        private String dataEmpExtra;
        /**
         * Own value of the extra empenho plus its EEA additions, always positive when set by
         * buscaEmpenhosExtras.
         */
        private double vl_emp_extra;

        public String getEmpenhoOrigem() {
            return empenhoOrigem;
        }

        public String getEmpenhoExtra() {
            return empenhoExtra;
        }

        public String getDataEmpExtra() {
            return dataEmpExtra;
        }

        public double getVl_emp_extra() {
            return vl_emp_extra;
        }

        public void setEmpenhoOrigem(String empenhoOrigem) {
            this.empenhoOrigem = empenhoOrigem;
        }

        public void setEmpenhoExtra(String empenhoExtra) {
            this.empenhoExtra = empenhoExtra;
        }

        public void setDataEmpExtra(String dataEmpExtra) {
            this.dataEmpExtra = dataEmpExtra;
        }

        public void setVl_emp_extra(double vl_emp_extra) {
            this.vl_emp_extra = vl_emp_extra;
        }
    }
}
