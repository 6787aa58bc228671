/*
 * Builds and shows or prints the education expenditure report through a compiled Jasper template.
 * The constructor stores the period, the organ filter and the output mode, and opens a progress
 * dialog. exibirRelatorio reads the organ header and fills the report parameters, then calls
 * getReport for the detail rows. getReport walks the expense records of the exercise and, for each
 * one, asks the private helpers for budget, committed, liquidated and paid amounts. All queries
 * share the period fields and sqlOrgaos. The dialog is opened by the constructor and disposed only
 * at the end of exibirRelatorio, so that call must follow construction.
 */
package relatorio.educacao.syriria;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Each instance serves one report run: its period and organ filter are fixed at construction and
 * reused by every query it builds.
 */
public class RptDespesaEducacao_2020 {

    private final Acesso acesso;
    private final DlgProgresso progress;
    /**
     * Start month of a quarter; only 1, 4, 7 and 10 are recognised, and any other value adds no
     * month filter, so sums cover the whole exercise year.
     */
    private final int mes1;
    private final int mes2;
    /**
     * SQL date literals, set only when mensal is true; every branch that reads them is guarded by
     * mensal, so they stay null otherwise.
     */
    private String data2_sql;
    private String data1_sql;
    private final String data2, data1;
    /**
     * When true, a date range replaces the quarter logic in every query and in the report heading.
     */
    private final boolean mensal;
    /**
     * Selects how the paid amount is computed: from ledger entries through getPagaDiario, or from
     * payment records through getPaga.
     */
    private final boolean diario;
    private Boolean ver_tela = true;
    /**
     * Parenthesised list placed after "in" in every query's organ filter.
     */
    private String sqlOrgaos = "";

    /**
     * condicao must not be null because it is trimmed; when blank, only the current organ is used,
     * and otherwise it is inserted verbatim, so it must already be a parenthesised SQL list.
     */
    public RptDespesaEducacao_2020(Dialog dlg, Acesso acessoSistema, Boolean visualizar, int mes1, int mes2, boolean mensal, String data1, String data2, Boolean diario, String condicao) {
        acesso = acessoSistema;
        ver_tela = visualizar;
        this.mensal = mensal;
        this.diario = diario;
        this.mes1 = mes1;
        this.mes2 = mes2;
        // data1 and data2 are parsed only in mensal mode; the raw strings are still kept for the
        // printed heading.
        if (mensal) {
            data1_sql = Util.parseSqlDate(Util.extrairDate(data1));
            data2_sql = Util.parseSqlDate(Util.extrairDate(data2));
        }
        this.data1 = data1;
        this.data2 = data2;
        // The dialog is shown and painted at once, so it is visible while the caller goes on to
        // exibirRelatorio.
        progress = new DlgProgresso(null);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
        
        if (condicao.trim().isEmpty()){
            sqlOrgaos = " (" + Util.quotarStr(Global.Orgao.id) + ") ";
        }else{
            sqlOrgaos = condicao;
        }
        
    }

