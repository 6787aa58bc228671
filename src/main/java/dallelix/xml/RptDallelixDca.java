/*
 * Collects the DallelixCor values into seven row lists chosen by context id, passes them to the
 * compiled dallelix_dca.jasper as report parameters, and fills that report with a one-row data
 * source whose "listar" field holds the rows read from EXERCICIO. The constructor opens and paints
 * the progress dialog at once, and exibirRelatorio must follow: it sorts the values through
 * balancos, queries the exercise, fills and shows the report, and closes the dialog. The inner
 * DallelixDcaDataSource walks a list of maps and answers only the "listar" field, wrapping that
 * map entry in a bean collection data source.
 */
package dallelix.xml;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Builds the DCA report from DallelixCor values and their contexts and shows it in a JasperReports
 * viewer while a progress dialog is open.
 */
public class RptDallelixDca {
    /**
     * Database access, used only by exibirRelatorio to read the EXERCICIO row of the current
     * exercise.
     */
    private Acesso acesso;
    /**
     * Shown by the constructor and disposed only at the end of exibirRelatorio, so an instance
     * that is built but never asked to show its report leaves the dialog open.
     */
    private DlgProgresso progress;
    /**
     * Read only by balancos; each element adds at most one row to one of the parameter lists.
     */
    private List<DallelixCor> dallelixCors;
    /**
     * Looked up only for context references whose number is above 14, matched against each
     * context's id attribute.
     */
    private List<Context> contexts;

    public RptDallelixDca(Acesso acesso, List<DallelixCor> dallelixCors, List<Context> contexts, Dialog dlg) {
        this.acesso = acesso;
        this.dallelixCors = dallelixCors;
        this.contexts = contexts;

        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Forces a paint now so the label is visible before the caller goes on to the blocking
        // work in exibirRelatorio on the same thread.
        progress.update(progress.getGraphics());
    }

