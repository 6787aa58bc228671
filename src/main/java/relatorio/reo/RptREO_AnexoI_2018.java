/*
 * Fills, then shows or prints, a bimonthly revenue and expense report built from the accounting
 * tables. exibirRelatorio loads the organ header and the signatures, then calls the get* fillers
 * in a fixed order. Each filler groups ficha rows by a slice of the classification code and writes
 * cells into one shared parameter map, keyed by a column letter plus that code, such as "f11" or
 * "n47". Per-code helpers sum lancto, previsao, excesso, empenho, liquidacao, diario or credito
 * rows for the exercise, the organ list and a month window. Later fillers read or overwrite
 * earlier cells and instance totals, so the call order matters.
 */
package relatorio.reo;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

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
 * One instance serves one report run. The constructor opens the progress dialog, optional setters
 * are called next, and then exibirRelatorio is called. Several instance totals only ever grow, so
 * a second exibirRelatorio on the same object would add to the first run's sums.
 */
public class RptREO_AnexoI_2018 {

    /**
     * Database access used by every query in the class, both through newQuery and through getQuery
     * and createStatement.
     */
    private Acesso acesso;
    /**
     * Progress dialog created in the constructor. exibirRelatorio sets it to ten steps, advances
     * it after each filler and disposes of it at the end, whether the report was shown, printed or
     * failed.
     */
    private DlgProgresso progress;
    /**
     * When true, the filled report opens in a JasperViewer window. When false, it goes straight to
     * the printer and the progress dialog is hidden first.
     */
    private Boolean ver_tela = true;
    /**
     * First month of the bimestre. It is read only by helpers called with bim true, which use it
     * as the lower bound of a BETWEEN on the month.
     */
    private int bim1;
    /**
     * Last month of the report period. Cumulative filters (bim false) keep months up to and
     * including it, so bim2 = 6 covers January to June of the exercise.
     */
    private int bim2;
    /**
     * Label that must exactly match one of six fixed strings, such as "3º BIMESTRE", to get the
     * standard title. Any other text goes into a generic title, and null throws at the first
     * equals call.
     */
    private String bimestre;
    /**
     * Organ id list pasted as is between the parentheses of every IN (...) filter. It must already
     * be valid SQL list text, such as quoted ids separated by commas.
     */
    private String where;
    private String relatorio;
    /**
     * 0 selects the RREO templates and the plain 17 cells in getSubCategoria. Any other value
     * selects the FED_anexoI template and adds the vl_redutor fields into the 17 cells.
     */
    private int tipo;
    /**
     * Set through setPublica before exibirRelatorio. getCategoriaIntra reads it to decide whether
     * vlPublicacao carries text.
     */
    private boolean publica;
    /**
     * Cost text placed inside the vlPublicacao parameter. It is only read when publica is true.
     */
    private String vlPublicacao;
    /**
     * The four totals are written by getSuperavitDeficit. total_liquidada and total_realizada are
     * recomputed from the map on each call, and exactly one of deficit or superavit is non-zero
     * unless the two match, in which case both are zero.
     */
    double total_liquidada = 0.00;
    double total_deficit = 0.00;
    double total_superavit = 0.00;
    double total_realizada = 0.00;
    /**
     * When true, the filled print is also stored through Funcao.inserirRelatorioTransp before it
     * is shown or printed.
     */
    private boolean enviarTransp;
    /**
     * Text turned into an integer by Util.extrairInteiro and passed as the reference of the stored
     * transparency record.
     */
    private final String referencia;

    public RptREO_AnexoI_2018(Component parent, componente.Acesso acesso, Boolean visualizar, int bim, int bim1,
            int bim2, String bimestre, String condicao, int tipo, Dialog dlg, String referencia) {
        // Only the fields below are kept. Month bounds, the label, the organ list and tipo stay
        // fixed for the life of the instance.
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.bim1 = bim1;
        this.bim2 = bim2;
        this.bimestre = bimestre;
        this.where = condicao;
        this.tipo = tipo;
        this.referencia = referencia;
        // The dialog owner is the parent if it is a Dialog or a Frame. Any other component falls
        // back to dlg, so dlg must not be null in that case.
        if (parent instanceof Dialog) {
            progress = new DlgProgresso((Dialog) parent, 0, 0);
        } else if (parent instanceof Frame) {
            progress = new DlgProgresso((Frame) parent);
        } else {
            progress = new DlgProgresso(dlg, 0, 0);
        }
        // Minimum 0 here; the maximum of 10 is set later in exibirRelatorio, just before the
        // fillers start.
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Forces an immediate repaint so the label shows before the caller moves on to the long
        // run of queries.
        progress.update(progress.getGraphics());
    }

