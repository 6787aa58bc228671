/*
 * Builds the statement of credit-operation revenues and capital expenses with JasperReports, then
 * shows or prints it. The constructor stores the month range, the organ filter and the reference,
 * opens a dedicated transaction and shows a progress dialog. exibirRelatorio gathers the header
 * and signature parameters, calls getRelatorio for the rows and fills the compiled template.
 * getRelatorio lists organ and resource pairs on that transaction and, for each pair, calls the
 * get* helpers; each helper runs one SUM query through acesso and returns a single double.
 * getRelatorio closes the shared transaction, so an instance serves one report, and
 * setEnviarTransp has to come before exibirRelatorio to take effect.
 */
package relatorio.reo;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/* 
 Documentação
 Nome	      : relatorio.reo.RptOperacaoCredito
 Descrição	: Demonstrativo das Receitas de Operações de Crédito e Despesas de Capital
 */
public class RptOperacaoCredito {

    /**
     * Database access used for the header query, the signature query and every per-value SUM
     * query. Only the organ and resource listing in getRelatorio runs on transacao instead.
     */
    private Acesso acesso;
    /**
     * Progress dialog opened by the constructor. getRelatorio advances it once per row, the print
     * branch hides it, and exibirRelatorio disposes it at the end of its output block.
     */
    private DlgProgresso progress;
    private int trimestre;
    private String exercicio;
    private String orgao;
    /**
     * Separate connection opened in the constructor and closed by getRelatorio after the listing
     * query. Because of that, getRelatorio can run only once per instance.
     */
    private java.sql.Connection transacao;
    /**
     * When true, the filled report opens in a viewer window. When false, it goes straight to the
     * printer.
     */
    private Boolean ver_tela = true;
    /**
     * Month bounds for the period filters. Each helper keeps dates in months up to bim2, or in
     * bim1 through bim2 when its bim flag is true. With bim1 = 5 and bim2 = 6, the cumulative form
     * covers January to June and the bimonthly form covers May and June. getRelatorio always asks
     * for the cumulative form.
     */
    private int bim1, bim2;
    private String pre = "", cam = "", aut = "", fun = "";
    /**
     * SQL fragment pasted verbatim inside "in (...)" for o.id_orgao in both halves of the listing
     * query, so it must already be a valid SQL value list.
     */
    private String where = "";
    /**
     * Set by setEnviarTransp. When true, the filled report is also stored through
     * Funcao.inserirRelatorioTransp before it is shown or printed.
     */
    private boolean enviarTransp;
    /**
     * Reference text that Util.extrairInteiro turns into the integer reference stored with a
     * published report.
     */
    private final String referencia;

    /**
     * Only stores its arguments and prepares the transaction and the dialog. Nothing is queried
     * until exibirRelatorio runs.
     */
    public RptOperacaoCredito(java.awt.Dialog dlg, Acesso a, boolean visualizar, int bim, int bim1, int bim2, String condicao, String referencia) {
        acesso = a;
        ver_tela = visualizar;
        this.bim1 = bim1;
        this.bim2 = bim2;
        this.where = condicao;
        this.referencia = referencia;

        // Gives the listing query in getRelatorio its own connection. getRelatorio closes it, not
        // this class's other methods.
        transacao = acesso.novaTransacao();

        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog synchronously with its current Graphics instead of waiting for a
        // queued repaint.
        progress.update(progress.getGraphics());

    }

    /**
     * Fills the template from header parameters and the rows of getRelatorio, optionally publishes
     * it, then shows or prints it. Errors in filling, publishing or output are reported in one
     * message box, and the dialog is disposed afterwards.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = null, estado = null, setor = null, orgao = null;

        /*
         Os parâmetros do cabeçalho do relatório são colocados no HashMap e os dados
         do relatório em 'data'. Ambos são passados ao Jasper, formando um relatório
         visualizável pela classe JasperViewer ou imprimível diretamente pela classe
         JasperPrintManager.
         */
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        // The organ is chosen by Global.Orgao.id, not by the organ filter given to the
        // constructor. The header therefore names the current organ even when the rows cover
        // several organs.
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // Only the first row is read. If there is no row or a column read fails, the exception
            // is printed, the header values stay null, and the report still proceeds.
            qry.next();

            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        ImageIcon brasao = new ImageIcon();
        // With no stored coat of arms, the icon keeps no image, and whatever getImage returns goes
        // to the "logo" parameter unchanged.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Footer text in the form "user name - date", with the date produced by
        // Util.parseSqlToBrDate from the current moment.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new java.util.Date());

