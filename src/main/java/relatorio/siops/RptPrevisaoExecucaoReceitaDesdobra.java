/*
 * Builds a revenue report for one orgão, bimester by bimester or over a date range. It lists
 * revenue accounts and, for each one, computes the budgeted forecast, that forecast plus excess,
 * realized revenue, deductions, the accumulated redutor amount and the net totals. The rows then
 * fill the compiled Jasper template /rpt/previsao_execucao_receita_siops.jasper. The constructor
 * stores the filters and opens a progress dialog; exibirRelatorio then calls getDados, which runs
 * one listing query and several per-account sum queries, each built by string concatenation over
 * the same orgão and exercício. The periodo flag chooses, for the time-windowed queries, between a
 * month range and the inclusive date range data1 to data2. Rows whose amounts are all zero are
 * dropped, ids are masked for display, and the report is shown in a viewer or printed before the
 * progress dialog is disposed.
 */
package relatorio.siops;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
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
 * An instance carries the filters for one report run; create it with the chosen orgão, bimester
 * bounds, dates and periodo flag, then call exibirRelatorio once to build and show or print the
 * report.
 */
public class RptPrevisaoExecucaoReceitaDesdobra {

    private final Acesso acesso;
    private final DlgProgresso progress;
    /**
     * Quoted into the orgão filter of every query here; exibirRelatorio declares a local of the
     * same name for the organ's display name, so inside that method this.orgao is the id and orgao
     * is the name.
     */
    private String orgao = "";
    private final String cmd = "";
    /**
     * True opens the filled report in a viewer window; false sends it straight to the printer.
     */
    private Boolean ver_tela = true;
    private final String where = "";
    /**
     * data1 and data2 bound the date range only when periodo is true; otherwise the month numbers
     * bim1 and bim2 are used and the dates are ignored.
     */
    private Date data1 = null;
    private Date data2 = null;
    private double vl_empenhada = 0.00, vl_liquidada = 0.00, vl_paga = 0.00;
    /**
     * Sent to the report as the parameter total1 and printed to the console.
     */
    private double sumVal5;
    /**
     * Month numbers from 1 to 12: bim1 and bim2 bound an inclusive month window, for example bim1
     * = 3 and bim2 = 4 selects March and April. bim2 alone also picks the period label and the
     * month name, and it is the cumulative limit passed to getSomaRedutor.
     */
    private int bim1, bim2;
    /**
     * Copied from Global.exercicio at construction; some queries use this copy and others read
     * Global.exercicio directly, so both hold the same year only while the global is unchanged.
     */
    private int exercicio;
    /**
     * True selects the date range data1 to data2 in every windowed query; false selects the month
     * window built from bim1 and bim2.
     */
    private boolean periodo;

