/*
 * Builds and shows or prints a budget balance report for the chosen bodies over a date range,
 * using JasperReports. The constructor stores the body filter, date range and output mode, and
 * opens a progress dialog. exibirRelatorio first calls getDetalhes, which runs the account and sum
 * queries and packs the results into a list of Tabela rows. It then reads header data, fills the
 * compiled template through SubRptDataSource and closes the dialog. The four Soma_ helpers each
 * run one summing query per account code, and all of them read the shared where, data1 and data2
 * fields.
 */
package relatorio.balancete.orcamentario;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

public class RptBalanceteAnexoI {

    /**
     * Database access used for every query; each ResultSet's statement is closed by the code that
     * reads it.
     */
    private Acesso acesso;
    /**
     * Progress dialog opened by the constructor, advanced by getDetalhes and always disposed in
     * exibirRelatorio's finally block.
     */
    private DlgProgresso progress;
    /**
     * Body id list spliced verbatim into every "ID_ORGAO IN (...)" clause, so it must already be a
     * valid SQL list of values.
     */
    private String where = "";
    /**
     * True opens an on-screen viewer; false sends the report straight to the printer.
     */
    private Boolean ver_tela = true;
    /**
     * Start of the period, passed through Util.parseSqlDate in every dated query and printed in
     * the "exercicio" header.
     */
    private String data1 = "";
    /**
     * End of the period; the dated queries use BETWEEN, so both ends are inclusive.
     */
    private String data2 = "";

    /**
     * Stores the settings and shows the progress dialog at once, so it is on screen before
     * exibirRelatorio starts its queries. Call exibirRelatorio next; it is the only shown code
     * that disposes the dialog.
     */
    public RptBalanceteAnexoI(Dialog dlg, Acesso a, String condicao, Boolean visualizar, String data1, String data2) {
        acesso = a;
        ver_tela = visualizar;
        where = condicao;
        this.data1 = data1;
        this.data2 = data2;

        // Built with zero bounds; getDetalhes sets the real maximum later, once the number of
        // revenue accounts is known.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");

        progress.setMinProgress(0);
        progress.setVisible(true);
        // Forces an immediate paint so the label is visible even though the caller keeps the event
        // thread busy.
        progress.update(progress.getGraphics());
    }