        // Header values for the template. setor is never assigned in this method, so its entry
        // holds null.
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        // Signature names and roles come from the row of the current exercise.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTADOR, CARGO_CONTADOR, CONTROLE, CARGO_CONTROLE  FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;

        try {
            ResultSet qry2 = acesso.getQuery(sql);
            qry2.next();

            qry2.getString("ASSINATURA1");
            qry2.getString("CARGO_ASSINA1");

            String assina2 = qry2.getString("ASSINATURA2");
            String cargo_assina2 = qry2.getString("CARGO_ASSINA2");

            String assina3 = qry2.getString("ASSINATURA3");
            String cargo_assina3 = qry2.getString("CARGO_ASSINA3");

            // The third signature pair feeds the prefeito fields, the second pair the finance
            // secretary fields, and the contador and controle columns the last two pairs. A
            // failure here only prints the stack trace, so these keys and the title may be missing
            // from the map.
            parametros.put("nomePrefeito", assina3);
            parametros.put("cargoPrefeito", cargo_assina3);
            parametros.put("nomeSecretarioFinanca", assina2);
            parametros.put("cargoSecretarioFinanca", cargo_assina2);
            parametros.put("nomeContador", qry2.getString("CONTADOR"));
            parametros.put("cargoContador", qry2.getString("CARGO_CONTADOR"));
            parametros.put("nomeControleInterno", qry2.getString("CONTROLE"));
            parametros.put("cargoControleInterno", qry2.getString("CARGO_CONTROLE"));
            parametros.put("titulo", "DEMONSTRATIVO DAS RECEITAS DE OPERAÇÕES DE CRÉDITO E DESPESAS DE CAPITAL");

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Called outside the try below. A RuntimeException thrown by getRelatorio therefore
        // propagates to the caller and skips every later step, including the dispose at the end.
        LinkedList<Map> data = getRelatorio();
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;

        qry = acesso.getQuery(sql);

        JasperPrint impressao = null;
        try {
            // preenche os dados do relatório
            JRDataSource dataSource = new JRMapCollectionDataSource((java.util.Collection) data);

            // Loads the compiled template from the classpath. The parameter map supplies the
            // header, signature and title values.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/operacao_credito.jasper"), parametros, dataSource);

            if (enviarTransp) {
                // Publishing happens before viewing or printing, and the type lookup runs on
                // another new transaction. If publishing fails, control jumps to the catch and
                // nothing is shown or printed.
                int idTipo = Funcao.getIdTipoRelTransp(acesso.novaTransacao(), "Operações de Crédito", 29);
                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, Util.extrairInteiro(referencia), Global.Orgao.id, idTipo, Global.Usuario.login);
            }

            // exibe o relatório
            
            if (ver_tela) {
                // The false argument keeps closing the viewer from exiting the application.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                // Prints without showing a print dialog, after the progress dialog has been
                // hidden.
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e) {
            // Every failure in filling, publishing, viewing or printing ends here, with one
            // generic message box plus a console line.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        // Reached after both the success path and the catch above, but not when getRelatorio has
        // thrown.
        progress.dispose();
    }

    /**
     * Returns one map per organ and resource pair from the listing query. Each row mixes
     * organ-wide totals with resource-specific ones. Revenue values valor1 to valor5 (copied to
     * valor11 to valor15) and expense values valor16 to valor19 cover the whole organ. valor6 to
     * valor9 cover only the row's two-digit resource prefix. The listing runs on transacao, which
     * is closed before returning. Any SQL or string error is rethrown wrapped in a
     * RuntimeException.
     */
    public LinkedList<Map> getRelatorio() {

        LinkedList<Map> data = new LinkedList<>();
        try {
            // One row per organ and resource comes from two sets: revenue fichas whose revenue
            // code starts with 21 and whose resource starts with 07, and expense fichas whose
            // expense code starts with 4. UNION keeps a pair found on both sides once. "order
            // by 1, 4" sorts by id_orgao, then id_recurso.
            String sql = "select o.id_orgao, o.ID_TRIBUNAL, o.nome as nome_orgao, re.id_recurso, re.nome as nome_recurso\n"
                    + "from contabil_ficha_receita fr \n"
                    + "inner join contabil_receita r on r.id_regreceita = fr.id_regreceita\n"
                    + "inner join contabil_recurso re on re.id_recurso = fr.id_recurso\n"
                    + "inner join contabil_orgao o on o.id_orgao = fr.id_orgao\n"
                    + "where fr.id_exercicio = " + Global.exercicio + "\n"
                    + "and substring(r.id_receita from 1 for 2) = '21'\n"
                    + "and substring(fr.id_recurso from 1 for 2) = '07'\n"
                    + "and o.id_orgao in (" + where + ")\n"
                    + "group by o.id_orgao, o.ID_TRIBUNAL, o.nome, re.id_recurso, re.nome\n"
                    + "UNION \n"
                    + "select o.id_orgao, o.ID_TRIBUNAL, o.nome as nome_orgao, re.id_recurso, re.nome as nome_recurso\n"
                    + "from contabil_ficha_despesa fr \n"
                    + "inner join contabil_despesa r on r.id_regdespesa = fr.id_regdespesa\n"
                    + "inner join contabil_recurso re on re.id_recurso = fr.id_recurso\n"
                    + "inner join contabil_orgao o on o.id_orgao = fr.id_orgao\n"
                    + "where fr.id_exercicio = " + Global.exercicio + "\n"
                    + "and substring(r.id_despesa from 1 for 1) = '4'\n"
                    + "and o.id_orgao in (" + where + ")\n"
                    + "and substring(r.id_despesa from 1 for 1) = '4'\n"
                    + "and o.id_orgao in (" + where + ")\n"
                    + "group by o.id_orgao, o.ID_TRIBUNAL, o.nome, re.id_recurso, re.nome\n"
                    + "order by 1, 4";

            // Runs on the constructor's transaction instead of acesso. The statement and the
            // connection are closed below, after all rows have been read.
            ResultSet rs = transacao.createStatement().executeQuery(sql);
            // When no pair matches, a single placeholder row carrying "NADA CONSTA" keeps the
            // report from being empty. Its value keys are simply absent.
            if (!rs.next()) {
                HashMap fields = new HashMap();
                fields.put("orgao", "NADA CONSTA");
                fields.put("recurso", " ");
                data.add(fields);
            } else {
                double valor1, valor2, valor3, valor4, valor6, valor7, valor8, valor9,
                        valor16, valor17, valor18, valor19, orcada16, orcada6, somaV6 = 0;
                do {
                    // Adds one step to the progress bar per row read.
                    progress.setProgress(progress.getProgress() + 1);
                    HashMap fields = new HashMap();
                    // The organ label joins ID_TRIBUNAL and the name: an ID_TRIBUNAL of "3" and a
                    // name "X" give "3 - X".
                    fields.put("orgao", rs.getString("ID_TRIBUNAL") + " - " + rs.getString("nome_orgao"));
                    // Only the first two characters of id_recurso are shown, and the same two
                    // characters serve as the resource filter in every helper below. "07000" gives
                    // "07 " followed by the name. An id shorter than two characters throws and
                    // aborts the whole listing.
                    fields.put("recurso", rs.getString("id_recurso").substring(0, 2) + " " + rs.getString("nome_recurso"));
                    // The revenue helpers take only the organ, so valor1 to valor5 repeat
                    // unchanged on every resource row of the same organ. Each value is stored
                    // under both valorN and valor1N.
                    valor1 = getPrevisaoAtualizada(rs.getString("id_orgao"), false);
                    fields.put("valor1", valor1);
                    fields.put("valor11", valor1);

                    valor2 = getReceita1(rs.getString("id_orgao"), false);
                    fields.put("valor12", valor2);
                    fields.put("valor2", valor2);

                    valor3 = getReceita2(rs.getString("id_orgao"), false);
                    fields.put("valor13", valor3);
                    fields.put("valor3", valor3);

                    valor4 = getExtra(rs.getString("id_orgao"), false);
                    fields.put("valor14", valor4);
                    fields.put("valor4", valor4);

                    // Total revenue for the period. For example, valor2 = 100, valor3 = 50 and
                    // valor4 = 25 give 175 in both valor5 and valor15.
                    fields.put("valor15", (valor2 + valor3 + valor4));
                    fields.put("valor5", (valor2 + valor3 + valor4));

                    // Passing false to getOrcada skips the resource filter, giving the organ's
                    // whole budget for valor16. Passing true filters ID_APLICACAO by the two-digit
                    // prefix, giving the budget for valor6.
                    orcada16 = getOrcada(false, rs.getString("id_orgao"), false, rs.getString("id_recurso").substring(0, 2));
                    orcada6 = getOrcada(true, rs.getString("id_orgao"), false, rs.getString("id_recurso").substring(0, 2));

                    // valor16 is organ-wide: credits with no resource filter plus the organ-wide
                    // budget. valor6 adds the resource's credits to its filtered budget, so 1000
                    // budgeted plus 200 in credits gives 1200.
                    valor16 = getMovimento(rs.getString("id_orgao"), false, rs.getString("id_recurso").substring(0, 2), true) + orcada16;
                    // Resources whose id starts with 9 go to the Dig9 helpers. For commitments,
                    // liquidations and payments, those helpers also require the resource name to
                    // equal this row's nome_recurso.
                    if (rs.getString("id_recurso").substring(0, 1).equals("9")) {
                        valor6 = getMovimentoDig9(rs.getString("id_orgao"), false, rs.getString("nome_recurso"), rs.getString("id_recurso").substring(0, 2)) + orcada6;
                    } else {
                        valor6 = getMovimento(rs.getString("id_orgao"), false, rs.getString("id_recurso").substring(0, 2), false) + orcada6;
                    }
                    fields.put("valor16", valor16);
                    fields.put("valor6", valor6);

                    // Flag true means no resource filter, so valor17 holds the organ total. valor7
                    // is restricted to the row's resource. The same pattern follows for liquidated
                    // amounts (valor18 and valor8) and paid amounts (valor19 and valor9).
                    valor17 = getEmpenhado(rs.getString("id_orgao"), false, rs.getString("id_recurso").substring(0, 2), true);
                    if (rs.getString("id_recurso").substring(0, 1).equals("9")) {
                        valor7 = getEmpenhadoDig9(rs.getString("id_orgao"), false, rs.getString("nome_recurso"), rs.getString("id_recurso").substring(0, 2));
                    } else {
                        valor7 = getEmpenhado(rs.getString("id_orgao"), false, rs.getString("id_recurso").substring(0, 2), false);
                    }
                    fields.put("valor17", valor17);
                    fields.put("valor7", valor7);

                    valor18 = getLiquidado(rs.getString("id_orgao"), false, rs.getString("id_recurso").substring(0, 2), true);
                    if (rs.getString("id_recurso").substring(0, 1).equals("9")) {
                        valor8 = getLiquidadoDig9(rs.getString("id_orgao"), false, rs.getString("nome_recurso"), rs.getString("id_recurso").substring(0, 2));
                    } else {
                        valor8 = getLiquidado(rs.getString("id_orgao"), false, rs.getString("id_recurso").substring(0, 2), false);
                    }

                    fields.put("valor18", valor18);
                    fields.put("valor8", valor8);

                    valor19 = getPagamento(rs.getString("id_orgao"), false, rs.getString("id_recurso").substring(0, 2), true);

                    if (rs.getString("id_recurso").substring(0, 1).equals("9")) {
                        valor9 = getPagamentoDig9(rs.getString("id_orgao"), false, rs.getString("nome_recurso"), rs.getString("id_recurso").substring(0, 2));
                    } else {
                        valor9 = getPagamento(rs.getString("id_orgao"), false, rs.getString("id_recurso").substring(0, 2), false);
                    }
                    fields.put("valor19", valor19);
                    fields.put("valor9", valor9);
                    data.add(fields);
                } while (rs.next());
            }

            // Closing transacao ends the instance's listing connection, so a second call to
            // getRelatorio would fail when it creates its statement.
            rs.getStatement().close();
            transacao.close();

            return data;
        } catch (Exception e) {
            // Wraps any failure, including a too-short id_recurso, so callers see an unchecked
            // RuntimeException carrying the original cause.
            throw new RuntimeException(e);
        }
    }

    /**
     * Sums CONTABIL_EXCESSO values for the organ's revenue fichas with a revenue code starting 21
     * and a resource starting 07, within the period. Six parent levels are joined with INNER JOIN,
     * so a revenue whose ID_PARENTE chain is shorter is left out of the sum. The WHERE conditions
     * on FH drop rows with no matching ficha, so the LEFT JOIN behaves like an inner one.
     */
    public double getPrevisaoAtualizada(String id, boolean bim) {
        String condicao = "\nAND SUBSTRING(d.ID_RECEITA FROM 1 FOR 2) = '21'"
                + "\nand substring(fh.ID_RECURSO from 1 for 2) = '07'";
        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
        }
        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_EXCESSO L\n"
                + "LEFT JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + condicao + "\n"
                + "AND FH.ID_ORGAO = " + Util.quotarStr(id);
        // An aggregate without GROUP BY yields one row even when nothing matches. The result then
        // comes from reading a NULL sum, and 0 is returned only when no row is produced at all.
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            return qry.getDouble(1);
        } else {
            return 0;
        }
    }

    /**
     * Same shape and parent chain as getPrevisaoAtualizada. It sums CONTABIL_LANCTO_RECEITA
     * entries of type REO or ROA with a revenue code starting 211 and a resource starting 07.
     */
    public double getReceita1(String id, boolean bim) {
        String condicao = "\nAND SUBSTRING(d.ID_RECEITA FROM 1 FOR 3) = '211'"
                + "\nand substring(fh.ID_RECURSO from 1 for 2) = '07'";
        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
        }
        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "LEFT JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " + Global.exercicio + condicao + "\n"
                + "AND FH.ID_ORGAO = " + Util.quotarStr(id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            return qry.getDouble(1);
        } else {
            return 0;
        }
    }

    /**
     * Same as getReceita1 except that the revenue code prefix is 212 instead of 211.
     */
    public double getReceita2(String id, boolean bim) {
        String condicao = "\nAND SUBSTRING(d.ID_RECEITA FROM 1 FOR 3) = '212'"
                + "\nand substring(fh.ID_RECURSO from 1 for 2) = '07'";
        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
        }
        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "LEFT JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " + Global.exercicio + condicao + "\n"
                + "AND FH.ID_ORGAO = " + Util.quotarStr(id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            return qry.getDouble(1);
        } else {
            return 0;
        }
    }

    /**
     * Uses the same code and resource filters as getReceita1 (prefix 211, resource 07) but sums
     * entries of type REE or REA. The two type sets are disjoint, so the two methods never count
     * the same entry.
     */
    public double getExtra(String id, boolean bim) {
        String condicao = "\nAND SUBSTRING(d.ID_RECEITA FROM 1 FOR 3) = '211'"
                + "\nand substring(fh.ID_RECURSO from 1 for 2) = '07'";
        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
        }
        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "LEFT JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE L.TIPO IN ('REE', 'REA') and FH.ID_EXERCICIO = " + Global.exercicio + condicao + "\n"
                + "AND FH.ID_ORGAO = " + Util.quotarStr(id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            return qry.getDouble(1);
        } else {
            return 0;
        }
    }

    /**
     * Sums commitments of type EMO or EOA on expense codes starting with 4 for the organ, limited
     * to one resource name and two-digit prefix. Single quotes in the name are doubled to keep the
     * SQL literal intact. String.valueOf turns a null name into the text "null". Unlike the
     * liquidation and payment queries, no parent levels are joined here.
     */
    public double getEmpenhadoDig9(String id, boolean bim, String nome, String digitos) {
        String condicao = "\nand substring(d.ID_DESPESA from 1 for 1) = '4'";
        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM EM.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM EM.DATA) <= " + bim2;
        }
        String sql = "SELECT SUM(EM.VALOR) FROM CONTABIL_EMPENHO EM\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = EM.ID_FICHA AND FH.ID_ORGAO = EM.ID_ORGAO AND FH.ID_EXERCICIO = EM.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "inner join contabil_recurso re on re.id_recurso = fh.id_recurso\n"
                + "WHERE EM.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND EM.ID_ORGAO = " + Util.quotarStr(id) + "\n"
                + "AND EM.TIPO_DESPESA IN ('EMO', 'EOA') " + condicao + "\n"
                + "AND re.NOME = '" + String.valueOf(nome).replace("'", "''") + "'\n"
                + "AND substring(re.id_recurso from 1 for 2) = '" + digitos + "'";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            return qry.getDouble(1);
        } else {
            return 0;
        }
    }

    /**
     * With isValor17 true, the resource join is kept but not filtered, giving the organ total.
     * Otherwise the two-digit prefix is matched inside a one-item IN list. The join still drops
     * fichas whose id_recurso has no row in contabil_recurso.
     */
    public double getEmpenhado(String id, boolean bim, String digitos, boolean isValor17) {
        String condicao = "";
        condicao = "\nand substring(d.ID_DESPESA from 1 for 1) = '4'";
        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM EM.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM EM.DATA) <= " + bim2;
        }
        String sql;
        if (isValor17) {
            sql = "SELECT SUM(EM.VALOR) FROM CONTABIL_EMPENHO EM\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = EM.ID_FICHA AND FH.ID_ORGAO = EM.ID_ORGAO AND FH.ID_EXERCICIO = EM.ID_EXERCICIO\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                    + "inner join contabil_recurso re on re.id_recurso = fh.id_recurso\n"
                    + "WHERE EM.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND EM.ID_ORGAO = " + Util.quotarStr(id) + "\n"
                    + "AND EM.TIPO_DESPESA IN ('EMO', 'EOA') " + condicao;
        } else {
            sql = "SELECT SUM(EM.VALOR) FROM CONTABIL_EMPENHO EM\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = EM.ID_FICHA AND FH.ID_ORGAO = EM.ID_ORGAO AND FH.ID_EXERCICIO = EM.ID_EXERCICIO\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                    + "inner join contabil_recurso re on re.id_recurso = fh.id_recurso\n"
                    + "WHERE EM.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND EM.ID_ORGAO = " + Util.quotarStr(id) + "\n"
                    + "AND EM.TIPO_DESPESA IN ('EMO', 'EOA') " + condicao + "\n"
                    + "AND substring(re.id_recurso from 1 for 2) in ('" + digitos + "')";
        }
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            return qry.getDouble(1);
        } else {
            return 0;
        }
    }

    /**
     * Liquidations are picked by the year of their own date, not by an exercise column, and belong
     * to commitments typed EMO, EOA, SEO or SOA on expense codes starting with 4. Besides the
     * prefix, the resource name must match. The four parent joins exclude expense codes with fewer
     * ancestor levels.
     */
    public double getLiquidadoDig9(String id, boolean bim, String nome, String digitos) {
        String condicao = "\nand substring(d.ID_DESPESA from 1 for 1) = '4'";
        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM l.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM l.DATA) <= " + bim2;
        }
        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LIQUIDACAO L \n"
                + "INNER JOIN CONTABIL_EMPENHO EM ON L.ID_REGEMPENHO = EM.ID_REGEMPENHO \n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = EM.ID_FICHA AND FH.ID_ORGAO = EM.ID_ORGAO AND FH.ID_EXERCICIO = EM.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
                + "inner join contabil_recurso re on re.id_recurso = fh.id_recurso\n"
                + "WHERE EXTRACT(YEAR FROM L.DATA) = " + Global.exercicio + "\n"
                + "AND EM.ID_ORGAO = " + Util.quotarStr(id) + "\n"
                + "AND EM.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')" + condicao + "\n"
                + "AND re.NOME = '" + String.valueOf(nome).replace("'", "''") + "'\n"
                + "AND substring(re.id_recurso from 1 for 2) = '" + digitos + "'";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            return qry.getDouble(1);
        } else {
            return 0;
        }
    }

    /**
     * isValor18 true gives the organ total with no resource filter. False restricts the sum to the
     * two-digit prefix. Months come from the liquidation date.
     */
    public double getLiquidado(String id, boolean bim, String digitos, boolean isValor18) {
        String sql = "";
        String condicao = "\nand substring(d.ID_DESPESA from 1 for 1) = '4'";
        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM l.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM l.DATA) <= " + bim2;
        }
        if (isValor18) {
            sql = "SELECT SUM(L.VALOR)\n"
                    + "FROM CONTABIL_LIQUIDACAO L \n"
                    + "INNER JOIN CONTABIL_EMPENHO EM ON L.ID_REGEMPENHO = EM.ID_REGEMPENHO \n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = EM.ID_FICHA AND FH.ID_ORGAO = EM.ID_ORGAO AND FH.ID_EXERCICIO = EM.ID_EXERCICIO\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                    + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
                    + "inner join contabil_recurso re on re.id_recurso = fh.id_recurso\n"
                    + "WHERE EXTRACT(YEAR FROM L.DATA) = " + Global.exercicio + "\n"
                    + "AND EM.ID_ORGAO = " + Util.quotarStr(id) + "\n"
                    + "AND EM.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')" + condicao;
        } else {
            sql = "SELECT SUM(L.VALOR)\n"
                    + "FROM CONTABIL_LIQUIDACAO L \n"
                    + "INNER JOIN CONTABIL_EMPENHO EM ON L.ID_REGEMPENHO = EM.ID_REGEMPENHO \n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = EM.ID_FICHA AND FH.ID_ORGAO = EM.ID_ORGAO AND FH.ID_EXERCICIO = EM.ID_EXERCICIO\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                    + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
                    + "inner join contabil_recurso re on re.id_recurso = fh.id_recurso\n"
                    + "WHERE EXTRACT(YEAR FROM L.DATA) = " + Global.exercicio + "\n"
                    + "AND EM.ID_ORGAO = " + Util.quotarStr(id) + "\n"
                    + "AND EM.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')" + condicao + "\n"
                    + "AND substring(re.id_recurso from 1 for 2) = '" + digitos + "'";
        }
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            return qry.getDouble(1);
        } else {
            return 0;
        }
    }

    /**
     * Payments are selected by P.ID_EXERCICIO and P.ID_ORGAO rather than the commitment's organ.
     * They use the same commitment types, the same parent joins and the same name plus prefix
     * match as getLiquidadoDig9, with months taken from P.DATA.
     */
    public double getPagamentoDig9(String id, boolean bim, String nome, String digitos) {
        String condicao = "\nand substring(d.ID_DESPESA from 1 for 1) = '4'";
        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM P.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM P.DATA) <= " + bim2;
        }
        String sql = "SELECT SUM(P.VALOR)\n"
                + "FROM CONTABIL_PAGAMENTO P \n"
                + "INNER JOIN CONTABIL_EMPENHO EM ON P.ID_REGEMPENHO = EM.ID_REGEMPENHO \n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = EM.ID_FICHA AND FH.ID_ORGAO = EM.ID_ORGAO AND FH.ID_EXERCICIO = EM.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
                + "inner join contabil_recurso re on re.id_recurso = fh.id_recurso\n"
                + "WHERE P.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND P.ID_ORGAO = " + Util.quotarStr(id) + "\n"
                + "AND EM.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')" + condicao + "\n"
                + "AND re.NOME = '" + String.valueOf(nome).replace("'", "''") + "'\n"
                + "AND substring(re.id_recurso from 1 for 2) = '" + digitos + "'";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            return qry.getDouble(1);
        } else {
            return 0;
        }
    }

    /**
     * isValor19 true sums payments for all resources. False keeps only the two-digit prefix,
     * matched in a one-item IN list.
     */
    public double getPagamento(String id, boolean bim, String digitos, boolean isValor19) {
        String sql = "";
        String condicao = "\nand substring(d.ID_DESPESA from 1 for 1) = '4'";
        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM P.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM P.DATA) <= " + bim2;
        }
        if (isValor19) {
            sql = "SELECT SUM(P.VALOR)\n"
                    + "FROM CONTABIL_PAGAMENTO P \n"
                    + "INNER JOIN CONTABIL_EMPENHO EM ON P.ID_REGEMPENHO = EM.ID_REGEMPENHO \n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = EM.ID_FICHA AND FH.ID_ORGAO = EM.ID_ORGAO AND FH.ID_EXERCICIO = EM.ID_EXERCICIO\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                    + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
                    + "inner join contabil_recurso re on re.id_recurso = fh.id_recurso\n"
                    + "WHERE P.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND P.ID_ORGAO = " + Util.quotarStr(id) + "\n"
                    + "AND EM.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')" + condicao;
        } else {
            sql = "SELECT SUM(P.VALOR)\n"
                    + "FROM CONTABIL_PAGAMENTO P \n"
                    + "INNER JOIN CONTABIL_EMPENHO EM ON P.ID_REGEMPENHO = EM.ID_REGEMPENHO \n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = EM.ID_FICHA AND FH.ID_ORGAO = EM.ID_ORGAO AND FH.ID_EXERCICIO = EM.ID_EXERCICIO\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                    + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
                    + "inner join contabil_recurso re on re.id_recurso = fh.id_recurso\n"
                    + "WHERE P.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND P.ID_ORGAO = " + Util.quotarStr(id) + "\n"
                    + "AND EM.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')" + condicao + "\n"
                    + "AND substring(re.id_recurso from 1 for 2) in ('" + digitos + "')";
        }
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            return qry.getDouble(1);
        } else {
            return 0;
        }
    }

    /**
     * Sums credit movements in CONTABIL_CREDITO for fichas of type O, S, E or X on expense codes
     * starting with 4, filtered by the two-digit resource prefix, with months taken from the
     * credit date.
     */
    public double getMovimentoDig9(String id, boolean bim, String nome, String digitos) {
        String condicao = "\nand substring(d.ID_DESPESA from 1 for 1) = '4'";
        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM cr.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM cr.DATA) <= " + bim2;
        }
        String sql = "SELECT SUM(CR.VALOR) "
                + "\nFROM CONTABIL_CREDITO CR "
                + "\nINNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = CR.ID_FICHA AND FH.ID_ORGAO = CR.ID_ORGAO AND FH.ID_EXERCICIO = CR.ID_EXERCICIO"
                + "\nINNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA"
                + "\nINNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE"
                + "\ninner join contabil_recurso re on re.id_recurso = fh.id_recurso"
                + "\nWHERE FH.TIPO_FICHA IN ('O', 'S', 'E', 'X')"
                + "\nAND CR.ID_EXERCICIO = " + Global.exercicio + ""
                + "\nAND CR.ID_ORGAO = " + Util.quotarStr(id) + condicao
                + "\nAND substring(re.id_recurso from 1 for 2) in ('" + digitos + "')";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            return qry.getDouble(1);
        } else {
            return 0;
        }
    }

    /**
     * is16 true drops both the resource join and the resource filter, summing all of the organ's
     * credits. False filters by the prefix in a one-item IN list.
     */
    public double getMovimento(String id, boolean bim, String digitos, boolean is16) {
        String sql = "";
        String condicao = "\nand substring(d.ID_DESPESA from 1 for 1) = '4'";
        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM cr.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM cr.DATA) <= " + bim2;
        }
        if (is16) {
            sql = "SELECT SUM(CR.VALOR) "
                    + "\nFROM CONTABIL_CREDITO CR "
                    + "\nINNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = CR.ID_FICHA AND FH.ID_ORGAO = CR.ID_ORGAO AND FH.ID_EXERCICIO = CR.ID_EXERCICIO"
                    + "\nINNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA"
                    + "\nINNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE"
                    + "\nINNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE"
                    + "\nINNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE"
                    + "\nINNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE"
                    + "\nWHERE FH.TIPO_FICHA IN ('O', 'S', 'E', 'X')"
                    + "\nAND CR.ID_EXERCICIO = " + Global.exercicio + ""
                    + "\nAND CR.ID_ORGAO = " + Util.quotarStr(id) + condicao;
        } else {
            sql = "SELECT SUM(CR.VALOR) "
                    + "\nFROM CONTABIL_CREDITO CR "
                    + "\nINNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = CR.ID_FICHA AND FH.ID_ORGAO = CR.ID_ORGAO AND FH.ID_EXERCICIO = CR.ID_EXERCICIO"
                    + "\nINNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA"
                    + "\nINNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE"
                    + "\nINNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE"
                    + "\nINNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE"
                    + "\nINNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE"
                    + "\ninner join contabil_recurso re on re.id_recurso = fh.id_recurso"
                    + "\nWHERE FH.TIPO_FICHA IN ('O', 'S', 'E', 'X')"
                    + "\nAND CR.ID_EXERCICIO = " + Global.exercicio + ""
                    + "\nAND CR.ID_ORGAO = " + Util.quotarStr(id) + condicao
                    + "\nAND substring(re.id_recurso from 1 for 2) in ('" + digitos + "')";
        }
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            return qry.getDouble(1);
        } else {
            return 0;
        }
    }

    /**
     * Sums VL_ORCADA of the organ's expense fichas with codes starting with 4, with no date filter
     * at all. With is16 false every resource is counted. With is16 true the prefix is matched on
     * ID_APLICACAO, not ID_RECURSO. getRelatorio passes false for valor16 and true for valor6.
     */
    public double getOrcada(boolean is16, String id, boolean bim, String digitos) {
        String sql = "";
        String condicao = "\nand substring(d.ID_DESPESA from 1 for 1) = '4'";
        if (!is16) {
            sql = "SELECT SUM(FH.VL_ORCADA) \n"
                    + "FROM CONTABIL_FICHA_DESPESA FH \n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                    + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
                    + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND FH.ID_ORGAO = " + Util.quotarStr(id) + condicao;
        } else {
            sql = "SELECT SUM(FH.VL_ORCADA) \n"
                    + "FROM CONTABIL_FICHA_DESPESA FH \n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                    + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
                    + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND FH.ID_ORGAO = " + Util.quotarStr(id) + condicao + "\n"
                    + "AND SUBSTRING(fh.ID_APLICACAO FROM 1 FOR 2) IN ('" + digitos + "')";
        }
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            return qry.getDouble(1);
        } else {
            return 0;
        }
    }

    /**
     * Must be called before exibirRelatorio, which reads the flag only after the report has been
     * filled.
     */
    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }
}