    /**
     * Reads the organ header, builds the parameter map, gets the rows from getReport, fills the
     * template and then shows it or sends it straight to the printer.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String nome_orgao = null;
        // The header always comes from the current organ, even when sqlOrgaos covers several
        // organs.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // The result of next() is not checked; any SQLException while reading leaves the name,
            // city, state and crest null, and the report is still produced.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (SQLException e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // The icon is created even without image bytes, but it is passed as "logo" only when bytes
        // exist.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        Map<String, Object> parametros = new HashMap<>();
        // In range mode the heading shows both raw dates. In quarter mode the label depends on
        // mes1; for example, mes1 = 7 gives the third-quarter label with Global.exercicio
        // appended, and any other value leaves "exercicio" unset.
        if (mensal) {
            parametros.put("exercicio", "PERIODO: " + data1 + " A " + data2);
            parametros.put("periodo", "PERIODO");
        } else {
            parametros.put("periodo", "TRIMESTRE");
            if (mes1 == 1) {
                parametros.put("exercicio", "1º TRIMESTRE - " + Global.exercicio);
            } else if (mes1 == 4) {
                parametros.put("exercicio", "2º TRIMESTRE - " + Global.exercicio);
            } else if (mes1 == 7) {
                parametros.put("exercicio", "3º TRIMESTRE - " + Global.exercicio);
            } else if (mes1 == 10) {
                parametros.put("exercicio", "4º TRIMESTRE - " + Global.exercicio);
            }
        }
        // The organ name fills both "municipio" and "orgao".
        parametros.put("municipio", nome_orgao);
        parametros.put("estado", estado);
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("orgao", nome_orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("titulo", "QUADRO 03 - DESPESAS DA EDUCAÇÃO RECURSOS PRÓPRIOS, VINCULADOS, FUNDEF E FUNDEB DO EXERCÍCIO E EXERCÍCIOS ANTERIORES");

        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        // The parameter map is passed in, but the rows are built only from database queries.
        List<Map<String, Object>> mainLst = getReport(parametros);
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(mainLst);

        try {
            InputStream input = getClass().getResourceAsStream("/rpt/despesa_educacao.jasper");
            JasperPrint impressao = JasperFillManager.fillReport(input, parametros, ds);
            // The viewer is opened with exitOnClose false, so closing it does not end the
            // application. The print branch hides the progress dialog first and prints without a
            // printer dialog.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (JRException e) {
            // A fill failure is reported to the user, and execution continues so the progress
            // dialog is still disposed.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        // The dialog is disposed here on both the success and failure paths, after the viewer is
        // shown or the print is sent.
        progress.dispose();
    }

    /**
     * Returns one map per report row. Each expense record gives at least one map, and it gives
     * several when its commitments span several sub-elements. On any SQLException the list is
     * emptied, so the report fills with no rows rather than partial ones.
     */
    public List<Map<String, Object>> getReport(Map<String, Object> param) {
        int i = 0;
        List<Map<String, Object>> lst = new ArrayList<>(50);
        progress.setMaxProgress(100);
        // The UNION has two branches that share a select list and differ only in their subfunction
        // prefixes and element exclusions. Rows of the first branch are tagged 'tipica' and rows
        // of the second 'atipica'. The dotacao column is 0 when the third character of
        // ID_APLICACAO is '2' or characters 3 to 5 fall in the listed set, and 1 otherwise.
        // Because id_ficha is selected, several records with the same element, application,
        // subfunction and function come back as separate rows.
        String sql = "select "
                + "distinct fu.id_funcao as id_funcao, fu.nome as funcao, su.id_funcao as id_subfuncao, su.nome as subfuncao, \n"
                + "r.id_recurso, r.nome as recurso, \n"
                + "ap.id_recurso as id_aplicacao, ap.nome as aplicacao, \n"
                + "d.id_despesa, d.nome as despesa, \n"
                + "'tipica' as tipo, \n"
                + "fh.id_regdespesa, \n"
                + "fh.id_regfuncao, \n"
                + "d.id_despesa as titulo_id_despesa, \n"
                + "d.nome as titulo_despesa, fh.id_ficha,\n"
                +"CASE WHEN substring(fh.ID_APLICACAO from 3 for 1) in ('2') or substring(fh.ID_APLICACAO from 3 for 3) in ('312', '800', '801', '900', '901') THEN 0 ELSE 1 END as dotacao\n"
                + "from contabil_ficha_despesa fh \n"
                + "inner join contabil_despesa d on d.id_regdespesa = fh.id_regdespesa and fh.id_exercicio = d.id_exercicio\n"
                + "inner join contabil_funcao su on su.id_regfuncao = fh.id_regfuncao \n"
                + "inner join contabil_funcao fu on fu.id_regfuncao = su.id_parente\n"
                + "inner join contabil_recurso r on r.id_recurso = fh.id_recurso \n"
                + "inner join contabil_recurso ap on ap.id_recurso = fh.id_aplicacao\n"
                + "where fh.ID_EXERCICIO = "+Global.exercicio+" and fh.ID_ORGAO in " + sqlOrgaos + "\n"                
                + "and fu.id_funcao = '12'\n"
                + "/*and (substring(fh.ID_APLICACAO from 3 for 1) in ('2')\n"
                + "\t\tor substring(fh.ID_APLICACAO from 3 for 3) in ('312', '800', '801', '900', '901'))*/\n"
                + "and substring(su.id_funcao from 1 for 3) in ('361', '362', '363', '364', '365', '366', '367', '368')\n"
                + "union \n"
                + "select "
                + "distinct fu.id_funcao as id_funcao, fu.nome as funcao, su.id_funcao as id_subfuncao, su.nome as subfuncao, \n"
                + "r.id_recurso, r.nome as recurso, \n"
                + "ap.id_recurso as id_aplicacao, ap.nome as aplicacao, \n"
                + "d.id_despesa, d.nome as despesa, \n"
                + "'atipica' as tipo, \n"
                + "fh.id_regdespesa, \n"
                + "fh.id_regfuncao, \n"
                + "d.id_despesa as titulo_id_despesa, \n"
                + "d.nome as titulo_despesa, fh.id_ficha,\n"
                +"CASE WHEN substring(fh.ID_APLICACAO from 3 for 1) in ('2') or substring(fh.ID_APLICACAO from 3 for 3) in ('312', '800', '801', '900', '901') THEN 0 ELSE 1 END as dotacao\n"
                + "from contabil_ficha_despesa fh \n"
                + "inner join contabil_despesa d on d.id_regdespesa = fh.id_regdespesa and fh.id_exercicio = d.id_exercicio\n"
                + "inner join contabil_funcao su on su.id_regfuncao = fh.id_regfuncao \n"
                + "inner join contabil_funcao fu on fu.id_regfuncao = su.id_parente\n"
                + "inner join contabil_recurso r on r.id_recurso = fh.id_recurso \n"
                + "inner join contabil_recurso ap on ap.id_recurso = fh.id_aplicacao\n"
                + "where fh.ID_EXERCICIO = "+Global.exercicio+" and fh.ID_ORGAO in " + sqlOrgaos + "\n"                
                + "and fu.id_funcao = '12'\n"
                + "/*and (substring(fh.ID_APLICACAO from 3 for 1) in ('2')\n"
                + "\t\tor substring(fh.ID_APLICACAO from 3 for 3) in ('312', '800', '801', '900', '901'))*/\n"
                + "and substring(su.id_funcao from 1 for 3) in ('122', '128', '306')\n"
                + "and SUBSTRING(d.ID_DESPESA FROM 3 FOR 2) NOT IN ('71', '73', '74')\n"
                + "and d.id_despesa <> 33904712";

        try {
            // All per-row queries run on this one connection while the outer result set is still
            // open.
            Connection c = acesso.novaTransacao();
            ResultSet rs = c.createStatement().executeQuery(sql);
            // Running totals accumulate over the whole loop. Each map stores the running value at
            // the moment it was built, not a per-group total.
            double total1 = 0d, total2 = 0d, total3 = 0d, total4 = 0d, total5 = 0d;
            // These lists hold concatenated keys already reported, so that amounts computed per
            // combination rather than per record are counted only once.
            ArrayList<String> movimentacaoExportada = new ArrayList<String>();
            ArrayList<String> dotacaoExportada = new ArrayList<String>();
            while (rs.next()) {
                // The progress value is the row count, while the maximum is fixed at 100.
                progress.setProgress(i++);
                Map<String, Object> tab = new HashMap<>(10);

                tab.put("funcao", rs.getString("ID_FUNCAO") + " - " + rs.getString("FUNCAO"));
                // The dotacao column is read by name below, but it is never copied into the map.
                tab.put("tipo", rs.getString("TIPO").toUpperCase());
                tab.put("subfuncao", rs.getString("ID_SUBFUNCAO") + " - " + rs.getString("SUBFUNCAO"));
                tab.put("recurso", rs.getString("ID_RECURSO") + " " + rs.getString("RECURSO"));
                tab.put("aplicacao", rs.getString("id_aplicacao") + " " + rs.getString("aplicacao"));
                tab.put("elemento", rs.getString("ID_DESPESA") + " " + rs.getString("DESPESA"));

                // The budget query filters by element, application, subfunction and function, not
                // by record. Two records sharing that key would get the same sum, so only the
                // first receives it and later ones get 0, which keeps total1 from counting it
                // twice. valor1 asks for the initial budget, since inicial is true.
                double valor1 = !dotacaoExportada.contains(rs.getString("ID_DESPESA")+rs.getString("id_aplicacao")+rs.getString("ID_SUBFUNCAO")+rs.getString("ID_FUNCAO")) ? getDotacaoDiario(rs.getString("ID_DESPESA"), rs.getString("id_aplicacao"), rs.getString("ID_SUBFUNCAO"), rs.getString("ID_FUNCAO"), true) : 0d;
                total1 += valor1;
                tab.put("valor1", valor1);

                // Updated budget, with inicial false. It is tested against the same list before
                // the key is added below, so it also goes only to the first record with that key.
                double valor2 = !dotacaoExportada.contains(rs.getString("ID_DESPESA")+rs.getString("id_aplicacao")+rs.getString("ID_SUBFUNCAO")+rs.getString("ID_FUNCAO")) ? getDotacaoDiario(rs.getString("ID_DESPESA"), rs.getString("id_aplicacao"), rs.getString("ID_SUBFUNCAO"), rs.getString("ID_FUNCAO"), false) : 0d;
                total2 += valor2;
                tab.put("valor2", valor2);

                // These are the running totals including this row, written into the map the
                // budget-only branch may add.
                tab.put("total1", total1);
                tab.put("total2", total2);

                // The key is added only after both budget values are read, so the two checks above
                // see the same state.
                dotacaoExportada.add(rs.getString("ID_DESPESA")+rs.getString("id_aplicacao")+rs.getString("ID_SUBFUNCAO")+rs.getString("ID_FUNCAO"));
                // Quarter filters are cumulative from January. For example, mes1 = 7 keeps
                // commitments from months 1 to 9.
                String condicao = "";
                if (mensal) {
                    condicao = "\nAND e.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
                } else if (mes1 == 1) {
                    condicao = " and extract(month from e.DATA) <= 3";
                } else if (mes1 == 4) {
                    condicao = " and extract(month from e.DATA) <= 6";
                } else if (mes1 == 7) {
                    condicao = " and extract(month from e.DATA) <= 9";
                } else if (mes1 == 10) {
                    condicao = " and extract(month from e.DATA) <= 12";
                }
                // Commitments are summed per 8-character sub-element prefix for this function,
                // subfunction, application and parent element. One record row can therefore expand
                // into several report rows, one per sub-element.
                String sqlConsulta = "select sum(e.valor) as valor, substring( de.id_despesa from 1 for 8) as despesa\n"
                        + "FROM CONTABIL_EMPENHO E\n"
                        + "INNER JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA AND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO\n"
                        + "INNER JOIN CONTABIL_DESPESA DE ON DE.ID_REGDESPESA = E.ID_SUBELEMENTO AND DE.ID_EXERCICIO = E.ID_EXERCICIO\n"
                        + "INNER JOIN CONTABIL_DESPESA CD ON CD.ID_REGDESPESA = DE.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FD.ID_REGFUNCAO\n"
                        + "INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE\n"
                        + "WHERE fu.ID_FUNCAO = " + Util.quotarStr(rs.getString("ID_FUNCAO"))
                        + "\nAND su.ID_FUNCAO = " + Util.quotarStr(rs.getString("ID_SUBFUNCAO"))
                        + "\nAND fd.ID_APLICACAO = " + Util.quotarStr(rs.getString("ID_APLICACAO"))
                        + "\nAND cd.ID_DESPESA = " + Util.quotarStr(rs.getString("ID_DESPESA"))
                        + "\nand e.id_exercicio = " + Global.exercicio
                        + "\nand e.id_orgao in " + sqlOrgaos
                        + "\nand e.tipo_despesa in ('EMO', 'EOA')"
                        + condicao
                        + "\ngroup by substring( de.id_despesa from 1 for 8)";
                ResultSet qryConsulta = c.createStatement().executeQuery(sqlConsulta);
                // adicionou records whether any map for this record reached the list, and cont
                // marks the first sub-element row, which carries the budget values.
                boolean adicionou = false;
                int cont = 0;
                // dotacao = 1: ficha reported by budget only, without movement
                if (rs.getInt("dotacao") == 1){
                    // The budget-only row is added here only when both budget values are nonzero.
                    // Otherwise it falls through to the fallback below, which still adds it, but
                    // without valor3 to valor5.
                    if (valor1 != 0 && valor2 != 0){
                        tab.put("titulo", rs.getString("id_despesa") + " " + getNomeDespesa(rs.getString("id_despesa")));
                        tab.put("valor3", 0d);
                        tab.put("valor4", 0d);
                        tab.put("valor5", 0d);
                    lst.add(tab);
                    adicionou = true;
                    }
                    
                }else{
                // Runs only for dotacao = 0. Each sub-element gets a fresh map, so the map built
                // before the branch is not reused.
                while (qryConsulta.next()) {
                    tab = new HashMap<>(10);
                    // Only the first sub-element row carries valor1 and valor2, so the budget
                    // shows once per record even when several rows follow.
                    if (cont == 0) {
                        tab.put("valor1", valor1);
                        tab.put("valor2", valor2);
                        cont++;
                    } else {
                        tab.put("valor1", 0d);
                        tab.put("valor2", 0d);
                    }
                    tab.put("total1", total1);
                    tab.put("total2", total2);
                    tab.put("funcao", rs.getString("ID_FUNCAO") + " - " + rs.getString("FUNCAO"));
                    tab.put("tipo", rs.getString("TIPO").toUpperCase());
                    tab.put("subfuncao", rs.getString("ID_SUBFUNCAO") + " - " + rs.getString("SUBFUNCAO"));
                    tab.put("recurso", rs.getString("ID_RECURSO") + " " + rs.getString("RECURSO"));
                    tab.put("aplicacao", rs.getString("ID_APLICACAO") + " " + rs.getString("APLICACAO"));
                    tab.put("elemento", rs.getString("ID_DESPESA") + " " + rs.getString("DESPESA"));
  
                    tab.put("titulo", qryConsulta.getString("despesa") + " " + getNomeDespesa(qryConsulta.getString("despesa")));
                    // The commitment query does not filter by record, so two records sharing
                    // application, subfunction and function would return the same sub-element
                    // sums. This key, built from sub-element, application, subfunction and
                    // function, lets only the first occurrence report valor3, valor4 and valor5.
                    double valor3 = !movimentacaoExportada.contains(qryConsulta.getString("despesa")+rs.getString("ID_APLICACAO")+rs.getString("ID_SUBFUNCAO")+rs.getString("ID_FUNCAO")) ? qryConsulta.getDouble("valor") : 0d;
                    tab.put("valor3", valor3);

                    // getLiquidada receives ID_FICHA, but its query filters only by sub-element,
                    // function, subfunction, application and period.
                    double valor4 = !movimentacaoExportada.contains(qryConsulta.getString("despesa")+rs.getString("ID_APLICACAO")+rs.getString("ID_SUBFUNCAO")+rs.getString("ID_FUNCAO")) ? getLiquidada(qryConsulta.getString("despesa"), rs.getString("ID_FUNCAO"), rs.getString("ID_APLICACAO"), rs.getInt("ID_FICHA"), rs.getString("ID_SUBFUNCAO")) : 0d;
                    tab.put("valor4", valor4);
                    double valor5 = 0d;
                    if (!movimentacaoExportada.contains(qryConsulta.getString("despesa")+rs.getString("ID_APLICACAO")+rs.getString("ID_SUBFUNCAO")+rs.getString("ID_FUNCAO"))) {
                        if (diario) {
                            // The ledger path matches the subfunction code directly; the
                            // payment-record path receives the record's ID_REGFUNCAO instead of
                            // the function code.
                            valor5 = getPagaDiario(qryConsulta.getString("despesa"), rs.getString("ID_APLICACAO"), rs.getString("ID_SUBFUNCAO"), rs.getInt("ID_FICHA"), rs.getString("ID_FUNCAO"));
                        } else {
                            valor5 = getPaga(qryConsulta.getString("despesa"), rs.getString("ID_REGFUNCAO"), rs.getString("ID_APLICACAO"));
                        }
                    }
                    tab.put("valor5", valor5);
                    // The check reads the third character of "ID_RECURSO RECURSO". For an
                    // ID_RECURSO whose third character is '1', the three movement values are
                    // zeroed before they reach the totals.
                    if (tab.get("recurso").toString().subSequence(2, 3).equals("1")) {
                        tab.put("valor3", 0d);
                        valor3 = 0d;
                        tab.put("valor4", 0d);
                        valor4 = 0d;
                        tab.put("valor5", 0d);
                        valor5 = 0d;
                    }
                    // The totals are added after the zeroing above, so the excluded resource rows
                    // add nothing.
                    total3 += valor3;
                    total4 += valor4;
                    total5 += valor5;

                    tab.put("total3", total3);
                    tab.put("total4", total4);
                    tab.put("total5", total5);                  
                    // A zeroed resource row is kept only when it still carries a nonzero budget
                    // value; since only the first row has budget values, later rows of such a
                    // resource are dropped.
                    if (!tab.get("recurso").toString().subSequence(2, 3).equals("1") || valor1 != 0 || valor2 != 0) {
                        lst.add(tab);
                        adicionou = true;
                    }
                    // The key is added after the row is handled, even when the row was not listed,
                    // so a later record with the same combination still gets zeros.
                    movimentacaoExportada.add(qryConsulta.getString("despesa")+rs.getString("ID_APLICACAO")+rs.getString("ID_SUBFUNCAO")+rs.getString("ID_FUNCAO"));

                }
              }              
                
                // If no map was added, the last map built is added. That is the pre-branch map
                // when no sub-element rows came back, or the last sub-element map otherwise.
                // Missing title and totals are filled first so the template always finds those
                // keys.
                if (!adicionou) {
                    if (!tab.containsKey("titulo")) {
                        tab.put("titulo", rs.getString("id_despesa") + " " + getNomeDespesa(rs.getString("id_despesa")));
                    }
                    if (!tab.containsKey("total3")) {
                        tab.put("total3", total3);
                    }
                    if (!tab.containsKey("total4")) {
                        tab.put("total4", total4);
                    }
                    if (!tab.containsKey("total5")) {
                        tab.put("total5", total5);
                    }
                    lst.add(tab);
                }
            }

        } catch (SQLException ex) {
            ex.printStackTrace();
            // Rows gathered before the failure are discarded, so no partial report is produced.
            lst.clear();
            JOptionPane.showMessageDialog(null, "Falha ao obter dados do relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
        }
        return lst;
    }

    /**
     * Sums liquidations for one 8-character sub-element prefix within a function, subfunction and
     * application for the selected period. The aggregate without GROUP BY always returns exactly
     * one row, so get(0) is always present.
     */
    private double getLiquidada(String id_despesa, String id_funcao, String id_aplicacao, int idFicha, String id_subfuncao) {
        String condicao = "";
        String join_contabil_despesa = "";
        // For the first quarter, BETWEEN 1 AND 3 selects the same months as "<= 3" does in the
        // other methods; later quarters are cumulative from January.
        if (mensal) {
            condicao = "\nAND l.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else if (mes1 == 1) {
            condicao = " AND EXTRACT(MONTH FROM l.DATA) BETWEEN 1 AND 3";
        } else if (mes1 == 4) {
            condicao = " AND EXTRACT(MONTH FROM l.DATA) <= 6";
        } else if (mes1 == 7) {
            condicao = " AND EXTRACT(MONTH FROM l.DATA) <= 9";
        } else if (mes1 == 10) {
            condicao = " AND EXTRACT(MONTH FROM l.DATA) <= 12";
        }

        // From exercise 2017 on, the record's own element is joined so that one 8-character
        // element prefix can be excluded. Earlier exercises add neither the join nor the
        // exclusion.
        if (Global.exercicio >= 2017) {
            condicao += "\nAND SUBSTRING(D.ID_DESPESA FROM 1 FOR 8) NOT IN ('33904712') ";
            join_contabil_despesa = "\nINNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA";
        }
        // The joins start from liquidation rows and go through the commitment to its record. The
        // sub-element comes from the commitment, while function, subfunction and application come
        // from the record. Four commitment types are accepted here, while the commitment query in
        // getReport accepts two.
        String sql = "select sum(l.VALOR) from CONTABIL_LIQUIDACAO l\n"
                + "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                + "inner join CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO"
                + join_contabil_despesa + "\n"
                + "INNER JOIN CONTABIL_DESPESA DE ON DE.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                + "LEFT JOIN CONTABIL_FUNCAO su ON su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n"
                + "LEFT JOIN CONTABIL_FUNCAO fu ON fu.ID_REGFUNCAO = su.ID_PARENTE\n"
                + "where E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n"
                + "and E.ID_ORGAO in " + sqlOrgaos + "\n"
                + "and SUBSTRING(DE.ID_DESPESA from 1 for 8) = " + Util.quotarStr(id_despesa) + "\n"
                + "and E.ID_EXERCICIO = "+ Global.exercicio + "\n"                
                + "AND fu.ID_FUNCAO = " + Util.quotarStr(id_funcao)
                + "\nAND su.ID_FUNCAO = " + Util.quotarStr(id_subfuncao)
                + "\nAND fh.ID_APLICACAO = " + Util.quotarStr(id_aplicacao)
                + condicao;
        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Computes the paid amount from ledger entries as the sum on the credit side minus the sum on
     * the debit side, for accounts whose code starts with the listed prefixes. idDespesa must have
     * at least 8 characters or substring throws.
     */
    private double getPagaDiario(String idDespesa, String idAplicacao, String idSubfuncao, int idFicha, String idFuncao) {
        double credito = 0d, debito = 0d;
        String condicao = "";

        // The shared filter matches the element by LIKE on its first 8 characters, so every deeper
        // code under it counts. The subfunction is compared with the first 3 characters of
        // su.ID_FUNCAO, and it is the same for both queries.
        String where_sql = "\n and fh.id_aplicacao = '" + idAplicacao + "'"
                + "\nand d.id_despesa like '" + idDespesa.substring(0, 8) + "%'"
                + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('" + idSubfuncao + "')"
                + "\nand fu.ID_FUNCAO = " + Util.quotarStr(idFuncao);

        // The date filter is on the ledger entry date, not on the commitment date.
        if (mensal) {
            condicao = "\nAND d.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else if (mes1 == 1) {
            condicao = " and extract(month from d.DATA) <= 3";
        } else if (mes1 == 4) {
            condicao = " and extract(month from d.DATA) <= 6";
        } else if (mes1 == 7) {
            condicao = " and extract(month from d.DATA) <= 9";
        } else if (mes1 == 10) {
            condicao = " and extract(month from d.DATA) <= 12";
        }
        // Credit side: the account is joined through ID_CREDORA. The following query is identical
        // except that it joins through ID_DEVEDORA.
        String sql = "select sum(d.VALOR) \n"
                + "from CONTABIL_DIARIO d\n"
                + "inner join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n"
                + "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = d.ID_REGEMPENHO\n"
                + "inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = e.ID_FICHA and fh.ID_ORGAO = e.ID_ORGAO and fh.ID_EXERCICIO = e.ID_EXERCICIO\n"                
                + "inner join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA\n"
                + "inner join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n"
                + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n"
                + "where E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n"
                + "and d.ID_ORGAO in " + sqlOrgaos + "\n"
                + "and d.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and (substring(pc.ID_PLANO from 1 for 7) in ('6221304') or substring(pc.ID_PLANO from 1 for 5) in ('85324'))\n"
                + condicao                
                + where_sql;

        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);
        credito = Util.extrairDouble(lin[0]);

        sql = "select sum(d.VALOR) \n"
                + "from CONTABIL_DIARIO d\n"
                + "inner join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA\n"
                + "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = d.ID_REGEMPENHO\n"
                + "inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = e.ID_FICHA and fh.ID_ORGAO = e.ID_ORGAO and fh.ID_EXERCICIO = e.ID_EXERCICIO\n"
                + "inner join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA\n"
                + "inner join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n"
                + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n"
                + "where E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n"
                + "and d.ID_ORGAO in " + sqlOrgaos + "\n"
                + "and d.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and (substring(pd.ID_PLANO from 1 for 7) in ('6221304') or substring(pd.ID_PLANO from 1 for 5) in ('85324'))\n"
                + condicao                
                + where_sql;

        qry = acesso.getVector(sql);
        lin = (Object[]) qry.get(0);
        debito = Util.extrairDouble(lin[0]);
        // The result can be negative when debit entries exceed credit entries in the period.
        return credito - debito;
    }

    /**
     * Computes budget amounts from ledger entries by record, as debit minus credit, which is the
     * reverse of getPagaDiario. With inicial true, only the first account prefix is summed. With
     * inicial false, the broader prefix is summed minus the excluded sub-prefix.
     */
    private double getDotacaoDiario(String idDespesa, String idAplicacao, String idSubfuncao, String idFuncao, boolean inicial) {
        double credito = 0d, debito = 0d;
        String condicao = "";

        // Same element, subfunction and function matching as in getPagaDiario. Here the record is
        // joined directly from the ledger row rather than through a commitment.
        String where_sql = "\n and fh.id_aplicacao = '" + idAplicacao + "'"
                + "\nand de.id_despesa like '" + idDespesa.substring(0, 8) + "%'"
                + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('" + idSubfuncao + "')"
                + "\nand fu.ID_FUNCAO = " + Util.quotarStr(idFuncao);

        // Range mode takes priority over inicial. Otherwise, inicial limits entries to January
        // whatever the quarter, and the updated value uses the cumulative quarter limit; for
        // example, mes1 = 10 gives months 1 to 12.
        if (mensal) {
            condicao = "\nAND d.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else if (inicial) {
            condicao = " and extract(month from d.DATA) = 1";
        } else if (mes1 == 1) {
            condicao = " and extract(month from d.DATA) <= 3";
        } else if (mes1 == 4) {
            condicao = " and extract(month from d.DATA) <= 6";
        } else if (mes1 == 7) {
            condicao = " and extract(month from d.DATA) <= 9";
        } else if (mes1 == 10) {
            condicao = " and extract(month from d.DATA) <= 12";
        }

        String contas = "\nand substring(pc.ID_PLANO from 1 for 4) in ('5221') and substring(pc.ID_PLANO from 1 for 5) not in ('52213')";
        if (inicial) {
            contas = "\nand substring(pc.ID_PLANO from 1 for 7) in ('5221101')";
        }
        // Credit-side sum; the second query repeats it, joined through ID_DEVEDORA.
        String sql = "select sum(d.VALOR) \n"
                + "from CONTABIL_DIARIO d\n"
                + "inner join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n"
                + "inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = d.ID_FICHA and fh.ID_ORGAO = d.ID_ORGAO and fh.ID_EXERCICIO = d.ID_EXERCICIO\n"
                + "inner join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA\n"
                + "inner join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n"
                + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n"
                + "where d.ID_ORGAO in " + sqlOrgaos + "\n"
                + "and d.ID_EXERCICIO = " + Global.exercicio
                + contas + "\n"
                + condicao                
                + where_sql;

        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);
        credito = Util.extrairDouble(lin[0]);

        sql = "select sum(d.VALOR) \n"
                + "from CONTABIL_DIARIO d\n"
                + "inner join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_DEVEDORA\n"
                + "inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = d.ID_FICHA and fh.ID_ORGAO = d.ID_ORGAO and fh.ID_EXERCICIO = d.ID_EXERCICIO\n"
                + "inner join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA\n"
                + "inner join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n"
                + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n"
                + "where d.ID_ORGAO in " + sqlOrgaos + "\n"
                + "and d.ID_EXERCICIO = " + Global.exercicio
                + contas + "\n"
                + condicao                
                + where_sql;

        qry = acesso.getVector(sql);
        lin = (Object[]) qry.get(0);
        debito = Util.extrairDouble(lin[0]);
        // Debit minus credit.
        return debito - credito;
    }

