/*
 * Builds a bimonthly budget-execution report from the FED_anexoI_2018 Jasper template for the
 * current exercise and the organ list in condicao, then opens it in a JasperViewer or sends it
 * straight to the printer. exibirRelatorio gathers header and signature data, then runs the filler
 * methods in a fixed sequence. Each filler runs grouped SUM queries over the receipt or expense
 * code tree and writes letter-plus-code keys into one shared parameter map. The helper queries
 * cover either the bimester (months bim1 to bim2) or the year so far (up to bim2). The vl_redutor
 * and total_ fields carry values between fillers, so their order matters, and the setters must run
 * before exibirRelatorio.
 */
package relatorio.reo;

import componente.Acesso;
import componente.EddyDataSource.Query;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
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
 * An instance serves a single exibirRelatorio call. The constructor opens the progress dialog that
 * the call disposes at its end, and the total_ fields it adds into are never reset, so a second
 * call on the same object would build on the first run's sums.
 */
public class RptFED_AnexoI_2018 {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * When true the filled report opens in a JasperViewer window; when false it is printed at once
     * and the progress dialog is hidden first.
     */
    private Boolean ver_tela = true;

    /**
     * bim1 and bim2 are month numbers used in EXTRACT(MONTH ...) filters. A helper called with bim
     * true keeps months BETWEEN bim1 AND bim2, so bim1 3 and bim2 4 select March and April only.
     * With bim false it keeps every month up to bim2, here January to April.
     */
    private int bim1;
    private int bim2;
    /**
     * Must equal one of the six labels tested in exibirRelatorio, such as "1º BIMESTRE". Any other
     * text leaves the report title empty, and a null value throws at the first equals call.
     */
    private String bimestre;
    /**
     * Spliced unchanged into every IN (...) clause on ID_ORGAO, so it must already be a
     * comma-separated SQL list of organ ids. A value like 1, 2 yields IN (1, 2).
     */
    private String where;
    private String relatorio;
    private int tipo;

    /**
     * publica, vlPublicacao and vlSuperavit come only from the setters at the end of the class, so
     * they hold false and null until those are called before exibirRelatorio.
     */
    private boolean publica;
    private String vlPublicacao;
    /**
     * Text in the format Util.parseBrStrToDouble reads; exibirRelatorio converts it once into the
     * superavitF parameter.
     */
    private String vlSuperavit;

    /**
     * Stores the filters and opens the progress dialog at once, before any query runs. The bim
     * argument is not kept; only bim1 and bim2 drive the month filters.
     */
    public RptFED_AnexoI_2018(Component parent, Acesso acesso, Boolean visualizar, int bim, int bim1, int bim2, String bimestre, String condicao, int tipo, Dialog dlg) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.bim1 = bim1;
        this.bim2 = bim2;
        this.bimestre = bimestre;
        this.where = condicao;
        this.tipo = tipo;