    /**
     * Shows the progress dialog at once, with maximum 0; getDados later sets the real maximum from
     * its row count. The explicit update with the dialog's own Graphics paints the label before
     * the long queries start on the same thread.
     */
    public RptPrevisaoExecucaoReceitaDesdobra(Dialog dlg, Acesso acesso, String orgao, Boolean visualizar, int bim1, int bim2, Date data1, Date data2, boolean periodo) {
        this.acesso = acesso;
        this.orgao = orgao;
        this.ver_tela = visualizar;
        this.data1 = data1;
        this.data2 = data2;
        this.bim1 = bim1;
        this.bim2 = bim2;
        this.exercicio = Global.exercicio;
        this.periodo = periodo;
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * Runs in a fixed order: gather the rows first (this drives the progress bar), then read the
     * organ header, build the report parameters, fill the template, show or print, and dispose the
     * progress dialog.
     */
    public void exibirRelatorio() {
        InputStream gif_data;
        gif_data = null;
        String sql = null;
        String cidade = "";
        String estado = "";
        String orgao = "";
        byte[] brasao_bytes = null;
        List<Receita> dados = getDados();

        // The bean data source reads each Receita through its getters, so the template's field
        // names must match the getter names of that inner class.
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(dados);
        String usuario_data = "";
        usuario_data += Util.parseSqlToBrDate(new Date());
        // Reads the organ's display name, coat of arms bytes, city and state for the report
        // header, looked up by the id given to the constructor.
        sql = "select ID_ORGAO, NOME, BRASAO, CIDADE, ESTADO \n"
                + "from CONTABIL_ORGAO where ID_ORGAO = " + Util.quotarStr(this.orgao);

        ResultSet qry = acesso.getQuery(sql);

        try {
            // Columns are read by position: 2 is NOME, 3 is BRASAO, 4 is CIDADE and 5 is ESTADO. A
            // SQLException is only printed, leaving the empty defaults and null image bytes in
            // place.
            qry.next();
            brasao_bytes = qry.getBytes(3);
            cidade = qry.getString(4);
            orgao = qry.getString(2);
            estado = qry.getString(5);

        } catch (SQLException e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // With no coat of arms bytes, the icon's image is never set, so the logo parameter
        // receives the icon's unset image.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        Map parametros = new HashMap();
        parametros.put("municipio", cidade);
        parametros.put("estado", estado);
        parametros.put("exercicio", Util.extrairStr(Global.exercicio));
        // This entry is provisional: the periodo branch below puts a new value under the same key
        // mes, replacing the month name.
        parametros.put("mes", getMes(bim2));
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("orgao", orgao);
        String nome_bim = "";
        // Only even bimester-end months from 2 to 12 produce a label; any other bim2 leaves
        // nome_bim empty. Example: bim2 = 4 gives "PERÍODO: JANEIRO A ABRIL " followed by the year
        // and "/BIMESTRE MARÇO-ABRIL". The label always starts in January, whatever bim1 is.
        switch (bim2) {
            case 2:
                nome_bim = "PERÍODO: JANEIRO A FEVEREIRO " + Global.exercicio + "/BIMESTRE JANEIRO-FEVEREIRO";
                break;
            case 4:
                nome_bim = "PERÍODO: JANEIRO A ABRIL " + Global.exercicio + "/BIMESTRE MARÇO-ABRIL";
                break;
            case 6:
                nome_bim = "PERÍODO: JANEIRO A JUNHO " + Global.exercicio + "/BIMESTRE MAIO-JUNHO";
                break;
            case 8:
                nome_bim = "PERÍODO: JANEIRO A AGOSTO " + Global.exercicio + "/BIMESTRE JULHO-AGOSTO";
                break;
            case 10:
                nome_bim = "PERÍODO: JANEIRO A OUTUBRO " + Global.exercicio + "/BIMESTRE SETEMBRO-OUTUBRO";
                break;
            case 12:
                nome_bim = "PERÍODO: JANEIRO A DEZEMBRO " + Global.exercicio + "/BIMESTRE NOVEMBRO-DEZEMBRO";
                break;
        }
        // For a date range, the label is the two dates formatted by Util.parseSqlToBrDate and
        // joined with " a "; otherwise it is the bimester label chosen above.
        if (periodo) { //CASO TENHA SELECIONADO O PERÍODO
            parametros.put("mes", Util.parseSqlToBrDate(data1) + " a " + Util.parseSqlToBrDate(data2));
        } else {
            parametros.put("mes", nome_bim);
        }
        parametros.put("ano", Global.exercicio);
        parametros.put("total1", sumVal5);
        System.out.println(Util.parseSqlToBrFloat(sumVal5));
        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        try {
            // The template is loaded from the classpath; a JRException from filling or printing
            // shows an error dialog and is logged, and the method still continues to dispose the
            // progress dialog.
            JasperPrint impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/previsao_execucao_receita_siops.jasper"), parametros, ds);
            
            if (ver_tela) {
                // The second argument false keeps closing the viewer window from ending the
                // application.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden before printing; false for the print-dialog flag
                // sends the job without asking the user to choose a printer.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (JRException e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        progress.dispose();
    }

    /**
     * Maps a bimester-end month to its Portuguese name, for example 6 gives "Junho". Odd or
     * out-of-range values fall through every test and return an empty string.
     */
    private String getMes(int bim) {
        String mes = "";
        if (bim == 2) {
            mes = "Fevereiro";
        }
        if (bim == 4) {
            mes = "Abril";
        }
        if (bim == 6) {
            mes = "Junho";
        }
        if (bim == 8) {
            mes = "Agosto";
        }
        if (bim == 10) {
            mes = "Outubro";
        }
        if (bim == 12) {
            mes = "Dezembro";
        }
        return mes;
    }

    /**
     * Chooses one of three listing queries by year. For exercício 2018 it lists detail accounts
     * (D) that have a parent (S) and a ficha for the orgão. After 2018 it lists accounts with at
     * least one receipt entry, grouped so each id appears once. Before 2018 it applies the same
     * grouping but also requires a matching CONTABIL_FICHA_RECEITA_SIOPS row. The first test reads
     * the field exercicio and the second reads Global.exercicio.
     */
    public List getDados() {
        List dados = new ArrayList<Receita>();
        String sql;

        if (exercicio == 2018) {
            sql = "SELECT D.ID_RECEITA\n"
                    + "FROM CONTABIL_FICHA_RECEITA FH\n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "WHERE FH.ID_ORGAO = " + Util.quotarStr(orgao) + "\n"
                    + "AND FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "--AND substring(FH.ID_APLICACAO from 3 for 1) = '3'\n"
                    + "ORDER BY D.ID_RECEITA";
        } else if (Global.exercicio > 2018) {
            sql = "select cr.id_receita as idReceita, cr.nome as nome \n"
                    + "from contabil_receita cr\n"
                    + "inner join contabil_ficha_receita cfr on cr.id_regreceita = cfr.id_regreceita\n"
                    + "inner join contabil_lancto_receita clr on clr.id_ficha = cfr.id_ficha\n"
                    + "where cr.id_exercicio =" + Global.exercicio + "\n\n"

                    + "AND CFR.ID_ORGAO = " + Util.quotarStr(orgao) + "\n\n"
                    + "--AND substring(CFR.ID_APLICACAO from 3 for 1) = '3'\n"
                    + "group by cr.id_receita, cr.nome\n"
                    + "order by cr.id_receita";
        } else {
            sql = "select cr.id_receita as idReceita, cr.nome as nome \n"
                    + "from contabil_receita cr\n"
                    + "inner join contabil_ficha_receita cfr on cr.id_regreceita = cfr.id_regreceita\n"
                    + "inner join contabil_lancto_receita clr on clr.id_ficha = cfr.id_ficha\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA_SIOPS fs ON fs.ID_EXERCICIO = cfr.ID_EXERCICIO AND fs.ID_ORGAO = cfr.ID_ORGAO\n"
                    + "AND fs.ID_FICHA_RECEITA = cfr.ID_FICHA \n"
                    + "where cr.id_exercicio =" + Global.exercicio + "\n\n"
                    + "AND CFR.ID_ORGAO = " + Util.quotarStr(orgao) + "\n"
                    + "group by cr.id_receita, cr.nome\n"
                    + "order by cr.id_receita";
        }

        // Only the 2018 query returns the column ID_RECEITA; the other two alias their columns as
        // idReceita and nome. The loop below reads them by those names, so a changed alias has to
        // be changed in both places.
        EddyDataSource.Query qry = this.acesso.newQuery(sql);

        // Each fetched row advances the progress bar by one, so the maximum is the number of
        // listed accounts, including those later dropped for having no amounts.
        int i = qry.getRowCount();

        progress.setMaxProgress(i);
        System.out.println(" Tamanho da MATRIZ ->" + i);
        String idReceitaAnterior = null;
        String nome, idReceita;
        int progresso = 0;

        while (qry.next()) {
            progresso++;
            progress.setProgress(progresso);

            Receita row = new Receita();
            if (Global.exercicio == 2018) {
                if (progresso == 25) {
                    System.out.println("Teste");
                }
                if (qry.getString("ID_RECEITA").equals("24181011000")
                        || qry.getString("ID_RECEITA").equals("24281011000")
                        || qry.getString("ID_RECEITA").equals("17280311002")) {
                    System.out.println("Pause");
                }
                // For 2018, the display id comes from the prior-year mapping when one exists,
                // otherwise it is the current id. getIdDeparaReceita runs its query twice here,
                // once for the test and once for the value, and both calls return the same row.
                idReceita = qry.getString("ID_RECEITA");

                if (!getIdDeparaReceita(idReceita).equals("")) {
                    idReceitaAnterior = getIdDeparaReceita(idReceita);
                } else {
                    idReceitaAnterior = idReceita;
                }
            } else {
                idReceita = qry.getString("idReceita");
            }

            if (Global.exercicio == 2018) {
                System.out.println(idReceitaAnterior);
                if (progresso == 25) {
                    System.out.println("Teste");
                }
                // For 2018 the name likewise prefers the prior-year name from the mapping and
                // falls back to the current account name; later years take the name from the
                // listing query.
                if (!getNomeDeparaReceita(idReceita).equals("")) {
                    nome = getNomeDeparaReceita(idReceita);
                    System.out.println(idReceitaAnterior);
                } else {
                    nome = getNomeReceita(idReceita);
                }
            } else {
                nome = qry.getString("nome");
                System.out.println(idReceita);
            }

            // All amounts use idReceita as a LIKE prefix, so each row sums the account and every
            // account whose id starts with it.
            row.setPrevisao_inicial(getPrevisao(idReceita));

            // Updated forecast is the initial forecast plus the excess recorded in the time
            // window. For example, a forecast of 1000 and an excess of 200 give 1200.
            row.setPrevisao_atualizada(getPrevisao(idReceita) + getExcesso(idReceita));

            row.setReceita(getReceitaRealizada(idReceita));

            row.setDeducoes(getDeducoes(idReceita));

            // Base equals realized revenue minus deductions. For example, receita 500 and deducoes
            // 50 give 450.
            row.setCalculo_base(calculoBase(row.getReceita(), row.getDeducoes()));

            row.setDeducao_fundeb(getSomaRedutor(idReceita, bim2, exercicio));
            // getSomaRedutor sums from January through bim2, or over the chosen dates, while
            // receita and deducoes use the bim1–bim2 window or the chosen dates. Example: receita
            // 500, deducoes 50 and deducao_fundeb 100 give total 350.
            row.setTotal(getTotal(row.getReceita(), row.getDeducoes(), row.getDeducao_fundeb()));

            row.setNome(nome);

            // A row is dropped only when all six of these amounts are exactly 0.0; total is not
            // tested because it is derived from receita, deducoes and deducao_fundeb.
            if (row.getPrevisao_inicial() == 0.0
                    && row.getReceita() == 0.0
                    && row.getDeducoes() == 0.0
                    && row.getCalculo_base() == 0.0
                    && row.getPrevisao_atualizada() == 0.0
                    && row.getDeducao_fundeb() == 0.0) {
            } else {
                // For 2018, when the prior-year id is 10 characters long, both ids are formatted
                // with the shorter pattern. In every other case, only idReceita is formatted with
                // the longer pattern, so a 2018 row whose prior id has another length keeps that
                // id as returned by the mapping query.
                if (exercicio == 2018 && idReceitaAnterior.length() == 10) {
                    idReceitaAnterior = Util.mascarar("#.#.##.##.##.##.##", idReceitaAnterior);
                    idReceita = Util.mascarar("#.#.##.##.##.##.##", idReceita);
                } else {
                    idReceita = Util.mascarar("#.#.#.#.##.##.##.###", idReceita);
                }

                // For 2018 the report shows the prior-year id; for other years it shows the
                // current id.
                if (exercicio == 2018) {
                    row.setIdReceita(idReceitaAnterior);
                } else {
                    row.setIdReceita(idReceita);
                }

                dados.add(row);
            }
        }
        return dados;
    }


    /**
     * Sums the budgeted amount VL_ORCADA of the orgão's fichas for the exercício whose detail
     * account id starts with idReceita. The chain of inner joins from D up to C keeps only fichas
     * whose account has six ancestors. Any exception is printed and 0 is returned.
     */
    private double getPrevisao(String idReceita) {
        double previsao = 0;
        String condicao = "";
        String sql = "select sum(FH.VL_ORCADA) AS ORCADA from CONTABIL_FICHA_RECEITA FH \n"
                + "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_ORGAO = " + Util.quotarStr(orgao) + "\n"
                + "and FH.ID_EXERCICIO = " + exercicio + "\n"
                + "and D.id_receita like (" + Util.quotarStr(idReceita + "%") + ")\n"
                + "--AND substring(FH.ID_APLICACAO from 3 for 1) = '3'";
        EddyDataSource.Query qry = this.acesso.newQuery(sql);

        try {
            if (qry.next()) {
                previsao = qry.getDouble("ORCADA");
            }
        } catch (Exception e) {
            System.out.println("Falha ao obter Previsão. " + e);
        }

        return previsao;
    }

    /**
     * Finds the prior-year account linked to the same ID_REGRECEITA as a current account starting
     * with id_receita, restricted to accounts with a ficha for this orgão and year. It returns the
     * a2017 column of the first row ordered by that prior id. With no match, or on any exception
     * (printed), it returns "", which getDados treats as "no mapping".
     */
    public String getIdDeparaReceita(String id_receita) {
        String id_receitaAnterior = "";

        // Rows whose prior id is 0 are excluded, so a mapping to 0 counts as no mapping.
        String sql = "SELECT DISTINCT r.id_receita AS a2017, CRA.NOME as nome2017, rr.id_receita AS a2018, CR.NOME as nome\n"
                + "FROM CONTABIL_RECEITA_ANTERIOR r \n"
                + "INNER JOIN contabil_receita rr ON rr.ID_REGRECEITA = r.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA CRA ON CRA.ID_REGRECEITA = R.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA CR ON CR.ID_REGRECEITA = RR.ID_REGRECEITA\n"
                + "inner join contabil_ficha_receita cfr on cr.id_regreceita = cfr.id_regreceita\n"
                + "WHERE CFR.ID_ORGAO = " + Util.quotarStr(orgao) + "\n"
                + "AND CFR.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND RR.ID_RECEITA LIKE (" + Util.quotarStr(id_receita + "%") + ")\n"
                + "AND R.ID_RECEITA <> 0\n"
                + "\n"
                + "ORDER BY R.ID_RECEITA";
        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            if (rs.next()) {
                id_receitaAnterior = rs.getString("a2017");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return id_receitaAnterior;
    }

    /**
     * Looks up the name of the account with exactly this id in the exercício and trims it. With no
     * row it returns "". A null NOME makes trim throw, and that exception is caught and printed,
     * so the result is "" as well.
     */
    public String getNomeReceita(String id_receita) {
        String nome = "";
        String sql = "SELECT NOME FROM CONTABIL_RECEITA WHERE ID_RECEITA = " + Util.quotarStr(id_receita) + "\n"
                + "AND ID_EXERCICIO = " + exercicio;

        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            if (rs.next()) {
                nome = rs.getString(1).trim();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return nome;
    }

    /**
     * Same lookup as above, but by id prefix and level: it returns the trimmed name of the first
     * matching row at that level, or "" when none matches.
     */
    public String getNomeReceita(String id_receita, int nivel) {
        String nome = "";
        String sql = "SELECT NOME FROM CONTABIL_RECEITA WHERE ID_RECEITA LIKE (" + Util.quotarStr(id_receita + "%") + ")\n"
                + "AND ID_EXERCICIO = " + exercicio + "\n"
                + "AND NIVEL = " + nivel;
        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            if (rs.next()) {
                nome = rs.getString(1).trim();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return nome;
    }

    /**
     * Runs the same query as getIdDeparaReceita but returns the prior-year name from the nome2017
     * column. It returns "" when no mapping row exists or on an exception, which makes getDados
     * fall back to getNomeReceita.
     */
    public String getNomeDeparaReceita(String id_receita) {
        String receitaAnterior = "";
        String sql = "SELECT DISTINCT r.id_receita AS a2017, CRA.NOME as nome2017, rr.id_receita AS a2018, CR.NOME as nome\n"
                + "FROM CONTABIL_RECEITA_ANTERIOR r \n"
                + "INNER JOIN contabil_receita rr ON rr.ID_REGRECEITA = r.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA CRA ON CRA.ID_REGRECEITA = R.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA CR ON CR.ID_REGRECEITA = RR.ID_REGRECEITA\n"
                + "inner join contabil_ficha_receita cfr on cr.id_regreceita = cfr.id_regreceita\n"
                + "WHERE CFR.ID_ORGAO = " + Util.quotarStr(orgao) + "\n"
                + "AND CFR.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND RR.ID_RECEITA LIKE (" + Util.quotarStr(id_receita + "%") + ")"
                + "AND R.ID_RECEITA <> 0\n"
                + "ORDER BY R.ID_RECEITA";

        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            if (rs.next()) {
                receitaAnterior = rs.getString("nome2017");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return receitaAnterior;
    }

    /**
     * Sums excess entries in CONTABIL_EXCESSO for fichas of this orgão and year whose account id
     * starts with idReceita. It reads the first column of the first row returned by getMatrizPura
     * and converts it with Util.extrairDouble.
     */
    public double getExcesso(String idReceita) {
        String condicao = "";

        // With periodo set, the unqualified DATA column is compared with the inclusive date range;
        // otherwise its month must fall between bim1 and bim2. For example, bim1 = 1 and bim2 = 2
        // counts January and February.
        if (periodo) {
            condicao = " AND DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM DATA) BETWEEN " + bim1 + " AND " + bim2;
        }

        String sql = "SELECT SUM(VALOR) FROM CONTABIL_EXCESSO CE \n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FR ON FR.ID_FICHA = CE.ID_FICHA\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FR.ID_REGRECEITA\n"
                + "AND FR.ID_ORGAO = CE.ID_ORGAO AND FR.ID_EXERCICIO = CE.ID_EXERCICIO\n"
                + "WHERE ce.ID_ORGAO = " + Util.quotarStr(orgao) + "\n"
                + "AND ce.ID_EXERCICIO = " + exercicio + "\n"
                + "AND R.ID_RECEITA LIKE (" + Util.quotarStr(idReceita + "%") + ")" + condicao + "\n"
                + "--AND substring(FR.ID_APLICACAO from 3 for 1) = '3'";
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Filters by the orgao field given to the constructor, as getPrevisao, getExcesso and
     * getDeducoes do.
     */
    private double getReceitaRealizada(String idReceita) {
        double receita = 0;
        if (idReceita.equals("13210011002")) {
            System.out.println("Teste");
        }

        if (Global.exercicio > 2018) {

        }

        // The window matches the one in getExcesso and getDeducoes: months bim1 to bim2 on
        // CLR.DATA, or the inclusive date range when periodo is set.
        String condicao = "";
        if (!periodo) {  // POR BIMESTRE
            condicao += "\nAND EXTRACT(MONTH FROM CLR.DATA) BETWEEN " + bim1 + " AND " + bim2;

        } else { //POR PERÍODO
            condicao = " AND CLR.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
        }

        // Realized revenue counts only entries of type REO or ROA on fichas whose REDUTOR flag is
        // not 'S'. Deduction fichas are therefore kept out here and summed by getDeducoes and
        // getSomaRedutor instead.
        String sql = "select sum(CLR.valor) as RECEITA\n"
                + "from CONTABIL_LANCTO_RECEITA CLR \n"
                + "inner join contabil_ficha_receita cfr on cfr.id_ficha = clr.id_ficha\n"
                + "AND CLR.ID_EXERCICIO = CFR.ID_EXERCICIO AND CLR.ID_ORGAO = CFR.ID_ORGAO\n"
                + "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = CFR.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "where D.id_receita like (" + Util.quotarStr(idReceita + "%") + ")\n"
                + "and cfr.id_exercicio = " + Global.exercicio + "\n"
                + "and cfr.id_orgao = " + Util.quotarStr(orgao) + condicao + "\n"
                + "AND CLR.TIPO IN ('REO', 'ROA')\n"
                + "--AND substring(CFR.ID_APLICACAO from 3 for 1) = '3'\n"
                + "AND CFR.REDUTOR <> 'S' ";

        // A failure in reading the result is printed and leaves the sum at 0.
        EddyDataSource.Query qry = this.acesso.newQuery(sql);

        try {
            if (qry.next()) {
                receita = qry.getDouble("RECEITA");
            }
        } catch (Exception e) {
            System.out.println("Falha ao obter Total. " + e);
        }

        return receita;
    }

    /**
     * Cumulative total of REDUTOR entries from January through month mes of year ano, or from
     * data1 to data2 when periodo is set, for ids starting with id.
     */
    public double getSomaRedutor(String id, int mes, int ano) {
        String condicao = "";
        String alias = "D";
        // The id length chooses the account level to filter on: 10 or more uses D, 8 uses S, 6
        // uses R, 4 uses F, 2 uses U and 1 uses C. Any other length, such as 3 or 5, stays on D.
        // Example: id "1718" has length 4, so the filter becomes F.ID_RECEITA like '1718%'.
        int quant = id.length();

        if (quant >= 10) {
            alias = "D";
        } else if (quant == 8) {
            alias = "S";
        } else if (quant == 6) {
            alias = "R";
        } else if (quant == 4) {
            alias = "F";
        } else if (quant == 2) {
            alias = "U";
        } else if (quant == 1) {
            alias = "C";
        }

        // Before 2018, the filter keeps accounts whose level U id starts with 95 or 97. From 2018
        // on, it keeps those starting with 17 on fichas flagged REDUTOR = 'S', which is exactly
        // the set getDeducoes leaves out.
        String receita = "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) IN ('95', '97')";

        if (ano >= 2018) {
            receita = "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) IN ('17')\n"
                    + "AND FH.REDUTOR = 'S'";
        }

        condicao = "\nAND " + alias + ".ID_RECEITA like (" + Util.quotarStr(id + "%") + ")";

        if (periodo) {
            condicao += " AND L.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
        } else {
            // Without periodo there is no lower month bound, so the sum is cumulative from
            // January. For example, mes = 4 counts months 1 to 4, even when bim1 is 3.
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + mes;
        }

        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " + ano + condicao
                + receita + "\n"
                + "AND FH.ID_ORGAO IN (" + Util.quotarStr(orgao) + ")"
                + "\n--AND substring(FH.ID_APLICACAO from 3 for 1) = '3'";

        // Returns the single SUM column of the first row, or 0.00 when no row comes back.
        EddyDataSource.Query qry = this.acesso.newQuery(sql);
        if (qry.next()) {
            return qry.getDouble(1);
        }
        return 0.00;
    }

    /**
     * Sums deduction entries (REO or ROA on fichas with REDUTOR = 'S') within the bim1–bim2 window
     * or the date range. It uses the same length-to-alias mapping as getSomaRedutor.
     */
    private double getDeducoes(String idReceita) {
        String alias = "D";
        int quant = idReceita.length();

        if (quant >= 10) {
            alias = "D";
        } else if (quant == 8) {
            alias = "S";
        } else if (quant == 6) {
            alias = "R";
        } else if (quant == 4) {
            alias = "F";
        } else if (quant == 2) {
            alias = "U";
        } else if (quant == 1) {
            alias = "C";
        }

        String condicao = "";
        // When exercicio is 2008 or earlier, the first quant characters of the chosen level's id
        // are compared with '97'. Later years compare them with idReceita itself. Example: "1718"
        // becomes SUBSTRING(F.ID_RECEITA FROM 1 FOR 4) = '1718'.
        if (exercicio - 1 < 2008) {
            condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = '97'";
        } else {
            condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(idReceita);
        }

        if (!periodo) {  //BIMESTRAL
            condicao += "\nAND EXTRACT(MONTH FROM l.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += " AND l.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
        }

        // Level U ids starting with 92 or 17 are excluded. The 17 group is counted by
        // getSomaRedutor from 2018 on, so one entry is not counted by both methods that year.
        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " + exercicio + condicao
                + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) <> '92'\n"
                + "AND O.ID_ORGAO IN (" + Util.quotarStr(orgao) + ")"
                + "\n--AND substring(FH.ID_APLICACAO from 3 for 1) = '33'\n"
                + "AND FH.REDUTOR = 'S' AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) <> '17' ";

        EddyDataSource.Query qry = this.acesso.newQuery(sql);
        if (qry.next()) {
            return qry.getDouble(1);
        }
        return 0.00;
    }

    /**
     * Takes realized revenue (c) and deductions (d) and returns the base, c − d.
     */
    private double calculoBase(double c, double d) {
        return c - d;
    }

    /**
     * Net total is c − d − f, where f is the cumulative redutor amount from getSomaRedutor.
     */
    private double getTotal(double c, double d, double f) {
        return c - d - f;
    }

    private String getIdNiveis(int qntChar, String idReceita) {
        String aux = null;
        if (qntChar == 1) {
            aux = idReceita.substring(0, 1);
        } else if (qntChar == 2) {
            aux = idReceita.substring(0, 2);
        } else if (qntChar == 3) {
            aux = idReceita.substring(0, 4);
        } else if (qntChar == 4) {
            aux = idReceita.substring(0, 6);
        } else if (qntChar == 5) {
            aux = idReceita.substring(0, 8);
        } else {
            aux = idReceita.substring(0, 11);
        }

        return aux;
    }

    private double getReceita(String idReceita) {
        double receita = 0;

        String and_sql = "";
        idReceita.length();

        if (periodo) {
            and_sql
                    = "\nand clr.DATA BETWEEN " + Util.parseSqlDate(data1)
                    + "\nand" + Util.parseSqlDate(data2);
        } else {
            and_sql += "\nAND EXTRACT(MONTH FROM clr.DATA) BETWEEN " + bim1 + " AND " + bim2;
        }

        String sql = "select sum(clr.valor) as soma from contabil_receita cr\n"
                + "inner join contabil_ficha_receita cfr on cr.id_regreceita = cfr.id_regreceita\n"
                + "inner join contabil_lancto_receita clr on clr.id_ficha = cfr.id_ficha\n"
                + "where cr.id_receita = " + Util.quotarStr(idReceita) + and_sql + "\n"
                + "and clr.id_siops is not null\n"
                + "and cr.id_exercicio = " + Global.exercicio + "\n"
                + "and clr.id_orgao = " + Util.quotarStr(Global.Orgao.id);

        EddyDataSource.Query qry = this.acesso.newQuery(sql);

        try {
            if (qry.next()) {
                receita = qry.getDouble("soma");
            }
        } catch (Exception e) {
            System.out.println("Falha ao obter Total. " + e);
        }
        return receita;
    }

    /**
     * Bean handed to JRBeanCollectionDataSource; the template reads its properties through the
     * getters. getDados sets only idReceita, nome and the seven unnumbered amounts, so the
     * numbered fields keep their defaults of 0.0 or null there.
     */
    public class Receita {

        private String idReceita;
        private String idReceita1;
        private String idReceita2;
        private String idReceita3;
        private String idReceita4;
        private String nome;
        private String nome1;
        private String nome2;
        private String nome3;
        private String nome4;
        private double previsao_inicial;
        private double previsao_atualizada;
        /**
         * Shared by two pairs of accessors: getReceita/setReceita and
         * getReceita_realizada/setReceita_realizada read and write this same field, so a report
         * field bound to either name shows the same value.
         */
        private double receita;
        private double deducoes;
        private double calculo_base;
        private double deducao_fundeb;
        private double total;
        /**
         * previsao_inicial4 is reachable through both getPrevisao_inicial_4 and
         * getPrevisao_inicial4, with matching setters, so both property names point at one value.
         */
        private double previsao_inicial4, previsao_atualizada4, receita4, deducoes4, calculo_base4, deducao_fundeb4, total4;
        private String idReceita5;
        private String nome5;
        private double previsao_inicial5, previsao_atualizada5, receita5, deducoes5, calculo_base5, deducao_fundeb5, total5;
        private double previsao_inicial3, previsao_atualizada3, receita3, deducoes3, calculo_base3, deducao_fundeb3, total3;
        private double previsao_inicial2, previsao_atualizada2, receita2, deducoes2, calculo_base2, deducao_fundeb2, total2;
        private double previsao_inicial1, previsao_atualizada1, receita1, calculo_base1, deducoes1, deducao_fundeb1, total1;

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public String getNome1() {
            return nome1;
        }

        public void setNome1(String nome1) {
            this.nome1 = nome1;
        }

        public String getNome2() {
            return nome2;
        }

        public void setNome2(String nome2) {
            this.nome2 = nome2;
        }

        public String getNome3() {
            return nome3;
        }

        public void setNome3(String nome3) {
            this.nome3 = nome3;
        }

        public String getNome4() {
            return nome4;
        }

        public void setNome4(String nome4) {
            this.nome4 = nome4;
        }

        public String getIdReceita() {
            return idReceita;
        }

        public void setIdReceita(String idReceita) {
            this.idReceita = idReceita;
        }

        public String getIdReceita4() {
            return idReceita4;
        }

        public void setIdReceita4(String idReceita4) {
            this.idReceita4 = idReceita4;
        }

        public double getPrevisao_inicial() {
            return previsao_inicial;
        }

        public void setPrevisao_inicial(double previsao_inicial) {
            this.previsao_inicial = previsao_inicial;
        }

        public double getPrevisao_atualizada() {
            return previsao_atualizada;
        }

        public void setPrevisao_atualizada(double previsao_atualizada) {
            this.previsao_atualizada = previsao_atualizada;
        }

        /**
         * Alias of getReceita: returns the same receita field under a second property name.
         */
        public double getReceita_realizada() {
            return receita;
        }

        public void setReceita_realizada(double receita_realizada) {
            this.receita = receita_realizada;
        }

        public double getDeducoes() {
            return deducoes;
        }

        public void setDeducoes(double deducoes) {
            this.deducoes = deducoes;
        }

        public double getCalculo_base() {
            return calculo_base;
        }

        public void setCalculo_base(double calculo_base) {
            this.calculo_base = calculo_base;
        }

        public double getTotal() {
            return total;
        }

        public void setTotal(double total) {
            this.total = total;
        }

        public double getDeducao_fundeb() {
            return deducao_fundeb;
        }

        public void setDeducao_fundeb(double deducao_fundeb) {
            this.deducao_fundeb = deducao_fundeb;
        }

        public double getDeducao_fundeb4() {
            return deducao_fundeb4;
        }

        public void setDeducao_fundeb4(double deducao_fundeb4) {
            this.deducao_fundeb4 = deducao_fundeb4;
        }

        /**
         * Second name for previsao_inicial4; getPrevisao_inicial4 below returns the same field.
         */
        public double getPrevisao_inicial_4() {
            return previsao_inicial4;
        }

        public void setPrevisao_inicial_4(double previsao_inicial_4) {
            this.previsao_inicial4 = previsao_inicial_4;
        }

        public double getPrevisao_atualizada4() {
            return previsao_atualizada4;
        }

        public void setPrevisao_atualizada4(double previsao_atualizada4) {
            this.previsao_atualizada4 = previsao_atualizada4;
        }

        public double getReceita_realizada4() {
            return receita4;
        }

        public void setReceita_realizada4(double receita_realizada4) {
            this.receita4 = receita_realizada4;
        }

        public double getDeducoes4() {
            return deducoes4;
        }

        public void setDeducoes4(double deducoes4) {
            this.deducoes4 = deducoes4;
        }

        public double getCalculo_base4() {
            return calculo_base4;
        }

        public void setCalculo_base4(double calculo_base4) {
            this.calculo_base4 = calculo_base4;
        }

        public double getTotal4() {
            return total4;
        }

        public void setTotal4(double total4) {
            this.total4 = total4;
        }

        public String getIdReceita1() {
            return idReceita1;
        }

        public void setIdReceita1(String idReceita1) {
            this.idReceita1 = idReceita1;
        }

        public String getIdReceita2() {
            return idReceita2;
        }

        public void setIdReceita2(String idReceita2) {
            this.idReceita2 = idReceita2;
        }

        public String getIdReceita3() {
            return idReceita3;
        }

        public void setIdReceita3(String idReceita3) {
            this.idReceita3 = idReceita3;
        }

        public double getPrevisao_inicial4() {
            return previsao_inicial4;
        }

        public void setPrevisao_inicial4(double previsao_inicial4) {
            this.previsao_inicial4 = previsao_inicial4;
        }

        public double getPrevisao_inicial3() {
            return previsao_inicial3;
        }

        public void setPrevisao_inicial3(double previsao_inicial3) {
            this.previsao_inicial3 = previsao_inicial3;
        }

        public double getPrevisao_atualizada3() {
            return previsao_atualizada3;
        }

        public void setPrevisao_atualizada3(double previsao_atualizada3) {
            this.previsao_atualizada3 = previsao_atualizada3;
        }

        public double getReceita_realizada3() {
            return receita3;
        }

        public void setReceita_realizada3(double receita_realizada3) {
            this.receita3 = receita_realizada3;
        }

        public double getDeducoes3() {
            return deducoes3;
        }

        public void setDeducoes3(double deducoes3) {
            this.deducoes3 = deducoes3;
        }

        public double getCalculo_base3() {
            return calculo_base3;
        }

        public void setCalculo_base3(double calculo_base3) {
            this.calculo_base3 = calculo_base3;
        }

        public double getDeducao_fundeb3() {
            return deducao_fundeb3;
        }

        public void setDeducao_fundeb3(double deducao_fundeb3) {
            this.deducao_fundeb3 = deducao_fundeb3;
        }

        public double getTotal3() {
            return total3;
        }

        public void setTotal3(double total3) {
            this.total3 = total3;
        }

        public double getPrevisao_inicial2() {
            return previsao_inicial2;
        }

        public void setPrevisao_inicial2(double previsao_inicial2) {
            this.previsao_inicial2 = previsao_inicial2;
        }

        public double getPrevisao_atualizada2() {
            return previsao_atualizada2;
        }

        public void setPrevisao_atualizada2(double previsao_atualizada2) {
            this.previsao_atualizada2 = previsao_atualizada2;
        }

        public double getReceita_realizada2() {
            return receita2;
        }

        public void setReceita_realizada2(double receita_realizada2) {
            this.receita2 = receita_realizada2;
        }

        public double getDeducoes2() {
            return deducoes2;
        }

        public void setDeducoes2(double deducoes2) {
            this.deducoes2 = deducoes2;
        }

        public double getCalculo_base2() {
            return calculo_base2;
        }

        public void setCalculo_base2(double calculo_base2) {
            this.calculo_base2 = calculo_base2;
        }

        public double getDeducao_fundeb2() {
            return deducao_fundeb2;
        }

        public void setDeducao_fundeb2(double deducao_fundeb2) {
            this.deducao_fundeb2 = deducao_fundeb2;
        }

        public double getTotal2() {
            return total2;
        }

        public void setTotal2(double total2) {
            this.total2 = total2;
        }

        public double getPrevisao_inicial1() {
            return previsao_inicial1;
        }

        public void setPrevisao_inicial1(double previsao_inicial1) {
            this.previsao_inicial1 = previsao_inicial1;
        }

        public double getPrevisao_atualizada1() {
            return previsao_atualizada1;
        }

        public void setPrevisao_atualizada1(double previsao_atualizada1) {
            this.previsao_atualizada1 = previsao_atualizada1;
        }

        public double getReceita_realizada1() {
            return receita1;
        }

        public void setReceita_realizada1(double receita_realizada1) {
            this.receita1 = receita_realizada1;
        }

        public double getDeducoes1() {
            return deducoes1;
        }

        public void setDeducoes1(double deducoes1) {
            this.deducoes1 = deducoes1;
        }

        public double getCalculo_base1() {
            return calculo_base1;
        }

        public void setCalculo_base1(double calculo_base1) {
            this.calculo_base1 = calculo_base1;
        }

        public double getDeducao_fundeb1() {
            return deducao_fundeb1;
        }

        public void setDeducao_fundeb1(double deducao_fundeb1) {
            this.deducao_fundeb1 = deducao_fundeb1;
        }

        public double getTotal1() {
            return total1;
        }

        public void setTotal1(double total1) {
            this.total1 = total1;
        }

        public double getReceita() {
            return receita;
        }

        public void setReceita(double receita) {
            this.receita = receita;
        }

        public double getReceita4() {
            return receita4;
        }

        public void setReceita4(double receita4) {
            this.receita4 = receita4;
        }

        public double getReceita3() {
            return receita3;
        }

        public void setReceita3(double receita3) {
            this.receita3 = receita3;
        }

        public double getReceita2() {
            return receita2;
        }

        public void setReceita2(double receita2) {
            this.receita2 = receita2;
        }

        public double getReceita1() {
            return receita1;
        }

        public void setReceita1(double receita1) {
            this.receita1 = receita1;
        }

        public String getIdReceita5() {
            return idReceita5;
        }

        public void setIdReceita5(String idReceita5) {
            this.idReceita5 = idReceita5;
        }

        public String getNome5() {
            return nome5;
        }

        public void setNome5(String nome5) {
            this.nome5 = nome5;
        }

        public double getPrevisao_inicial5() {
            return previsao_inicial5;
        }

        public void setPrevisao_inicial5(double previsao_inicial5) {
            this.previsao_inicial5 = previsao_inicial5;
        }

        public double getPrevisao_atualizada5() {
            return previsao_atualizada5;
        }

        public void setPrevisao_atualizada5(double previsao_atualizada5) {
            this.previsao_atualizada5 = previsao_atualizada5;
        }

        public double getReceita5() {
            return receita5;
        }

        public void setReceita5(double receita5) {
            this.receita5 = receita5;
        }

        public double getDeducoes5() {
            return deducoes5;
        }

        public void setDeducoes5(double deducoes5) {
            this.deducoes5 = deducoes5;
        }

        public double getCalculo_base5() {
            return calculo_base5;
        }

        public void setCalculo_base5(double calculo_base5) {
            this.calculo_base5 = calculo_base5;
        }

        public double getDeducao_fundeb5() {
            return deducao_fundeb5;
        }

        public void setDeducao_fundeb5(double deducao_fundeb5) {
            this.deducao_fundeb5 = deducao_fundeb5;
        }

        public double getTotal5() {
            return total5;
        }

        public void setTotal5(double total5) {
            this.total5 = total5;
        }

    }

    /**
     * Sums the budgeted VL_ORCADA of SIOPS-linked fichas that sit at level 6 below a level-1 root,
     * walking down one level per join from 2 to 6. sql_where is appended as-is right after C.NIVEL
     * = 1, so it must begin with AND and may name any alias in the chain (C, SC, F, R, A, SA or
     * FH).
     */
    public double getOrcadaReceita(String sql_where) {
        // This local replaces the class field of the same name within this method and restricts
        // the sum to the constructor's orgão.
        String where = "\nAND FH.ID_ORGAO IN (" + Util.quotarStr(orgao) + ")\n";

        String sql = "";
        sql = "SELECT SUM(FH.VL_ORCADA) \n"
                + "from CONTABIL_RECEITA C\n"
                + "INNER JOIN CONTABIL_RECEITA SC ON SC.ID_PARENTE = C.ID_REGRECEITA AND SC.NIVEL = 2\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_PARENTE = SC.ID_REGRECEITA AND F.NIVEL = 3\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_PARENTE = F.ID_REGRECEITA AND R.NIVEL = 4\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_PARENTE = R.ID_REGRECEITA AND A.NIVEL = 5\n"
                + "INNER JOIN CONTABIL_RECEITA SA ON SA.ID_PARENTE = A.ID_REGRECEITA AND SA.NIVEL = 6\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_REGRECEITA = SA.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA_SIOPS FRS ON FRS.ID_FICHA_RECEITA = FH.ID_FICHA \n"
                + "AND FRS.ID_ORGAO = FH.ID_ORGAO AND FRS.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "WHERE C.NIVEL = 1 " + sql_where + "\n"
                + "AND FH.ID_EXERCICIO = " + exercicio + where;

        // Reads the first column of the first row; a null sum, when no ficha matches, becomes 0.0.
        Vector v = this.acesso.getVector(sql);
        Object[] itm = (Object[]) v.get(0);
        if (itm[0] != null) {
            return Util.extrairDouble(itm[0]);
        }
        return 0.0;

    }

    /**
     * Sums receipt entries of type REO or ROA on the SIOPS-linked fichas of this orgão and year,
     * using the same window rule as the other sums. The where text is appended as-is at the end of
     * the ficha subquery, so it must begin with AND and may use the aliases fh, FRS, SA, A, R, F,
     * SC, C and O.
     */
    public double getReceita(String where, int status, String and) {
        String sqlFicha = "SELECT FH.ID_FICHA FROM CONTABIL_FICHA_RECEITA fh\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA_SIOPS FRS ON FRS.ID_FICHA_RECEITA = FH.ID_FICHA\n"
                + "AND FRS.ID_ORGAO = FH.ID_ORGAO AND FRS.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_RECEITA SA ON SA.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = SA.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA SC ON SC.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = SC.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "WHERE FH.ID_EXERCICIO = " + exercicio + "\n"
                + "AND FH.ID_ORGAO IN (" + Util.quotarStr(orgao) + ")\n"
                + where + "";
        String condicao = "";
        if (periodo) {
            // The window is applied to the outer entry table CLR, after the ficha subquery's
            // closing parenthesis, so it filters entry dates and not the fichas.
            condicao = " AND DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM CLR.DATA) BETWEEN " + bim1 + " AND " + bim2;
        }
        String sql = "SELECT SUM(VALOR) FROM CONTABIL_LANCTO_RECEITA CLR\n"
                + "WHERE CLR.TIPO IN ('REO', 'ROA')\n"
                + "AND CLR.ID_FICHA IN (" + sqlFicha + ")\n" + condicao;
        System.out.println("\n" + sql);
        // A null sum, when nothing matches, returns 0.00; otherwise the first column is converted
        // with Util.extrairDouble.
        Vector qry = this.acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        if (lin[0] != null) {
            return Util.extrairDouble(lin[0]);
        }
        return 0.00;
    }

    /**
     * Sums CONTABIL_EXCESSO values for SIOPS-linked fichas whose account sits at level 6 below a
     * level-0 root, within the bim1–bim2 window or the date range. alias must be one of the chain
     * aliases (C, SC, F, R, A, SA or D). idReceita is inserted without quotes, so the caller
     * passes it as a ready SQL literal, for example a number.
     */
    public double getExcessoReceita(String alias, String idReceita) {
        String condicao = "";
        if (periodo) {
            condicao = " AND LR.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM LR.DATA) BETWEEN " + bim1 + " AND " + bim2;
        }

        String sql = "select sum(LR.VALOR) \n"
                + "from CONTABIL_RECEITA C\n"
                + "INNER JOIN CONTABIL_RECEITA SC ON SC.ID_PARENTE = C.ID_REGRECEITA AND SC.NIVEL = 1\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_PARENTE = SC.ID_REGRECEITA AND F.NIVEL = 2\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_PARENTE = F.ID_REGRECEITA AND R.NIVEL = 3\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_PARENTE = R.ID_REGRECEITA AND A.NIVEL = 4\n"
                + "INNER JOIN CONTABIL_RECEITA SA ON SA.ID_PARENTE = A.ID_REGRECEITA AND SA.NIVEL = 5\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_PARENTE = SA.ID_REGRECEITA AND D.NIVEL = 6\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_REGRECEITA = D.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA_SIOPS FRS ON FRS.ID_FICHA_RECEITA = FH.ID_FICHA \n"
                + "\nAND FRS.ID_ORGAO = FH.ID_ORGAO AND FRS.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "\nINNER JOIN CONTABIL_EXCESSO LR ON LR.ID_FICHA = FH.ID_FICHA \n"
                + "AND LR.ID_ORGAO = FH.ID_ORGAO AND LR.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "where C.NIVEL = 0 " + condicao + "\n"
                + "AND " + alias + ".ID_RECEITA = " + idReceita;
        Vector v = this.acesso.getVector(sql);
        Object[] itm = (Object[]) v.get(0);
        return Util.extrairDouble(itm[0]);

    }

}