    /**
     * Selects the template, builds the header parameters, runs every filler into one map, then
     * fills the template and either views or prints it. Header lookup failures are only logged.
     * Any exception during filling, storing, viewing or printing shows a single error dialog. The
     * progress dialog is disposed of in every case.
     */
    public void exibirRelatorio() {
        // For example, tipo 0 with exercicio 2020 loads REO_anexoI_syriria_2019.jasper, tipo 0
        // with 2018 loads REO_anexoI_2018.jasper, and any non-zero tipo loads FED_anexoI.jasper
        // whatever the year.
        if (tipo == 0) {
            if (Global.exercicio >= 2019) {
                relatorio = "/rpt/REO_anexoI_syriria_2019.jasper";
            } else {
                relatorio = "/rpt/REO_anexoI_2018.jasper";
            }
        } else {
            relatorio = "/rpt/FED_anexoI.jasper";
        }

        InputStream gif_data = null;

        String cidade = null;
        String estado = null;
        String setor = null;
        String orgao = null;
        String nome_bim = "";
        // Header row for the current organ. Only the first row is read, taking column 1 as the
        // organ name, 2 as the image bytes, 3 as the city and 4 as the state.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        // If next() finds no row or a getter throws, the exception is printed and the header
        // fields keep their null values. The report still goes on with null municipio, orgao and
        // estado.
        try {
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // Built from the raw column bytes with the AWT toolkit. The logo parameter is only added
        // when bytes exist, so the template sees no logo key rather than an empty image.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        // Footer text such as "<user name> - <date>", with today's date formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new java.util.Date());

        Map parametros = new HashMap();
        parametros.put("municipio", cidade);
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("orgao", orgao);

        // Maps the label to a cumulative title. For example, "3º BIMESTRE" with exercicio 2020
        // gives "PERÍODO: JANEIRO A JUNHO 2020/BIMESTRE MAIO-JUNHO", while an unknown label "X"
        // gives "PERÍODO: X/2020".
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
        } else {
            nome_bim = "PERÍODO: " + bimestre + "/" + Global.exercicio;
        }


        parametros.put("titulo", nome_bim);
        // Footer text comes from Global.getRodape. The exercise is passed as a String, not a
        // number.
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        // Signature names and roles for the current exercise. next() is called without checking
        // its result, so the values depend on a row existing in EXERCICIO.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTROLE, CARGO_CONTROLE  FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        qry_as.next();

        String assinal = qry_as.getString("ASSINATURA1");
        String cargo_assinal = qry_as.getString("CARGO_ASSINA1");
        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");
        String conInterno = qry_as.getString("CONTROLE");
        String cargo_conInterno = qry_as.getString("CARGO_CONTROLE");

        // Parameter names fixed by the template. Each ASSINATURA/CARGO pair feeds one signature
        // block.
        parametros.put("nomePrefeito", assinal);
        parametros.put("cargoPrefeito", cargo_assinal);
        parametros.put("nomeSecretarioFinanca", assina2);
        parametros.put("cargoSecretarioFinanca", cargo_assina2);
        parametros.put("nomeContador", assina3);
        parametros.put("cargoContador", cargo_assina3);
        parametros.put("nomeControleInterno", conInterno);
        parametros.put("cargoControleInterno", cargo_conInterno);
        // Ten steps, with steps 1 to 9 set below. Both expense group fillers run before step 7,
        // and the last step is never set before dispose.
        progress.setMaxProgress(10);
        // getCategoria must run before getSubCategoria and getFonte, which zero the vl_redutor
        // fields it sets. getCategoriaDespesa must run before getCategoriaIntra, which reads its
        // totals and overwrites p78. getDeducao must run after getCategoria, since both write the
        // b9 to h9 cells and the last write wins.
        getCategoria(parametros);
        progress.setProgress(1);
        // Repaints so the first advance is drawn at once; later steps only call setProgress.
        progress.paint(progress.getGraphics());
        getSubCategoria(parametros);
        progress.setProgress(2);
        getFonte(parametros);
        progress.setProgress(3);
        getAlinea(parametros);
        progress.setProgress(4);
        getRefinanciamento(parametros);
        progress.setProgress(5);
        getCategoriaDespesa(parametros);
        progress.setProgress(6);
        getGrupoDespesa(parametros);
        getGrupoDespesaRefinanciamento(parametros);
        progress.setProgress(7);
        getCategoriaIntra(parametros);
        progress.setProgress(8);
        getDeducao(parametros);
        progress.setProgress(9);
        // b0 is the sum of VL_ORCADA over all non-redutor fichas in the organ list, without
        // grouping by class.
        double vl_b0 = 0.00;
        vl_b0 = getSubTotalReceitas();
        parametros.put("b0", vl_b0);
        //obtendo superavit e deficit
        getSuperavitDeficit(parametros);
        // One-row data source taken from the exercise table. Every value the template shows
        // travels as a parameter; the row only drives the fill.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);
        JasperPrint impressao = null;
        try {
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            // The template is read from the classpath by the path chosen above. A missing resource
            // or a fill error ends in the catch below.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream(relatorio), parametros, jrRS);
            // The print is stored before it is shown. An exception here also lands in the catch,
            // so the report is then neither shown nor printed.
            if (enviarTransp) {
                // Looks up the transparency report type by its description and the number 24 in a
                // new transaction; the stored record uses the exercise, the parsed referencia, the
                // organ and the user login.
                int idTipo = Funcao.getIdTipoRelTransp(acesso.novaTransacao(), "Anexo I - RREO", 24);
                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, Util.extrairInteiro(referencia),
                        Global.Orgao.id, idTipo, Global.Usuario.login);
            }
            if (ver_tela) {
                // The second argument false keeps the application running when the viewer window
                // closes.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // printReport with false prints to the default printer without a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Runs after every path, including the catch; in the viewer path the progress dialog stays
        // up until this point.
        progress.dispose();
    }
    /**
     * Carry values for the class 9 row: orçada, prevista and arrecadada. getCategoria sets them,
     * while getSubCategoria and getFonte zero them at entry and add them into their 17 and 172
     * cells.
     */
    private double vl_redutor = 0.00;
    private double vl_redutor_d = 0.00;
    private double vl_redutor_f = 0.00;

    /**
     * Groups non-redutor revenue fichas by the first digit of the C level code and writes cells b
     * to h for each class. Class 1 is written after the loop and the restitution sums go into the
     * reo1 to reo5 totals. The join chain needs every ficha's D level code to have a full chain of
     * parents up to CT; any break drops the ficha through the inner joins. The two eight-digit D
     * prefixes excluded here are the ones getRefinanciamento reports on its own.
     */
    public void getCategoria(Map param) {
        String sql = "SELECT SUBSTRING(C.ID_RECEITA FROM 1 FOR 1), SUM(FH.VL_ORCADA)\n"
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
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + " AND FH.ID_ORGAO IN (" + where + ")\n"
                + "AND SUBSTRING(D.ID_RECEITA FROM 1 FOR 8) NOT IN ('21180161', '21280161') \n"
                + "AND (FH.REDUTOR <> 'S' OR FH.REDUTOR IS NULL)\n"
                + "GROUP BY SUBSTRING(C.ID_RECEITA FROM 1 FOR 1)";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        //soma geral
        double total_b = 0.00;
        // Running sums over all class rows for the reo totals; total_b and total_c take each row's
        // grouped orçada.
        double total_c = 0.00;
        double total_d = 0.00;
        double total_f = 0.00;

        double valor_b = 0.00;
        double valor_c = 0.00;
        double valor_d = 0.00;
        double valor_f = 0.00;

        // Class 1 values, kept apart and written after the loop.
        double vl_b1 = 0.00;
        double vl_c1 = 0.00;
        double vl_d1 = 0.00;
        double vl_f1 = 0.00;

        //lançamentos de restituições
        double vl_restituicao_b = 0.00;
        double vl_restituicao_c = 0.00;
        double vl_restituicao_d = 0.00;
        double vl_restituicao_f = 0.00;
        while (qry.next()) {
            // Each row adds the orçada of redutor fichas under U prefix 17 whose D code starts
            // with the class digit. getPrevisaoRedutora takes no class, so vl_restituicao_c ends
            // with the same value for any number of rows.
            vl_restituicao_b += getOrcadaRestitucao(qry.getString(1), true, 1);
            vl_restituicao_c = getPrevisaoRedutora(false);
            // Lancto sums on redutor fichas under U prefix 17 whose D code starts with the class
            // digit. With bim true they cover only bim1 to bim2.
            vl_restituicao_d += getReceitaRestituicao(qry.getString(1), true, 1);
            vl_restituicao_f += getReceitaRestituicao(qry.getString(1), false, 1);
            // Class 1 is held in the vl_ fields so its cells can be written once after the loop.
            if (qry.getString(1).equals("1")) {
                vl_b1 = qry.getDouble(2);
                vl_c1 = getAtualizada("1", false, "C", 1, false);
                vl_d1 = getPrevista("1", false, "C", 1);
                vl_f1 = getArrecadada("1", false, "C", 1);
                total_d += vl_d1;
                total_f += vl_f1;
            } else {
                // Class 9 also copies its orçada, prevista and arrecadada into the vl_redutor
                // fields before its cells are written like any other class.
                if (qry.getString(1).equals("9")) {
                    valor_b = qry.getDouble(2);
                    valor_c = getAtualizada(qry.getString(1), false, "C", 1, false);
                    valor_d = getPrevista(qry.getString(1), false, "C", 1);
                    valor_f = getArrecadada(qry.getString(1), false, "C", 1);

                    vl_redutor = qry.getDouble(2);
                    vl_redutor_d = valor_d;
                    vl_redutor_f = valor_f;
                } else {
                    valor_b = qry.getDouble(2);
                    valor_c = getAtualizada(qry.getString(1), false, "C", 1, false);
                    valor_d = getPrevista(qry.getString(1), false, "C", 1);
                    valor_f = getArrecadada(qry.getString(1), false, "C", 1);

                }

                // Cells per class, with c = orçada plus getAtualizada. For example, b = 1000 and
                // excess 200 give c = 1200; d = 600 gives e = 0.5; f = 900 gives g = 0.75 and h =
                // 300. A zero c makes e and g Infinity or NaN under double division.
                param.put("b" + qry.getString(1), valor_b);
                param.put("c" + qry.getString(1), qry.getDouble(2) + (valor_c));
                param.put("d" + qry.getString(1), valor_d);
                param.put("e" + qry.getString(1), (valor_d) / (qry.getDouble(2) + valor_c));
                param.put("f" + qry.getString(1), valor_f);
                param.put("g" + qry.getString(1), (valor_f) / (qry.getDouble(2) + valor_c));
                param.put("h" + qry.getString(1), (qry.getDouble(2) + valor_c) - valor_f);
            }
            total_b += qry.getDouble(2);
            total_c += qry.getDouble(2) + valor_c;
            total_d += valor_d;
            total_f += valor_f;
        }

        // Class 1 cells follow the same formulas as the other classes, using the values held
        // during the loop; with no class 1 row they are all zero and e1, g1 are NaN.
        param.put("b1", vl_b1);
        param.put("c1", vl_b1 + vl_c1);
        param.put("d1", vl_d1);
        param.put("e1", vl_d1 / (vl_b1 + vl_c1));
        param.put("f1", vl_f1);
        param.put("g1", vl_f1 / (vl_b1 + vl_c1));
        param.put("h1", vl_b1 + vl_c1 - vl_f1);

        // reo1 is the grouped orçada plus the redutor orçada sums, reo4 is the arrecadada total
        // plus the restitution lancto sums, and reo5 = reo1 - reo4; for example 5000 and 3200 give
        // 1800.
        param.put("reo1", total_b + vl_restituicao_b);
        param.put("reo2", total_c + vl_c1 + vl_restituicao_b);
        param.put("reo3", total_d + vl_restituicao_c);
        param.put("reo4", total_f + vl_restituicao_f);
        param.put("reo5", (total_b + vl_restituicao_b) - (total_f + vl_restituicao_f));
    }

    /**
     * Returns one SUM of VL_ORCADA over non-redutor fichas for the organ list, or 0 when the query
     * throws or yields no row. The prefix exclusion is attached to the ON clause of the last inner
     * join; for an inner join that filters the same rows as a WHERE condition would.
     */
    public double getSubTotalReceitas() {
        double value = 0.00;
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
                + "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 8) NOT IN ('21180161', '21280161')  "
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND (FH.REDUTOR <> 'S' OR FH.REDUTOR IS NULL) "
                + "AND FH.ID_ORGAO IN (" + where + ")\n";
        try {
            // Goes through a plain JDBC Statement rather than newQuery; any SQLException is
            // printed and swallowed.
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
     * Groups non-redutor revenue fichas by the two-digit U level code and writes b to h for each
     * group. Group 17 is written after the loop, in a form chosen by tipo. The SUM takes absolute
     * values, so negative ficha amounts add to the total instead of reducing it.
     */
    public void getSubCategoria(Map param) {
        // The U/F filter drops a ficha only when both parts fail. For example, U = 95 with F = 917
        // is dropped, U = 95 with F = 951 is kept, and U = 11 with F = 917 is kept.
        String sql = "SELECT SUBSTRING(U.ID_RECEITA FROM 1 FOR 2), SUM(CASE WHEN FH.VL_ORCADA < 0 THEN FH.VL_ORCADA * -1 ELSE FH.VL_ORCADA END)\n"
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
                + "AND SUBSTRING(D.ID_RECEITA FROM 1 FOR 8) NOT IN ('21180161', '21280161') \n"
                + "AND (SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) not in ('95','92') or SUBSTRING(F.ID_RECEITA FROM 1 FOR 3) <>'917')\n"
                + "AND (FH.REDUTOR <> 'S' OR FH.REDUTOR IS NULL)\n"
                + "GROUP BY SUBSTRING(U.ID_RECEITA FROM 1 FOR 2)";
        System.out.println(sql);
        EddyDataSource.Query qry = acesso.newQuery(sql);

        double valor_b = 0.00;
        double valor_c = 0.00;
        double valor_d = 0.00;
        double valor_f = 0.00;

        double vl_b1 = 0.00;
        double vl_c1 = 0.00;
        double vl_d1 = 0.00;
        double vl_f1 = 0.00;
        // Clears the carry values left by getCategoria before the 17 cells add them below.
        vl_redutor = 0.00;
        vl_redutor_d = 0.00;
        vl_redutor_f = 0.00;
        while (qry.next()) {

            // Group 17's values go into the vl_ fields; getPrevista takes absolute values for id
            // "17", matching the absolute orçada here.
            if (qry.getString(1).equals("17")) {
                vl_b1 = qry.getDouble(2);
                vl_c1 = getAtualizada("17", false, "U", 2, false);
                vl_d1 = getPrevista("17", false, "U", 2);
                vl_f1 = getArrecadada("17", false, "U", 2);
            } else {
                valor_b = qry.getDouble(2);
                valor_c = getAtualizada(qry.getString(1), false, "U", 2, false);
                valor_d = getPrevista(qry.getString(1), false, "U", 2);
                valor_f = getArrecadada(qry.getString(1), false, "U", 2);
                param.put("b" + qry.getString(1), valor_b);
                param.put("c" + qry.getString(1), valor_c + qry.getDouble(2));
                param.put("d" + qry.getString(1), valor_d);
                param.put("e" + qry.getString(1), (valor_d) / (valor_c + qry.getDouble(2)));
                param.put("f" + qry.getString(1), valor_f);
                param.put("g" + qry.getString(1), (valor_f) / (valor_c + qry.getDouble(2)));
                param.put("h" + qry.getString(1), (valor_c + qry.getDouble(2)) - valor_f);
            }
        }
        // With a non-zero tipo the vl_redutor carries are added into the 17 cells. In both
        // branches e17 and g17 divide by the orçada alone, not by c17 as the other groups do.
        if (tipo != 0) {
            param.put("b17", vl_b1 + vl_redutor);
            param.put("c17", vl_b1 + (vl_c1 + vl_redutor));
            param.put("d17", vl_d1 + vl_redutor_d);
            param.put("e17", (vl_d1 + vl_redutor_d) / (vl_b1 + vl_redutor));
            param.put("f17", vl_f1 + vl_redutor_f);
            param.put("g17", (vl_f1 + vl_redutor_f) / (vl_b1 + vl_redutor));
            param.put("h17", (vl_b1 + vl_c1 + vl_redutor) - (vl_f1 + vl_redutor_f));
        } else {
            param.put("b17", vl_b1);
            param.put("c17", vl_b1 + vl_c1);
            param.put("d17", vl_d1);
            param.put("e17", vl_d1 / vl_b1);
            param.put("f17", vl_f1);
            param.put("g17", vl_f1 / vl_b1);
            param.put("h17", vl_b1 + vl_c1 - vl_f1);
        }

    }

    /**
     * Reports redutor fichas whose D prefix is in a year-dependent list as the single 9 line,
     * overwriting any 9 cells getCategoria wrote. Each row overwrites the four values, so with
     * several two-digit groups only the last one reaches the cells. With no rows everything is 0,
     * and e9 and g9 become NaN.
     */
    public void getDeducao(Map param) {
        String whereReceitas;
        // From 2022 the filter takes one five-digit and four six-digit prefixes; earlier years
        // take two six-digit and three seven-digit prefixes. The helpers called in the loop apply
        // their own fixed filter, the one used here from 2022.
        if (Global.exercicio >= 2022) {
            whereReceitas = "\nAND (SUBSTRING(D.ID_RECEITA FROM 1 FOR 5) IN ('17115')\n"
                    + "OR SUBSTRING(D.ID_RECEITA FROM 1 FOR 6) IN ('171951', '172150', '172151', '172152'))";
        } else {
            whereReceitas = "\nAND (SUBSTRING(D.ID_RECEITA FROM 1 FOR 6) IN ('171801', '171806')\n"
                    + "OR SUBSTRING(D.ID_RECEITA FROM 1 FOR 7) IN ('1728011', '1728012', '1728013'))";
        }
        String sql = "SELECT SUBSTRING(D.ID_RECEITA FROM 1 FOR 2), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "left JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "\nWHERE FH.ID_EXERCICIO = " + Global.exercicio + " AND FH.ID_ORGAO IN (" + where + ")\n"
                + "AND FH.REDUTOR = 'S'"
                + whereReceitas + "\n"
                + "GROUP BY SUBSTRING(D.ID_RECEITA FROM 1 FOR 2)";

        System.out.println(sql);
        EddyDataSource.Query qry = acesso.newQuery(sql);

        double valor_b = 0.00;
        double valor_c = 0.00;
        double valor_d = 0.00;
        double valor_f = 0.00;
        while (qry.next()) {
            valor_b = qry.getDouble(2);
            valor_c = getDeducaoAtualizada(qry.getString(1), false, "D", 2, true);
            // Called with bim true, but getPrevistaRedutora then filters months 1 to bim2, so the
            // result is cumulative either way.
            valor_d = getPrevistaRedutora(qry.getString(1), true, "D", 2);
            // Lancto sums up to bim2 for redutor fichas under the grouped two-digit prefix.
            valor_f = getDeducoes(qry.getString(1), false, 2);

        }
        // Cells b to g are turned into absolute values by flipping the sign when they are not
        // positive. For example, b = -300 gives b9 = 300.
        param.put("b9", (valor_b) > 0 ? valor_b : valor_b * -1);
        param.put("c9", (valor_c + valor_b) > 0 ? valor_c + valor_b : (valor_c + valor_b) * -1);
        param.put("d9", (valor_d) > 0 ? valor_d : valor_d * -1);
        param.put("e9", ((valor_d) / (valor_c + valor_b)) > 0 ? ((valor_d) / (valor_c + valor_b)) : ((valor_d) / (valor_c + valor_b)) * -1);
        param.put("f9", (valor_f) > 0 ? valor_f : valor_f * -1);
        param.put("g9", ((valor_f) / (valor_c + valor_b)) > 0 ? ((valor_f) / (valor_c + valor_b)) : ((valor_f) / (valor_c + valor_b)) * -1);

        // h9 is forced to be zero or negative. With c + b = 500 and f = 200 the difference 300
        // becomes -300; with c + b = 200 and f = 500 it stays -300.
        param.put("h9", ((valor_c + valor_b) - valor_f) > 0 ? ((valor_c + valor_b - valor_f) * -1) : (valor_c + valor_b - valor_f));

    }

    /**
     * Groups non-redutor revenue fichas by the three-digit F level code. From 2018 no per-row
     * cells are written: each row overwrites the vl_ fields, and only the last row's values reach
     * the 172 cells after the loop. Before 2018 every row writes b to h under its three-digit
     * code.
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
                + "AND SUBSTRING(D.ID_RECEITA FROM 1 FOR 8) NOT IN ('21180161', '21280161') \n"
                + "AND (SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) not in ('95', '92') or SUBSTRING(F.ID_RECEITA FROM 1 FOR 3) <> '917')\n"
                + "AND (FH.REDUTOR <> 'S' OR FH.REDUTOR IS NULL)\n"
                + "GROUP BY SUBSTRING(F.ID_RECEITA FROM 1 FOR 3), SUBSTRING(F.ID_RECEITA FROM 1 FOR 2)";
        EddyDataSource.Query qry = acesso.newQuery(sql);

        double vl_b1 = 0.00;
        double vl_c1 = 0.00;
        double vl_d1 = 0.00;
        double vl_f1 = 0.00;

        double valor_b = 0.00;
        double valor_c = 0.00;
        double valor_d = 0.00;
        double valor_f = 0.00;
        vl_redutor = 0.00;
        vl_redutor_d = 0.00;
        vl_redutor_f = 0.00;
        while (qry.next()) {
            if (Global.exercicio >= 2018) {
                if (qry.getString(1).equals("171") || qry.getString(1).equals("171")) {
                    // For group 171 the orçada joins the 171 and 172 prefixes with the 175 redutor
                    // orçada. The first list is written with "', '" separators because
                    // getOrcadaRestitucaoTransf wraps it in quotes inside IN (...), giving IN
                    // ('171', '172').
                    vl_b1 = getOrcadaRestitucaoTransf("171', '172", true, 3) + getOrcadaRestitucao("175", true, 3);
                    vl_c1 = getAtualizada("171', '172', '175", false, "F", 3, false);
                    vl_d1 = getPrevista("171', '172', '175", false, "F", 3);
                    vl_f1 = getArrecadada("171', '172', '175", false, "F", 3);

                    valor_b = qry.getDouble(2);
                    valor_c = getAtualizada("171', '172', '175", false, "F", 3, false);
                    valor_d = getPrevista("171', '172', '175", false, "F", 3);
                    valor_f = getArrecadada("171', '172', '175", false, "F", 3);
                } else {
                    // Any other three-digit group replaces the vl_ values with its own redutor
                    // orçada and its own excess, prevista and arrecadada.
                    vl_b1 = getOrcadaRestitucao(qry.getString(1), true, 3);
                    vl_c1 = getAtualizada(qry.getString(1), false, "F", 3, false);
                    vl_d1 = getPrevista(qry.getString(1), false, "F", 3);
                    vl_f1 = getArrecadada(qry.getString(1), false, "F", 3);

                    valor_b = qry.getDouble(2);
                    valor_c = getAtualizada(qry.getString(1), false, "F", 3, false);
                    valor_d = getPrevista(qry.getString(1), false, "F", 3);
                    valor_f = getArrecadada(qry.getString(1), false, "F", 3);
                }
            } else {
                // The pre-2018 path writes the usual cells under the three-digit key, such as b111
                // or h172.
                valor_b = qry.getDouble(2);
                valor_c = getAtualizada(qry.getString(1), false, "F", 3, false);
                valor_d = getPrevista(qry.getString(1), false, "F", 3);
                valor_f = getArrecadada(qry.getString(1), false, "F", 3);

                param.put("b" + qry.getString(1), valor_b);
                param.put("c" + qry.getString(1), valor_c + qry.getDouble(2));
                param.put("d" + qry.getString(1), valor_d);
                param.put("e" + qry.getString(1), (valor_d) / (valor_c + qry.getDouble(2)));
                param.put("f" + qry.getString(1), valor_f);
                param.put("g" + qry.getString(1), (valor_f) / (valor_c + qry.getDouble(2)));
                param.put("h" + qry.getString(1), (valor_c + qry.getDouble(2)) - valor_f);
            }
        }

        // The 172 cells take the held vl_ values plus the vl_redutor carries, which this method
        // zeroed at entry. e172 and g172 divide by the orçada plus the carry, not by c172.
        param.put("b172", vl_b1 + vl_redutor);
        param.put("c172", vl_b1 + (vl_c1 + vl_redutor));
        param.put("d172", vl_d1 + vl_redutor_d);
        param.put("e172", (vl_d1 + vl_redutor_d) / (vl_b1 + vl_redutor));
        param.put("f172", vl_f1 + vl_redutor_f);
        param.put("g172", (vl_f1 + vl_redutor_f) / (vl_b1 + vl_redutor));
        param.put("h172", (vl_b1 + vl_c1 + vl_redutor) - (vl_f1 + vl_redutor_f));
    }

    /**
     * Reports a few fixed revenue codes under six-digit cell names. From 2018 it selects five
     * seven-digit D prefixes and groups by them; earlier years select four six-digit A prefixes.
     */
    public void getAlinea(Map param) {
        String and_receita = "";
        String substring = "";
        String substring2 = "";
        if (Global.exercicio >= 2018) {
            and_receita = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 7) IN ('1118011', '1118023', '1118014', '1113031', '1113034')";
            substring = " SUBSTRING(D.ID_RECEITA FROM 1 FOR 7)";
            substring2 = " SUBSTRING(D.ID_RECEITA FROM 1 FOR 8)";
        } else {
            and_receita = "\nAND SUBSTRING(A.ID_RECEITA FROM 1 FOR 6) IN ('111202', '111305', '111208', '111204')";
            substring = " SUBSTRING(A.ID_RECEITA FROM 1 FOR 6)";
        }
        String sql = "SELECT " + substring + ", SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "left JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + " AND FH.ID_ORGAO IN (" + where + ")"
                + and_receita + "\n"
                + "AND SUBSTRING(D.ID_RECEITA FROM 1 FOR 8) NOT IN ('21180161', '21280161') \n"
                + "AND (SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) not in ('95', '92') or SUBSTRING(F.ID_RECEITA FROM 1 FOR 3) <> '917')\n"
                + "AND (FH.REDUTOR <> 'S' OR FH.REDUTOR IS NULL)\n"
                + "GROUP BY " + substring;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        double valor_b = 0.00;
        double valor_c = 0.00;
        double valor_d = 0.00;
        double valor_f = 0.00;
        double valor_b_111204 = 0.00;
        while (qry.next()) {
            String cel = "";
            String id_receita = qry.getString(1);

            // Maps each seven-digit code to its six-digit cell. Two codes, 1113031 and 1113034,
            // share cell 111204.
            if (id_receita.equals("1118011")) {//celula 111202
                cel = "111202";
            } else if (id_receita.equals("1118023")) {//celula 111305
                cel = "111305";
            } else if (id_receita.equals("1118014")) {//celula 111208
                cel = "111208";
            } else if (id_receita.equals("1113031") || id_receita.equals("1113034")) {//celula 111204
                cel = "111204";
            }

            if (Global.exercicio >= 2018) {
                // For the shared cell, b adds up across both rows, while c, d and f are looked up
                // on the shared six-digit prefix 111303, so they already cover both codes. For
                // example, rows of 400 and 100 first write b111204 = 400 and then overwrite it
                // with 500.
                if (cel.equals("111204")) {
                    valor_c = getAtualizada(qry.getString(1).substring(0, 6), false, "D", 6, false);
                    valor_b_111204 += qry.getDouble(2);
                    valor_b = valor_b_111204;
                    valor_d = getPrevista(qry.getString(1).substring(0, 6), false, "D", 6);
                    valor_f = getArrecadada(qry.getString(1).substring(0, 6), false, "D", 6);
                } else {
                    // Other codes look up the excess, prevista and arrecadada on their own
                    // seven-digit D prefix.
                    valor_c = getAtualizada(qry.getString(1), false, "D", 7, false);
                    valor_b = qry.getDouble(2);
                    valor_d = getPrevista(qry.getString(1), false, "D", 7);
                    valor_f = getArrecadada(qry.getString(1), false, "D", 7);
                }
            } else {
                valor_c = getAtualizada(qry.getString(1), false, "A", 6, false);
                valor_b = qry.getDouble(2);
                valor_d = getPrevista(qry.getString(1), false, "A", 6);
                valor_f = getArrecadada(qry.getString(1), false, "A", 6);
            }
            // Same b to h formulas as getCategoria, with c = excess + orçada. A zero c gives
            // Infinity or NaN in e and g.
            param.put("b" + cel, valor_b);
            param.put("c" + cel, valor_c + valor_b);
            param.put("d" + cel, valor_d);
            param.put("e" + cel, (valor_d) / (valor_c + valor_b));
            param.put("f" + cel, valor_f);
            param.put("g" + cel, (valor_f) / (valor_c + valor_b));
            param.put("h" + cel, (valor_c + valor_b) - valor_f);
        }
    }

    public double getLanctoDeducao(String id, boolean bim, String alias, int quant) {
        String condicao = "";
        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
        }
        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA \n"
                + "AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE fh.REDUTOR = 'S' and SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) in ('17')\n"
                + "AND L.ID_EXERCICIO = " + Global.exercicio + " AND L.ID_ORGAO IN (" + where + ")\n"
                + condicao;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next()) {
            return 0.00;
        }
        return qry.getDouble(1);
    }