    /**
     * Sums payments by record function register, application and 8-character sub-element prefix
     * for the period. The caller passes ID_REGFUNCAO as id_funcao, and it is inserted unquoted.
     */
    private double getPaga(String id_despesa, String id_funcao, String id_recurso) {
        String condicao = "";
        if (mensal) {
            condicao = "\nAND p.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else if (mes1 == 1) {
            // For the first quarter, BETWEEN 1 AND 3 selects the same months as "<= 3"; later
            // quarters are cumulative from January.
            condicao = " AND EXTRACT(MONTH FROM p.DATA) BETWEEN 1 AND 3";
        } else if (mes1 == 4) {
            condicao = " AND EXTRACT(MONTH FROM p.DATA) <= 6";
        } else if (mes1 == 7) {
            condicao = " AND EXTRACT(MONTH FROM p.DATA) <= 9";
        } else if (mes1 == 10) {
            condicao = " AND EXTRACT(MONTH FROM p.DATA) <= 12";
        }

        // The joins on F and R add no filter of their own; they only require matching function and
        // resource rows to exist. As in getLiquidada, the sub-element comes from the commitment.
        String sql = "select sum(p.VALOR) from CONTABIL_PAGAMENTO p\n"
                + "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = p.ID_REGEMPENHO\n"
                + "inner join CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "inner join CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "inner join CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
                + "INNER JOIN CONTABIL_DESPESA DE ON DE.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                + "where E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n"
                + "and E.ID_ORGAO in " + sqlOrgaos + "\n"
                + "and E.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and FH.ID_REGFUNCAO = " + id_funcao
                + "\nand SUBSTRING(DE.ID_DESPESA from 1 for 8) = " + Util.quotarStr(id_despesa)
                + "\nand FH.ID_APLICACAO = " + Util.quotarStr(id_recurso)
                + condicao;

        // Aggregate without GROUP BY, so exactly one row comes back even when nothing matches.
        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Looks up a display name for an element code. It first tries a level-5 entry whose first 8
     * characters match, then a level-4 entry matching the first 6 characters, and returns "" when
     * neither exists or on any exception.
     */
    private String getNomeDespesa(String idDespesa) {
        String sql = "select nome from contabil_despesa d where d.id_exercicio = " + Global.exercicio + " and d.nivel = 5 and substring (d.id_despesa from 1 for 8) = " + Util.quotarStr(idDespesa);
        ResultSet qry = acesso.getQuery(sql);
        try {
            if (qry.next()) {
                return qry.getString("nome");
            } else {
                // A code shorter than 6 characters makes subSequence throw; it is caught below and
                // "" is returned.
                sql = "select nome from contabil_despesa d where d.id_exercicio = " + Global.exercicio + " and d.nivel = 4 and substring (d.id_despesa from 1 for 6) like " + Util.quotarStr(idDespesa.subSequence(0, 6));
                qry = acesso.getQuery(sql);
                if (qry.next()) {
                    return qry.getString("nome");
                } else {
                    return "";
                }
            }
        } catch (Exception ex) {
            // Any failure, SQL or otherwise, is printed and gives an empty name, so one bad lookup
            // does not stop the report.
            ex.printStackTrace();
            return "";
        }
    }
}