        // The progress dialog needs an owner window. Dialog is tested first, then Frame, and only
        // when parent is neither does the dlg argument become the owner.
        if (parent instanceof Dialog) {
            progress = new DlgProgresso((Dialog) parent, 0, 0);
        } else if (parent instanceof Frame) {
            progress = new DlgProgresso((Frame) parent);
        } else {
            progress = new DlgProgresso(dlg, 0, 0);
        }

        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Painting with the dialog's own Graphics right away lets the "Preparando relatório..."
        // label show before the calling thread turns to the long run of queries.
        progress.update(progress.getGraphics());
    }

    /**
     * Fills and shows the report. Header data comes first, then signatures, then the fillers in a
     * fixed order with the progress bar advanced after each, then the two receipt totals b0 and
     * c0, and last the Jasper fill from an EXERCICIO row. Any fill or display failure shows an
     * error dialog and is logged. The progress dialog is disposed at the end either way.
     */
    public void exibirRelatorio() {
        relatorio = "/rpt/FED_anexoI_2018.jasper";
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String orgao = null;
        String nome_bim = "";

        // The header uses only Global.Orgao.id, even though the figures below cover every organ in
        // the where list.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        ResultSet qry = acesso.getQuery(sql);

        byte[] brasao_bytes = null;

        // The return value of next() is not checked. With no matching row, the first getString
        // throws into the catch, which only logs, so orgao, cidade, estado and brasao_bytes stay
        // null and reach the report as null parameters.
        try {
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // The crest image is decoded from the stored bytes by the AWT Toolkit. The logo key is
        // added only when bytes were found, so the template sees no logo key otherwise.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Footer text is the user name, a dash, then today's date as formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();

        parametros.put("municipio", cidade);
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("orgao", orgao);

        // Each label maps to a period running from January to the bimester's last month, plus the
        // bimester's own two months. "3º BIMESTRE" with exercise 2018 gives "PERÍODO: JANEIRO A
        // JUNHO 2018/BIMESTRE MAIO-JUNHO". An unmatched label keeps nome_bim as "".
        if (bimestre.equals("1º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A FEVEREIRO " + Global.exercicio + "/BIMESTRE JANEIRO-FEVEREIRO";
        } else if (bimestre.equals("2º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A ABRIL " + Global.exercicio + "/BIMESTRE MARÇO-ABRIL";
        } else if (bimestre.equals("3º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A JUNHO " + Global.exercicio + "/BIMESTRE MAIO-JUNHO";
        } else if (bimestre.equals("4º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A AGOSTO " + Global.exercicio + "/BIMESTRE JULHO-AGOSTO";
        } else if (bimestre.equals("5º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A OUTUBRO " + Global.exercicio + "/BIMESTRE SETEMBRO-OUTUBRO";
        } else if (bimestre.equals("6º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A DEZEMBRO " + Global.exercicio + "/BIMESTRE NOVEMBRO-DEZEMBRO";
        }

        parametros.put("titulo", nome_bim);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        // Assinaturas
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTADOR, CARGO_CONTADOR, CONTROLE, CARGO_CONTROLE  FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        // Signatures come from the EXERCICIO row of the current exercise. ASSINATURA3 fills the
        // prefeito keys, ASSINATURA2 the finance secretary keys, and CONTADOR and CONTROLE their
        // own keys. ASSINATURA1 is selected but not passed on.
        Query qry_as = acesso.newQuery(sql);

        qry_as.next();
        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");
        parametros.put("nomePrefeito", assina3);
        parametros.put("cargoPrefeito", cargo_assina3);
        parametros.put("nomeSecretarioFinanca", assina2);
        parametros.put("cargoSecretarioFinanca", cargo_assina2);

        parametros.put("nomeContador", qry_as.getString("CONTADOR"));
        parametros.put("cargoContador", qry_as.getString("CARGO_CONTADOR"));

        parametros.put("nomeControleInterno", qry_as.getString("CONTROLE"));
        parametros.put("cargoControleInterno", qry_as.getString("CARGO_CONTROLE"));

        // Superavit
        parametros.put("superavitF", Util.parseBrStrToDouble(vlSuperavit));

        // Verificando se é para publicação        
        if (this.publica) {
            parametros.put("nomePrefeito", qry_as.getString("ASSINATURA3"));
            parametros.put("nomeSecretarioFinanca", qry_as.getString("ASSINATURA2"));
            parametros.put("nomeContador", qry_as.getString("CONTADOR"));
            parametros.put("cargoContador", qry_as.getString("CARGO_CONTADOR"));
            parametros.put("nomeControleInterno", qry_as.getString("CONTROLE"));
            parametros.put("cargoControleInterno", qry_as.getString("CARGO_CONTROLE"));
        }

        // Categoria
        progress.setMaxProgress(10);
        // Runs first, so on a fresh instance the vl_redutor fields are still 0 unless this call
        // finds a category 9 row. getSubCategoria and getFonte then recompute those fields
        // themselves before their loops.
        getCategoria(parametros);
        progress.setProgress(1);
        System.out.println("Parametros Categoria = " + parametros.size());

        // Repaint
        progress.paint(progress.getGraphics());

        // Subcategoria
        getSubCategoria(parametros);
        progress.setProgress(2);
        System.out.println("Parametros Subcategoria = " + parametros.size());

        // Fonte
        getFonte(parametros);
        // getFonte has just written the b172 to h172 keys last, after its loop, replacing anything
        // its own row loop put under them.
        progress.setProgress(3);
        System.out.println("Parametros Fonte = " + parametros.size());

        // Alinea
        getAlinea(parametros);
        progress.setProgress(4);
        System.out.println("Parametros Alinea = " + parametros.size());

        // Categoria Despesa
        getCategoriaDespesa(parametros);
        progress.setProgress(5);
        System.out.println("Parametros Cat. Desp. = " + parametros.size());

        // Categoria Despesa Intra-Orcamentaria
        getCategoriaIntra(parametros);
        // getCategoriaIntra, just called, reads the total_ sums that getCategoriaDespesa built. It
        // must therefore run after it, and its p78 value replaces the one getCategoriaDespesa
        // wrote for categories 7 and 8.
        progress.setProgress(6);
        System.out.println("Parametros Cat. INtra Desp. = " + parametros.size());

        // Grupo Despesa
        getGrupoDespesa(parametros);
        // getGrupoDespesa reads no shared fields, so its place in the sequence only affects which
        // progress step it reports.
        progress.setProgress(7);
        System.out.println("Parametros Grupo Desp. = " + parametros.size());

        // Superavit
        getSuperavit(parametros);
        progress.setProgress(8);
        System.out.println("Parametros Superavit = " + parametros.size());

        // Reabertura de Credito
        getReabertura(parametros);
        // After this step the map holds every filler key. Only the two receipt totals below remain
        // before the fill.
        progress.setProgress(9);
        System.out.println("Parametros Reabertura = " + parametros.size());

        // Receita orcada
        double vl_b0 = 0;
        // b0 is the budgeted receipt total of getSubTotalReceitas. It counts only fichas whose
        // receipt code has eight parent links above it, so it can differ from reo1, which
        // getCategoria sums over seven links.
        vl_b0 = getSubTotalReceitas();
        parametros.put("b0", vl_b0);

        // Previsao Atualizada (orcada + excesso ate o bimestre)
        double vl_c0 = 0;
        // Updated forecast is the budget plus the excess recorded up to month bim2. A budget of
        // 5,000,000 and excess entries of 200,000 through April, with bim2 at 4, give c0
        // 5,200,000. getSubTotalReceitas runs its query a second time here.
        vl_c0 = getSubTotalReceitas() + getPrevisaoAtual(bim2);
        parametros.put("c0", vl_c0);

        System.out.println(parametros.values());

        // The template's data source is the EXERCICIO row of the current exercise. Almost every
        // figure reaches the report through the parameter map rather than through these columns.
        sql = "SELECT * FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);

        JasperPrint impressao = null;

        Map p = new HashMap();
        p = parametros;

        try {
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            // The compiled template is read from the classpath path in relatorio. Any exception
            // from the fill, the viewer or the printer lands in the catch below.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream(relatorio), p, jrRS);

            // JasperViewer with false keeps the application running when the viewer window closes.
            // printReport with false prints without showing a print dialog, which is why the
            // progress dialog is hidden first.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        // Reached after showing, printing or a caught failure. An exception thrown earlier,
        // outside the try, would skip it.
        progress.dispose();
    }

    private double vl_redutor = 0, vl_redutor_d = 0, vl_redutor_f = 0;

    /**
     * Sums VL_ORCADA over the organs' fichas for the exercise. Each INNER JOIN climbs one
     * ID_PARENTE link from the ficha's receipt record D to CT, so a ficha counts only if its code
     * has eight ancestors. A NULL sum becomes 0 through ResultSet.getDouble, and any SQL error is
     * printed and also yields 0.
     */
    public double getSubTotalReceitas() {
        double value = 0;
        String sql = "SELECT SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "left JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA CT ON CT.ID_REGRECEITA = C.ID_PARENTE\n"
                + " WHERE FH.ID_EXERCICIO = " + Global.exercicio + " AND FH.ID_ORGAO IN (" + where + ")\n";

        try {
            // A plain Statement is used here rather than acesso.newQuery, so the result comes
            // through the standard JDBC ResultSet.
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            if (rs.next()) {
                value = rs.getDouble(1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return value;
    }

    /**
     * Sums CONTABIL_EXCESSO entries of the exercise whose month is at most mes, for fichas linked
     * to a receipt with seven ancestors (up to C). exibirRelatorio passes bim2, giving the excess
     * to date. Errors are printed and yield 0, as do empty sums through ResultSet.getDouble.
     */
    public double getPrevisaoAtual(int mes) {
        double value = 0;
        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_EXCESSO L\n"
                + "LEFT JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND EXTRACT(MONTH FROM L.DATA) <= " + mes + "\n"
                + "AND FH.ID_ORGAO IN (" + where + ")\n";

        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            if (rs.next()) {
                value = rs.getDouble(1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return value;
    }

    /**
     * Writes one line per receipt category, keyed by the first character of C, the receipt code
     * seven links above the ficha's own record. Categories other than 1 get their b to h keys
     * inside the loop. Category 1 is written after the loop with the category 9 amounts added. The
     * reo1 to reo5 keys hold the all-category totals.
     */
    public void getCategoria(Map param) {
        String sql = "SELECT SUBSTRING(C.ID_RECEITA FROM 1 FOR 1), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + " AND FH.ID_ORGAO IN (" + where + ")\n"
                + "GROUP BY SUBSTRING(C.ID_RECEITA FROM 1 FOR 1)";

        Query qry = acesso.newQuery(sql);

        double total_b = 0, total_c = 0, total_d = 0, total_f = 0;
        double valor_b = 0, valor_c = 0, valor_d = 0, valor_f = 0;
        double vl_b1 = 0, vl_c1 = 0, vl_d1 = 0, vl_f1 = 0;
        double vl_restituicao_c = 0, vl_restituicao_d = 0, vl_restituicao_f = 0;

        // One row per category, with the category's summed budget in column 2.
        while (qry.next()) {
            // Restitution amounts for this category: budget from REDUTOR fichas under subcategory
            // 17 (c), receipts in the bimester (d), and receipts to date (f). They are recomputed
            // on every row, category 9 included.
            vl_restituicao_c = getOrcadaRestitucao(qry.getString(1), true, 1);
            vl_restituicao_d = getReceitaRestituicao(qry.getString(1), true, 1);
            vl_restituicao_f = getReceitaRestituicao(qry.getString(1), false, 1);

            // Category 1 is held in the vl_ locals and written after the loop, so a category 9 row
            // can be folded in whatever order the groups arrive.
            if (qry.getString(1).equals("1")) {
                vl_b1 = qry.getDouble(2);
                vl_c1 = getAtualizada("1", false, "C", 1);
                vl_d1 = getArrecadada("1", true, "C", 1) + vl_restituicao_d;
                vl_f1 = getArrecadada("1", false, "C", 1) + vl_restituicao_f;

                total_d += vl_d1;
                total_f += vl_f1;
            } else {
                if (qry.getString(1).equals("9")) {
                    valor_b = qry.getDouble(2);
                    valor_c = getAtualizada(qry.getString(1), false, "C", 1);
                    valor_d = getArrecadada(qry.getString(1), true, "C", 1);
                    valor_f = getArrecadada(qry.getString(1), false, "C", 1);

                    vl_redutor = qry.getDouble(2);
                    vl_redutor_d = valor_d;
                    vl_redutor_f = valor_f;
                } else {
                    // Every other category adds its restitution budget to b and its restitution
                    // receipts to d and f.
                    valor_b = qry.getDouble(2) + vl_restituicao_c;
                    valor_c = getAtualizada(qry.getString(1), false, "C", 1);
                    valor_d = getArrecadada(qry.getString(1), true, "C", 1) + vl_restituicao_d;
                    valor_f = getArrecadada(qry.getString(1), false, "C", 1) + vl_restituicao_f;
                }

                // Key letters: b budget, c updated forecast (budget plus restitution budget plus
                // excess), d bimester receipts, e d over c, f receipts to date, g f over c, h c
                // minus f. Budget 200,000 with no restitution and excess 10,000 gives c 210,000. f
                // 105,000 then gives g 0.5 and h 105,000.
                param.put("b" + qry.getString(1), valor_b);
                param.put("c" + qry.getString(1), qry.getDouble(2) + vl_restituicao_c + valor_c);
                param.put("d" + qry.getString(1), valor_d);
                // e and g are fractions, not percentages, and fall back to 0 when c is zero or
                // negative.
                param.put("e" + qry.getString(1), (qry.getDouble(2) + vl_restituicao_c + valor_c) > 0 ? (valor_d / (qry.getDouble(2) + vl_restituicao_c + valor_c)) : 0);
                param.put("f" + qry.getString(1), valor_f);
                param.put("g" + qry.getString(1), (qry.getDouble(2) + vl_restituicao_c + valor_c) > 0 ? (valor_f / (qry.getDouble(2) + vl_restituicao_c + valor_c)) : 0);
                param.put("h" + qry.getString(1), (qry.getDouble(2) + vl_restituicao_c + valor_c - valor_f));
            }

            // Totals feed the reo keys. Each row adds its budget plus restitution budget to
            // total_b, and the updated forecast to total_c.
            total_b += qry.getDouble(2) + vl_restituicao_c;
            total_c += qry.getDouble(2) + vl_restituicao_c + valor_c;
            total_d += valor_d;
            total_f += valor_f;
        }

        param.put("b1", vl_b1 + vl_redutor);
        param.put("c1", vl_b1 + vl_redutor + vl_c1);
        param.put("d1", vl_d1 + vl_redutor_d);
        param.put("e1", vl_b1 > 0 ? (vl_d1 + vl_redutor_d) / vl_b1 : 0);
        param.put("f1", vl_f1 + vl_redutor_f);
        param.put("g1", vl_b1 > 0 ? (vl_f1 + vl_redutor_f) / vl_b1 : 0);
        param.put("h1", (vl_b1 + vl_redutor + vl_c1) - (vl_f1 + vl_redutor_f));

        // total das categorias
        param.put("reo1", total_b);
        // reo2 adds the category 1 excess vl_c1 to total_c. reo5 is the total budget less the
        // receipts to date, the totals' counterpart of the h column.
        param.put("reo2", total_c + vl_c1);
        param.put("reo3", total_d);
        param.put("reo4", total_f);
        param.put("reo5", total_b - total_f);

        double tb = total_b;
        double tc = total_c + vl_c1;
        double td = total_d;
        double tf = total_b - total_f;

        double tb1 = vl_b1 + vl_redutor;
        double tc1 = vl_b1 + vl_redutor + vl_c1;
        double td1 = vl_d1 + vl_redutor_d;
        double tf1 = vl_f1 + vl_redutor_f;
        double tg1 = (vl_f1 + vl_redutor_f) / vl_b1;
        double th1 = vl_b1 - vl_f1;

        String texto = "ff";

        System.out.println(param.size());
    }

    public void getSubCategoria(Map param) {
        String sql = "SELECT SUBSTRING(U.ID_RECEITA FROM 1 FOR 2), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + " AND FH.ID_ORGAO IN (" + where + ")\n"
                + "GROUP BY SUBSTRING(U.ID_RECEITA FROM 1 FOR 2)";

        System.out.println(sql);

        Query qry = acesso.newQuery(sql);

        double valor_b = 0, valor_c = 0, valor_d = 0, valor_f = 0;
        double vl_b1 = 0, vl_c1 = 0, vl_d1 = 0, vl_f1 = 0;
        double vl_restituicao_c = 0, vl_restituicao_d = 0, vl_restituicao_f = 0;

        // The redutor fields are rebuilt here from REDUTOR fichas of category 9: budget, bimester
        // receipts and receipts to date. Values left by getCategoria are not used.
        vl_redutor = getOrcadaRedutor("9", "C", 1);
        vl_redutor_d = getReceitaRedutora("9", true, "C", 1);
        vl_redutor_f = getReceitaRedutora("9", false, "C", 1);

        while (qry.next()) {
            // Restitution is matched on the first two characters of D, the ficha's own receipt
            // code, with the same subcategory string.
            vl_restituicao_c = getOrcadaRestitucao(qry.getString(1), true, 2);
            vl_restituicao_d = getReceitaRestituicao(qry.getString(1), true, 2);
            vl_restituicao_f = getReceitaRestituicao(qry.getString(1), false, 2);

            // Only subcategory 17 is deferred. Its c value excludes the restitution budget, unlike
            // the other lines.
            if (qry.getString(1).equals("17")) {
                vl_b1 = qry.getDouble(2);
                vl_c1 = getAtualizada("17", false, "U", 2);
                vl_d1 = getArrecadada("17", true, "U", 2) + vl_restituicao_d;
                vl_f1 = getArrecadada("17", false, "U", 2) + vl_restituicao_f;
            } else {
                if (qry.getString(1).equals("12")) {
                    System.out.println("Pause");
                }
                // Other subcategories follow the getCategoria key rules: c adds restitution budget
                // and excess to the budget, and e and g fall back to 0 when c is not positive.
                valor_b = qry.getDouble(2) + vl_restituicao_c;
                valor_c = getAtualizada(qry.getString(1), false, "U", 2);
                valor_d = getArrecadada(qry.getString(1), true, "U", 2) + vl_restituicao_d;
                valor_f = getArrecadada(qry.getString(1), false, "U", 2) + vl_restituicao_f;

                param.put("b" + qry.getString(1), valor_b);
                param.put("c" + qry.getString(1), valor_c + (qry.getDouble(2) + vl_restituicao_c));
                param.put("d" + qry.getString(1), valor_d);
                param.put("e" + qry.getString(1), (valor_c + (qry.getDouble(2) + vl_restituicao_c)) > 0 ? (valor_d / (valor_c + (qry.getDouble(2) + vl_restituicao_c))) : 0);
                param.put("f" + qry.getString(1), valor_f);
                param.put("g" + qry.getString(1), (valor_c + (qry.getDouble(2) + vl_restituicao_c)) > 0 ? (valor_f / (valor_c + (qry.getDouble(2) + vl_restituicao_c))) : 0);
                param.put("h" + qry.getString(1), (valor_c + (qry.getDouble(2) + vl_restituicao_c)) - valor_f);
            }

        }

        // With vl_b1 500,000 and vl_redutor 30,000, b17 is 530,000 when tipo is nonzero and
        // 500,000 when tipo is 0. In the nonzero case e17 and g17 divide by b17, not c17, and h17
        // is b17 minus f17.
        if (tipo != 0) {
            param.put("b17", vl_b1 + vl_redutor);
            param.put("c17", vl_b1 + (vl_c1 + vl_redutor));
            param.put("d17", vl_d1 + vl_redutor_d);
            param.put("e17", (vl_b1 + vl_redutor) > 0 ? ((vl_d1 + vl_redutor_d) / (vl_b1 + vl_redutor)) : 0);
            param.put("f17", vl_f1 + vl_redutor_f);
            param.put("g17", (vl_b1 + vl_redutor) > 0 ? (vl_f1 + vl_redutor_f) / (vl_b1 + vl_redutor) : 0);
            param.put("h17", (vl_b1 + vl_redutor) - (vl_f1 + vl_redutor_f));
        } else {
            param.put("b17", vl_b1);
            param.put("c17", vl_b1 + vl_c1);
            param.put("d17", vl_d1);
            param.put("e17", (vl_b1) > 0 ? (vl_d1) / (vl_b1) : 0);
            param.put("f17", vl_f1);
            param.put("g17", (vl_b1) > 0 ? (vl_f1) / vl_b1 : 0);
            param.put("h17", (vl_b1) - (vl_f1));
        }

        System.out.println(param.size());
    }

    /**
     * Writes one line per receipt source, keyed by the first three characters of F (five links
     * above the ficha's record). The third column, the first two characters of F, is used for the
     * 242 line. Whatever the row loop does, the b172 to h172 keys are written after it and include
     * the category 9 amounts.
     */
    public void getFonte(Map param) {
        String sql = "SELECT SUBSTRING(F.ID_RECEITA FROM 1 FOR 3), SUM(FH.VL_ORCADA), SUBSTRING(F.ID_RECEITA FROM 1 FOR 2)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "left JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + " AND FH.ID_ORGAO IN (" + where + ")\n"
                + "GROUP BY SUBSTRING(F.ID_RECEITA FROM 1 FOR 3), SUBSTRING(F.ID_RECEITA FROM 1 FOR 2)";

        Query qry = acesso.newQuery(sql);

        double vl_restituicao_c = 0, vl_restituicao_d = 0, vl_restituicao_f = 0;
        double vl_b1 = 0, vl_c1 = 0, vl_d1 = 0, vl_f1 = 0;

        double valor_b = 0, valor_c = 0, valor_d = 0, valor_f = 0;
        String codigo = "";
        double vl_orcada_172 = 0;

        vl_redutor = getOrcadaRedutor("9", "C", 1);
        vl_redutor_d = getReceitaRedutora("9", true, "C", 1);
        vl_redutor_f = getReceitaRedutora("9", false, "C", 1);

        while (qry.next()) {
            if (Global.exercicio >= 2018) {
                // fontes 171, 172 e 175 sao somadas na linha 172
                if (qry.getString(1).equals("171") || qry.getString(1).equals("172") || qry.getString(1).equals("175")) {
                    // The id "171', '172" closes and reopens the quotes inside the helper's IN
                    // ('...'), producing IN ('171', '172'). Sources 171 and 172 take restitution
                    // without the REDUTOR filter, while 175 uses the REDUTOR-only helpers.
                    vl_restituicao_c = getOrcadaRestitucaoNaoRedutora("171', '172", true, 3) + getOrcadaRestitucao("175", true, 3);
                    vl_restituicao_d = getReceitaRestituicaoNaoRedutora("171', '172", true, 3) + getReceitaRestituicao("175", true, 3);
                    vl_restituicao_f = getReceitaRestituicaoNaoRedutora("171', '172", false, 3) + getReceitaRestituicao("175", false, 3);

                    // vl_orcada_172 keeps adding across the three source rows, and vl_b1 is
                    // rebuilt each time, so after the last one it covers all three. Budgets
                    // 400,000, 100,000 and 50,000 with no restitution give vl_b1 550,000.
                    vl_orcada_172 += qry.getDouble(2);
                    vl_b1 = vl_orcada_172 + vl_restituicao_c;

                    // Excess and receipts are queried once for all three sources together. Unlike
                    // the other branches, d and f here add no restitution receipts.
                    vl_c1 = getAtualizada("171', '172', '175", false, "F", 3);
                    vl_d1 = getArrecadada("171', '172', '175", true, "F", 3);
                    vl_f1 = getArrecadada("171', '172', '175", false, "F", 3);
                } else if (qry.getString(1).equals("242") || qry.getString(3).equals("241")) {
                    vl_restituicao_c = getOrcadaRestitucao(qry.getString(3), true, 2);
                    vl_restituicao_d = getReceitaRestituicao(qry.getString(3), true, 2);
                    vl_restituicao_f = getReceitaRestituicao(qry.getString(3), false, 2);

                    valor_b = qry.getDouble(2) + vl_restituicao_c;
                    valor_c = getAtualizada(qry.getString(3), false, "F", 2);
                    valor_d = getArrecadada(qry.getString(3), true, "F", 2) + vl_restituicao_d;
                    valor_f = getArrecadada(qry.getString(3), false, "F", 2) + vl_restituicao_f;

                    param.put("b242", valor_b);
                    param.put("c242", valor_c + (qry.getDouble(2) + vl_restituicao_c));
                    param.put("d242", valor_d);
                    param.put("e242", (valor_c + (qry.getDouble(2) + vl_restituicao_c)) > 0 ? (valor_d / (valor_c + (qry.getDouble(2) + vl_restituicao_c))) : 0);
                    param.put("f242", valor_f);
                    param.put("g242", (valor_c + (qry.getDouble(2) + vl_restituicao_c)) > 0 ? (valor_f / (valor_c + (qry.getDouble(2) + vl_restituicao_c))) : 0);
                    param.put("h242", (valor_c + (qry.getDouble(2) + vl_restituicao_c)) - valor_f);
                } else {
                    // Any other source gets the standard b to h keys under its own three-character
                    // code, with restitution matched on D's first three characters.
                    vl_restituicao_c = getOrcadaRestitucao(qry.getString(1), true, 3);
                    vl_restituicao_d = getReceitaRestituicao(qry.getString(1), true, 3);
                    vl_restituicao_f = getReceitaRestituicao(qry.getString(1), false, 3);

                    valor_b = qry.getDouble(2) + vl_restituicao_c;
                    valor_c = getAtualizada(qry.getString(1), false, "F", 3);
                    valor_d = getArrecadada(qry.getString(1), true, "F", 3) + vl_restituicao_d;
                    valor_f = getArrecadada(qry.getString(1), false, "F", 3) + vl_restituicao_f;

                    param.put("b" + qry.getString(1), valor_b);
                    param.put("c" + qry.getString(1), valor_c + (qry.getDouble(2) + vl_restituicao_c));
                    param.put("d" + qry.getString(1), valor_d);
                    param.put("e" + qry.getString(1), (valor_c + (qry.getDouble(2) + vl_restituicao_c)) > 0 ? (valor_d / (valor_c + (qry.getDouble(2) + vl_restituicao_c))) : 0);
                    param.put("f" + qry.getString(1), valor_f);
                    param.put("g" + qry.getString(1), (valor_c + (qry.getDouble(2) + vl_restituicao_c)) > 0 ? (valor_f / (valor_c + (qry.getDouble(2) + vl_restituicao_c))) : 0);
                    param.put("h" + qry.getString(1), (valor_c + (qry.getDouble(2) + vl_restituicao_c)) - valor_f);
                }
            } else {
                // Before 2018 each source, including 171, 172 and 175, is handled like the default
                // branch above.
                vl_restituicao_c = getOrcadaRestitucao(qry.getString(1), true, 3);
                vl_restituicao_d = getReceitaRestituicao(qry.getString(1), true, 3);
                vl_restituicao_f = getReceitaRestituicao(qry.getString(1), false, 3);

                valor_b = qry.getDouble(2) + vl_restituicao_c;
                valor_c = getAtualizada(qry.getString(1), false, "F", 3);
                valor_d = getArrecadada(qry.getString(1), true, "F", 3) + vl_restituicao_d;
                valor_f = getArrecadada(qry.getString(1), false, "F", 3) + vl_restituicao_f;

                param.put("b" + qry.getString(1), valor_b);
                param.put("c" + qry.getString(1), valor_c + (qry.getDouble(2) + vl_restituicao_c));
                param.put("d" + qry.getString(1), valor_d);
                param.put("e" + qry.getString(1), (valor_c + (qry.getDouble(2) + vl_restituicao_c)) > 0 ? (valor_d / (valor_c + (qry.getDouble(2) + vl_restituicao_c))) : 0);
                param.put("f" + qry.getString(1), valor_f);
                param.put("g" + qry.getString(1), (valor_c + (qry.getDouble(2) + vl_restituicao_c)) > 0 ? (valor_f / (valor_c + (qry.getDouble(2) + vl_restituicao_c))) : 0);
                param.put("h" + qry.getString(1), (valor_c + (qry.getDouble(2) + vl_restituicao_c)) - valor_f);
            }
        }

        // Always written, so any b172 to h172 keys from the pre-2018 branch are replaced here, and
        // before 2018 vl_b1 is 0, leaving only the redutor amounts. With vl_b1 550,000 and
        // vl_redutor 50,000, b172 is 600,000.
        param.put("b172", vl_b1 + vl_redutor);
        param.put("c172", vl_b1 + (vl_c1 + vl_redutor));
        param.put("d172", vl_d1 + vl_redutor_d);
        // e172 and g172 divide by b172 rather than c172, and fall back to 0 when b172 is not
        // positive.
        param.put("e172", (vl_b1 + vl_redutor) > 0 ? ((vl_d1 + vl_redutor_d) / (vl_b1 + vl_redutor)) : 0);
        param.put("f172", vl_f1 + vl_redutor_f);
        param.put("g172", (vl_b1 + vl_redutor) > 0 ? (vl_f1 + vl_redutor_f) / (vl_b1 + vl_redutor) : 0);
        param.put("h172", (vl_b1 + vl_redutor) - (vl_f1 + vl_redutor_f));
    }

    /**
     * Fills lines for five specific eight-character receipt codes, mapped to six-digit report
     * keys. Two codes share the 111204 key and are combined by a running sum. Rows with a zero or
     * negative budget add no keys.
     */
    public void getAlinea(Map param) {
        // The IN list limits the rows to the five codes handled below, so the mapping that follows
        // always assigns a key.
        String sql = "SELECT SUBSTRING(D.ID_RECEITA FROM 1 FOR 8), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + " AND FH.ID_ORGAO IN (" + where + ")\n"
                + "AND SUBSTRING(D.ID_RECEITA FROM 1 FOR 8) IN ('11180111', '11180141', '11130311', '11130341', '11180231')\n"
                + "GROUP BY SUBSTRING(D.ID_RECEITA FROM 1 FOR 8)";

        Query qry = acesso.newQuery(sql);

        double vl_restituicao_c = 0, vl_restituicao_d = 0, vl_restituicao_f = 0;
        double valor_b = 0, valor_c = 0, valor_d = 0, valor_f = 0;

        double vl_orcada_111204 = 0;

        while (qry.next()) {
            if (qry.getDouble(2) > 0) {
                String id_receita = "";

                // Each code maps to a fixed report key. 11130311 and 11130341 both map to 111204.
                if (qry.getString(1).equals("11180111")) {
                    id_receita = "111202";
                } else if (qry.getString(1).equals("11180141")) {
                    id_receita = "111208";
                } else if (qry.getString(1).equals("11130311") || qry.getString(1).equals("11130341")) {
                    id_receita = "111204";
                } else if (qry.getString(1).equals("11180231")) {
                    id_receita = "111305";
                }

                // Values for 111204 are queried on the first six characters of D (111303), so each
                // covers both codes. Only the budget comes from the running total
                // vl_orcada_111204. With budgets 300,000 and 100,000 and no restitution, the
                // second row writes b111204 400,000 and replaces the first row's keys.
                if (id_receita.equals("111204")) {
                    // Total de 111204
                    vl_orcada_111204 += qry.getDouble(2);
                    vl_restituicao_c = getOrcadaRestitucao(qry.getString(1).substring(0, 6), true, 6);
                    vl_restituicao_d = getReceitaRestituicao(qry.getString(1).substring(0, 6), true, 6);
                    vl_restituicao_f = getReceitaRestituicao(qry.getString(1).substring(0, 6), false, 6);

                    valor_c = getAtualizada(qry.getString(1).substring(0, 6), false, "D", 6);
                    valor_b = qry.getDouble(2) + vl_restituicao_c;
                    valor_d = getArrecadada(qry.getString(1).substring(0, 6), true, "D", 6) + vl_restituicao_d;
                    valor_f = getArrecadada(qry.getString(1).substring(0, 6), false, "D", 6) + vl_restituicao_f;

                    vl_restituicao_c = getOrcadaRestitucao(qry.getString(1).substring(0, 6), true, 6);
                    vl_restituicao_d = getReceitaRestituicao(qry.getString(1).substring(0, 6), true, 6);
                    vl_restituicao_f = getReceitaRestituicao(qry.getString(1).substring(0, 6), false, 6);

                    valor_c = getAtualizada(qry.getString(1).substring(0, 6), false, "D", 6);
                    valor_b = vl_orcada_111204 + vl_restituicao_c;
                    valor_d = getArrecadada(qry.getString(1).substring(0, 6), true, "D", 6) + vl_restituicao_d;
                    valor_f = getArrecadada(qry.getString(1).substring(0, 6), false, "D", 6) + vl_restituicao_f;

                } else {
                    // The other three codes are queried on their first seven characters, with
                    // budget taken from the row itself.
                    vl_restituicao_c = getOrcadaRestitucao(qry.getString(1).substring(0, 7), true, 7);
                    vl_restituicao_d = getReceitaRestituicao(qry.getString(1).substring(0, 7), true, 7);
                    vl_restituicao_f = getReceitaRestituicao(qry.getString(1).substring(0, 7), false, 7);

                    valor_c = getAtualizada(qry.getString(1).substring(0, 7), false, "D", 7);
                    valor_b = qry.getDouble(2) + vl_restituicao_c;
                    valor_d = getArrecadada(qry.getString(1).substring(0, 7), true, "D", 7) + vl_restituicao_d;
                    valor_f = getArrecadada(qry.getString(1).substring(0, 7), false, "D", 7) + vl_restituicao_f;

                    vl_restituicao_c = getOrcadaRestitucao(qry.getString(1).substring(0, 7), true, 7);
                    vl_restituicao_d = getReceitaRestituicao(qry.getString(1).substring(0, 7), true, 7);
                    vl_restituicao_f = getReceitaRestituicao(qry.getString(1).substring(0, 7), false, 7);

                    valor_c = getAtualizada(qry.getString(1).substring(0, 7), false, "D", 7);
                    valor_b = qry.getDouble(2) + vl_restituicao_c;
                    valor_d = getArrecadada(qry.getString(1).substring(0, 7), true, "D", 7) + vl_restituicao_d;
                    valor_f = getArrecadada(qry.getString(1).substring(0, 7), false, "D", 7) + vl_restituicao_f;

                }

                // Here c is excess plus b, so restitution budget enters c through b. e and g are
                // fractions that fall back to 0 when c is not positive.
                param.put("b" + id_receita, valor_b);
                param.put("c" + id_receita, valor_c + valor_b);
                param.put("d" + id_receita, valor_d);
                param.put("e" + id_receita, (valor_c + valor_b) > 0 ? (valor_d / (valor_c + valor_b)) : 0);
                param.put("f" + id_receita, valor_f);
                param.put("g" + id_receita, (valor_c + valor_b) > 0 ? (valor_f / (valor_c + valor_b)) : 0);
                param.put("h" + id_receita, (valor_c + valor_b) - valor_f);

                double vlb = valor_b;
                double vlc = valor_c + (qry.getDouble(2) + vl_restituicao_c);
                double vld = valor_d;
                double vle = (valor_d / (valor_c + (qry.getDouble(2) + vl_restituicao_c)));
                double vlf = valor_f;
                double vlg = (valor_f / (valor_c + (qry.getDouble(2) + vl_restituicao_c)));
                double vlh = (valor_c + (qry.getDouble(2) + vl_restituicao_c)) - valor_f;

                double d = 0;
            }
        }
    }

    /**
     * Sums receipt entries of TIPO REO and of TIPO ROA for codes whose first quant characters of
     * the chosen alias match id. bim selects the bimester or the year so far. Callers can pass
     * several codes at once by embedding "', '" in id, since id goes inside IN ('...').
     */
    public double getArrecadada(String id, boolean bim, String alias, int quant) {
        String sql = "";
        String condicao = "";

        // alias must be one of the receipt aliases joined below (D, T, S, A, R, F, U, C), and
        // quant the prefix length that id was cut to.
        condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") IN ('" + id + "')";

        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
        }

        // For ids starting with 9, receipts whose U prefix is 92 or 93 are left out. substring(0,
        // 1) throws on an empty id.
        if (id.substring(0, 1).equals("9")) {
            condicao += "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) not in ('92', '93')";
        }

        // Two scalar subqueries, one per TIPO, are added inside a select from RDB$DATABASE, which
        // returns a single row. COALESCE turns each empty sum into 0, so the method returns 0
        // rather than a NULL sum when nothing matches.
        sql = "select (SELECT coalesce(SUM(L.VALOR), 0)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE L.TIPO IN ('REO') AND L.ID_EXERCICIO = " + Global.exercicio + condicao
                + "\nAND l.ID_ORGAO IN (" + where + "))\n"
                + "+\n"
                + "(select coalesce(SUM(L.VALOR), 0)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE L.TIPO IN ('ROA') AND L.ID_EXERCICIO = " + Global.exercicio + condicao
                + "\nAND l.ID_ORGAO IN (" + where + "))\n"
                + "from RDB$DATABASE";

        Query qry = acesso.newQuery(sql);

        // No row gives 0. With the single-row select above, the second branch is the one taken.
        if (!qry.next()) {
            return 0;
        } else {
            return qry.getDouble(1);
        }
    }

    /**
     * Sums CONTABIL_EXCESSO entries for matching codes, using the same id, alias and quant rules
     * and the same month filter as getArrecadada. Every call in this class passes bim false, so
     * the sum runs from January to bim2. The LEFT JOIN is followed by INNER JOINs on FH's record,
     * so excess rows without a matching ficha drop out.
     */
    public double getAtualizada(String id, boolean bim, String alias, int quant) {
        String sql = "";
        String condicao = "";

        condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") IN ('" + id + "')";

        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
        }

        sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_EXCESSO L\n"
                + "LEFT JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + condicao
                + "\nAND FH.ID_ORGAO IN (" + where + ")";

        Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0;
        } else {
            return qry.getDouble(1);
        }
    }

    /**
     * Sums liquidations whose commitment is of TIPO_DESPESA EMO, EOA, SEO or SOA, for expense
     * codes whose first quant characters of alias equal id. The month filter uses the liquidation
     * date L.DATA, and intra chooses code characters 3 to 4 equal to or different from 91.
     */
    public double getDespesaLiquidada(String id, boolean bim, String alias, int quant, boolean intra) {
        String sql = "";
        String condicao = "";

        // Compared with = rather than IN, so one code per call.
        condicao = "\nAND SUBSTRING(" + alias + ".ID_DESPESA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);

        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
        }

        // Characters 3 and 4 of D, the sub-element code, separate intra-budget expense ('91') from
        // the rest. getCategoriaIntra and the non-intra fillers use the two sides of this test.
        if (intra) {
            condicao += "\nAND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) = '91'";
        } else {
            condicao += "\nAND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) <> '91'";
        }

        sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LIQUIDACAO L\n"
                + "INNER JOIN CONTABIL_EMPENHO EM ON EM.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = EM.ID_SUBELEMENTO\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
                + "WHERE EM.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') \n"
                + "AND EM.ID_EXERCICIO = " + Global.exercicio + condicao
                + "\nAND EM.ID_ORGAO IN (" + where + ")";

        Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0;
        } else {
            return qry.getDouble(1);
        }
    }

    /**
     * Sums REO and ROA receipt entries of REDUTOR fichas whose code lies under U prefix 15 or F
     * prefix 117, for one code matched by =. The fillers call it with category 9, bimester or year
     * to date, to build vl_redutor_d and vl_redutor_f.
     */
    public double getReceitaRedutora(String id, boolean bim, String alias, int quant) {
        String sql = "";
        String condicao = "";

        condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);

        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
        }

        sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "left JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE L.TIPO IN ('REO', 'ROA') AND l.ID_EXERCICIO = " + Global.exercicio + condicao + "\n"
                + "AND (SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) = '15' or SUBSTRING(F.ID_RECEITA FROM 1 FOR 3) = '117')\n"
                + "AND FH.REDUTOR = 'S'\n"
                + "AND l.ID_ORGAO IN (" + where + ")";

        Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0;
        } else {
            return qry.getDouble(1);
        }
    }

    /**
     * Sums REO and ROA receipt entries of REDUTOR fichas under U prefixes 12 or 13 whose D code
     * starts with id, taking quant characters. id goes inside IN ('...'), so it can carry several
     * quoted codes.
     */
    public double getReceitaRestituicao(String id, boolean bim, int quant) {
        String sql = "";
        String condicao = "";

        condicao = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") in ('" + id + "') \n";

        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
        }

        sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "left JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE L.TIPO IN ('REO', 'ROA') AND l.ID_EXERCICIO = " + Global.exercicio + condicao + "\n"
                + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) in ('12', '13')\n"
                + "AND FH.REDUTOR = 'S'\n"
                + "AND l.ID_ORGAO IN (" + where + ")";

        Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0;
        } else {
            return qry.getDouble(1);
        }
    }

    /**
     * Same as getReceitaRestituicao without the REDUTOR and U prefix filters, so every REO and ROA
     * entry under the matching D codes counts. getFonte uses it for sources 171 and 172.
     */
    public double getReceitaRestituicaoNaoRedutora(String id, boolean bim, int quant) {
        String sql = "";
        String condicao = "";

        condicao = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") in ('" + id + "') \n";

        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
        }

        sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "left JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE L.TIPO IN ('REO', 'ROA') AND l.ID_EXERCICIO = " + Global.exercicio + condicao + "\n"
                + "AND l.ID_ORGAO IN (" + where + ")";

        Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0;
        } else {
            return qry.getDouble(1);
        }
    }

    /**
     * Its query has the same filters as getReceitaRestituicaoNaoRedutora: REO and ROA entries
     * under matching D codes, by bimester or year to date.
     */
    public double getReceitaRestituicaoIntra(String id, boolean bim, int quant) {
        String sql = "";
        String condicao = "";

        condicao = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") in ('" + id + "') \n";

        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
        }

        sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "left JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE L.TIPO IN ('REO', 'ROA') AND l.ID_EXERCICIO = " + Global.exercicio + condicao + "\n"
                + "AND l.ID_ORGAO IN (" + where + ")";

        Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0;
        } else {
            return qry.getDouble(1);
        }
    }

    /**
     * Sums the budget of REDUTOR fichas under U prefix 17 whose D code starts with id, taking
     * quant characters. A budget has no month, so the bim argument leaves the query unchanged.
     */
    public double getOrcadaRestitucao(String id, boolean bim, int quant) {
        String sql = "";
        String condicao = "";

        condicao = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") in ('" + id + "')\n";

        sql = "SELECT SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH \n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + condicao + "\n"
                + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) in ('17')\n"
                + "AND FH.REDUTOR = 'S'\n"
                + "AND FH.ID_ORGAO IN (" + where + ")";

        Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0;
        } else {
            return qry.getDouble(1);
        }
    }

    /**
     * Budget of every ficha whose D code starts with id, taking quant characters, with no REDUTOR
     * or subcategory filter. getFonte passes "171', '172" to cover both sources in one IN list.
     */
    public double getOrcadaRestitucaoNaoRedutora(String id, boolean bim, int quant) {
        String sql = "";
        String condicao = "";

        condicao = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") in ('" + id + "')\n";

        sql = "SELECT SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH \n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + condicao + "\n"
                + "AND FH.ID_ORGAO IN (" + where + ")";

        Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0;
        } else {
            return qry.getDouble(1);
        }
    }

    /**
     * Budget of REDUTOR fichas for one code matched by = on alias, restricted to U prefix 15, F
     * prefix 117 or F two-character prefix 17. The fillers call it with category 9 to rebuild
     * vl_redutor.
     */
    public double getOrcadaRedutor(String id, String alias, int quant) {
        String sql = "";
        String condicao = "";

        condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);

        sql = "SELECT SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH \n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + condicao + "\n"
                + "AND (SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) = '15' or SUBSTRING(F.ID_RECEITA FROM 1 FOR 3) = '117' or SUBSTRING(F.ID_RECEITA FROM 1 FOR 2) = '17')\n"
                + "AND FH.REDUTOR = 'S'\n"
                + "AND FH.ID_ORGAO IN (" + where + ")";

        Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0;
        } else {
            return qry.getDouble(1);
        }
    }

    /**
     * Sums commitment values of TIPO_DESPESA EMO and EOA for one expense code. The month filter
     * uses the commitment date EM.DATA, and intra selects the '91' side as in getDespesaLiquidada.
     */
    public double getDespesaEmpenhada(String id, boolean bim, String alias, int quant, boolean intra) {
        String sql = "";
        String condicao = "";

        condicao = "\nAND SUBSTRING(" + alias + ".ID_DESPESA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);

        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM EM.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM EM.DATA) <= " + bim2;
        }

        if (intra) {
            condicao += "\nAND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) = '91'";
        } else {
            condicao += "\nAND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) <> '91'";
        }

        sql = "SELECT SUM(EM.VALOR)\n"
                + "FROM CONTABIL_EMPENHO EM\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = EM.ID_SUBELEMENTO\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
                + "WHERE EM.TIPO_DESPESA IN ('EMO', 'EOA') AND EM.ID_EXERCICIO = " + Global.exercicio + condicao
                + "\nAND EM.ID_ORGAO IN (" + where + ")";

        Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0;
        } else {
            return qry.getDouble(1);
        }
    }

    /**
     * Sums CONTABIL_CREDITO entries on expense fichas of TIPO_FICHA O, S, E or X for one code,
     * filtered on the credit date CR.DATA. The fillers always pass bim false, so it gives the
     * credit movement from January to bim2.
     */
    public double getMovimento(String id, boolean bim, String alias, int quant, boolean intra) {
        String sql = "";
        String condicao = "";

        condicao = "\nAND SUBSTRING(" + alias + ".ID_DESPESA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);

        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM CR.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM CR.DATA) <= " + bim2;
        }

        if (intra) {
            condicao += "\nAND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) = '91'";
        } else {
            condicao += "\nAND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) <> '91'";
        }

        sql = "SELECT SUM(CR.VALOR) \n"
                + "FROM CONTABIL_CREDITO CR \n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = CR.ID_FICHA AND FH.ID_ORGAO = CR.ID_ORGAO AND FH.ID_EXERCICIO = CR.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE "
                + "WHERE FH.TIPO_FICHA IN ('O', 'S', 'E', 'X')\n"
                + "AND CR.ID_EXERCICIO = " + Global.exercicio + condicao
                + "\nAND FH.ID_ORGAO IN (" + where + ")";

        Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0;
        } else {
            return qry.getDouble(1);
        }
    }

    // Totais acumulados das categorias de despesa (exceto intra-orcamentarias)
    private double total_q = 0, total_i = 0, total_j = 0, total_k = 0, total_l = 0, total_m = 0, total_n = 0, total_p = 0;

    /**
     * Writes one non-intra expense line per category, the first character of C (four links above
     * the sub-element D). Its keys are q budget, i credits to date, j q plus i, k and l
     * commitments (bimester and to date), m and n liquidations (bimester and to date), o n as a
     * percentage of j, and p j minus n. Each row also adds into the total_ fields.
     */
    public void getCategoriaDespesa(Map param) {
        String sql = "SELECT SUBSTRING(C.ID_DESPESA FROM 1 FOR 1), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_DESPESA FH\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) <> '91'\n"
                + "AND FH.ID_ORGAO IN (" + where + ")\n"
                + "GROUP BY SUBSTRING(C.ID_DESPESA FROM 1 FOR 1)";

        Query qry = acesso.newQuery(sql);

        double valor_k = 0, valor_i = 0, valor_l = 0, valor_m = 0, valor_n = 0, valor_g = 0, valor_f = 0;

        while (qry.next()) {
            // Credits are always cumulative to bim2. Commitments and liquidations are fetched
            // twice, once for the bimester and once for the year so far.
            valor_i = getMovimento(qry.getString(1), false, "C", 1, false);
            valor_k = getDespesaEmpenhada(qry.getString(1), true, "C", 1, false);
            valor_l = getDespesaEmpenhada(qry.getString(1), false, "C", 1, false);
            valor_m = getDespesaLiquidada(qry.getString(1), true, "C", 1, false);
            valor_n = getDespesaLiquidada(qry.getString(1), false, "C", 1, false);

            valor_f = qry.getDouble(2) + valor_i;
            valor_g = valor_n;

            param.put("q" + qry.getString(1), qry.getDouble(2));
            param.put("i" + qry.getString(1), valor_i);
            param.put("j" + qry.getString(1), qry.getDouble(2) + valor_i);
            param.put("k" + qry.getString(1), valor_k);
            param.put("l" + qry.getString(1), valor_l);
            param.put("m" + qry.getString(1), valor_m);
            param.put("n" + qry.getString(1), valor_n);
            // Budget 100,000, credits 20,000 and liquidated 60,000 give o 50.0. With j at zero the
            // double division yields NaN or Infinity rather than throwing.
            param.put("o" + qry.getString(1), ((valor_g * 100) / valor_f));

            // Categories 7 and 8 share the p78 key, so whichever row comes last sets it until
            // getCategoriaIntra writes p78 again.
            if (qry.getString(1).equals("7") || qry.getString(1).equals("8")) {
                param.put("p78", (qry.getDouble(2) + valor_i - valor_n));
            } else {
                param.put("p" + qry.getString(1), (qry.getDouble(2) + valor_i - valor_n));
            }

            String s = qry.getString(1);

            // Running sums for the soma keys. Because they are fields, they persist after this
            // method returns and are never cleared.
            total_q += qry.getDouble(2);
            total_i += valor_i;
            total_j += qry.getDouble(2) + valor_i;
            total_k += valor_k;
            total_l += valor_l;
            total_m += valor_m;
            total_n += valor_n;
            total_p += (qry.getDouble(2) + valor_i - valor_n);
        }
    }

    /**
     * Writes one non-intra expense line per two-character group of G (three links above D), with
     * the same q to p letters as getCategoriaDespesa. Here o is liquidated to date as a percentage
     * of committed to date. Nothing is added to the shared totals.
     */
    public void getGrupoDespesa(Map param) {
        String sql = "SELECT SUBSTRING(G.ID_DESPESA FROM 1 FOR 2), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_DESPESA FH\n"
                + "left JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) <> '91'\n"
                + "AND FH.ID_ORGAO IN (" + where + ")\n"
                + "GROUP BY SUBSTRING(G.ID_DESPESA FROM 1 FOR 2)";

        System.out.println(sql);

        Query qry = acesso.newQuery(sql);

        double valor_k = 0, valor_i = 0, valor_l = 0, valor_m = 0, valor_n = 0, valor_g = 0, valor_f = 0;

        while (qry.next()) {
            valor_i = getMovimento(qry.getString(1), false, "G", 2, false);
            valor_k = getDespesaEmpenhada(qry.getString(1), true, "G", 2, false);
            valor_l = getDespesaEmpenhada(qry.getString(1), false, "G", 2, false);
            valor_m = getDespesaLiquidada(qry.getString(1), true, "G", 2, false);
            valor_n = getDespesaLiquidada(qry.getString(1), false, "G", 2, false);

            // o divides by l, the commitments to date, not by j. l 80,000 and n 60,000 give o
            // 75.0.
            valor_f = valor_l;
            valor_g = valor_n;

            param.put("q" + qry.getString(1), qry.getDouble(2));
            param.put("i" + qry.getString(1), valor_i);
            param.put("j" + qry.getString(1), qry.getDouble(2) + valor_i);
            param.put("k" + qry.getString(1), valor_k);
            param.put("l" + qry.getString(1), valor_l);
            param.put("m" + qry.getString(1), valor_m);
            param.put("n" + qry.getString(1), valor_n);
            param.put("o" + qry.getString(1), ((valor_g * 100) / valor_f));
            param.put("p" + qry.getString(1), (qry.getDouble(2) + valor_i - valor_n));

            System.out.println(qry.getString(1));

            qry.getDouble(2);
            double valor_i_ = valor_i;
            double valor_j_ = qry.getDouble(2) + valor_i;
            double valor_k_ = valor_k;
            double valor_l_ = valor_l;
            double valor_m_ = valor_m;
            double valor_n_ = valor_n;
            double valor_o_ = (valor_g * 100) / valor_f;
            double valor_p_ = (qry.getDouble(2) + valor_i - valor_n);
        }
    }

    /**
     * Collapses every intra-budget ('91') category into one 78 line, then writes the soma keys by
     * adding that line to the non-intra total_ fields from getCategoriaDespesa. Without that
     * earlier call the soma keys would hold the intra amounts only.
     */
    public void getCategoriaIntra(Map param) {
        String sql = "SELECT SUBSTRING(C.ID_DESPESA FROM 1 FOR 1), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_DESPESA FH\n"
                + "left JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) = '91'\n"
                + "AND FH.ID_ORGAO IN (" + where + ")\n"
                + "GROUP BY SUBSTRING(C.ID_DESPESA FROM 1 FOR 1)";

        Query qry = acesso.newQuery(sql);

        double total_orcada = 0, valor_a = 0, valor_k = 0, valor_i = 0, valor_l = 0, valor_m = 0, valor_n = 0;

        // Each intra category adds into the same accumulators, so the 78 line is the sum over all
        // categories.
        while (qry.next()) {
            valor_a += qry.getDouble(2);
            valor_i += getMovimento(qry.getString(1), false, "C", 1, true);
            valor_k += getDespesaEmpenhada(qry.getString(1), true, "C", 1, true);
            valor_l += getDespesaEmpenhada(qry.getString(1), false, "C", 1, true);
            valor_m += getDespesaLiquidada(qry.getString(1), true, "C", 1, true);
            valor_n += getDespesaLiquidada(qry.getString(1), false, "C", 1, true);

            total_orcada += qry.getDouble(2);
        }

        // The q78 to p78 keys replace any q78 or p78 set earlier, including the p78 that
        // getCategoriaDespesa wrote for categories 7 and 8.
        param.put("q78", valor_a);
        param.put("i78", valor_i);
        param.put("j78", valor_a + valor_i);
        param.put("k78", valor_k);
        param.put("l78", valor_l);
        param.put("m78", valor_m);
        param.put("n78", valor_n);
        // o78 is a percentage, as in the non-intra lines. For example, a 100,000, i 20,000 and
        // n 60,000 give j78 120,000, o78 50.0 and p78 60,000. A zero j78 gives 0.
        param.put("o78", (valor_a + valor_i) != 0 ? (valor_n * 100) / (valor_a + valor_i) : 0);
        param.put("p78", (valor_a + valor_i - valor_n));
        // total_orcada equals valor_a, so somaq and somaj add the intra budget once to the
        // non-intra totals.
        param.put("somaq", total_q + total_orcada);
        param.put("somai", total_i + valor_i);
        param.put("somaj", total_j + total_orcada + valor_i);
        param.put("somak", total_k + valor_k);
        param.put("somal", total_l + valor_l);
        param.put("somam", total_m + valor_m);
        param.put("soman", total_n + valor_n);
        // With total_n plus n78 at 560,000 and total_j plus j78 at 1,000,000, somao is 56.0.
        // Unlike o78 there is no zero test, so a zero somaj gives NaN or Infinity.
        param.put("somao", ((total_n + valor_n) * 100) / (total_j + total_orcada + valor_i));
        param.put("somap", (total_j + total_orcada + valor_i) - (total_n + valor_n));

        double valor_q_ = valor_a;
        double valor_i_ = valor_i;
        double valor_j_ = valor_a + valor_i;
        double valor_k_ = valor_k;
        double valor_l_ = valor_l;
        double valor_m_ = valor_m;
        double valor_n_ = valor_n;
        double valor_o_ = (valor_n / (valor_a + valor_i));
        double valor_p_ = (valor_a + valor_i - valor_n);

        double t_q_ = total_q + total_orcada;
        double t_i_ = total_i + valor_i;
        double t_j_ = total_j + total_orcada + valor_i;
        double t_k_ = total_k + valor_k;
        double t_l_ = total_l + valor_l;
        double t_m_ = total_m + valor_m;
        double t_n_ = total_n + valor_n;
        double t_o_ = (total_n / total_j);
        double t_p_ = (total_j - total_n);

        // The publication text is passed as the raw setter string, and only when publica is true.
        if (publica) {
            param.put("vlPublicacao", vlPublicacao);
        }
    }

    /**
     * superavitNoBim is always 0. superavitAteBim sums the credits of ID_TIPOCRED 3 for the
     * exercise and organs dated up to month bim2.
     */
    public void getSuperavit(Map param) {
        param.put("superavitNoBim", new Double(0));
        String sql = "SELECT SUM(CR.VALOR) FROM CONTABIL_CREDITO CR\n"
                + "INNER JOIN CONTABIL_TIPO_CREDITO T ON T.ID_TIPOCRED = CR.ID_TIPOCRED\n"
                + "WHERE T.ID_TIPOCRED = 3\n"
                + "AND CR.ID_EXERCICIO = " + Global.exercicio + " AND CR.ID_ORGAO IN (" + where + ")\n"
                + "AND EXTRACT(MONTH FROM CR.DATA) <= " + bim2;

        System.out.println(sql);

        Query qry = acesso.newQuery(sql);

        // When the query returns no row the superavitAteBim key is left out, and the template
        // receives its parameter default.
        if (qry.next()) {
            param.put("superavitAteBim", qry.getDouble(1));
        }
    }

    public double getOrcadaRestitucaoTransf(String id, boolean bim, int quant) {
        String sql = "";
        String condicao = "";

        condicao = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") in ('" + id + "') ";

        sql = "SELECT SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH \n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + condicao + "\n"
                + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) in ('17')\n"
                + "AND FH.ID_ORGAO IN (" + where + ")";

        Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0;
        } else {
            return qry.getDouble(1);
        }
    }

    /**
     * reaberturaCreditoNoBim is always 0. The balance covers the CONTABIL_RAZAO rows for accounts
     * starting with 192130600 of the exercise and the where list, up to the bimester's last month.
     */
    public void getReabertura(Map param) {
        param.put("reaberturaCreditoNoBim", new Double(0));
        // Balance is total credits minus total debits, so credits of 1,500 against debits of 500
        // give 1,000.
        String sql = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n"
                + "FROM CONTABIL_RAZAO R\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";

        String cmd_where = sql + "\nWHERE SUBSTRING(P.ID_PLANO FROM 1 FOR 9) = '192130600'"
                + "\nAND R.ID_EXERCICIO = " + Global.exercicio + " AND R.MES <= " + bim2 + " AND R.ID_ORGAO IN (" + where + ")";
        Query qry = acesso.newQuery(cmd_where);

        // No row leaves reaberturaCreditoAteBim out of the map.
        if (qry.next()) {
            param.put("reaberturaCreditoAteBim", qry.getDouble(1));
        }
    }

    /**
     * True adds vlPublicacao to the parameters and re-puts the signature names. It must be set
     * before exibirRelatorio to take effect.
     */
    public void setPublica(boolean publica) {
        this.publica = publica;
    }

    /**
     * Only read by getCategoriaIntra, and only when publica is true.
     */
    public void setVlPublicacao(String vlPublicacao) {
        this.vlPublicacao = vlPublicacao;
    }

    /**
     * Parsed by Util.parseBrStrToDouble in exibirRelatorio, so it must be set in that format
     * before the call.
     */
    public void setVlSuperavit(String vlSuperavit) {
        this.vlSuperavit = vlSuperavit;
    }
}
