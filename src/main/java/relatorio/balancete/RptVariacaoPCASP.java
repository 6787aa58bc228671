/*
 * Builds a variations report from ledger totals and shows it on screen or sends it straight to the
 * printer, optionally also storing it for the transparency listing. A constructor stores the
 * month, the organ list and the mode, and creates a progress dialog. exibirRelatorio then loads
 * header data, signatures and organ names into a parameter map and calls saldoAtivo and then
 * saldoPassivo. Each of those runs one aggregate query per account prefix and puts the result
 * under a fixed key. The fields total_ativo and total_passivo carry the running sums between the
 * two calls, so saldoAtivo must run before saldoPassivo.
 */
package relatorio.balancete;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Classe responsavel por exibir o relatorio de variacoes patrimoniais (PCASP)
 */
public class RptVariacaoPCASP {

    /**
     * Database access used for every query and, through getConexao, for the transparency lookup;
     * every constructor sets it, and no method checks it for null.
     */
    private Acesso acesso;
    /**
     * Progress dialog owned by this instance; exibirRelatorio disposes it at the end whether the
     * report was filled or failed.
     */
    private DlgProgresso progress;
    private String cmd = "";
    private java.lang.String ano;
    /**
     * Month of the report: 13 is labelled "BALANÇO", and any value above 0 marks the reference as
     * monthly. Outside period mode it is also the upper bound of R.MES in both balance queries.
     */
    private int mes;
    /**
     * Only set when periodo is true, and only read on that same branch, so it stays null in the
     * other modes without being dereferenced.
     */
    private Date data_inicial;
    private Date data_final;
    /**
     * Chooses between the month-range filter built from the two dates and the "up to mes" filter,
     * and makes the reference read "PERÍODO" ahead of the mmonthly/accumulated choice.
     */
    private Boolean periodo = false;
    /**
     * Put as-is inside SQL "IN (...)" clauses, so it must already be a comma-separated list of
     * organ ids in SQL form; an empty string produces "IN ()", which the queries cannot run.
     */
    private String orgao;
    /**
     * True opens a viewer window; false prints straight away without a print dialog. Only the
     * second and third constructors change the default.
     */
    private Boolean ver_tela = true;
    /**
     * Running sum of every class-4 group that saldoAtivo adds. It is never reset, so it reflects
     * every saldoAtivo call made on this instance.
     */
    private double total_ativo = 0;
    /**
     * Running sum of the class-3 groups added by saldoPassivo; it is subtracted from total_ativo
     * to give b27.
     */
    private double total_passivo = 0;
    /**
     * Exercise whose ledger, signatures and report row are read; it starts from the global
     * exercise and can be changed through setId_exercicio before exibirRelatorio runs.
     */
    private int id_exercicio = Global.exercicio;
    /**
     * When true, exibirRelatorio also registers the filled report for the transparency listing
     * after showing or printing it.
     */
    private Boolean enviarTransp = false;

    /**
     * Construtor que passa como parametros
     *
     * @param a a conexao ativa com o banco de dados
     * @param mes mes do relatorio
     * @param orgao lista de orgaos considerados
     * @param dlg janela dona do dialogo de progresso
     */
    public RptVariacaoPCASP(Acesso a, int mes, String orgao, Dialog dlg) {
        // This constructor keeps ver_tela at true and never shows the progress dialog, so the user
        // sees no progress feedback until the dialog is disposed.
        this.acesso = a;
        this.mes = mes;
        this.orgao = orgao;

        // Created with both progress bounds at 0, which leaves it as a plain "busy" box rather
        // than a counter.
        progress = new DlgProgresso(dlg, 0, 0);
    }

    /**
     * Construtor que passa como parametros
     *
     * @param a a conexao ativa com o banco de dados
     * @param visualizar valor boolean que diz se o relatorio sera visualizado em tela
     * @param mes mes do relatorio
     * @param orgao lista de orgaos considerados
     * @param dlg janela dona do dialogo de progresso
     */
    public RptVariacaoPCASP(Acesso a, boolean visualizar, int mes, String orgao, Dialog dlg) {
        this.acesso = a;
        this.ver_tela = visualizar;
        this.mes = mes;
        this.orgao = orgao;

        // Same dialog setup as the plain constructor, but it is made visible right away, before
        // any query runs.
        progress = new DlgProgresso(dlg, 0, 0);

        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog immediately on the calling thread, so the label appears even though
        // the long work that follows blocks that same thread.
        progress.update(progress.getGraphics());
    }