    /**
     * Gathers the detail rows first, so all the per-account queries run while the dialog is still
     * up. It then loads the current body's header data and the names of the filtered bodies, puts
     * them into the parameter map, fills the template and shows or prints the result. Any failure
     * while filling is reported through Util.erro, and the dialog is closed either way.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = "";
        String estado = "";
        String setor = "";
        String strorg = "";
        String sql = null;

        List lista = getDetalhes();
        SubRptDataSource ds = new SubRptDataSource(lista);

        // The header always comes from the logged-in body in Global.Orgao.id, not from the where
        // filter.
        sql = "SELECT ID_ORGAO, NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // If no row exists, the getString call throws; the catch leaves the header fields
            // empty and the report still builds.
            qry.next();
            // The id is formatted with the "##.##.##" mask and followed by the body name.
            strorg = Util.mascarar("##.##.##", qry.getString(1));
            strorg += " - " + qry.getString(2);
            brasao_bytes = qry.getBytes(3);
            cidade = qry.getString(4);
            estado = qry.getString(5);
            qry.getStatement().close();
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        ImageIcon brasao = new ImageIcon();

        // The image is only built when the row holds image bytes; otherwise the "logo" parameter
        // is left out of the map.
        if (brasao_bytes != null) {
            brasao.setImage(java.awt.Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        // Lists every body in the filter, one "masked id - name" per line, for the "nome_orgao"
        // header. A failure partway keeps the lines read so far.
        sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN (" + where + ")";
        qry = acesso.getQuery(sql);
        String nome_orgao = "";
        try {
            while (qry.next()) {
                nome_orgao += Util.mascarar("##.##.##", qry.getString(1));
                nome_orgao += " - " + qry.getString(2) + "\n";
            }
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        Map parametros = new HashMap();
        parametros.put("municipio", cidade);

        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }

        parametros.put("empresa", Global.getRodape());
        parametros.put("nome_orgao", nome_orgao);
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("exercicio", "PERÍODO: " + data1 + " À " + data2);

        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        JasperPrint impressao = null;
        try {
            // The template is loaded from the classpath; its field names must match those handled
            // in SubRptDataSource.getFieldValue.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/balancete_anexoI.jasper"), parametros, ds);
            if (ver_tela) {
                // The false argument keeps the application running when the viewer window is
                // closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(true);
                // The false argument prints without a print dialog, using the default printer.
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            Util.erro("Falha ao gerar relatorio.", e);
        } finally {
            progress.dispose();
        }

    }

    /**
     * Builds the report rows in two passes. The first pass pairs level 0 and 1 revenue accounts
     * with level 0 and 1 expense accounts of Global.exercicio, side by side, keeping only accounts
     * with a nonzero sum. The second pass builds the summary subreport of category totals with the
     * surplus or deficit line. That summary is appended as one extra Tabela at the end of the
     * list.
     */
    public List getDetalhes() {

        List lista = new ArrayList();
        // pa and pb are separate write positions for the revenue and expense columns. Each side
        // fills the next free row on its side, so rows that are skipped on one side do not leave
        // gaps.
        int pa = 0;
        int pb = 0;

        String sql = "SELECT ID_RECEITA, NOME, NIVEL\n"
                + "FROM CONTABIL_RECEITA\n"
                + "WHERE ID_EXERCICIO = " + Global.exercicio + " and ((NIVEL = '0') OR (NIVEL = '1'))\n"
                + "ORDER BY ID_RECEITA";
        System.out.println(sql);
        // Revenue accounts of levels 0 and 1, ordered by code, each row holding id, name and
        // level.
        Vector matriz = acesso.getVector(sql);

        sql = "SELECT ID_DESPESA, NOME, NIVEL\n"
                + "FROM CONTABIL_DESPESA\n"
                + "WHERE ID_EXERCICIO = " + Global.exercicio + " and ((NIVEL = '0') OR (NIVEL = '1'))\n"
                + "ORDER BY ID_DESPESA";
        System.out.println(sql);
        Vector matriz_desp = acesso.getVector(sql);

        // Progress only counts revenue accounts, while the loop below runs to the larger of the
        // two lists.
        progress.setMaxProgress(matriz.size() - 1);
        double total1 = 0;
        double total2 = 0;
        double total3 = 0;
        double total4 = 0;

        // Walks both account lists with one index; each side is handled only while the index is
        // still within that side's list.
        for (int i = 0; i < Math.max(matriz.size(), matriz_desp.size()); i++) {
            progress.setProgress(i);
            if (i < matriz.size()) {
                Object[] itm = (Object[]) matriz.get(i);
                //soma para categoria
                total1 = Soma_Categoria((String) itm[0]);
                //soma para subcategoria
                total2 = Soma_SubCategoria((String) itm[0]);

                total3 = 0;
                total4 = 0;
                // An account is listed when either sum is nonzero. A level "0" row takes total1
                // into valor2. Any other level is indented three spaces and takes total2 into
                // valor1.
                if (total1 != 0 || total2 != 0) {
                    Tabela tab;
                    // Creates the row when the revenue side is the first to reach this position,
                    // or reuses the row the expense side already created. Example: with 3 kept
                    // revenue accounts and 5 kept expense accounts, the list has 5 rows, and rows
                    // 3 and 4 have a null receita.
                    if (lista.size() <= pa) {
                        tab = new Tabela();
                        lista.add(tab);
                    } else {
                        tab = (Tabela) lista.get(pa);
                    }
                    pa++;
                    if (itm[2].toString().equals("0")) {
                        tab.setReceita(itm[0].toString() + " " + itm[1].toString());
                        tab.setValor2(Util.extrairDouble(total1));
                    } else {
                        tab.setReceita("   " + itm[0].toString() + " " + itm[1].toString());
                        tab.setValor1(Util.extrairDouble(total2));
                    }
                }
            }
            if (i < matriz_desp.size()) {

                Object[] itm_desp = (Object[]) matriz_desp.get(i);
                //soma para categoria
                total3 = Soma_Categ((String) itm_desp[0]);
                //soma para natureza
                total4 = Soma_Natureza((String) itm_desp[0]);

                // Same packing as the revenue side: level "0" expense rows take total3
                // (Soma_Categ) into valor4, and other levels are indented and take total4
                // (Soma_Natureza) into valor3.
                if (total3 != 0 || total4 != 0) {
                    Tabela tab;
                    if (lista.size() <= pb) {
                        tab = new Tabela();
                        lista.add(tab);
                    } else {
                        tab = (Tabela) lista.get(pb);
                    }
                    pb++;
                    if (itm_desp[2].toString().equals("0")) {
                        tab.setDespesa(itm_desp[0].toString() + " " + itm_desp[1].toString());
                        tab.setValor4(Util.extrairDouble(total3));
                    } else {
                        tab.setDespesa("   " + itm_desp[0].toString() + " " + itm_desp[1].toString());
                        tab.setValor3(Util.extrairDouble(total4));
                    }
                }
            }
        }

        // Revenue amounts grouped by the sixth ancestor C of each ficha's account, reached through
        // the D-S-A-R-F-U parent chain. Categories whose code starts with '9' are excluded.
        // Because the joins are inner joins, fichas whose accounts lack six ancestors contribute
        // nothing.
        sql = "select C.ID_RECEITA AS ID_CATEGORIA, C.NOME AS CATEGORIA, SUM(LR.VALOR)\n"
                + "from CONTABIL_FICHA_RECEITA FH\n"
                + "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA S ON D.ID_PARENTE = S.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA A ON S.ID_PARENTE = A.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA R ON A.ID_PARENTE = R.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA F ON R.ID_PARENTE = F.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA U ON F.ID_PARENTE = U.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA C ON U.ID_PARENTE = C.ID_REGRECEITA\n"
                + "inner join CONTABIL_LANCTO_RECEITA LR ON LR.ID_FICHA = FH.ID_FICHA AND LR.ID_ORGAO = FH.ID_ORGAO AND LR.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "where SUBSTRING(C.ID_RECEITA FROM 1 FOR 1) <> '9' AND LR.TIPO IN ('REO', 'ROA')\n"
                + "and FH.ID_EXERCICIO = " + Global.exercicio + " AND FH.ID_ORGAO IN (" + where + ")\n"
                + "and lr.DATA between " + Util.parseSqlDate(data1) + " and " + Util.parseSqlDate(data2) + "\n"
                + "group by C.ID_RECEITA, C.NOME ORDER BY C.ID_RECEITA";
        Vector matriz_sub = acesso.getVector(sql);

        //qry redutora
        sql = "SELECT SUM(LR.VALOR)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON D.ID_PARENTE = S.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA A ON S.ID_PARENTE = A.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA R ON A.ID_PARENTE = R.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA F ON R.ID_PARENTE = F.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA U ON F.ID_PARENTE = U.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA C ON U.ID_PARENTE = C.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_LANCTO_RECEITA LR ON LR.ID_FICHA = FH.ID_FICHA AND LR.ID_ORGAO = FH.ID_ORGAO AND LR.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "WHERE SUBSTRING(C.ID_RECEITA FROM 1 FOR 1) = '9' AND LR.TIPO IN ('REO', 'ROA')\n"
                + "and lr.DATA between " + Util.parseSqlDate(data1) + " and " + Util.parseSqlDate(data2) + "\n"
                + "and FH.ID_EXERCICIO = " + Global.exercicio + " AND FH.ID_ORGAO IN (" + where + ")";
        Vector qry_soma = acesso.getVector(sql);
        double vl_redutor = Util.extrairDouble(((Object[]) qry_soma.get(0))[0]);

        // Committed expense amounts grouped by the fourth ancestor C of each ficha's account,
        // reached through D-E-G-N. Only level "0" ancestors are counted, within the same bodies
        // and dates.
        sql = "SELECT C.ID_DESPESA, C.NOME, SUM(EM.VALOR)\n"
                + "FROM CONTABIL_FICHA_DESPESA FH \n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA E ON D.ID_PARENTE = E.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA G ON E.ID_PARENTE = G.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA N ON G.ID_PARENTE = N.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA C ON N.ID_PARENTE = C.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_EMPENHO EM ON EM.ID_FICHA = FH.ID_FICHA AND EM.ID_EXERCICIO = FH.ID_EXERCICIO AND EM.ID_ORGAO = FH.ID_ORGAO\n"
                + "WHERE C.NIVEL = '0' AND FH.ID_EXERCICIO =" + Global.exercicio + "\n"
                + "AND FH.ID_ORGAO IN (" + where + ") AND EM.TIPO_DESPESA IN ('EMO', 'EOA')\n"
                + "and em.DATA between " + Util.parseSqlDate(data1) + " and " + Util.parseSqlDate(data2) + "\n"
                + "GROUP BY C.ID_DESPESA, C.NOME";
        Vector matriz_desp1 = acesso.getVector(sql);

        ArrayList arrsub = null;
        arrsub = new ArrayList();
        // The summary has as many rows as the longer of the two grouped lists; the shorter side
        // leaves its fields null or zero.
        int max = matriz_sub.size() <= matriz_desp1.size() ? matriz_desp1.size() : matriz_sub.size();
        pa = 0;
        pb = 0;
        double total_receita = 0;
        double total_despesa = 0;
        for (int j = 0; j < max; j++) {
            SubRelatorio sub = new SubRelatorio();
            if (j < matriz_sub.size()) {
                Object[] itm_sub = (Object[]) matriz_sub.get(j);
                sub.setReceita(itm_sub[1].toString());
                // Every category whose code starts with '1' gets vl_redutor added to its value,
                // and that adjusted value also goes into total_receita. Example: a sum of 1000
                // with vl_redutor of -200 shows as 800.
                if (Util.extrairStr(itm_sub[0]).substring(0, 1).equals("1")) {
                    sub.setValor1(Util.extrairDouble(itm_sub[2]) + vl_redutor);
                    total_receita += Util.extrairDouble(itm_sub[2]) + vl_redutor;
                } else {
                    sub.setValor1(Util.extrairDouble(itm_sub[2]));
                    total_receita += Util.extrairDouble(itm_sub[2]);
                }
            }
            if (j < matriz_desp1.size()) {
                Object[] itm_desp1 = (Object[]) matriz_desp1.get(j);
                sub.setDespesa(itm_desp1[1].toString());
                sub.setValor2(Util.extrairDouble(itm_desp1[2]));
                total_despesa += Util.extrairDouble(itm_desp1[2]);
            }
            arrsub.add(sub);
        }
        SubRelatorio sub = new SubRelatorio();
        // Closing line of the summary. Example: revenue 1500 and expense 1200 put "SUPERÁVIT NO
        // EXERCÍCIO" 300 on the expense side. When the two are equal, the else branch is taken, so
        // 1000 against 1000 shows "DÉFICT NO EXERCÍCIO" 0 on the revenue side.
        if (total_receita > total_despesa) {
            sub.setDespesa("SUPERÁVIT NO EXERCÍCIO");
            sub.setValor2(total_receita - total_despesa);
        } else {
            sub.setReceita("DÉFICT NO EXERCÍCIO");
            sub.setValor1(total_despesa - total_receita);
        }
        arrsub.add(sub);
        // The summary travels in its own final row, whose other fields stay null or zero, so the
        // template reaches it through the "subrpt" field on that last row.
        Tabela tab = new Tabela();
        tab.setSubrpt(arrsub);
        lista.add(tab);

        return lista;
    }

