/*
 * Builds one JasperReports balance report from the template bal_anexoXIVB_2018.jasper, filled
 * entirely through a parameter map rather than through data-source rows. exibirRelatorio reads the
 * organ header, logo and signature names, then calls ativoPermanente and passivoPermanente, which
 * add ledger totals to that same map. Each total comes in two forms: one up to the chosen month
 * and one up to month 0. The exercise, month, organ list and consolidated flag are fixed in the
 * constructors and read by every query. setConsolidado and setEnviarTransp only take effect if
 * called before exibirRelatorio.
 */
package relatorio.balanco;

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
import java.sql.SQLException;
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

public class RptAnexoXIV_B_2018 {

    /**
     * Database access used both for the raw ResultSet queries and for EddyDataSource.Query
     * objects.
     */
    private final Acesso acesso;
    /**
     * Progress dialog; each constructor creates one and exibirRelatorio disposes it when it
     * finishes.
     */
    private final DlgProgresso progress;
    /**
     * Organ ids inserted directly into SQL IN (...) lists, so they must already be quoted and
     * comma separated, as the comparison with "'010000'" shows.
     */
    private final String orgao;
    /**
     * True opens a JasperViewer window; false sends the report straight to the printer.
     */
    private Boolean ver_tela = true;
    /**
     * Taken from Global.exercicio at construction, so a later change to the global does not affect
     * this instance.
     */
    private final int id_exercicio;
    /**
     * Upper month bound for the ledger sums (R.MES <= mes); month 13 is stored as 14.
     */
    private int mes;
    /**
     * When true, every ledger query also requires the fifth character of the account code to be
     * '2'.
     */
    private boolean consolidado = false;
    /**
     * When true, the filled report is also passed to Funcao.inserirRelatorioTransp; it defaults to
     * false.
     */
    private boolean enviarTransp;

    /**
     * Leaves mes at 0 and ver_tela at true, and the progress dialog is created but never shown.
     * The month-limited and month-0 queries then cover the same range.
     */
    public RptAnexoXIV_B_2018(Acesso acesso, String orgao) {
        this.id_exercicio = Global.exercicio;
        this.acesso = acesso;
        this.orgao = orgao;
        progress = new DlgProgresso(null);
    }

