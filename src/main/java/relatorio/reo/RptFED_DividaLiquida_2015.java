/*
 * Builds a JasperReports debt report for one quadrimester. Ledger balances for fixed account-code
 * groups and a twelve-month revenue figure are computed in Java and passed as report parameters;
 * the report's data source is a single EXERCICIO row. A constructor stores the organ filter and
 * the quadrimester index and label, opens a new transaction and shows a progress dialog.
 * exibirRelatorio then reads the organ header and the signatures, calls getQuadro1, and fills the
 * report, which it either shows or prints. getQuadro1 sums the ledger through total_Exercicio and
 * total_Atual, which share the transaction, and through getCorrenteLiquida, which runs on acesso;
 * it closes the transaction when it finishes.
 */
package relatorio.reo;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.Connection;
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

public class RptFED_DividaLiquida_2015 {

    /**
     * Runs the header, signature and getCorrenteLiquida queries, and supplies the transaction the
     * total_ helpers use.
     */
    private Acesso acesso;
    /**
     * Shown from construction until exibirRelatorio disposes it; getQuadro1 advances it once per
     * report row.
     */
    private DlgProgresso progress;
    /**
     * Shared by total_Atual and total_Exercicio; getQuadro1 closes it at its end, so those helpers
     * can query only before that.
     */
    private Connection transacao;
    /**
     * True opens the filled report in a viewer; false sends it straight to the printer.
     */
    private Boolean ver_tela = true;
    /**
     * Quadrimester index: 0 fills only the j column, 1 also fills m, and 2 or more also fills p
     * (see getQuadro1).
     */
    private int quad;
    /**
     * Pasted as is inside ID_ORGAO IN (...) by every summing method, so it must be a
     * comma-separated SQL list of organ ids.
     */
    private String where = "";
    /**
     * Placed before a slash and the exercise year in the report title.
     */
    private String quadrimestre;
    private int exercicio;
    
    
    /**
     * Does the same setup as the other constructor but leaves exercicio at 0.
     */
    @Deprecated
    public RptFED_DividaLiquida_2015(Dialog dlg, Acesso acesso, boolean visualizar, int quad,String quadrimestre,String condicao) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.quadrimestre = quadrimestre;
        this.quad = quad;
        this.where = condicao;