    /**
     * Total revenue in the period whose sixth ancestor C is the given level "0" code. JDBC
     * getDouble turns a NULL sum into 0, and a query failure is logged and also yields 0, so
     * callers cannot tell the two cases apart.
     */
    private double Soma_Categoria(String codigo) {
        double out = 0;
        String sql = "SELECT SUM(LR.VALOR)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH \n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON D.ID_PARENTE = S.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA A ON S.ID_PARENTE = A.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA R ON A.ID_PARENTE = R.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA F ON R.ID_PARENTE = F.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA U ON F.ID_PARENTE = U.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA C ON U.ID_PARENTE = C.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_LANCTO_RECEITA LR ON LR.ID_FICHA = FH.ID_FICHA "
                + "AND LR.ID_ORGAO = FH.ID_ORGAO AND LR.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "WHERE FH.ID_EXERCICIO =" + Global.exercicio + "\n"
                + "AND FH.ID_ORGAO IN (" + where + ") "
                + " AND LR.TIPO IN ('REO', 'ROA')\n"
                + "and lr.DATA between " + Util.parseSqlDate(data1) + " and " + Util.parseSqlDate(data2) + "\n"
                + "AND C.NIVEL = '0' AND C.ID_RECEITA = " + Util.quotarStr(codigo);

        ResultSet qry = acesso.getQuery(sql);
        try {
            qry.next();
            out = qry.getDouble(1);
            qry.getStatement().close();
        } catch (Exception e) {
            System.out.println("Falha ao obter soma da categoria. " + e);
        }

        return out;
    }