    /**
     * Builds the parameters and a one-item data source, fills dallelix_dca.jasper, and opens it in
     * a viewer.
     */
    public void exibirRelatorio() {
        // Raw map that balancos fills with the seven list parameters; it is handed unchanged to
        // fillReport.
        Map parametros = new HashMap();
        progress.setProgress(1);
        balancos(parametros);
        // Global.exercicio is concatenated straight into the SQL text; each returned row becomes
        // one record of the "listar" collection.
        String sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        ResultSet rs = acesso.getQuery(sql);
        // Stays null unless fillReport returns; it is used only inside the try block.
        JasperPrint impressao = null;
        try {
            HashMap fields = new HashMap();
            ArrayList<HashMap> registros = new ArrayList<HashMap>();
            // If the query returns no rows, registros stays empty and the report is still filled
            // with an empty "listar" collection.
            while (rs.next()) {
                HashMap registro = new HashMap();
                registro.put("exercicio", rs.getString(1));
                registros.add(registro);
            }
            // "listar" is the only field name DallelixDcaDataSource answers, so the exercise rows
            // must sit under exactly this key.
            fields.put("listar", registros);
            ArrayList<HashMap> lst = new ArrayList<HashMap>();
            // lst holds exactly one map, so the data source yields one row and the report body is
            // produced once.
            lst.add(fields);
            // B. Datasource
            DallelixDcaDataSource ds = new DallelixDcaDataSource(lst);
            // C. Preenchimento do relatório
            impressao = JasperFillManager.fillReport(
                    getClass().getResourceAsStream("/rpt/dallelix_dca.jasper"),
                    parametros, ds);
            // D. Exibição na tela
            JasperViewer viewer = new JasperViewer(impressao, false);
            viewer.setVisible(true);

        } catch (Exception e) {
            // Any exception from the query, the fill or the viewer lands here; the user sees a
            // message and the exception is printed, and execution still reaches the dispose below.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Reached on both the success path and the caught-failure path, but an exception thrown by
        // balancos before the try skips it.
        progress.dispose();
    }

    /**
     * Sorts each DallelixCor with a non-zero numeric value into a list chosen by its context id and
     * places the lists in parametros.
     */
    private void balancos(Map parametros) {
        // Each list becomes one report parameter; every row is a HashMap with "classificacao" plus
        // one value key that depends on the context.
        ArrayList<HashMap> balancoPatrimonial = new ArrayList<HashMap>();
        ArrayList<HashMap> variacaoPatrimonial = new ArrayList<HashMap>();
        ArrayList<HashMap> receitaOrcamentaria = new ArrayList<HashMap>();
        ArrayList<HashMap> despesaOrcamentaria = new ArrayList<HashMap>();
        ArrayList<HashMap> restos = new ArrayList<HashMap>();
        ArrayList<HashMap> despesaPorFuncao = new ArrayList<HashMap>();
        ArrayList<HashMap> restosPorFuncao = new ArrayList<HashMap>();
        for (DallelixCor cor : dallelixCors) {
            // Only values containing at least one digit are parsed; a value such as "abc" or "-"
            // is skipped without calling Util.
            if (cor.getValue().matches(".*\\d.*")) {
                double valor;
                try {
                    valor = Util.extrairDouble(cor.getValue());
                } catch (Exception ex) {
                    // A parse failure becomes zero, which the check below then drops.
                    valor = 0;
                }
                // Zero values are left out of every list, so a classification whose amounts are
                // all zero produces no rows.
                if (valor != 0) {
                    String context = cor.getContextRef();
                    // Ids C0001 to C0014 each map to a fixed list and value key. The receipt list
                    // takes three different keys, so any one row carries only one of receita,
                    // deducao or deducao_outras, and the report sees the other two as absent.
                    if (context.equals("C0001")) {
                        HashMap fields = new HashMap();
                        fields.put("classificacao", cor.getDomain());
                        fields.put("valor", valor);
                        balancoPatrimonial.add(fields);
                    } else if (context.equals("C0002")) {
                        HashMap fields = new HashMap();
                        fields.put("classificacao", cor.getDomain());
                        fields.put("valor", valor);
                        variacaoPatrimonial.add(fields);
                    } else if (context.equals("C0003")) {
                        HashMap fields = new HashMap();
                        fields.put("classificacao", cor.getDomain());
                        fields.put("receita", valor);
                        receitaOrcamentaria.add(fields);
                    } else if (context.equals("C0004")) {
                        HashMap fields = new HashMap();
                        fields.put("classificacao", cor.getDomain());
                        fields.put("deducao", valor);
                        receitaOrcamentaria.add(fields);
                    } else if (context.equals("C0005")) {
                        HashMap fields = new HashMap();
                        fields.put("classificacao", cor.getDomain());
                        fields.put("deducao_outras", valor);
                        receitaOrcamentaria.add(fields);
                    } else if (context.equals("C0006")) {
                        HashMap fields = new HashMap();
                        fields.put("classificacao", cor.getDomain());
                        fields.put("empenhada", valor);
                        despesaOrcamentaria.add(fields);
                    } else if (context.equals("C0007")) {
                        HashMap fields = new HashMap();
                        fields.put("classificacao", cor.getDomain());
                        fields.put("liquidada", valor);
                        despesaOrcamentaria.add(fields);
                    } else if (context.equals("C0008")) {
                        HashMap fields = new HashMap();
                        fields.put("classificacao", cor.getDomain());
                        fields.put("paga", valor);
                        despesaOrcamentaria.add(fields);
                    } else if (context.equals("C0011")) {
                        HashMap fields = new HashMap();
                        fields.put("classificacao", cor.getDomain());
                        fields.put("nao_processados_pagos", valor);
                        restos.add(fields);
                    } else if (context.equals("C0012")) {
                        HashMap fields = new HashMap();
                        fields.put("classificacao", cor.getDomain());
                        fields.put("nao_processados_cancelados", valor);
                        restos.add(fields);
                    } else if (context.equals("C0013")) {
                        HashMap fields = new HashMap();
                        fields.put("classificacao", cor.getDomain());
                        fields.put("processados_pagos", valor);
                        restos.add(fields);
                    } else if (context.equals("C0014")) {
                        HashMap fields = new HashMap();
                        fields.put("classificacao", cor.getDomain());
                        fields.put("processados_cancelados", valor);
                        restos.add(fields);
                    } else if (Util.extrairInteiro(context.substring(1)) > 14) {
                        // Every context whose id equals the reference adds its own row, so two
                        // contexts with the same id add the value twice.
                        for (Context c : contexts) {
                            if (c.getId().getAttribute().equals(context)) {
                                HashMap fields = new HashMap();
                                // The first segment gives the type; the classification comes from
                                // the second segment when present, else from the first. For
                                // example "dallelix-dim:DespesasPagasMember" becomes
                                // "DespesasPagas".
                                String tipo = c.getEntity().getSegment().get(0).getValue();
                                String classificacao = "";
                                // With one segment, the type segment also serves as the
                                // classification.
                                if (c.getEntity().getSegment().size() > 1) {
                                    classificacao = c.getEntity().getSegment().get(1).getValue();
                                } else {
                                    classificacao = c.getEntity().getSegment().get(0).getValue();
                                }
                                // Both replace calls remove every occurrence of the text, not just
                                // a leading prefix or trailing suffix.
                                classificacao = classificacao.replace("dallelix-dim:", "");
                                classificacao = classificacao.replace("Member", "");
                                fields.put("classificacao", classificacao);
                                // A type outside these seven still builds fields but adds it to no
                                // list, so the value is lost.
                                if (tipo.equals("dallelix-dim:DespesasEmpenhadasMember")) {
                                    fields.put("empenhada", valor);
                                    despesaPorFuncao.add(fields);
                                } else if (tipo.equals("dallelix-dim:DespesasLiquidadasMember")) {
                                    fields.put("liquidada", valor);
                                    despesaPorFuncao.add(fields);
                                } else if (tipo.equals("dallelix-dim:DespesasPagasMember")) {
                                    fields.put("paga", valor);
                                    despesaPorFuncao.add(fields);
                                } else if (tipo.equals("dallelix-dim:RestosAPagarNaoProcessadosPagosMember")) {
                                    fields.put("nao_processados_pagos", valor);
                                    restosPorFuncao.add(fields);
                                } else if (tipo.equals("dallelix-dim:RestosAPagarNaoProcessadosCanceladosMember")) {
                                    fields.put("nao_processados_cancelados", valor);
                                    restosPorFuncao.add(fields);
                                } else if (tipo.equals("dallelix-dim:RestosAPagarProcessadosPagosMember")) {
                                    fields.put("processados_pagos", valor);
                                    restosPorFuncao.add(fields);
                                }else if (tipo.equals("dallelix-dim:RestosAPagarProcessadosCanceladosMember")) {
                                    fields.put("processados_cancelados", valor);
                                    restosPorFuncao.add(fields);
                                }

                            }
                        }
                    }
                }
            }
        }
        // These keys must match the parameter names declared in dallelix_dca.jasper.
        parametros.put("balanco_patrimonial", balancoPatrimonial);
        parametros.put("variacao_patrimonial", variacaoPatrimonial);
        parametros.put("receita_orcamentaria", receitaOrcamentaria);
        parametros.put("despesa_orcamentaria", despesaOrcamentaria);
        parametros.put("restos", restos);
        parametros.put("despesa_por_funcao", despesaPorFuncao);
        parametros.put("restos_por_funcao", restosPorFuncao);
    }

    /**
     * An inner, non-static class, so it can only be created from an instance of RptDallelixDca, as
     * exibirRelatorio does.
     */
    public class DallelixDcaDataSource implements JRDataSource {

        /**
         * Each element must be a Map; getFieldValue casts the current element and reads its
         * "listar" entry as a Collection.
         */
        private java.util.List itens; // Objeto Item
        /**
         * Starts at -1 because the engine calls next() before reading any field, and that first
         * call moves to index 0.
         */
        private int i = -1;        // Índice controle (iteração)

        public DallelixDcaDataSource(List arrayitens) {
            this.itens = arrayitens;
        }

        /**
         * Advances first, then compares, so with the one item exibirRelatorio supplies it returns
         * true once and then false.
         */
        public boolean next() throws JRException {
            this.i++;
            return (this.i < itens.size());
        }

        public Object getFieldValue(JRField campo)
                throws JRException {
            // Propriedade subitens
            if ("listar".equals(campo.getName())) {
                // A new bean data source over the current item's "listar" records is built on every
                // call, so each read of "listar" starts again from the first record.
                return new JRBeanCollectionDataSource((java.util.Collection) ((Map) itens.get(i)).get("listar"));
            }
            // Any field other than "listar" reads as null.
            return null;
        }
    }
}