        // Opened before any summing starts; getQuadro1 closes it.
        transacao = acesso.novaTransacao();

        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog at once, so its label is visible before the long queries that follow
        // block the caller.
        progress.update(progress.getGraphics());
    }
    
    /**
     * Stores the same state as the deprecated constructor, plus exercicio.
     */
    public RptFED_DividaLiquida_2015(Dialog dlg, Acesso acesso, boolean visualizar, int quad,String quadrimestre,String condicao,int exercicio) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.quadrimestre = quadrimestre;
        this.quad = quad;
        this.where = condicao;
        this.exercicio = exercicio;

        transacao = acesso.novaTransacao();

        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * Runs the whole report: header and signature lookups, then the getQuadro1 sums, then the
     * fill. Call it once per instance, because getQuadro1 closes the transaction.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;

        try {
            // If the organ row is missing or the read fails, a message is printed and the name,
            // city, state and crest stay null; the report is still built.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);

            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        ImageIcon brasao = new ImageIcon();
        // With no crest bytes, the logo parameter gets the empty ImageIcon's image, which is null.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Footer text made of the user name, a dash and today's date as formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();

        parametros.put("orgao", nome_orgao);
        parametros.put("titulo",quadrimestre+"/" + String.valueOf(Global.exercicio));
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTADOR, CARGO_CONTADOR, CONTROLE, CARGO_CONTROLE  FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        qry_as.next();


        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");

        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");

        // Signature slot 3 feeds the nomePrefeito parameters and slot 2 feeds the
        // nomeSecretarioFinanca ones.
        parametros.put("nomePrefeito", assina3);
        parametros.put("cargoPrefeito", cargo_assina3);

        parametros.put("nomeSecretarioFinanca", assina2);
        parametros.put("cargoSecretarioFinanca", cargo_assina2);

        parametros.put("nomeContador", qry_as.getString("CONTADOR"));
        parametros.put("cargoContador", qry_as.getString("CARGO_CONTADOR"));

        parametros.put("nomeControleInterno", qry_as.getString("CONTROLE"));
        parametros.put("cargoControleInterno", qry_as.getString("CARGO_CONTROLE"));

        // Fills every g/j/m/p cell parameter; an exception inside it comes back as a
        // RuntimeException and propagates out of this method.
        getQuadro1(parametros);

        // The data source is only this one exercise row; every figure reaches the report as a
        // parameter.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;

        qry = acesso.getQuery(sql);

        JasperPrint impressao = null;
        try {
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            // The template is loaded from the classpath; if it is missing or the fill fails, the
            // catch below shows an error dialog.
            impressao = JasperFillManager.fillReport(this.getClass().getResourceAsStream("/rpt/FED_dividaliquida_2015.jasper"), parametros, jrRS);
            // The viewer is opened with exit-on-close false, so closing it does not end the
            // application; printing goes to the default printer with no print dialog.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // Hidden before printing, because printing has no viewer to replace it.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Reached both after a failed fill and after a successful one.
        progress.dispose();

    }

    /**
     * Every row follows one pattern. g is the opening balance from total_Exercicio, and j, m and p
     * add the movement for months 1 to 4, 1 to 8 and 1 to 14 from total_Atual. natureza "C" makes
     * every sum credit minus debit. m is set only when quad is at least 1, and p only when quad is
     * at least 2; otherwise those keys stay absent from the map. Example: an opening balance of
     * 1000 and a months 1–4 movement of 250 give g=1000 and j=1250.
     */
    public void getQuadro1(Map param) {
        progress.setMaxProgress(14);
        try {
            double vl_anterior;
            String contas;
            String contas2;

            String contas3;

            progress.setProgress(1);

            // Each seven-character code is compared with the first 7 characters of ID_PLANO, so it
            // covers every sub-account beneath it; the nine-character code in contas2 is compared
            // on 9.
            contas = "'2221101', '2221301','2221401','2221501'";

            contas2 = "'222210100'";
            vl_anterior = total_Exercicio(contas, 7, "C");
            vl_anterior +=  total_Exercicio( contas2, 9, "C");
            param.put("g13", vl_anterior);
            // j13 is the opening balance plus the months 1–4 movement of both code groups.
            param.put("j13", vl_anterior + total_Atual(contas, 7, "C", 4) + total_Atual(contas2, 9, "C", 4));

            if (quad >= 1) {
                param.put("m13", vl_anterior + total_Atual(contas, 7, "C", 8) + total_Atual(contas2, 9, "C", 8));
            }
            if (quad >= 2) {
                param.put("p13", vl_anterior + total_Atual(contas, 7, "C", 14) + total_Atual(contas2, 9, "C", 14));
            }

            progress.setProgress(2);

            // Row 14 is the '212' group, less the contas2 codes, plus the contas3 codes. The '212'
            // group is matched on 3 characters.
            contas = "'212'";
            contas2 = "'212110205', '212130205', '212140205', '212150205'";
            // '224210100' appears twice, but IN matches each ledger row once, so it is counted
            // once.
            contas3 = "'221410100', '221410200', '221410300', '221430101', '221440101', '221450101', '222110200', '222130200', '222140200', '222150200', '222210200', '222300000', '222400000', '222500000', '222600000', '222800000', '222900000', '224110200', '224130200', '224210100', '224240100', '224210100', '224310100', '224350100'";
            // This contas3 is row 33's contas3 plus the codes of rows 28, 30, 31 and 32, with the
            // same '212' group and exclusions. So g14 equals g33+g28+g30+g31+g32, and the same
            // holds for j, m and p.
            vl_anterior = total_Exercicio(contas, 3, "C");
            // Example: with '212' at 900, the contas2 codes at 100 and contas3 at 300, g14 = 900 -
            // 100 + 300 = 1100.
            vl_anterior -= total_Exercicio(contas2, 9, "C");
            vl_anterior += total_Exercicio(contas3, 9, "C");
            param.put("g14", vl_anterior);
            param.put("j14", vl_anterior + total_Atual(contas, 3, "C", 4) - total_Atual(contas2, 9, "C", 4) + total_Atual(contas3, 9, "C", 4));

            if (quad >= 1) {
                param.put("m14", vl_anterior + total_Atual(contas, 3, "C", 8) - total_Atual(contas2, 9, "C", 8) + total_Atual(contas3, 9, "C", 8));
            }

            if (quad >= 2) {
                param.put("p14", vl_anterior + total_Atual(contas, 3, "C", 14) - total_Atual(contas2, 9, "C", 14) + total_Atual(contas3, 9, "C", 14));
            }

            progress.setProgress(3);

            // A plain sum of nine-character codes, each matched on all 9 characters.
            contas = "'211110303', '211110403', '211210303', '211210403', '211230303', '211230403', '211240303', '211240403', '211250303', '211250403', '213110203', '213110213', '213110403', '213110413'";
            vl_anterior = total_Exercicio(contas, 9, "C");
            param.put("g15", vl_anterior);
            param.put("j15", vl_anterior + total_Atual(contas, 9, "C", 4));

            if (quad >= 1) {
                param.put("m15", vl_anterior + total_Atual(contas, 9, "C", 8));
            }

            if (quad >= 2) {
                param.put("p15", vl_anterior + total_Atual(contas, 9, "C", 14));
            }

            progress.setProgress(4);

            // Another plain nine-character group, with no codes subtracted.
            contas = "'221110100', '221110201', '221110204', '221110205', '221210101', '221210104', '221210105', '221300000', '221419900', '221439900', '221449900', '221459900', '223110100', '223110203', '223110204', '223110303', '223110304', '223200000', '224110100', '224119900', '224130100', '224139900', '224140000', '224150000', '224219900', '224229900', '224249900', '224319900', '224359900', '228100000', '228200000', '228300000', '228400000', '228810100', '228910100', '228910200', '228910401', '228910404', '228910500', '228919904', '228919905', '228919906'";
            vl_anterior = total_Exercicio(contas, 9, "C");
            param.put("g16", vl_anterior);
            param.put("j16", vl_anterior + total_Atual(contas, 9, "C", 4));

            if (quad >= 1) {
                param.put("m16", vl_anterior + total_Atual(contas, 9, "C", 8));
            }

            if (quad >= 2) {
                param.put("p16", vl_anterior + total_Atual(contas, 9, "C", 14));
            }

            progress.setProgress(5);

            // '111' is matched on 3 characters, and its '11112' subgroup, matched on 5, is taken
            // out. A '111' total of 500 with 120 in '11112' gives g18 = 380.
            contas = "'111'";
            contas2 = "'11112'";

            vl_anterior = total_Exercicio(contas, 3, "C");
            vl_anterior -= total_Exercicio(contas2, 5, "C");

            param.put("g18", vl_anterior);
            param.put("j18", vl_anterior + total_Atual(contas, 3, "C", 4) - total_Atual(contas2, 5, "C", 4));

            if (quad >= 1) {
                param.put("m18", vl_anterior + total_Atual(contas, 3, "C", 8) - total_Atual(contas2, 5, "C", 8));
            }

            if (quad >= 2) {
                param.put("p18", vl_anterior + total_Atual(contas, 3, "C", 14) - total_Atual(contas2, 5, "C", 14));
            }

            progress.setProgress(6);

            // '113910000' is listed twice and is still counted once, because IN matches each row
            // once.
            contas = "'112210000',  '112230000', '112240000', '112250000', '112310000', '112330000', '112340000', '112410000', '112430000', '112440000', '112450000', '112910200', '112910300', '112930200', '112930300', '112940200', '112940300', '112950200', '112950300', '113210000', '113310000', '113410000', '113810000', '113830000', '113840000', '113850000', '113910000', '113910000', '113930000', '113940000', '113950000'";
            vl_anterior = total_Exercicio(contas, 9, "C");
            param.put("g19", vl_anterior);
            param.put("j19", vl_anterior + total_Atual(contas, 9, "C", 4));
            if (quad >= 1) {
                param.put("m19", vl_anterior + total_Atual(contas, 9, "C", 8));
            }

            if (quad >= 2) {
                param.put("p19", vl_anterior + total_Atual(contas, 9, "C", 14));
            }

            progress.setProgress(7);

            // The contas2 codes are subtracted from the two contas codes, both matched on 9
            // characters.
            contas = "'631300000', '632100000'";
            contas2 = "'211110303', '211210303', '211230303', '211240303', '211250303', '213110203', '213110403', '212110101', '212110102', '212110109', '212110201', '212110205', '212110209', '212110301', '212130101', '212130102', '212130109', '212130201', '212130205', '212130209', '212130301', '212140101', '212140102', '212140109', '212140201', '212140205', '212140209', '212140301', '212150101', '212150102', '212150109', '212150201', '212150205', '212150209', '212150301', '212210101', '212210201', '212310101', '212310102', '212310103', '212310109', '212310200', '212330101', '212330102', '212330103', '212330109', '212330200', '212340101', '212340102', '212340103', '212340109', '212340200', '212350101', '212410101', '212410102'";
            vl_anterior = total_Exercicio(contas, 9, "C");
            vl_anterior -= total_Exercicio(contas2, 9, "C");
            param.put("g20", vl_anterior);
            param.put("j20", vl_anterior + total_Atual(contas, 9, "C", 4) - total_Atual(contas2, 9, "C", 4));

            if (quad >= 1) {
                param.put("m20", vl_anterior + total_Atual(contas, 9, "C", 8) - total_Atual(contas2, 9, "C", 8));
            }

            if (quad >= 2) {
                param.put("p20", vl_anterior + total_Atual(contas, 9, "C", 14) - total_Atual(contas2, 9, "C", 14));
            }

            progress.setProgress(7);
            // g22 is the whole previous exercise, since mes 12 sums months 1–12 of the year
            // passed. j22, m22 and p22 use windows ending in April, August and December of
            // Global.exercicio (mes 5, 9 and 12).
            double rcl = getCorrenteLiquida(12, Global.exercicio-1);
            param.put("g22", rcl);
            param.put("j22", getCorrenteLiquida(5, Global.exercicio));

            if (quad >= 1) {
                param.put("m22", getCorrenteLiquida(9, Global.exercicio));
            }
            if (quad >= 2) {
                param.put("p22", getCorrenteLiquida(12, Global.exercicio));
            }

            progress.setProgress(8);

            // Rows 28, 30, 31 and 32 each sum a subset of row 14's contas3 codes.
            contas = "'224110200', '224130200', '224210100', '224240100', '224310100', '224350100'";
            vl_anterior = total_Exercicio(contas, 9, "C");
            param.put("g28", vl_anterior);
            param.put("j28", vl_anterior + total_Atual(contas, 9, "C", 4));
            if (quad >= 1) {
                param.put("m28", vl_anterior + total_Atual(contas, 9, "C", 8));
            }

            if (quad >= 2) {
                param.put("p28", vl_anterior + total_Atual(contas, 9, "C", 14));
            }

            progress.setProgress(9);

            contas = "'221410100', '221430101', '221440101', '221450101'";
            vl_anterior = total_Exercicio(contas, 9, "C");
            param.put("g30", vl_anterior);
            param.put("j30", vl_anterior + total_Atual(contas, 9, "C", 4));
            if (quad >= 1) {
                param.put("m30", vl_anterior + total_Atual(contas, 9, "C", 8));
            }

            if (quad >= 2) {
                param.put("p30", vl_anterior + total_Atual(contas, 9, "C", 14));
            }

            progress.setProgress(10);

            contas = "'221410200'";
            vl_anterior = total_Exercicio(contas, 9, "C");
            param.put("g31", vl_anterior);
            param.put("j31", vl_anterior + total_Atual(contas, 9, "C", 4));

            if (quad >= 1) {
                param.put("m31", vl_anterior + total_Atual(contas, 9, "C", 8));
            }

            if (quad >= 2) {
                param.put("p31", vl_anterior + total_Atual(contas, 9, "C", 14));
            }

            progress.setProgress(11);

            contas = "'221410300'";
            vl_anterior = total_Exercicio(contas, 9, "C");
            param.put("g32", vl_anterior);
            param.put("j32", vl_anterior + total_Atual(contas, 9, "C", 4));

            if (quad >= 1) {
                param.put("m32", vl_anterior + total_Atual(contas, 9, "C", 8));
            }

            if (quad >= 2) {
                param.put("p32", vl_anterior + total_Atual(contas, 9, "C", 14));
            }

            progress.setProgress(12);

            // Same as row 14, but without the 2214 and 224 codes that rows 28 to 32 show
            // separately.
            contas = "'212'";
            contas2 = "'212110205', '212130205', '212140205', '212150205'";
            contas3 = "'222110200', '222130200', '222140200', '222150200', '222210200', '222300000', '222400000', '222500000', '222600000', '222800000', '222900000'";
            vl_anterior = total_Exercicio(contas, 3, "C");
            vl_anterior -= total_Exercicio(contas2, 9, "C");
            vl_anterior += total_Exercicio(contas3, 9, "C");
            param.put("g33", vl_anterior);
            param.put("j33", vl_anterior + total_Atual(contas, 3, "C", 4) - total_Atual(contas2, 9, "C", 4) + total_Atual(contas3, 9, "C", 4));

            if (quad >= 1) {
                param.put("m33", vl_anterior + total_Atual(contas, 3, "C", 8) - total_Atual(contas2, 9, "C", 8) + total_Atual(contas3, 9, "C", 8));
            }

            if (quad >= 2) {
                param.put("p33", vl_anterior + total_Atual(contas, 3, "C", 14) - total_Atual(contas2, 9, "C", 14) + total_Atual(contas3, 9, "C", 14));
            }

            progress.setProgress(13);

            // '211210302' is listed twice and is still counted once.
            contas = "'211110302', '211110402', '211210302', '211210402', '211210302', '211230302', '211230402', '211240302', '211240402', '211250302', '211250402', '213110212', '213110402', '213110412', '221110202', '221110203', '221210102', '221210103', '223110201', '223110202', '223110301', '223110302', '228910402', '228910403'";
            vl_anterior = total_Exercicio(contas, 9, "C");
            param.put("g35", vl_anterior);
            param.put("j35", vl_anterior + total_Atual(contas, 9, "C", 4));

            if (quad >= 1) {
                param.put("m35", vl_anterior + total_Atual(contas, 9, "C", 8));
            }

            if (quad >= 2) {
                param.put("p35", vl_anterior + total_Atual(contas, 9, "C", 14));
            }

            progress.setProgress(14);

            contas = "'218810200', '218810300', '218810400', '228810200', '228810300', '228810400'";
            vl_anterior = total_Exercicio(contas, 9, "C");
            param.put("g37", vl_anterior);
            param.put("j37", vl_anterior + total_Atual(contas, 9, "C", 4));

            if (quad >= 1) {
                param.put("m37", vl_anterior + total_Atual(contas, 9, "C", 8));
            }

            if (quad >= 2) {
                param.put("p37", vl_anterior + total_Atual(contas, 9, "C", 14));
            }

            progress.setProgress(15);

            contas = "'631100000', '631200000'";
            vl_anterior = total_Exercicio(contas, 9, "C");
            param.put("g38", vl_anterior);
            param.put("j38", vl_anterior + total_Atual(contas, 9, "C", 4));

            if (quad >= 1) {
                param.put("m38", vl_anterior + total_Atual(contas, 9, "C", 8));
            }

            if (quad >= 2) {
                param.put("p38", vl_anterior + total_Atual(contas, 9, "C", 14));
            }

            progress.setProgress(16);

            // Exactly the codes subtracted in rows 14 and 33, shown on their own row.
            contas = "'212110205', '212130205', '212140205', '212150205'";
            vl_anterior = total_Exercicio(contas, 9, "C");
            param.put("g39", vl_anterior);
            param.put("j39", vl_anterior + total_Atual(contas, 9, "C", 4));

            if (quad >= 1) {
                param.put("m39", vl_anterior + total_Atual(contas, 9, "C", 8));
            }

            if (quad >= 2) {
                param.put("p39", vl_anterior + total_Atual(contas, 9, "C", 14));
            }


            // Reached only if every row above ran without an exception; after this, total_Atual
            // and total_Exercicio can no longer query.
            transacao.close();

        } catch (Exception e) {
            // Any failure, including one from close, is rethrown unchecked to exibirRelatorio.
            throw new RuntimeException(e);

        }

    }

    /**
     * Sums the ledger movement for the organs in where and for Global.exercicio, over months 1 to
     * quad. It takes accounts whose first quant characters of ID_PLANO are in id, which must be a
     * ready SQL list of quoted codes. The quad parameter hides the field of the same name; here it
     * is the last month included. "D" gives debit minus credit, and any other value gives credit
     * minus debit.
     */
    private double total_Atual(String id, int quant, String natureza, int quad) {
        ResultSet qry = null;
        String condicao = "";
        String select = "";

        double out = 0;

        // Example: id "'111'" with quant 3 adds AND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) IN ('111');
        // a last month of 14 also takes in any rows with MES above 12.
        condicao = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")";
        condicao += "\nAND R.MES BETWEEN 1 AND " + quad;

        if (natureza.equals("D")) {
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        } else {
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";
        }

        try {
            String sql = select
                    + "\nFROM CONTABIL_RAZAO R"
                    + "\nJOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO"
                    + "\nWHERE R.ID_ORGAO IN (" + where + ")"
                    + "\nAND R.ID_EXERCICIO = " + Global.exercicio + "\n" + condicao;
            qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            // When no rows match, SUM is NULL and getDouble returns 0; on an SQLException,
            // Util.erro is called and 0 is returned.
            double vl_inicial = qry.getDouble(1);
            // Closing the statement also closes this result set.
            qry.getStatement().close();

            out = vl_inicial;
        } catch (SQLException ex) {
            Util.erro("Falha ao gerar relatório!", ex);
        }

        return out;
    }

    /**
     * Builds and runs the same query as total_Atual, with the same arguments, return value and
     * error handling.
     */
    private double total_Atual_Demais(String id, int quant, String natureza, int quad) {
        ResultSet qry = null;
        String condicao = "";
        String select = "";

        double out = 0;

        condicao = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")";
        condicao += "\nAND R.MES BETWEEN 1 AND " + quad;

        if (natureza.equals("D")) {
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        } else {
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";
        }

        try {
            String sql = select
                    + "\nFROM CONTABIL_RAZAO R"
                    + "\nJOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO"
                    + "\nWHERE R.ID_ORGAO IN (" + where + ")"
                    + "\nAND R.ID_EXERCICIO = " + Global.exercicio + "\n" + condicao;
            qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            double vl_inicial = qry.getDouble(1);
            qry.getStatement().close();

            out = vl_inicial;
        } catch (SQLException ex) {
            Util.erro("Falha ao gerar relatório!", ex);
        }

        return out;
    }

    /**
     * Sums REO and ROA receipt entries for Global.exercicio and the organs in where. It keeps
     * entries whose D code starts with an id code (compared on quant characters) and whose
     * ancestor U code starts with 95 or 97. The inner joins walk ID_PARENTE up six levels, so an
     * entry counts only if that whole chain exists. The month limit of 1 to quad is added only
     * when ano equals Global.exercicio; ano appears nowhere else in the query.
     */
    public double totalRedutor(String id, int quad, int quant, int ano) {
        ResultSet qry = null;
        double out = 0;
        String condicao = "";
        condicao = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") in (" + id + ")";

        if (ano == Global.exercicio) {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN 1 AND " + quad;
        }

        try {
            String sql = "SELECT SUM(L.VALOR)"
                    + "\nFROM CONTABIL_LANCTO_RECEITA L"
                    + "\nINNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO"
                    + "\nINNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO"
                    + "\nINNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA"
                    + "\nINNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE"
                    + "\nINNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE"
                    + "\nINNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE"
                    + "\nINNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE"
                    + "\nINNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE"
                    + "\nINNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE"
                    + "\nWHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " + Global.exercicio + condicao
                    + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) IN ('95', '97')"
                    + "\nAND FH.ID_ORGAO IN (" + where + ")";

            qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            // Negated, so a sum of -300 returns 300; when no rows match, getDouble gives 0 and so
            // does the result.
            double valor = qry.getDouble(1) * -1;

            qry.getStatement().close();
            out = valor;
        } catch (SQLException ex) {
            Util.erro("Falha ao gerar relatório!", ex);
        }

        return out;
    }

    /**
     * Sums only the ledger rows with MES 0 for the matching accounts; getQuadro1 treats this as
     * the starting balance and adds total_Atual's months to it. Matching, natureza, the empty case
     * and error handling work as in total_Atual.
     */
    private double total_Exercicio(String id, int quant, String natureza) {
        double out = 0;

        String select;
        if (natureza.equals("D")) {
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        } else {
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";
        }
        try {
            String sql = select
                    + "\nFROM CONTABIL_RAZAO R"
                    + "\nJOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO"
                    + "\nWHERE R.ID_ORGAO IN (" + where + ")"
                    + "\nAND R.MES = 0 AND R.ID_EXERCICIO = " + Global.exercicio
                    + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")";
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            double vl_inicial = qry.getDouble(1);
            qry.getStatement().close();

            out = vl_inicial;
        } catch (SQLException ex) {
            Util.erro("Falha ao gerar relatório!", ex);
        }

        return out;
    }

    /**
     * Builds and runs the same query as total_Exercicio, with the same result and error handling.
     */
    private double total_Exercicio_Demais(String id, int quant, String natureza) {
        ResultSet qry = null;
        String select = "";
        double out = 0;
        if (natureza.equals("D")) {
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        } else {
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";
        }

        try {
            String sql = select
                    + "\nFROM CONTABIL_RAZAO R"
                    + "\nJOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO"
                    + "\nWHERE R.ID_ORGAO IN (" + where + ")"
                    + "\nAND R.MES = 0 AND R.ID_EXERCICIO = " + Global.exercicio
                    + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")";
            qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            double vl_inicial = qry.getDouble(1);

            qry.getStatement().close();
            out = vl_inicial;

        } catch (SQLException ex) {
            Util.erro("Falha ao gerar relatório!", ex);
        }

        return out;
    }

    /*receita corrente liquida de um periodo de doze meses*/
    public double getCorrenteLiquida(int mes, int ano_receita) {

        // Returns revenue over a twelve-month window set by mes and ano_receita, less a deduction.
        // For mes below 12, the window is months mes to 12 of ano_receita-1 plus months 1 to mes-1
        // of ano_receita; for mes 12, it is all of ano_receita. Each of the three totals uses that
        // window. The method runs on acesso, so it still works after getQuadro1 closes the
        // transaction.
        int referencia = mes;
        int ano_ = 0;
        String sql = "";
        // Example: mes 5 with year Y starts at month 5 of Y-1, while mes 12 jumps to month 1 of Y
        // itself.
        if (referencia < 12) {
            ano_ = ano_receita - 1;
        } else {
            ano_ = ano_receita;
            referencia = 1;
        }
        EddyDataSource.Query qry = null;

        String camposinner = "SELECT SUM(L.VALOR)"
                + "\nFROM CONTABIL_LANCTO_RECEITA L"
                + "\nLEFT JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO"
                + "\nLEFT JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO"
                + "\nLEFT JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA"
                + "\nLEFT JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE"
                + "\nLEFT JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE"
                + "\nLEFT JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE"
                + "\nLEFT JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE"
                + "\nLEFT JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE"
                + "\nLEFT JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE";
        // First part of the window: months referencia to 12 of ano_, taking revenue whose S code
        // starts with '1' and whose U code does not start with 95 or 97.
        sql = camposinner + "  WHERE L.TIPO IN ('REO', 'ROA') AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 1) = '1' AND EXTRACT(MONTH FROM L.DATA) >= " + referencia + "AND l.ID_EXERCICIO = " + ano_
                + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')"
                + "\nand fh.ID_ORGAO in (" + where + ")";

        qry = acesso.newQuery(sql);
        qry.next();

        double total_receita_corrente = qry.getDouble(1);

        // The loop moves referencia 11 months ahead, wrapping past 12 to 1 and adding one to ano_.
        // From month 5 of Y-1 it ends at month 4 of Y, and from month 9 it ends at month 8. It is
        // skipped when referencia is 1, because the first query already covered a full year.
        if (referencia != 1) {

            for (int i = 0; i < 11; i++) {
                if (referencia > 11) {
                    ano_ = ano_ + 1;
                    referencia = 0;
                }
                referencia = referencia + 1;
            }
            // Second part of the window: months 1 to referencia of the following year.
            sql = camposinner + "  WHERE L.TIPO IN ('REO', 'ROA') AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 1) = '1' AND EXTRACT(MONTH FROM L.DATA) <= " + referencia + "AND l.ID_EXERCICIO = " + ano_
                    + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')"
                    + "\nand fh.ID_ORGAO in (" + where + ")";

            qry = acesso.newQuery(sql);
            qry.next();

            total_receita_corrente += qry.getDouble(1);

        }
        // referencia and ano_ are reset in the same way before each of the other two totals.
        referencia = mes;
        if (referencia < 12) {
            ano_ = ano_receita - 1;
        } else {
            ano_ = ano_receita;
            referencia = 1;
        }
        // The same window, limited to entries whose S code starts with 17240100.
        sql = camposinner + "  WHERE L.TIPO IN ('REO', 'ROA')"
                + "\nAND EXTRACT(MONTH FROM L.DATA) >= " + referencia
                + "\nAND l.ID_EXERCICIO = " + ano_
                + "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) IN ('17240100')"
                + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')"
                + "\nand fh.ID_ORGAO in (" + where + ")";

        qry = acesso.newQuery(sql);
        qry.next();

        double total_fundeb_recebido = qry.getDouble(1);

        if (referencia != 1) {

            for (int i = 0; i < 11; i++) {
                if (referencia > 11) {
                    ano_ = ano_ + 1;
                    referencia = 0;
                }
                referencia = referencia + 1;
            }

            sql = camposinner + "  WHERE L.TIPO IN ('REO', 'ROA')"
                    + "\nAND EXTRACT(MONTH FROM L.DATA) <= " + referencia
                    + "\nAND l.ID_EXERCICIO = " + ano_
                    + "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) IN ('17240100')"
                    + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')"
                    + "\nand fh.ID_ORGAO in (" + where + ")";
            qry = acesso.newQuery(sql);
            qry.next();

            total_fundeb_recebido += qry.getDouble(1);

        }

        referencia = mes;

        if (referencia < 12) {
            ano_ = ano_receita - 1;
        } else {
            ano_ = ano_receita;
            referencia = 1;
        }

        // The same window, limited to entries whose U code starts with 95 or 97.
        sql = camposinner + "  WHERE L.TIPO IN ('REO', 'ROA')"
                + "\nAND EXTRACT(MONTH FROM L.DATA) >= " + referencia
                + "\nAND l.ID_EXERCICIO = " + ano_
                + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) IN ('95', '97')"
                + "\nand fh.ID_ORGAO in (" + where + ")";

        qry = acesso.newQuery(sql);
        qry.next();

        double total_fundeb_retido = qry.getDouble(1);

        if (referencia != 1) {
            for (int i = 0; i < 11; i++) {
                if (referencia > 11) {
                    ano_ = ano_ + 1;
                    referencia = 0;
                }
                referencia = referencia + 1;
            }
            sql = camposinner + "  WHERE L.TIPO IN ('REO', 'ROA')"
                    + "\nAND EXTRACT(MONTH FROM L.DATA) <= " + referencia
                    + "\nAND l.ID_EXERCICIO = " + ano_
                    + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) IN ('95', '97')"
                    + "\nand fh.ID_ORGAO in (" + where + ")";

            qry = acesso.newQuery(sql);
            qry.next();

            total_fundeb_retido += qry.getDouble(1);

        }

        double rcl = 0;

        // Subtracts the smaller of total_fundeb_recebido and the negated total_fundeb_retido. With
        // corrente 1000, recebido 100 and retido -80, the test 100 > 80 holds and rcl = 1000 - 80
        // = 920; with recebido 50 it fails and rcl = 1000 - 50 = 950.
        if (total_fundeb_recebido > total_fundeb_retido * -1) {

            rcl = total_receita_corrente + total_fundeb_retido;
        } else {
            rcl = total_receita_corrente - total_fundeb_recebido;
        }

        return rcl;
    }
}