    /**
     * Total committed expense whose third ancestor N has the given code, matching the level 1 rows
     * in getDetalhes. Empty or failed results yield 0, as in Soma_Categoria.
     */
    private double Soma_Natureza(String codigo) {
        double out = 0;
        String sql = "SELECT SUM(EM.VALOR)\n"
                + "FROM CONTABIL_FICHA_DESPESA FH \n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA E ON D.ID_PARENTE = E.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA G ON E.ID_PARENTE = G.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA N ON G.ID_PARENTE = N.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA C ON N.ID_PARENTE = C.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_EMPENHO EM ON EM.ID_FICHA = FH.ID_FICHA AND EM.ID_EXERCICIO = FH.ID_EXERCICIO AND EM.ID_ORGAO = FH.ID_ORGAO\n"
                + "WHERE FH.ID_EXERCICIO =" + Global.exercicio + "\n"
                + "AND FH.ID_ORGAO IN (" + where + ") AND EM.TIPO_DESPESA IN ('EMO', 'EOA')\n"
                + "and em.DATA between " + Util.parseSqlDate(data1) + " and " + Util.parseSqlDate(data2) + "\n"
                + "AND N.ID_DESPESA = " + Util.quotarStr(codigo);

        ResultSet qry = acesso.getQuery(sql);
        try {
            qry.next();
            out = qry.getDouble(1);
            qry.getStatement().close();
        } catch (Exception e) {
            System.out.println("Falha ao obter soma da categoria. " + e);
        }

        return out;
    }