    /**
     * Shows the progress dialog at once and forces a repaint, so its label is drawn even if the
     * caller then blocks while the report runs.
     */
    public RptAnexoXIV_B_2018(Acesso acesso, boolean visualizar, String orgao, int mes, Dialog dlg) {
        this.id_exercicio = Global.exercicio;
        this.acesso = acesso;
        ver_tela = visualizar;
        this.orgao = orgao;
        this.mes = mes;
        // Month 13 becomes 14, so R.MES <= 14 covers every ledger month up to 14 and the month
        // label falls to "Anual" because 14 is not below 13.
        if (mes == 13) {
            this.mes = 14;
        }
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * Same as the previous constructor, with the consolidated flag also set so ativoPermanente and
     * passivoPermanente add the account-code filter.
     */
    public RptAnexoXIV_B_2018(Acesso acesso, boolean visualizar, String orgao, int mes, Dialog dlg, boolean consolidado) {
        this.id_exercicio = Global.exercicio;
        this.acesso = acesso;
        ver_tela = visualizar;
        this.orgao = orgao;
        this.mes = mes;
        this.consolidado = consolidado;
        if (mes == 13) {
            this.mes = 14;
        }
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * Runs the whole report on the calling thread: header queries, the two total-building methods,
     * the fill, then viewing or printing. Any failure in the fill, viewer or print step shows an
     * error dialog instead of propagating.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = null, estado = null, setor = null, nome_orgao = null;

        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO"
                + " FROM CONTABIL_ORGAO WHERE ID_ORGAO IN (" + orgao + ")";
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // Errors here are only printed, so the report can still be filled with null header
            // values.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // An empty icon is kept when no logo bytes exist, and the "logo" parameter is then
        // omitted.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // The footer text is the logged-in user's name, a dash and today's date formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data = usuario_data + Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();
        parametros.put("municipio", cidade);
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        // Only a list that is exactly the single organ '010000' gets "Legislativo". A list
        // containing it with other organs gets "Executivo".
        if (orgao.trim().equalsIgnoreCase("'010000'")) {
            parametros.put("poder", "Legislativo");
        } else {
            parametros.put("poder", "Executivo");
        }
        // Months 1 to 12 are shown by name. The remapped 14 from month 13 is shown as "Anual".
        if (mes < 13) {
            parametros.put("mes", Util.getNomeMes((byte) mes));
        } else {
            parametros.put("mes", "Anual");
        }
        parametros.put("orgao", nome_orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("exercicio", String.valueOf(id_exercicio));
        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        // The three signature names and their titles come from the exercise row, not from the
        // organ.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3"
                + " FROM EXERCICIO WHERE ID_EXERCICIO = " + id_exercicio;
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

        // Builds one newline-terminated line per organ, ordered by id, with the masked id, " - "
        // and the name, so multi-organ reports list every organ.
        sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN (" + orgao + ") order by 1";
        qry = acesso.getQuery(sql);
        String nome_do_orgao = "";
        try {
            while (qry.next()) {
                nome_do_orgao += (Util.mascarar("##.##.##", qry.getString(1)) + " - " + qry.getString(2) + "\n");
            }
        } catch (java.sql.SQLException e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        parametros.put("nome_orgao", nome_do_orgao);

        // Both methods write into the same map, so they must run before fillReport reads it. Their
        // keys are distinct, so neither overwrites the other's totals.
        ativoPermanente(parametros);
        passivoPermanente(parametros);

        // Selecting the exercise by its own id yields at most one row, which only drives the
        // template's record loop; the content comes from the map.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);

        try {
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            // The compiled template is loaded from the classpath; if it is missing, fillReport
            // fails and the catch below shows the error dialog.
            JasperPrint impressao = JasperFillManager.fillReport(this.getClass().getResourceAsStream("/rpt/bal_anexoXIVB_2018.jasper"), parametros, jrRS);

            if (this.enviarTransp) {
                // Records the filled print before it is shown or printed, using the exercise, the
                // remapped month and the raw organ list.
                Funcao.inserirRelatorioTransp(acesso, impressao, id_exercicio, mes, orgao, 11, Global.Usuario.login);
            }

            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden before printing because printReport with false
                // prints without opening a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Reached after success and after a caught failure, so the progress dialog is always
        // released.
        progress.dispose();
    }


    /**
     * Adds asset-side totals as debit minus credit. Each key pair uses the same account filter:
     * the "c" key sums months up to mes and the "d" key sums month 0 only. Every query also
     * requires escrituração 'S' and superavit 'P'.
     */
    public void ativoPermanente(Map param) {
        String condicao_consolidado = "";
        // The fifth character of ID_PLANO must be '2'. For example, '12112…' passes and '12111…'
        // does not.
        if (consolidado) {
            condicao_consolidado = "\nAND SUBSTRING(P.ID_PLANO FROM 5 FOR 1) IN ('2') ";
        }

        // Shared head of every month-limited query; each block below appends its own account
        // filter.
        String sql
                = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n"
                + "FROM CONTABIL_RAZAO R\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                + "WHERE R.ID_EXERCICIO = " + id_exercicio + "\n"
                + "AND R.MES <= " + mes + "\n"
                + "AND R.ID_ORGAO IN (" + orgao + ")\n"
                + "AND P.ESCRITURACAO = 'S'\n"
                + "AND P.SUPERAVIT = 'P' " + condicao_consolidado;

        // saldo lançado até o mês 0
        String sql_anterior
                = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n"
                + "FROM CONTABIL_RAZAO R\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                + "WHERE R.ID_EXERCICIO = " + id_exercicio + "\n"
                + "AND R.MES <= 0 \n"
                + "AND R.ID_ORGAO IN (" + orgao + ")\n"
                + "AND P.ESCRITURACAO = 'S'\n"
                + "AND P.SUPERAVIT = 'P' " + condicao_consolidado;

        // The prefix alternatives sit inside one parenthesised group, so the OR cannot escape the
        // exercise, month and organ conditions. For example, account '1211203' matches through its
        // 7-character prefix, and '11210…' matches through '1121'.
        String where_sql = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 4) IN ('1121')\n"
                + "OR SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('1211101', '1211201', '1211301', '1211401', '1211501'))";
        String cmd_sql = sql + where_sql;

        // A SUM without GROUP BY returns one row even when nothing matches, so the key is normally
        // set. What TOTAL reads as when the sum is NULL depends on Query.getDouble.
        EddyDataSource.Query qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c11", qry.getDouble("TOTAL"));
        }

        // Same filter with the month-0 query gives the opening counterpart of the total above.
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d11", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 4) IN ('1122')\n"
                + "OR SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('1211102', '1211202', '1211302', '1211402', '1211502')) ";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c12", qry.getDouble("TOTAL"));
        }

        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d12", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 4) IN ('1125')\n"
                + "OR SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('1211104', '1211204', '1211304', '1211404', '1211504'))";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c14", qry.getDouble("TOTAL"));
        }

        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d14", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 4) IN ('1126') OR \n"
                + "SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('1211105', '1211205', '1211305', '1211405', '1211505'))";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c15", qry.getDouble("TOTAL"));
        }

        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d15", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 4) IN ('1129')\n"
                + "OR SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('1211106', '1211206', '1211306', '1211406', '1211506'))";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c16a", qry.getDouble("TOTAL"));
        }

        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d16a", qry.getDouble("TOTAL"));
        }

        // The trailing NOT IN keeps '1212199' out of this total even though its '1212' prefix
        // matches; that code is counted in c17a instead.
        where_sql = "\nand (SUBSTRING(P.ID_PLANO FROM 1 FOR 4) IN ('1123','1124','1135','1138','1212')\n"
                + "or\n"
                + "SUBSTRING(P.ID_PLANO FROM 1 FOR 5) IN ('11311','11331','11341')\n"
                + "or\n"
                + "SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('1211103','1211203','1211303','1211403','1211503'))\n\n"
                + "and SUBSTRING(P.ID_PLANO FROM 1 FOR 7) NOT IN ('1212199')";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c17", qry.getDouble("TOTAL"));
        }

        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d17", qry.getDouble("TOTAL"));
        }

        // This total and c16a both match the '1129' prefix, so those accounts appear in both keys.
        where_sql = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 4) IN ('1129', '1139')\n"
                + "OR SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('1211599', '1211199', '1211299', '1211399', '1211499', '1211599', '1212199'))";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c17a", qry.getDouble("TOTAL"));
        }

        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d17a", qry.getDouble("TOTAL"));
        }

        // Mixes 5-character and 4-character prefixes; for example, '12211…' matches via '12221'?
        // No: it must start with one of the listed 5-digit codes or with '1221' or '1229'.
        where_sql = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 5) IN ('11411','11491', '12131', '12221', '12231', '12271', '12281')\n"
                + "OR SUBSTRING(P.ID_PLANO FROM 1 FOR 4) IN ('1221', '1229'))";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c18", qry.getDouble("TOTAL"));
        }

        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d18", qry.getDouble("TOTAL"));
        }

        // Matches every account starting with '115', plus those starting with '12141'.
        where_sql = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 3) IN ('115') \n"
                + "OR SUBSTRING(P.ID_PLANO FROM 1 FOR 5) IN ('12141'))";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c19", qry.getDouble("TOTAL"));
        }

        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d19", qry.getDouble("TOTAL"));
        }

        // A single prefix needs no parentheses, since there is no OR to contain.
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) IN ('116')";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c19a", qry.getDouble("TOTAL"));
        }

        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d19a", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 3) IN ('119')\n"
                + "OR SUBSTRING(P.ID_PLANO FROM 1 FOR 5) IN ('12191'))";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c20", qry.getDouble("TOTAL"));
        }

        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d20", qry.getDouble("TOTAL"));
        }

        // Account codes starting with '12311', plus four specific 7-character codes.
        where_sql = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 5) IN ('12311') OR SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('1238101', '1238103', '1238105', '1239101'))";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c35", qry.getDouble("TOTAL"));
        }

        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d35", qry.getDouble("TOTAL"));
        }

        // Parallel to c35, using the matching codes that end in even digits and '12321'.
        where_sql = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 5) IN ('12321') OR SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('1238102', '1238104', '1238106', '1239102')) ";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c36", qry.getDouble("TOTAL"));
        }

        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d36", qry.getDouble("TOTAL"));
        }

        // Matches every account starting with '124'.
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) IN ('124')";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c37", qry.getDouble("TOTAL"));
        }

        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d37", qry.getDouble("TOTAL"));
        }

        // Matches every account starting with '125'.
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) IN ('125')";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c38", qry.getDouble("TOTAL"));
        }

        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d38", qry.getDouble("TOTAL"));
        }

    }

    /**
     * Adds liability-side totals as credit minus debit, the reverse of ativoPermanente, so normal
     * credit balances come out positive. The "f" keys sum months up to mes and the "g" keys sum
     * month 0, each pair sharing one account filter.
     */
    private void passivoPermanente(Map param) {

        String condicao_consolidado = "";
        // Same fifth-character rule as in ativoPermanente, so the two sides of the report always
        // use the same filter.
        if (consolidado) {
            condicao_consolidado = "\nAND SUBSTRING(P.ID_PLANO FROM 5 FOR 1) IN ('2') ";
        }

        // The condition order differs from ativoPermanente, but the predicates are the same apart
        // from the reversed subtraction.
        String sql
                = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n"
                + "FROM CONTABIL_RAZAO R\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                + "WHERE R.ID_EXERCICIO = " + id_exercicio + "\n"
                + "AND R.MES <= " + mes + "\n"
                + "AND R.ID_ORGAO IN (" + orgao + ")\n"
                + "AND P.SUPERAVIT = 'P' \n"
                + "AND P.ESCRITURACAO = 'S'" + condicao_consolidado;

        // saldo lançado até o mês 0
        String sql_anterior
                = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n"
                + "FROM CONTABIL_RAZAO R\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                + "WHERE R.ID_EXERCICIO = " + id_exercicio + "\n"
                + "AND R.MES <= 0 \n"
                + "AND R.ID_ORGAO IN (" + orgao + ")\n"
                + "AND P.SUPERAVIT = 'P' \n"
                + "AND P.ESCRITURACAO = 'S'" + condicao_consolidado;

        // A single IN list needs no parentheses; the blocks that mix prefix lengths wrap their ORs
        // to keep the base filters applied.
        String where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('2111101', '2111106', '2211101', '2211105')";
        String cmd_sql = sql + where_sql;

        EddyDataSource.Query qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f11", qry.getDouble("TOTAL"));
        }

        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g11", qry.getDouble("TOTAL"));
        }

        // Combines exact 7-character codes with whole 5-character groups '21122' to '21124'.
        where_sql = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('2112102', '2112106', '2212104')\n"
                + "OR SUBSTRING(P.ID_PLANO FROM 1 FOR 5) IN ('21122', '21123', '21124'))";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f12", qry.getDouble("TOTAL"));
        }

        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g12", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('2113101', '2113105', '2213101', '2213104'))";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f12a", qry.getDouble("TOTAL"));
        }

        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g12a", qry.getDouble("TOTAL"));
        }

        // Matches both the '2114' and '2214' groups in one total.
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) IN ('2114', '2214')";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f13", qry.getDouble("TOTAL"));
        }

        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g13", qry.getDouble("TOTAL"));
        }

        // Matches any account starting with '212' or '222'.
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) IN ('212', '222')";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f14", qry.getDouble("TOTAL"));
        }

        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g14", qry.getDouble("TOTAL"));
        }

        // Mixes 7-, 5- and 4-character prefixes. For example, '2232…' matches through the
        // 4-character rule and '21321…' through the 5-character rule.
        where_sql = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ("
                + "'2131101', '2131103', '2131109', '2131110', "
                + "'2231108', '2231109', '2231110')  "
                + "OR SUBSTRING(P.ID_PLANO FROM 1 FOR 5) IN ('21321') "
                + "OR SUBSTRING(P.ID_PLANO FROM 1 FOR 4) IN ('2232'))";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f15", qry.getDouble("TOTAL"));
        }

        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g15", qry.getDouble("TOTAL"));
        }

        // This code set shares the '2111' and '2211' groups with f11 but lists different final
        // digits, so no account falls in both.
        where_sql = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('2111104', '2111105', '2211103', '2211104'))";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f17", qry.getDouble("TOTAL"));
        }

        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g17", qry.getDouble("TOTAL"));
        }

        // Disjoint from f12's 7-character list within the '2112' and '2212' groups.
        where_sql = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('2112104', '2112105', '2212102', '2212103'))";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f18", qry.getDouble("TOTAL"));
        }

        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g18", qry.getDouble("TOTAL"));
        }

        // Disjoint from f12a's list within the '2113' and '2213' groups.
        where_sql = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('2113103', '2113104', '2213102', '2213103'))";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f18a", qry.getDouble("TOTAL"));
        }

        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g18a", qry.getDouble("TOTAL"));
        }

        // Disjoint from f15's 7-character list within '2131' and '2231'.
        where_sql = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('2131105', '2131106', '2131107', '2131108', "
                + "'2231104', '2231105','2231106', '2231107'))";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f19", qry.getDouble("TOTAL"));
        }

        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g19", qry.getDouble("TOTAL"));
        }

        // Matches any account starting with '214' or '224'.
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) IN ('214', '224') ";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f20", qry.getDouble("TOTAL"));
        }

        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g20", qry.getDouble("TOTAL"));
        }

        // Matches any account starting with '217' or '227'.
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) IN ('217', '227') ";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f21", qry.getDouble("TOTAL"));
        }

        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g21", qry.getDouble("TOTAL"));
        }

        // Matches any account starting with '218' or '228'.
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) IN ('218', '228') ";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f22", qry.getDouble("TOTAL"));
        }

        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g22", qry.getDouble("TOTAL"));
        }

        // Matches only the '229' prefix, with no '21x' counterpart.
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) IN ('229')";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f23", qry.getDouble("TOTAL"));
        }

        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g23", qry.getDouble("TOTAL"));
        }

    }

    public boolean isConsolidado() {
        return consolidado;
    }

    /**
     * Must be called before exibirRelatorio, since both total-building methods read the flag when
     * they build their SQL.
     */
    public void setConsolidado(boolean consolidado) {
        this.consolidado = consolidado;
    }

    public boolean isEnviarTransp() {
        return enviarTransp;
    }

    /**
     * Takes effect only for a later exibirRelatorio call, which checks it right after the fill.
     */
    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }

}