    /**
     * Returns the lancto total for one code prefix as the sum of two scalar subqueries, one for
     * lancto type REO and one for ROA. Each is wrapped in coalesce(..., 0), so a side with no rows
     * counts as 0 rather than making the sum null. Selecting from RDB$DATABASE yields exactly one
     * row on Firebird.
     */
    public double getArrecadada(String id, boolean bim, String alias, int quant) {
        String condicao = "";
        // Builds the prefix test from the alias and the length. For example, alias "C", quant 1
        // and id "1" give SUBSTRING(C.ID_RECEITA FROM 1 FOR 1) = followed by the quoted id.
        condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);
        // bim true keeps months bim1 to bim2 of L.DATA; bim false keeps every month up to bim2 of
        // the exercise.
        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
        }
        // A code starting with 9 also excludes the U prefix 92. An empty id throws here from
        // substring.
        if (id.substring(0, 1).equals("9")) {
            condicao += "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) <> '92'";
        }
        String sql = "select (SELECT coalesce(SUM(L.VALOR), 0)\n"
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
                + "WHERE (fh.REDUTOR <> 'S' or fh.REDUTOR is null) and L.TIPO IN ('REO') AND L.ID_EXERCICIO = " + Global.exercicio + condicao
                + "\nAND l.ID_ORGAO IN (" + where + ")"
                + "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 8) NOT IN ('21180161', '21280161'))"
                + "\n+\n"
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
                + "AND SUBSTRING(D.ID_RECEITA FROM 1 FOR 8) NOT IN ('21180161', '21280161') \n"
                + "WHERE(fh.REDUTOR <> 'S' or fh.REDUTOR is null) and l.TIPO IN ('ROA') AND l.ID_EXERCICIO = " + Global.exercicio + condicao
                + "\nAND l.ID_ORGAO IN (" + where + ")"
                + "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 8) NOT IN ('21180161', '21280161'))\n"
                + "from RDB$DATABASE";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next()) {
            return 0.00;
        }
        return qry.getDouble(1);
    }

    public double getArrecadadaRedutora(String id, boolean bim, String alias, int quant) {
        String condicao = "";
        condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);
        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
        }
        if (id.substring(0, 1).equals("9")) {
            condicao += "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) <> '92'";
        }
        String sql = "select (SELECT coalesce(SUM(L.VALOR), 0)\n"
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
                + "WHERE fh.REDUTOR = 'S' and SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) in ('17') and L.TIPO IN ('REO') AND L.ID_EXERCICIO = " + Global.exercicio + condicao
                + "\nAND l.ID_ORGAO IN (" + where + ")"
                + ")"
                + "\n+\n"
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
                + "WHERE fh.REDUTOR = 'S' and SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) in ('17') and l.TIPO IN ('ROA') AND l.ID_EXERCICIO = " + Global.exercicio + condicao
                + "\nAND l.ID_ORGAO IN (" + where + "))"
                + "\nfrom RDB$DATABASE";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next()) {
            return 0.00;
        }
        return qry.getDouble(1);
    }

    /**
     * Sums previsao rows from CONTABIL_PREVISAO_RECEITA for one code prefix on non-redutor fichas.
     * It filters by the L.MES column rather than a date, always leaves out U groups 92 and 95, and
     * leaves out the two refinanciamento prefixes.
     */
    public double getPrevista(String id, boolean bim, String alias, int quant) {
        String condicao = "";
        condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);
        if (bim) {
            condicao += "\nAND L.MES BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND L.MES <= " + bim2;
        }
        if (id.substring(0, 1).equals("9")) {
            condicao += "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) <> '92'";
        }

        String campo;
        // Only the exact id "17" takes absolute values of each row, to match the absolute orçada
        // that getSubCategoria groups for 17.
        if (id.equals("17")) {
            campo = "CASE WHEN L.VALOR < 0 THEN L.VALOR * -1 ELSE L.VALOR END";
        } else {
            campo = "L.VALOR";
        }

        String sql = "select SUM(" + campo + ")\n"
                + "FROM CONTABIL_PREVISAO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "\nINNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE L.ID_EXERCICIO = " + Global.exercicio + condicao
                + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) not in ('92', '95')\n"
                + "AND l.ID_ORGAO IN (" + where + ")"
                + "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 8) NOT IN ('21180161', '21280161') \n"
                + "AND (FH.REDUTOR <> 'S' OR FH.REDUTOR IS NULL)";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next()) {
            return 0.00;
        }
        return qry.getDouble(1);
    }

    /**
     * Sums previsao rows for one code prefix on redutor fichas within a fixed list of D prefixes.
     * Both branches start in month 1, so bim true and bim false give the same months, ending at
     * bim2.
     */
    public double getPrevistaRedutora(String id, boolean bim, String alias, int quant) {
        String condicao = "";
        condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);
        if (bim) {
            condicao += "\nAND L.MES BETWEEN 1 AND " + bim2;
        } else {
            condicao += "\nAND L.MES <= " + bim2;
        }
        if (id.substring(0, 1).equals("9")) {
            condicao += "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) <> '92'";
        }
        String sql = "select SUM(L.VALOR)\n"
                + "FROM CONTABIL_PREVISAO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "\nINNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE L.ID_EXERCICIO = " + Global.exercicio + condicao
                + "\nAND (SUBSTRING(D.ID_RECEITA FROM 1 FOR 5) IN ('17115')\n"
                + "OR SUBSTRING(D.ID_RECEITA FROM 1 FOR 6) IN ('171951', '172150', '172151', '172152'))\n"
                + "and fh.REDUTOR = 'S'\n"
                + "AND l.ID_ORGAO IN (" + where + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next()) {
            return 0.00;
        }
        return qry.getDouble(1);
    }

    /**
     * Sums CONTABIL_EXCESSO rows for the code prefix. The LEFT JOIN to the ficha acts as an inner
     * join, since the next INNER JOIN and the WHERE both need FH columns. The redutor flag picks
     * only redutor fichas, or everything else, including a null flag. Only getRefinanciamento
     * passes true.
     */
    public double getAtualizada(String id, boolean bim, String alias, int quant, boolean redutor) {
        String condicao = "";
        // The id sits inside IN (...), so a caller can pass several codes as one string with "',
        // '" separators, as getFonte does.
        condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") in (" + Util.quotarStr(id) + ") ";
        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
        }
        if (redutor) {
            condicao += "\nAND FH.REDUTOR = 'S' ";
        } else {
            condicao += "\nAND (fh.REDUTOR <> 'S' or fh.REDUTOR is null) ";
        }
        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_EXCESSO L\n"
                + "LEFT JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "\nINNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE fh.ID_EXERCICIO = " + Global.exercicio + condicao
                + "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 8) NOT IN ('21180161', '21280161') \n"
                + "AND FH.ID_ORGAO IN (" + where + ")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next()) {
            return 0.00;
        }
        return qry.getDouble(1);
    }

    /**
     * Like getAtualizada, but further limited to the fixed deduction prefix list, so only excess
     * rows under those prefixes count. getDeducao calls it with redutor true.
     */
    public double getDeducaoAtualizada(String id, boolean bim, String alias, int quant, boolean redutor) {
        String condicao = "";
        condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") in (" + Util.quotarStr(id) + ") ";
        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
        }
        if (redutor) {
            condicao += "\nAND FH.REDUTOR = 'S' ";
        } else {
            condicao += "\nAND (fh.REDUTOR <> 'S' or fh.REDUTOR is null) ";
        }
        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_EXCESSO L\n"
                + "LEFT JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "\nINNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE fh.ID_EXERCICIO = " + Global.exercicio + condicao
                + "\nAND (SUBSTRING(D.ID_RECEITA FROM 1 FOR 5) IN ('17115')\n"
                + "OR SUBSTRING(D.ID_RECEITA FROM 1 FOR 6) IN ('171951', '172150', '172151', '172152'))"
                + "\nAND FH.ID_ORGAO IN (" + where + ")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next()) {
            return 0.00;
        }
        return qry.getDouble(1);
    }

    public double getAtualizadaRedutora(String id, boolean bim, String alias, int quant) {
        String condicao = "";
        condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);
        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
        }

        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_EXCESSO L\n"
                + "LEFT JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "\nINNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + condicao
                + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) in ('17') and fh.REDUTOR = 'S'\n"
                + "AND FH.ID_ORGAO IN (" + where + ")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next()) {
            return 0.00;
        }
        return qry.getDouble(1);
    }

    /**
     * Sums CONTABIL_LIQUIDACAO amounts for one expense code prefix. Each row reaches the code tree
     * through its empenho's subelement D and four parents E, M, G and C. Only empenho types EMO,
     * EOA, SEO and SOA count, and the month comes from the liquidação date.
     */
    public double getDespesaLiquidada(String id, boolean bim, String alias, int quant, boolean intra) {
        String condicao = "";

        condicao = "\nAND SUBSTRING(" + alias + ".ID_DESPESA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);
        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
        }
        // Digits 3 and 4 of the D code decide intra rows: '91' when intra is true, anything else
        // when false. getCategoriaIntra passes true and the other expense fillers pass false.
        if (intra) {
            condicao += "\nAND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) = '91'";
        } else {
            condicao += "\nAND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) <> '91'";
        }

        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LIQUIDACAO L\n"
                + "left JOIN CONTABIL_EMPENHO EM ON EM.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = EM.ID_SUBELEMENTO\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
                + "WHERE EM.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') "
                + "\nAND EM.ID_EXERCICIO = " + Global.exercicio + condicao + "\nAND EM.ID_ORGAO IN (" + where + ")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next()) {
            return 0.00;
        }
        return qry.getDouble(1);
    }

    /**
     * Returns paid amounts as diário credits minus debits on plan account 622130400 for one
     * expense prefix, passed through Util.truncarValor with 2 decimals. For example, credits of
     * 1500.456 and debits of 200 give 1300.456 before that call. A query with no row leaves its
     * side at 0.
     */
    public double getDespesaPaga(String id, boolean bim, String alias, int quant, boolean intra) {
        String condicao = "";
        double valorCredor = 0.00;
        double valorDevedor = 0.00;
        double valorTotal = 0.00;

        condicao = "\nAND SUBSTRING(" + alias + ".ID_DESPESA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);
        // bim true takes the month of DI.DATA, while bim false filters the DI.MES column up to
        // bim2.
        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM DI.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND DI.MES <= " + bim2;
        }
        if (intra) {
            condicao += "\nAND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) = '91'";
        } else {
            condicao += "\nAND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) <> '91'";
        }

        // Both queries share the same filters and differ only in joining the plan account on
        // ID_CREDORA or on ID_DEVEDORA.
        String sqlCredor = "SELECT SUM(DI.VALOR)\n"
                + "FROM CONTABIL_DIARIO DI\n"
                + "INNER JOIN CONTABIL_EMPENHO EM ON EM.ID_REGEMPENHO = DI.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = DI.ID_CREDORA AND PC.ID_EXERCICIO = DI.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = EM.ID_SUBELEMENTO\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
                + "WHERE EM.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') "
                + "\nAND EM.ID_EXERCICIO = " + Global.exercicio + condicao + "\nAND EM.ID_ORGAO IN (" + where + ")\n"
                + "AND PC.ID_PLANO = '622130400' ";
        String sqlDevedor = "SELECT SUM(DI.VALOR)\n"
                + "FROM CONTABIL_DIARIO DI\n"
                + "INNER JOIN CONTABIL_EMPENHO EM ON EM.ID_REGEMPENHO = DI.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = DI.ID_DEVEDORA AND PC.ID_EXERCICIO = DI.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = EM.ID_SUBELEMENTO\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
                + "WHERE EM.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') "
                + "\nAND EM.ID_EXERCICIO = " + Global.exercicio + condicao + "\nAND EM.ID_ORGAO IN (" + where + ")\n"
                + "AND PC.ID_PLANO = '622130400' ";

        EddyDataSource.Query qry = acesso.newQuery(sqlCredor);
        if (qry.next()) {
            valorCredor = qry.getDouble(1);
        }
        qry = acesso.newQuery(sqlDevedor);
        if (qry.next()) {
            valorDevedor = qry.getDouble(1);
        }

        valorTotal = valorCredor - valorDevedor;
        return Util.truncarValor(valorTotal, 2);
    }

    public double getReceitaRedutora(String id, boolean bim, String alias, int quant) {
        String condicao = "";
        condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);
        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
        }
        String sql = "SELECT SUM(L.VALOR)\n"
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
                + "WHERE L.TIPO IN ('REO', 'ROA') AND l.ID_EXERCICIO = " + Global.exercicio + condicao
                + "\nAND (SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) = '17' or SUBSTRING(F.ID_RECEITA FROM 1 FOR 3) = '117')\n"
                + "AND FH.REDUTOR = 'S'\n"
                + "AND l.ID_ORGAO IN (" + where + ")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next()) {
            return 0.00;
        }
        return qry.getDouble(1);
    }

    /**
     * Sums previsao rows with no code argument: every ficha of class 9, plus redutor fichas under
     * U group 17. getCategoria calls it with bim false, so the sum runs up to bim2.
     */
    public double getPrevisaoRedutora(boolean bim) {
        String condicao = "";
        if (bim) {
            condicao += "\nAND L.MES BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND L.MES <= " + bim2;
        }
        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_PREVISAO_RECEITA L\n"
                + "left JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE l.ID_EXERCICIO = " + Global.exercicio + condicao
                + "\nand (substring(C.ID_RECEITA FROM 1 FOR 1) in ('9') or (fh.REDUTOR = 'S' and substring(u.ID_RECEITA from 1 for 2) = '17' ))"
                + "\nand l.ID_ORGAO in (" + where + ")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next()) {
            return 0.00;
        }
        return qry.getDouble(1);
    }

    /**
     * Sums REO and ROA lancto rows on redutor fichas under U group 17 whose D code starts with id,
     * over quant digits. getCategoria passes the class digit with quant 1.
     */
    public double getReceitaRestituicao(String id, boolean bim, int quant) {
        String condicao = "";
        condicao = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);
        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
        }
        String sql = "SELECT SUM(L.VALOR)\n"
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
                + "WHERE L.TIPO IN ('REO', 'ROA') AND l.ID_EXERCICIO = " + Global.exercicio + condicao
                + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) in ('17')\n"
                + "AND FH.REDUTOR = 'S'\n"
                + "AND l.ID_ORGAO IN (" + where + ")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next()) {
            return 0.00;
        }
        return qry.getDouble(1);
    }

    /**
     * Sums VL_ORCADA for redutor fichas under U group 17 whose D code starts with id. The bim flag
     * is ignored, because orçada is a ficha value with no month.
     */
    public double getOrcadaRestitucao(String id, boolean bim, int quant) {
        String condicao = "";
        condicao = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);
        String sql = "SELECT SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH \n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + condicao
                + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) in ('17')\n"
                + "AND FH.REDUTOR = 'S'\n"
                + "AND FH.ID_ORGAO IN (" + where + ")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next()) {
            return 0.00;
        }
        return qry.getDouble(1);
    }

    /**
     * Like getOrcadaRestitucao, but with no redutor filter. The id is pasted straight between
     * quotes inside IN, so "171', '172" with quant 3 becomes IN ('171', '172').
     */
    public double getOrcadaRestitucaoTransf(String id, boolean bim, int quant) {
        String condicao = "";
        condicao = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") in ('" + id + "') ";
        String sql = "SELECT SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH \n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + condicao
                + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) in ('17')\n"
                + "AND FH.ID_ORGAO IN (" + where + ")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next()) {
            return 0.00;
        }
        return qry.getDouble(1);
    }

    /**
     * Sums REO and ROA lancto rows on redutor fichas within the fixed deduction prefix list and
     * under the given prefix, which is pasted raw between quotes. The lancto type test sits in the
     * last inner join's ON clause, which filters like a WHERE condition.
     */
    public double getDeducoes(String id, boolean bim, int quant) {
        String condicao = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") in ('" + id + "') ";

        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
        }

        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_FICHA = L.ID_FICHA\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "AND L.TIPO IN ('REO', 'ROA')\n"
                + "WHERE L.ID_EXERCICIO = " + Global.exercicio + " \n"
                + "AND L.ID_ORGAO IN (" + where + ")\n\n"
                + "AND (SUBSTRING(D.ID_RECEITA FROM 1 FOR 5) IN ('17115')\n"
                + "OR SUBSTRING(D.ID_RECEITA FROM 1 FOR 6) IN ('171951', '172150', '172151', '172152'))"
                + condicao + "\nAND FH.REDUTOR = 'S'";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next()) {
            return 0.00;
        }
        return qry.getDouble(1);
    }

    public double getOrcadaRedutor(String id, String alias, int quant) {
        String condicao = "";
        condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);
        String sql = "SELECT SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH \n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + condicao
                + "\nAND (SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) = '15' or SUBSTRING(F.ID_RECEITA FROM 1 FOR 3) = '117'"
                + " or SUBSTRING(F.ID_RECEITA FROM 1 FOR 2) = '17')\n"
                + "AND FH.REDUTOR = 'S'\n"
                + "AND FH.ID_ORGAO IN (" + where + ")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next()) {
            return 0.00;
        }
        return qry.getDouble(1);
    }

    /**
     * Sums empenho amounts for one expense prefix, counting only types EMO and EOA. The month
     * comes from the empenho date, and the intra split matches getDespesaLiquidada.
     */
    public double getDespesaEmpenhada(String id, boolean bim, String alias, int quant, boolean intra) {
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

        String sql = "SELECT SUM(EM.VALOR)\n"
                + "FROM CONTABIL_EMPENHO EM\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = EM.ID_SUBELEMENTO\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
                + "WHERE EM.TIPO_DESPESA IN ('EMO', 'EOA') AND EM.ID_EXERCICIO = " + Global.exercicio + condicao
                + "\nAND EM.ID_ORGAO IN (" + where + ")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next()) {
            return 0.00;
        }
        return qry.getDouble(1);
    }

    /**
     * Sums CONTABIL_CREDITO amounts for one expense prefix, for fichas of type O, S, E or X. The
     * month comes from the crédito date. The LEFT JOIN to the ficha acts as an inner join because
     * the later joins and the WHERE need its columns.
     */
    public double getMovimento(String id, boolean bim, String alias, int quant, boolean intra) {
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

        String sql = "SELECT SUM(CR.VALOR) \n"
                + "FROM CONTABIL_CREDITO CR \n"
                + "left JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = CR.ID_FICHA AND FH.ID_ORGAO = CR.ID_ORGAO AND FH.ID_EXERCICIO = CR.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE "
                + "WHERE FH.TIPO_FICHA IN ('O', 'S', 'E', 'X')\n"
                + "AND CR.ID_EXERCICIO = " + Global.exercicio + condicao
                + "\nAND FH.ID_ORGAO IN (" + where + ")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next()) {
            return 0.00;
        }
        return qry.getDouble(1);
    }

    /**
     * Running totals over the non-intra expense categories, added to by getCategoriaDespesa and
     * read by getCategoriaIntra for the soma cells. They are never reset.
     */
    private double total_q = 0.00;
    private double total_i = 0.00;
    private double total_j = 0.00;
    private double total_k = 0.00;
    private double total_l = 0.00;
    private double total_m = 0.00;
    private double total_n = 0.00;
    private double total_p = 0.00;

    /**
     * Groups non-intra expense fichas by the first digit of the C level code and writes cells q to
     * p for each category. It also adds each row into the instance totals that getCategoriaIntra
     * later combines with the intra figures.
     */
    public void getCategoriaDespesa(Map param) {
        String sql = "SELECT SUBSTRING(C.ID_DESPESA FROM 1 FOR 1), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_DESPESA FH\n"
                + "left JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) <> '91'\n"
                + "AND FH.ID_ORGAO IN (" + where + ")\n"
                + "GROUP BY SUBSTRING(C.ID_DESPESA FROM 1 FOR 1)";
        EddyDataSource.Query qry = acesso.newQuery(sql);

        double valor_k = 0.00;
        double valor_i = 0.00;
        double valor_l = 0.00;
        double valor_m = 0.00;
        double valor_n = 0.00;
        while (qry.next()) {
            valor_i = getMovimento(qry.getString(1), false, "C", 1, false);
            valor_l = getDespesaEmpenhada(qry.getString(1), false, "C", 1, false);
            valor_m = getDespesaPaga(qry.getString(1), false, "C", 1, false);
            valor_n = getDespesaLiquidada(qry.getString(1), false, "C", 1, false);
            // Cells per category: q is orçada, i is crédito movement, j = q + i, l is empenhada, m
            // is paga, n is liquidada, o = n / j and p = j - n. For example, q = 10000, i = 500
            // and n = 7000 give j = 10500, o ≈ 0.667 and p = 3500. valor_k is never assigned, so k
            // is always 0.
            param.put("q" + qry.getString(1), qry.getDouble(2));
            param.put("i" + qry.getString(1), valor_i);
            param.put("j" + qry.getString(1), qry.getDouble(2) + valor_i);
            param.put("k" + qry.getString(1), valor_k);
            param.put("l" + qry.getString(1), valor_l);
            param.put("m" + qry.getString(1), valor_m);
            if (qry.getString(1).equals("33")) {
                System.out.println("chegou no 33");
            }
            param.put("n" + qry.getString(1), valor_n);
            param.put("o" + qry.getString(1), valor_n / (qry.getDouble(2) + valor_i));
            // categorias 7 e 8 compartilham a celula p78
            if (qry.getString(1).equals("7") || qry.getString(1).equals("8")) {
                // getCategoriaIntra runs later and writes p78 again from the intra figures, so the
                // value put here does not reach the template.
                param.put("p78", (qry.getDouble(2) + valor_i) - valor_n);
            } else {
                param.put("p" + qry.getString(1), (qry.getDouble(2) + valor_i) - valor_n);
            }

            // total_j and total_p are added up row by row with the same formulas as the j and p
            // cells, so the soma cells stay consistent with the per-category cells.
            total_q += qry.getDouble(2);
            total_i += valor_i;
            total_j += qry.getDouble(2) + valor_i;
            total_k += valor_k;
            total_l += valor_l;
            total_m += valor_m;
            total_n += valor_n;
            total_p += ((qry.getDouble(2) + valor_i) - valor_n);
        }
    }

    /**
     * Same cells as getCategoriaDespesa, but grouped by the two-digit G code. A correlated
     * subquery leaves out fichas whose despesa code starts with 46 and has 77 in digits 5 and 6;
     * getGrupoDespesaRefinanciamento reports those fichas instead.
     */
    public void getGrupoDespesa(Map param) {
        String sql = "SELECT SUBSTRING(G.ID_DESPESA FROM 1 FOR 2), SUM(FH.VL_ORCADA)\n" +
"FROM CONTABIL_FICHA_DESPESA FH\n" +
"left JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
"INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n" +
"INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n" +
"INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n" +
"INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n" +
"WHERE FH.ID_EXERCICIO = " + Global.exercicio + "\n" +
"AND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) <> '91'\n" +
"AND FH.ID_ORGAO IN (" + where + ")"+
"AND fh.id_ficha NOT IN \n"+
"(SELECT fx.id_ficha FROM contabil_ficha_despesa fx \n"+ 
"INNER JOIN contabil_despesa dx ON dx.ID_REGDESPESA = fx.ID_REGDESPESA AND dx.ID_EXERCICIO = fx.ID_EXERCICIO\n"+
"WHERE fx.id_ficha = fh.id_ficha AND fx.id_exercicio = fh.ID_EXERCICIO AND fx.id_orgao = fh.id_orgao \n"+
"AND substring (dx.ID_DESPESA FROM 1 FOR 2) = '46' AND substring (dx.id_despesa FROM 5 FOR 2) = '77')\n"+
"GROUP BY SUBSTRING(G.ID_DESPESA FROM 1 FOR 2)";
        System.out.println(sql);
        EddyDataSource.Query qry = acesso.newQuery(sql);

        double valor_k = 0.00;
        double valor_i = 0.00;
        double valor_l = 0.00;
        double valor_m = 0.00;
        double valor_n = 0.00;
        while (qry.next()) {
            valor_i = getMovimento(qry.getString(1), false, "G", 2, false);
            valor_l = getDespesaEmpenhada(qry.getString(1), false, "G", 2, false);
            valor_m = getDespesaPaga(qry.getString(1), false, "G", 2, false);
            if (qry.getString(1).equals("33")) {
                System.out.println("chegou no 33");
            }
            valor_n = getDespesaLiquidada(qry.getString(1), false, "G", 2, false);
            // The keys use the two-digit group, such as q31 or n46, so they don't clash with the
            // one-digit category keys from getCategoriaDespesa.
            param.put("q" + qry.getString(1), qry.getDouble(2));
            param.put("i" + qry.getString(1), valor_i);
            param.put("j" + qry.getString(1), qry.getDouble(2) + valor_i);
            param.put("k" + qry.getString(1), valor_k);
            param.put("l" + qry.getString(1), valor_l);
            param.put("m" + qry.getString(1), valor_m);

            if (qry.getString(1).equals("33")) {
                System.out.println("chegou no 33");
            }
            param.put("n" + qry.getString(1), valor_n);
            param.put("o" + qry.getString(1), valor_n / (qry.getDouble(2) + valor_i));
            param.put("p" + qry.getString(1), (qry.getDouble(2) + valor_i) - valor_n);

        }
    }

    /**
     * Runs the same grouped query but keeps only the fichas that getGrupoDespesa leaves out. Every
     * row writes to the fixed 47 keys, so with more than one G group only the last row's figures
     * remain.
     */
    public void getGrupoDespesaRefinanciamento(Map param) {
        String sql = "SELECT SUBSTRING(G.ID_DESPESA FROM 1 FOR 2), SUM(FH.VL_ORCADA)\n" +
"FROM CONTABIL_FICHA_DESPESA FH\n" +
"left JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
"INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n" +
"INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n" +
"INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n" +
"INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n" +
"WHERE FH.ID_EXERCICIO = " + Global.exercicio + "\n" +
"AND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) <> '91'\n" +
"AND FH.ID_ORGAO IN (" + where + ")"+
"AND fh.id_ficha IN \n"+
"(SELECT fx.id_ficha FROM contabil_ficha_despesa fx \n"+ 
"INNER JOIN contabil_despesa dx ON dx.ID_REGDESPESA = fx.ID_REGDESPESA AND dx.ID_EXERCICIO = fx.ID_EXERCICIO\n"+
"WHERE fx.id_ficha = fh.id_ficha AND fx.id_exercicio = fh.ID_EXERCICIO AND fx.id_orgao = fh.id_orgao \n"+
"AND substring (dx.ID_DESPESA FROM 1 FOR 2) = '46' AND substring (dx.id_despesa FROM 5 FOR 2) = '77')\n"+
"GROUP BY SUBSTRING(G.ID_DESPESA FROM 1 FOR 2)";
        System.out.println(sql);
        EddyDataSource.Query qry = acesso.newQuery(sql);

        double valor_k = 0.00;
        double valor_i = 0.00;
        double valor_l = 0.00;
        double valor_m = 0.00;
        double valor_n = 0.00;
        while (qry.next()) {
            valor_i = getMovimento(qry.getString(1), false, "G", 2, false);
            valor_l = getDespesaEmpenhada(qry.getString(1), false, "G", 2, false);
            valor_m = getDespesaPaga(qry.getString(1), false, "G", 2, false);
            valor_n = getDespesaLiquidada(qry.getString(1), false, "G", 2, false);

            param.put("q47", qry.getDouble(2));
            param.put("i47", valor_i);
            param.put("j47", qry.getDouble(2) + valor_i);
            param.put("k47", valor_k);
            param.put("l47", valor_l);
            param.put("m47", valor_m);

            param.put("n47", valor_n);
            // o47 = n / (q + i) and p47 = q + i - n, the same formulas as the other groups.
            param.put("o47", valor_n / (qry.getDouble(2) + valor_i));
            param.put("p47", (qry.getDouble(2) + valor_i) - valor_n);

        }
    }

    /**
     * Reports revenue fichas under the two eight-digit D prefixes that the other revenue fillers
     * leave out, as the 21r line. Only the first grouped row is read, and with no rows no 21r key
     * is written at all.
     */
    public void getRefinanciamento(Map param) {
        String sql = "SELECT SUBSTRING(U.ID_RECEITA FROM 1 FOR 2), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH \n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND FH.ID_ORGAO IN (" + where + ")"
                + "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 8) IN ('21180161', '21280161')\n"
                + "GROUP BY SUBSTRING(U.ID_RECEITA FROM 1 FOR 2)";
        System.out.println(sql);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        double valor_k = 0.00;
        double valor_i = 0.00;
        double valor_l = 0.00;
        double valor_m = 0.00;
        double valor_n = 0.00;
        if (qry.next()) {
            double valor_b = qry.getDouble(2);
            // Looks up the excess on redutor fichas under the same eight-digit prefix as the
            // prevista and arrecadada calls below.
            double valor_c = getAtualizada(qry.getString(1), false, "D", 8, true);
            // Prevista and arrecadada on the same eight-digit prefix both skip redutor fichas,
            // unlike the excess lookup above.
            double valor_d = getPrevista(qry.getString(1), false, "D", 8);
            double valor_f = getArrecadada(qry.getString(1), false, "D", 8);
            param.put("b21r", valor_b);
            // c21r adds the redutor excess to the orçada, and e21r, g21r and h21r are derived from
            // that sum as in getCategoria.
            param.put("c21r", qry.getDouble(2) + valor_c);
            param.put("d21r", valor_d);
            param.put("e21r", (valor_d) / (qry.getDouble(2) + valor_c));
            param.put("f21r", valor_f);
            param.put("g21r", (valor_f) / (qry.getDouble(2) + valor_c));
            param.put("h21r", (qry.getDouble(2) + valor_c) - valor_f);
        }
    }

    /**
     * Adds up intra expense fichas (D digits 3 and 4 equal to '91') across all categories into the
     * single 78 line. It then writes the soma total cells by combining these sums with the totals
     * getCategoriaDespesa left, and finally sets the vlPublicacao text.
     */
    public void getCategoriaIntra(Map param) {
        String sql = "SELECT SUBSTRING(C.ID_DESPESA FROM 1 FOR 1), SUM(FH.VL_ORCADA)\n" +
"FROM CONTABIL_FICHA_DESPESA FH\n" +
"left JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
"INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n" +
"INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n" +
"INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n" +
"INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n" +
"WHERE FH.ID_EXERCICIO = " + Global.exercicio + "\n" +
"AND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) = '91'\n" +
"AND FH.ID_ORGAO IN (" + where + ")\n" +
"GROUP BY SUBSTRING(C.ID_DESPESA FROM 1 FOR 1)";
        EddyDataSource.Query qry = acesso.newQuery(sql);

        double total_orcada = 0.00;
        double valor_a = 0.00;
        double valor_k = 0.00;
        double valor_i = 0.00;
        double valor_l = 0.00;
        double valor_m = 0.00;
        double valor_n = 0.00;
        while (qry.next()) {
            // Each category row adds its orçada and its four lookups, called with intra true, into
            // one running sum; total_orcada repeats valor_a.
            valor_a += qry.getDouble(2);
            valor_i += getMovimento(qry.getString(1), false, "C", 1, true);
            valor_l += getDespesaEmpenhada(qry.getString(1), false, "C", 1, true);
            valor_m += getDespesaPaga(qry.getString(1), false, "C", 1, true);
            valor_n += getDespesaLiquidada(qry.getString(1), false, "C", 1, true);
            total_orcada += qry.getDouble(2);
        }
        // These writes replace the p78 value getCategoriaDespesa put for categories 7 and 8.
        param.put("q78", valor_a);
        param.put("i78", valor_i);
        param.put("j78", valor_a + valor_i);
        param.put("k78", valor_k);
        param.put("l78", valor_l);
        param.put("m78", valor_m);
        param.put("n78", valor_n);
        param.put("o78", valor_n / (valor_a + valor_i));
        param.put("p78", (valor_a + valor_i) - valor_n);

        //totais
        param.put("somaq", total_q + total_orcada);
        param.put("somai", total_i + valor_i);
        // somaj adds the non-intra j total to the intra orçada and movement. For example, total_j
        // = 10500 with intra orçada 2000 and movement 0 gives 12500. somao and somap derive from
        // somaj and soman as o and p do.
        param.put("somaj", total_j + total_orcada + valor_i);
        param.put("somak", total_k + valor_k);
        param.put("somal", total_l + valor_l);
        param.put("somam", total_m + valor_m);
        param.put("soman", total_n + valor_n);
        param.put("somao", (total_n + valor_n) / (total_j + total_orcada + valor_i));
        param.put("somap", (total_j + total_orcada + valor_i) - (total_n + valor_n));
        // getDescricaoCusto runs only when publica is true; otherwise the parameter is an empty
        // string, so the template always receives the key.
        if (publica) {
            param.put("vlPublicacao", "Publicação " + Global.Orgao.nome + ". Custo: R$ " + vlPublicacao + " " + getDescricaoCusto());
        } else {
            param.put("vlPublicacao", "");
        }
    }

    /**
     * Must be called before exibirRelatorio, since the flag is read while the fillers run.
     */
    public void setPublica(boolean publica) {
        this.publica = publica;
    }

    /**
     * Cost text shown in vlPublicacao when publica is true.
     */
    public void setVlPublicacao(String vlPublicacao) {
        this.vlPublicacao = vlPublicacao;
    }

    /**
     * Returns the PUBLICA_REO text of the current exercise. next() is called without checking its
     * result, so a missing exercise row leaves the value to the query object.
     */
    public String getDescricaoCusto() {
        String sql = "SELECT E.PUBLICA_REO AS DESCRICAO\n"
                + "FROM EXERCICIO E \n"
                + "WHERE E.ID_EXERCICIO = " + Global.exercicio;
        System.out.println(sql);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        return qry.getString("DESCRICAO");
    }

    /**
     * Compares expenses against revenues from cells already in the map and stores the difference
     * as either a deficit or a superavit. It must run after every filler, because it reads n cells
     * from the expense fillers and f cells, including getDeducao's f9, from the revenue fillers.
     */
    private void getSuperavitDeficit(Map parametros) {

        total_liquidada = (getCampo(parametros, "n31") + getCampo(parametros, "n32")
                + getCampo(parametros, "n33") + getCampo(parametros, "n44") + getCampo(parametros, "n45")
                + getCampo(parametros, "n46") + getCampo(parametros, "n78") + getCampo(parametros, "n47"));

        // Realizada total: arrecadada cells of the two-digit revenue groups, plus f7, minus the
        // deduction line f9 that getDeducao wrote as an absolute value.
        total_realizada = getCampo(parametros, "f11") + getCampo(parametros, "f12") + getCampo(parametros, "f13")
                + getCampo(parametros, "f14") + getCampo(parametros, "f15") + getCampo(parametros, "f16")
                + getCampo(parametros, "f17") + getCampo(parametros, "f19") + getCampo(parametros, "f21")
                + getCampo(parametros, "f22") + getCampo(parametros, "f23") + getCampo(parametros, "f24")
                + getCampo(parametros, "f29") + getCampo(parametros, "f7") - getCampo(parametros, "f9");

        // For example, liquidada 1200 against realizada 1000 gives deficit 200 and superavit 0,
        // while 900 against 1000 gives superavit 100 and deficit 0. Equal totals take the else
        // branch and set both to 0.
        if (total_liquidada > total_realizada) {
            total_deficit = total_liquidada - total_realizada;
            total_deficit = total_deficit < 0 ? total_deficit * -1 : total_deficit;
            total_superavit = 0.00;

        } else {
            total_superavit = total_realizada - total_liquidada;
            total_superavit = total_superavit < 0 ? total_superavit * -1 : total_superavit;
            total_deficit = 0.00;

        }
        parametros.put("vl_deficit", total_deficit);
        parametros.put("vl_superavit", total_superavit);
    }

    /**
     * Reads one cell of the map as a double through Util.extrairDouble, which receives the boxed
     * value the fillers stored, or null for a key no filler wrote.
     */
    private double getCampo(Map parametros, String campo) {
        return Util.extrairDouble(parametros.get(campo));
    }

    /**
     * When set true before exibirRelatorio, the filled print is stored through Funcao before it is
     * shown or printed.
     */
    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }
}