    /**
     * Total committed expense whose fourth ancestor C has the given code, used for level "0"
     * expense rows. Unlike Soma_Natureza, it sets no level filter on C.
     */
    private double Soma_Categ(String codigo) {
        double out = 0;
        String sql = "SELECT SUM(EM.VALOR)\n"
                + "FROM CONTABIL_FICHA_DESPESA FH \n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA E ON D.ID_PARENTE = E.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA G ON E.ID_PARENTE = G.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA N ON G.ID_PARENTE = N.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA C ON N.ID_PARENTE = C.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_EMPENHO EM ON EM.ID_FICHA = FH.ID_FICHA AND EM.ID_EXERCICIO = FH.ID_EXERCICIO AND EM.ID_ORGAO = FH.ID_ORGAO\n"
                + "WHERE FH.ID_EXERCICIO =" + Global.exercicio + " AND FH.ID_ORGAO IN (" + where + ")\n"
                + "and em.DATA between " + Util.parseSqlDate(data1) + " and " + Util.parseSqlDate(data2) + "\n"
                + "AND C.ID_DESPESA = " + Util.quotarStr(codigo) + " AND EM.TIPO_DESPESA IN ('EMO', 'EOA')";
        System.out.println(sql);
        ResultSet qry = acesso.getQuery(sql);
        try {
            qry.next();
            out = qry.getDouble(1);
            qry.getStatement().close();
        } catch (Exception e) {
            System.out.println("Falha ao obter soma da categoria. " + e);
        }

        return out;
    }

    /**
     * Total revenue whose fifth ancestor U has the given code and whose sixth ancestor C is level
     * "0". It fills the level 1 rows of getDetalhes and yields 0 when the result is empty or the
     * query fails.
     */
    private double Soma_SubCategoria(String codigo) {
        double out = 0;
        String sql = "SELECT SUM(LR.VALOR)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH \n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON D.ID_PARENTE = S.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA A ON S.ID_PARENTE = A.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA R ON A.ID_PARENTE = R.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA F ON R.ID_PARENTE = F.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA U ON F.ID_PARENTE = U.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA C ON U.ID_PARENTE = C.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_LANCTO_RECEITA LR ON LR.ID_FICHA = FH.ID_FICHA "
                + "AND LR.ID_ORGAO = FH.ID_ORGAO AND LR.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "WHERE FH.ID_EXERCICIO =" + Global.exercicio + " AND FH.ID_ORGAO IN (" + where + ")\n"
                + "and lr.DATA between " + Util.parseSqlDate(data1) + " and " + Util.parseSqlDate(data2) + "\n"
                + "AND C.NIVEL = '0' AND U.ID_RECEITA = " + Util.quotarStr(codigo) + " AND LR.TIPO IN ('REO', 'ROA')";

        ResultSet qry = acesso.getQuery(sql);
        try {
            qry.next();
            out = qry.getDouble(1);
            qry.getStatement().close();
        } catch (Exception e) {
            System.out.println("Falha ao obter soma da categoria. " + e);
        }

        return out;
    }