    /**
     * Construtor que passa como parametros
     *
     * @param a a conexao ativa com o banco de dados
     * @param visualizar valor boolean que diz se o relatorio sera visualizado em tela
     * @param mes mes do relatorio
     * @param orgao lista de orgaos considerados
     * @param dlg janela dona do dialogo de progresso
     * @param data1 data inicial do periodo
     * @param data2 data final do periodo
     * @param periodo indica se o relatorio e por periodo
     * @param enviarTransp indica se o relatorio sera enviado para a transparencia
     */
        public RptVariacaoPCASP(Acesso a, boolean visualizar, int mes, String orgao, Dialog dlg, String data1, String data2, boolean periodo, boolean enviarTransp) {
        this.acesso = a;
        this.ver_tela = visualizar;
        this.mes = mes;
        this.periodo = periodo;
        // The date strings are parsed only in period mode; otherwise data1 and data2 are ignored
        // and may be anything, including null.
        if (this.periodo) {
            // Dates arrive as Brazilian-format strings and are turned into Date objects by
            // Util.parseBrStrToDate; the balance filters only ever see the values Util.getMes
            // takes from them.
            this.data_inicial = Util.parseBrStrToDate(data1);
            this.data_final = Util.parseBrStrToDate(data2);
        }

        this.orgao = orgao;
        this.enviarTransp = enviarTransp;

        progress = new DlgProgresso(dlg, 0, 0);

        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }


    /**
     * Metodo responsavel por gerar e exibir (ou imprimir) o relatorio
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;

        // obtem orgao e brasao
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        // The header lookup uses the globally selected organ, not the orgao list, so the title and
        // crest stay the same however many organs are summed.
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // The result of next() is not checked: if no row comes back, the reads that follow
            // throw, the catch only prints, and the header fields stay null in the parameter map.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } // fim do try
        catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // An empty icon is created even without a crest; it is only put into the parameters when
        // crest bytes were actually read.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            // Toolkit.createImage decodes the raw bytes into an image that the template receives
            // under "logo".
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Footer text in the form "<user name> - <today's date>", using the date helper on the
        // current time.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new java.util.Date());

        // Every value the template prints travels in this map; the report's data source only
        // supplies a row to drive the fill.
        java.util.Map parametros = new java.util.HashMap();

        parametros.put("municipio", cidade);
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("orgao", nome_orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("exercicio", String.valueOf(id_exercicio));
        parametros.put("exercicio", String.valueOf(id_exercicio));

        String mes_relatorio;

        // Month 13 stands for the year-closing balance and gets a fixed label; any other value is
        // turned into a month name through Util.getNomeMes after a narrowing cast to byte.
        if (mes == 13) {
            mes_relatorio = "BALANÇO";
        } else {
            mes_relatorio = Util.getNomeMes((byte) mes);
        }
        parametros.put("mes", mes_relatorio);

        // Period mode wins over the month. Otherwise, for example, mes = 5 gives "MENSAL" and mes
        // = 0 gives "ACUMULADO". The month parameter is still filled from mes in every case.
        if (periodo) {
            parametros.put("referencia", "PERÍODO");
        } else if (mes > 0) {
            parametros.put("referencia", "MENSAL");
        } else {
            parametros.put("referencia", "ACUMULADO");
        }

        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }
        // obtendo assinaturas
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO "
                + "WHERE ID_EXERCICIO = " + id_exercicio;
        // Three signer names and their titles for the exercise are read from one row and passed to
        // the template under matching numbered keys.
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        qry_as.next();
        String assinal = qry_as.getString("ASSINATURA1");
        String cargo_assinal = qry_as.getString("CARGO_ASSINA1");
        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");

        parametros.put("assinatura1", assinal);
        parametros.put("cargo_assina1", cargo_assinal);

        parametros.put("assinatura2", assina2);
        parametros.put("cargo_assina2", cargo_assina2);

        parametros.put("assinatura3", assina3);
        parametros.put("cargo_assina3", cargo_assina3);

        // obtendo texto dos orgaos
        sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN (" + this.orgao + ") order by 1";
        qry = acesso.getQuery(sql);
        String nome_do_orgao = "";
        try {
            // Organ lines are joined with newlines, so a failure part-way through keeps the lines
            // already read; the catch only logs.
            while (qry.next()) {
                nome_do_orgao += Util.mascarar("##.##.##", qry.getString(1)) + " - " + qry.getString(2) + "\n";
            }
        } // fim do try
        catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        parametros.put("nome_orgao", nome_do_orgao);

        // CONTAS PAIS
        saldoAtivo(parametros);

        saldoPassivo(parametros);

        // This one-row query only feeds JRResultSetDataSource so the template has a row to
        // iterate; none of its values carry the figures.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + (this.id_exercicio);
        qry = acesso.getQuery(sql);
        JasperPrint impressao = null;

        try {
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            // The compiled template is loaded from the classpath; if the resource is missing or a
            // parameter does not fit the template, the catch below shows the error dialog.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/variacaoPCASP.jasper"), parametros, jrRS);

            // JasperViewer is opened with exit-on-close off, so closing the report window does not
            // end the application.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);

            } else {
                // The dialog is hidden before printing, since printReport with false sends the
                // report straight to the default printer without asking the user.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }

            //Inserindo em transparencia
            if (this.getEnviarTransp()) {
                this.progress.dispose();
                // The report type id is looked up by its display name together with a fixed code;
                // the filled JasperPrint is then stored with the global exercise, this month, the
                // current organ and the user.
                int id = Funcao.getIdTipoRelTransp(acesso.getConexao(), "Variações Patrimoniais", 101);
                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, mes, Global.Orgao.id, id, Global.Usuario.nome);
            }

        } // fim do try
        catch (Exception e) {

            // Every failure from filling, display, printing or the transparency insert ends here:
            // the user sees a generic message and the details only go to standard output.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
            
        }
        // Reached after both the success and the failure paths of the try, so the dialog is
        // released in either case.
        this.progress.dispose();
    } // fim do metodo exibirRelatorio

    /**
     * Puts net credit-minus-debit totals for each class-4 account group into param under keys a1
     * to a31 and adds the included groups to total_ativo. For example, a group with credits of
     * 1000 and debits of 200 yields 800. Every query shares the same base SQL and filter and
     * differs only in the account-prefix clause.
     */
    public void saldoAtivo(Map param) {

        String condicao = "";
        // The period filter takes ledger months between the months of the two dates. The
        // cumulative filter takes months 1 to mes and leaves out month 0 rows.
        if (periodo == true) {
            condicao = " AND R.MES BETWEEN " + Util.getMes(data_inicial) + " AND " + Util.getMes(data_final);
        } else {
            condicao = " AND R.MES <> 0 AND R.MES <= " + (mes);
        }

        // The exercise, month and organ filters are the same for every group, so they are built
        // once and reused with each prefix clause appended.
        String where = "\nWHERE R.ID_EXERCICIO = " + (id_exercicio) + condicao + " AND R.ID_ORGAO IN (" + this.orgao + ")";

        // Credit minus debit means accounts with a normal credit balance come out positive.
        String sql = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n"
                + "FROM CONTABIL_RAZAO R\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";

        // Matches accounts whose plan code starts with the given three characters, so each query
        // sums a whole group and all of its sub-accounts.
        String where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='411'";
        String cmd_sql = sql + where + where_sql;

        EddyDataSource.Query qry = acesso.newQuery(cmd_sql);
        // An aggregate with no GROUP BY always returns one row, so this branch runs even when no
        // ledger rows match the group.
        if (qry.next()) {
            this.total_ativo += qry.getDouble("TOTAL");
            param.put("a1", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='412'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_ativo += qry.getDouble("TOTAL");
            param.put("a2", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='413'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_ativo += qry.getDouble("TOTAL");
            param.put("a3", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='421'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_ativo += qry.getDouble("TOTAL");
            param.put("a4", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='422'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_ativo += qry.getDouble("TOTAL");
            param.put("a5", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='423'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_ativo += qry.getDouble("TOTAL");
            param.put("a6", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='424'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_ativo += qry.getDouble("TOTAL");
            param.put("a7", qry.getDouble("TOTAL"));
        }
        // This one uses a two-character prefix, so a8 covers every account starting with "43",
        // including 431, 432 and 433 shown below.
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 2) ='43'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_ativo += qry.getDouble("TOTAL");
            param.put("a8", qry.getDouble("TOTAL"));
        }
        // As contas 431, 432 e 433 sao apresentadas separadamente, mas nao somam no total (ja estao incluidas na conta 43)
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='431'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("a29", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='432'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("a30", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='433'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("a31", qry.getDouble("TOTAL"));
        }

        // From here on each group is again summed into total_ativo; the keys continue from a9
        // while a29 to a31 stay reserved for the breakdown above.
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='441'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_ativo += qry.getDouble("TOTAL");
            param.put("a9", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='442'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_ativo += qry.getDouble("TOTAL");
            param.put("a10", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='443'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_ativo += qry.getDouble("TOTAL");
            param.put("a11", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='444'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_ativo += qry.getDouble("TOTAL");
            param.put("a12", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='445'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_ativo += qry.getDouble("TOTAL");
            param.put("a13", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='449'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_ativo += qry.getDouble("TOTAL");
            param.put("a14", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='451'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_ativo += qry.getDouble("TOTAL");
            param.put("a15", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='452'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_ativo += qry.getDouble("TOTAL");
            param.put("a16", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='453'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_ativo += qry.getDouble("TOTAL");
            param.put("a17", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='454'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_ativo += qry.getDouble("TOTAL");
            param.put("a18", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='456'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_ativo += qry.getDouble("TOTAL");
            param.put("a19", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='457'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_ativo += qry.getDouble("TOTAL");
            param.put("a20", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='458'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_ativo += qry.getDouble("TOTAL");
            param.put("a21", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='461'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_ativo += qry.getDouble("TOTAL");
            param.put("a22", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='462'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_ativo += qry.getDouble("TOTAL");
            param.put("a23", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='463'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_ativo += qry.getDouble("TOTAL");
            param.put("a24", qry.getDouble("TOTAL"));
        }

        // The last class-4 groups (491, 492, 497, 499) fill a25 to a28; the keys have to match the
        // template's parameter names exactly, because a renamed key simply leaves its field empty.
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='491'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_ativo += qry.getDouble("TOTAL");
            param.put("a25", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='492'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_ativo += qry.getDouble("TOTAL");
            param.put("a26", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='497'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_ativo += qry.getDouble("TOTAL");
            param.put("a27", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='499'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_ativo += qry.getDouble("TOTAL");
            param.put("a28", qry.getDouble("TOTAL"));
        }
    }

    /**
     * Puts net debit-minus-credit totals for each class-3 account group into param under b keys
     * and adds them to total_passivo, then stores b27 as total_ativo minus total_passivo. With
     * assets of 5000 and costs of 3200, for example, b27 is 1800.
     */
    public void saldoPassivo(Map param) {
        String condicao = "";
        if (periodo == true) {
            condicao = " AND R.MES BETWEEN " + Util.getMes(data_inicial) + " AND " + Util.getMes(data_final);
        } else {
            // Unlike the asset filter, this cumulative filter has no "R.MES <> 0" term, so month 0
            // rows also count toward the class-3 sums.
            condicao = " AND R.MES <= " + (mes);
        }

        String where = "\nwhere r.ID_EXERCICIO = " + (id_exercicio) + condicao + " and r.ID_ORGAO in (" + this.orgao + ")";

        // Debit minus credit means accounts with a normal debit balance come out positive, the
        // mirror of the sign used in saldoAtivo.
        String sql = "select  sum(r.VL_DEBITO) - sum(r.VL_CREDITO) AS TOTAL\n"
                + "from CONTABIL_RAZAO r\n"
                + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = r.ID_REGPLANO";

        String where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='311'";
        String cmd_sql = sql + where + where_sql;

        EddyDataSource.Query qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_passivo += qry.getDouble("TOTAL");
            param.put("b1", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='312'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_passivo += qry.getDouble("TOTAL");
            param.put("b2", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='313'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_passivo += qry.getDouble("TOTAL");
            param.put("b3", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='318'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_passivo += qry.getDouble("TOTAL");
            param.put("b4", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='319'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_passivo += qry.getDouble("TOTAL");
            param.put("b5", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='321'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_passivo += qry.getDouble("TOTAL");
            param.put("b6", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='322'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        // Keys are not assigned in prefix order: 322 to 325 and 329 map to b28 to b32 while 331
        // goes back to b7, so the template's names, not the account order, decide each key.
        if (qry.next()) {
            this.total_passivo += qry.getDouble("TOTAL");
            param.put("b28", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='323'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_passivo += qry.getDouble("TOTAL");
            param.put("b29", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='324'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_passivo += qry.getDouble("TOTAL");
            param.put("b30", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='325'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_passivo += qry.getDouble("TOTAL");
            param.put("b31", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='329'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_passivo += qry.getDouble("TOTAL");
            param.put("b32", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='331'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_passivo += qry.getDouble("TOTAL");
            param.put("b7", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='332'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_passivo += qry.getDouble("TOTAL");
            param.put("b8", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='333'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_passivo += qry.getDouble("TOTAL");
            param.put("b9", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='338'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_passivo += qry.getDouble("TOTAL");
            param.put("b10", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='341'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_passivo += qry.getDouble("TOTAL");
            param.put("b11", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='342'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_passivo += qry.getDouble("TOTAL");
            param.put("b12", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='343'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_passivo += qry.getDouble("TOTAL");
            param.put("b13", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='351'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_passivo += qry.getDouble("TOTAL");
            param.put("b14", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='352'";
        cmd_sql = sql + where + where_sql;

        // Groups 352 to 357 use b33 to b38, placed between b14 and b15; every group is still added
        // to total_passivo.
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_passivo += qry.getDouble("TOTAL");
            param.put("b33", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='353'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_passivo += qry.getDouble("TOTAL");
            param.put("b34", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='354'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_passivo += qry.getDouble("TOTAL");
            param.put("b35", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='355'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_passivo += qry.getDouble("TOTAL");
            param.put("b36", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='356'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_passivo += qry.getDouble("TOTAL");
            param.put("b37", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='357'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_passivo += qry.getDouble("TOTAL");
            param.put("b38", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='361'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_passivo += qry.getDouble("TOTAL");
            param.put("b15", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='362'";
        cmd_sql = sql + where + where_sql;

        // 362 and 363 take b39 and b40, the highest b keys used.
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_passivo += qry.getDouble("TOTAL");
            param.put("b39", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='363'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_passivo += qry.getDouble("TOTAL");
            param.put("b40", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='371'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_passivo += qry.getDouble("TOTAL");
            param.put("b16", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='372'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_passivo += qry.getDouble("TOTAL");
            param.put("b17", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='378'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_passivo += qry.getDouble("TOTAL");
            param.put("b18", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='391'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_passivo += qry.getDouble("TOTAL");
            param.put("b19", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='392'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_passivo += qry.getDouble("TOTAL");
            param.put("b20", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='394'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_passivo += qry.getDouble("TOTAL");
            param.put("b21", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='395'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_passivo += qry.getDouble("TOTAL");
            param.put("b22", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='396'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_passivo += qry.getDouble("TOTAL");
            param.put("b23", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='397'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_passivo += qry.getDouble("TOTAL");
            param.put("b24", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='398'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_passivo += qry.getDouble("TOTAL");
            param.put("b25", qry.getDouble("TOTAL"));
        }

        // The last group, 399, fills b26; after it total_passivo holds the sum of every class-3
        // group queried above.
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '399'";
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            this.total_passivo += qry.getDouble("TOTAL");
            param.put("b26", qry.getDouble("TOTAL"));
        }

        // Reads total_ativo as saldoAtivo left it, which is why exibirRelatorio calls the two
        // methods in this order; the result is only placed in the map and not kept in a field.
        param.put("b27", this.total_ativo - this.total_passivo);

    }

    public int getId_exercicio() {
        return id_exercicio;
    }

    /**
     * Takes effect only if called before exibirRelatorio, because every query reads the field at
     * the time it runs.
     */
    public void setId_exercicio(int id_exercicio) {
        this.id_exercicio = id_exercicio;
    }

    public Boolean getEnviarTransp() {
        return enviarTransp;
    }

    /**
     * Overrides the value passed to the constructor. exibirRelatorio calls the getter rather than
     * reading the field, so a change made before the report is built is honoured.
     */
    public void setEnviarTransp(Boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }

}