    /**
     * Feeds the list from getDetalhes to the template row by row. Every element must be a Tabela,
     * because getFieldValue casts without checking.
     */
    public class SubRptDataSource implements net.sf.jasperreports.engine.JRDataSource {

        private List itens;
        /**
         * Cursor before the first row; next must run before the first getFieldValue.
         */
        private int i = -1;

        public SubRptDataSource(java.util.List arrayitens) {
            itens = arrayitens;
        }

        public boolean next() throws net.sf.jasperreports.engine.JRException {
            i++;
            // Returns false once the cursor passes the last element; an empty list gives no rows
            // at all.
            return i < itens.size();
        }

        public Object getFieldValue(net.sf.jasperreports.engine.JRField campo) throws net.sf.jasperreports.engine.JRException {
            Tabela tb = (Tabela) itens.get(i);
            if ("receita".equals(campo.getName())) {
                return tb.getReceita();
            } else if ("valor1".equals(campo.getName())) {
                return tb.getValor1();
            } else if ("valor2".equals(campo.getName())) {
                return tb.getValor2();
            } else if ("despesa".equals(campo.getName())) {
                return tb.getDespesa();
            } else if ("valor3".equals(campo.getName())) {
                return tb.getValor3();
            } else if ("valor4".equals(campo.getName())) {
                return tb.getValor4();
            } else if ("subrpt".equals(campo.getName())) {
                // Wraps the row's SubRelatorio list in a bean data source, so the subreport reads
                // receita, valor1, valor2 and despesa through the getters. A new wrapper is built
                // on each call.
                return new net.sf.jasperreports.engine.data.JRBeanCollectionDataSource(tb.getSubrpt());
            }
            // Field names not listed above yield null instead of an error.
            return null;
        }
    }

    /**
     * One report row holding a revenue line and an expense line side by side, plus the summary
     * list on the final row only.
     */
    public class Tabela {

        private String receita;
        /**
         * Revenue amount for non-level-0 accounts; 0 when the row's revenue side is level "0" or
         * empty.
         */
        private double valor1;
        /**
         * Revenue amount for level "0" accounts.
         */
        private double valor2;
        private String despesa;
        /**
         * Expense amount from Soma_Natureza for non-level-0 accounts.
         */
        private double valor3;
        /**
         * Expense amount from Soma_Categ for level "0" accounts.
         */
        private double valor4;
        /**
         * Set only on the extra last row built at the end of getDetalhes; null everywhere else.
         */
        private ArrayList subrpt;

        public void setReceita(String val) {
            receita = val;
        }

        public String getReceita() {
            return receita;
        }

        public void setValor1(double val) {
            valor1 = val;
        }

        public double getValor1() {
            return valor1;
        }

        public void setValor2(double val) {
            valor2 = val;
        }

        public double getValor2() {
            return valor2;
        }

        public void setDespesa(String val) {
            despesa = val;
        }

        public String getDespesa() {
            return despesa;
        }

        public void setValor3(double val) {
            valor3 = val;
        }

        public double getValor3() {
            return valor3;
        }

        public void setValor4(double val) {
            valor4 = val;
        }

        public double getValor4() {
            return valor4;
        }

        public void setSubrpt(ArrayList val) {
            subrpt = val;
        }

        public ArrayList getSubrpt() {
            return subrpt;
        }
    }

    /**
     * One line of the summary subreport: valor1 is the revenue amount and valor2 the expense
     * amount. The closing surplus or deficit line fills only one of the two sides.
     */
    public class SubRelatorio {

        private String receita;
        private double valor1;
        private double valor2;
        private String despesa;

        public String getReceita() {
            return receita;
        }

        public void setReceita(String receita) {
            this.receita = receita;
        }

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

        public String getDespesa() {
            return despesa;
        }

        public void setDespesa(String despesa) {
            this.despesa = despesa;
        }
    }
}
