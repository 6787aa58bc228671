/*
 * Builds the revenue and expense summary report for one bimester with JasperReports, then shows it
 * in a viewer or sends it straight to the printer. The constructor stores the month bounds, the
 * organ filter and the report type, and opens a progress dialog. exibirRelatorio chooses a
 * compiled template and loads header and signatory data. It then calls the get* fillers in a fixed
 * order: each runs one grouped budget query and one aggregate query per group, and writes numbers
 * into a shared parameter map under keys made of a letter plus an account code prefix. Fields
 * carry state between fillers, so getCategoria must precede getSubCategoria and getFonte, and
 * getCategoriaDespesa must precede getCategoriaIntra.
 */
package relatorio.reo;

import componente.Acesso;
import componente.EddyDataSource;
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
 * Holds the period, organ filter and report choice for one report run. It is used by constructing
 * it, optionally calling setPublica and setVlPublicacao, then calling exibirRelatorio once.
 */
public class RptREO_AnexoI {

    /**
     * Database access used by every query in the class, both the ResultSet form (getQuery) and the
     * EddyDataSource.Query form (newQuery).
     */
    private Acesso acesso;
    /**
     * Progress dialog created and shown by the constructor, advanced by exibirRelatorio, and
     * disposed at the end of exibirRelatorio whether filling succeeds or fails.
     */
    private DlgProgresso progress;
    /**
     * Chooses between the on-screen viewer and direct printing. It is unboxed in an if, so the
     * Boolean passed to the constructor must not be null.
     */
    private Boolean ver_tela = true;
    /**
     * Lower month of the bimester, used only when a helper is called with bim true.
     */
    private int bim1;
    /**
     * Upper month; with bim false every helper sums from the start of the year up to this month,
     * giving cumulative values.
     */
    private int bim2;
    private String bimestre;
    /**
     * Inserted verbatim inside "IN (...)" in every query, so it must already be a comma-separated
     * list of organ ids written as SQL literals.
     */
    private String where;
    private String relatorio;
    /**
     * When 0, the REO or publication template is used and the 17 keys are written without redutor
     * terms; any other value selects the FED template and adds those terms.
     */
    private int tipo;
    /**
     * Only read when tipo is 0 and in getCategoriaIntra, so setPublica must be called before
     * exibirRelatorio to have any effect.
     */
    private boolean publica;
    /**
     * Concatenated as text into the publication footer; it is not parsed as a number.
     */
    private String vlPublicacao;

    /**
     * Copies the arguments into fields and shows a progress dialog at once. The dialog owner is
     * parent when it is a Dialog or a Frame, otherwise dlg. The bim argument is not stored. update
     * is called so the label is drawn before the caller goes on with other work on the same
     * thread.
     */
    public RptREO_AnexoI(Component parent, Acesso acesso, Boolean visualizar, int bim, int bim1, int bim2, String bimestre, String condicao, int tipo, Dialog dlg) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.bim1 = bim1;
        this.bim2 = bim2;
        this.bimestre = bimestre;
        this.where = condicao;
        this.tipo = tipo;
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
        progress.update(progress.getGraphics());
    }

    /**
     * Runs the whole report in order: template choice, organ header, period title, signatories,
     * the seven fillers, then filling and output. Every number in the report reaches the template
     * through the parametros map; the data source only supplies the detail row.
     */
    public void exibirRelatorio() {
        // tipo and publica together decide which compiled template is loaded as a classpath
        // resource when fillReport runs.
        if (tipo == 0) {
            if (this.publica) {
                this.relatorio = "/rpt/anexoI_publica.jasper";
            } else {
                this.relatorio = "/rpt/REO_anexoI.jasper";
            }
        } else {
            this.relatorio = "/rpt/FED_anexoI.jasper";
        }
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String orgao = null;
        String nome_bim = "";
        // Loads the organ's name, coat of arms bytes, city and state for the report header, using
        // the current organ id from Global.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO"
                + " FROM CONTABIL_ORGAO"
                + " WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        // next() is not checked, so if no row comes back the getter calls throw and the catch
        // leaves orgao, cidade, estado and brasao_bytes null. The report then goes on with null
        // header values.
        try {
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // The image is built only when bytes exist. An empty ImageIcon is never put in the map,
        // because "logo" is added only under the same null check.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // The footer text is the user name, " - ", and today's date formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data = usuario_data + Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();
        parametros.put("municipio", cidade);
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("orgao", orgao);

        // Maps the selected bimester label to the cumulative period title. For example "3º
        // BIMESTRE" gives "PERÍODO: JANEIRO A JUNHO " + exercicio + "/BIMESTRE MAIO-JUNHO". Any
        // other label falls to the generic "PERÍODO: label/exercicio" form. A null bimestre throws
        // here.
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
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        // Reads the signatories and their roles from the current exercise row. next() is not
        // checked, so a missing exercise row leaves the getters reading without a current row.
        sql =
                "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTROLE, CARGO_CONTROLE "
                + " FROM EXERCICIO "
                + " WHERE ID_EXERCICIO = " + Global.exercicio;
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
        parametros.put("nomePrefeito", assinal);
        parametros.put("cargoPrefeito", cargo_assinal);
        parametros.put("nomeSecretarioFinanca", assina2);
        parametros.put("cargoSecretarioFinanca", cargo_assina2);
        parametros.put("nomeContador", assina3);
        parametros.put("cargoContador", cargo_assina3);
        parametros.put("nomeControleInterno", conInterno);
        parametros.put("cargoControleInterno", cargo_conInterno);

        // The fillers run in this order because of shared fields. getCategoria stores group 9
        // figures in vl_redutor*, which getSubCategoria and getFonte reset. getCategoriaDespesa
        // accumulates the total_* fields that getCategoriaIntra adds into the soma* keys. The
        // progress bar is scaled to 8 steps, one per filler plus the final fill.
        progress.setMaxProgress(8);
        getCategoria(parametros);
        progress.setProgress(1);
        // paint is called directly so the first step shows while this thread is still busy running
        // queries.
        progress.paint(progress.getGraphics());
        getSubCategoria(parametros);
        progress.setProgress(2);
        getFonte(parametros);
        progress.setProgress(3);
        getAlinea(parametros);
        progress.setProgress(4);
        getCategoriaDespesa(parametros);
        progress.setProgress(5);
        getGrupoDespesa(parametros);
        progress.setProgress(6);
        getCategoriaIntra(parametros);
        progress.setProgress(7);

        // A one-row query over the current exercise is the data source, so the detail band prints
        // once. If the exercise row is missing the data source is empty. All figures come from
        // parametros.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);
        JasperPrint impressao = null;
        try {
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream(relatorio), parametros, jrRS);
            // The viewer is opened with exit-on-close false, so closing it does not end the
            // application. Printing passes false so no print dialog is shown, and the progress
            // dialog is hidden first.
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
        progress.dispose();
    }
    /**
     * Group 9 values from getCategoria: budget (vl_redutor), forecast (vl_redutor_d) and collected
     * (vl_redutor_f). getCategoria uses them for the 9 keys. getSubCategoria and getFonte set them
     * to zero before reading them.
     */
    private double vl_redutor = 0;
    private double vl_redutor_d = 0;
    private double vl_redutor_f = 0;

    /**
     * Fills revenue figures by top-level category, the first character of the code of C, which is
     * reached from the ficha's account D through six ID_PARENTE joins (S, A, R, F, U, C). Each
     * group gets keys b (budget), c (budget plus the getAtualizada amount), d (forecast), e (d÷c),
     * f (collected), g (f÷c) and h (c−f). Totals go to reo1 to reo5. Division by a zero c yields
     * NaN or Infinity rather than an exception.
     */
    public void getCategoria(Map param) {
        // Sums VL_ORCADA per category and leaves out fichas whose U code starts with '92'. Those
        // amounts are added back separately through the restitution helpers.
        String sql = "SELECT SUBSTRING(C.ID_RECEITA FROM 1 FOR 1), SUM(FH.VL_ORCADA)" +
				"\nFROM CONTABIL_FICHA_RECEITA FH"+
				"\nleft JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA"+
				"\nINNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE" +
				"\nINNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE" +
				"\nINNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE" +
				"\nINNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE" +
				"\nINNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE" +
				"\nINNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE"+
				"\nWHERE FH.ID_EXERCICIO = " + Global.exercicio + " AND FH.ID_ORGAO IN (" + where + ")" +
				"\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) <> '92'" +
				"\nGROUP BY SUBSTRING(C.ID_RECEITA FROM 1 FOR 1)";
		


        EddyDataSource.Query qry = acesso.newQuery(sql);
        double total_b = 0;
		double total_c = 0;
		double total_d = 0;
		double total_f = 0;
		double valor_b = 0;
		double valor_c = 0;
		double valor_d = 0;
		double valor_f = 0;
		double vl_b1 = 0;
		double vl_c1 = 0;
		double vl_d1 = 0;
		double vl_f1 = 0;
		double vl_restituicao_b = 0;
		double vl_restituicao_c = 0;
		double vl_restituicao_d = 0;
		double vl_restituicao_f = 0;
        // For each category row the helpers run their own aggregate queries with bim false, so
        // every value is cumulative from month 1 to bim2.
        while (qry.next()) {
            // The '92' budget and collected amounts are gathered per category code and summed over
            // all rows. vl_restituicao_c is assigned, not summed: getPrevisaoRedutora ignores the
            // category, so each row stores the same value.
            vl_restituicao_b = vl_restituicao_b  + getOrcadaRestitucao(qry.getString(1), true, 1);
            vl_restituicao_c = getPrevisaoRedutora(false);
            vl_restituicao_d = vl_restituicao_d + getReceitaRestituicao(qry.getString(1), true,1);
            vl_restituicao_f = vl_restituicao_f + getReceitaRestituicao(qry.getString(1), false,1);
            // Category 1 keeps its figures in the vl_*1 locals. The generic puts below therefore
            // write stale valor_* values under the 1 keys, and the puts after the loop overwrite
            // them.
            if (qry.getString(1).equals("1")) {
                vl_b1 = qry.getDouble(2);
                vl_c1 = getAtualizada("1", false,"C",1);
                vl_d1 = getPrevista("1", false,"C",1);
                vl_f1 = getArrecadada("1", false,"C",1);
                total_d = total_d + vl_d1;
                total_f = total_f + vl_f1;
            } else if (qry.getString(1).equals("9")) {
                valor_b = qry.getDouble(2);
                valor_c = getAtualizada(qry.getString(1), false,"C",1);
                valor_d = getPrevista(qry.getString(1), false,"C",1);
                valor_f = getArrecadada(qry.getString(1), false,"C",1);
                vl_redutor = qry.getDouble(2);
                vl_redutor_d = valor_d;
                vl_redutor_f = valor_f;
            } else {
                valor_b = qry.getDouble(2);
                valor_c = getAtualizada(qry.getString(1), false,"C",1);
                valor_d = getPrevista(qry.getString(1), false,"C",1);
                valor_f = getArrecadada(qry.getString(1), false,"C",1);
            }

            // Worked example: budget 1000 and getAtualizada 200 give c=1200. A forecast of 300
            // gives e=0.25. Collected 600 gives g=0.5 and h=600.
            param.put("b" + qry.getString(1), valor_b);
            param.put("c" + qry.getString(1), qry.getDouble(2) + valor_c);
            param.put("d" + qry.getString(1), valor_d);
            param.put("e" + qry.getString(1), valor_d / (qry.getDouble(2) + valor_c));
            param.put("f" + qry.getString(1), valor_f);
            param.put("g" + qry.getString(1), valor_f / (qry.getDouble(2) + valor_c));
            param.put("h" + qry.getString(1), (qry.getDouble(2) + valor_c) - valor_f);
            
            total_b = total_b + qry.getDouble(2);
			total_c = total_c + (qry.getDouble(2) + valor_c);
			total_d = total_d + valor_d;
			total_f = total_f + valor_f;
        }


        // Writes the category 1 keys from the figures saved for that group. If no category 1 row
        // exists they are all zero, and e1 and g1 become NaN.
        param.put("b1", vl_b1);
        param.put("c1", vl_b1 + vl_c1);
        param.put("d1", vl_d1);
        param.put("e1", vl_d1 / (vl_b1 + vl_c1));
        param.put("f1", vl_f1);
        param.put("g1", vl_f1 / (vl_b1 + vl_c1));
        param.put("h1", (vl_b1 + vl_c1) - vl_f1);
        
        // Report totals add the separately computed '92' amounts to the loop totals. reo3 uses the
        // forecast from getPrevisaoRedutora in place of a restitution sum.
        param.put("reo1", (total_b + vl_restituicao_b));
    	param.put("reo2", (total_c  + vl_c1 + vl_restituicao_b));
		param.put("reo3", (total_d + vl_restituicao_c));
		param.put("reo4", (total_f + vl_restituicao_f));
		param.put("reo5", (total_b + vl_restituicao_b) - (total_f + vl_restituicao_f));
        
        // The 9 keys combine the '92' amounts with the category 9 figures saved in the vl_redutor
        // fields. b9 and c9 hold the same value.
        param.put("b9", (vl_restituicao_b + vl_redutor));
        param.put("c9", (vl_restituicao_b + vl_redutor));
        param.put("d9", vl_restituicao_c);
        param.put("e9", (vl_restituicao_d + vl_redutor_d));
        param.put("f9", (vl_restituicao_f + vl_redutor_f));
        param.put("h9", ((vl_restituicao_b + vl_redutor) - (vl_restituicao_f + vl_redutor_f)));
    }

    /**
     * Fills revenue figures by the two-character prefix of U, with the same b to h key letters as
     * getCategoria. Group 17 is kept aside and written after the loop with tipo-dependent
     * formulas.
     */
    public void getSubCategoria(Map param) {
        // The OR condition drops a row only when U starts with '95' or '92' and F also starts with
        // '917'. Every other row is kept.
        String sql = "SELECT SUBSTRING(U.ID_RECEITA FROM 1 FOR 2), SUM(FH.VL_ORCADA)" +
				"\nFROM CONTABIL_FICHA_RECEITA FH"+
				"\nleft JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA"+
				"\nINNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE" +
				"\nINNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE" +
				"\nINNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE" +
				"\nINNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE" +
				"\nINNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE"+
				"\nWHERE FH.ID_EXERCICIO = " + Global.exercicio + " AND FH.ID_ORGAO IN (" + this.where + ")" +
				"\nAND (SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) not in ('95','92') or SUBSTRING(F.ID_RECEITA FROM 1 FOR 3) <>'917')" +
				"\nGROUP BY SUBSTRING(U.ID_RECEITA FROM 1 FOR 2)";
		
		System.out.println(sql);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        double valor_b = 0;
        double valor_c = 0;
        double valor_d = 0;
        double valor_f = 0;
        double vl_b1 = 0;
        double vl_c1 = 0;
        double vl_d1 = 0;
        double vl_f1 = 0;
		// Clears the values left by getCategoria. Nothing in this method assigns them again, so
		// the redutor terms in the 17 keys below add zero here.
		vl_redutor = 0;
        vl_redutor_d = 0;
        vl_redutor_f = 0;
        while (qry.next()) {
            // Group 17 is held in the vl_*1 locals. The generic puts below write stale valor_*
            // values under the 17 keys, and the puts after the loop then overwrite them.
            if (qry.getString(1).equals("17")) {
                vl_b1 = qry.getDouble(2);
                vl_c1 = getAtualizada("17", false,"U",2);
                vl_d1 = getPrevista("17", false,"U",2);
                vl_f1 = getArrecadada("17", false,"U",2);
			} else {
				valor_b = qry.getDouble(2);
				valor_c = getAtualizada(qry.getString(1), false,"U",2);
				valor_d = getPrevista(qry.getString(1), false,"U",2);
				valor_f = getArrecadada(qry.getString(1), false,"U",2);
            }

            param.put("b" + qry.getString(1), valor_b);
            param.put("c" + qry.getString(1), valor_c + qry.getDouble(2));
            param.put("d" + qry.getString(1), valor_d);
            param.put("e" + qry.getString(1), valor_d / (valor_c + qry.getDouble(2)));
            param.put("f" + qry.getString(1), valor_f);
            param.put("g" + qry.getString(1), valor_f / (valor_c + qry.getDouble(2)));
            param.put("h" + qry.getString(1), (valor_c + qry.getDouble(2)) - valor_f);
        }
        
        // For tipo other than 0, the 17 keys add the redutor fields, and e17 and g17 divide by the
        // budget plus redutor rather than by c17. With tipo 0 they divide by the plain budget
        // vl_b1, and a zero budget yields NaN or Infinity.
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
            param.put("h17", (vl_b1 + vl_c1) - vl_f1);
        }
    }
    /**
     * Fills revenue figures by the three-character prefix of F, with the same b to h letters.
     * Sources 171, 172 and 175 are merged into the 172 keys, and every other source gets its own
     * keys.
     */
    public void getFonte(Map param) {
        String sql = "SELECT SUBSTRING(F.ID_RECEITA FROM 1 FOR 3), SUM(FH.VL_ORCADA)" +
					"\nFROM CONTABIL_FICHA_RECEITA FH"+
					"\nleft JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA"+
					"\nINNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE" +
					"\nINNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE" +
					"\nINNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE" +
					"\nINNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE" +
					"\nINNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE"+
					"\nWHERE FH.ID_EXERCICIO = " + Global.exercicio + " AND FH.ID_ORGAO IN (" + this.where + ")" +
					"\nAND (SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) not in ('95', '92') or SUBSTRING(F.ID_RECEITA FROM 1 FOR 3) <> '917')" +
					"\nGROUP BY SUBSTRING(F.ID_RECEITA FROM 1 FOR 3)";
        EddyDataSource.Query qry = acesso.newQuery(sql);

        double vl_b1 = 0;
        double vl_c1 = 0;
        double vl_d1 = 0;
        double vl_f1 = 0;
        double valor_b = 0;
        double valor_c = 0;
        double valor_d = 0;
        double valor_f = 0;
		// Zeroed here and not assigned again in this method, so the redutor terms added to the 172
		// keys below are zero.
		vl_redutor = 0;
        vl_redutor_d = 0;
        vl_redutor_f = 0;
        while (qry.next()) {
            valor_b = qry.getDouble(2);
            valor_c = getAtualizada(qry.getString(1), false,"F",3);
            valor_d = getPrevista(qry.getString(1), false,"F",3);
            valor_f = getArrecadada(qry.getString(1), false,"F",3);
            // Example: 171 with budget 100, 172 with budget 50 and 175 with budget 10 give
            // b172=160. The other letters are summed the same way, and e172 and g172 divide by the
            // combined budget.
            if (qry.getString(1).equals("171") || qry.getString(1).equals("172") || qry.getString(1).equals("175")) {
                vl_b1 = vl_b1 + valor_b;
                vl_c1 = vl_c1 + valor_c;
                vl_d1 = vl_d1 + valor_d;
                vl_f1 = vl_f1 + valor_f;
            } else {
            	param.put("b" + qry.getString(1), valor_b);
            	param.put("c" + qry.getString(1), valor_c + qry.getDouble(2));
            	param.put("d" + qry.getString(1), valor_d);
            	param.put("e" + qry.getString(1), valor_d / (valor_c + qry.getDouble(2)));
            	param.put("f" + qry.getString(1), valor_f);
            	param.put("g" + qry.getString(1), valor_f / (valor_c + qry.getDouble(2)));
            	param.put("h" + qry.getString(1), (valor_c + qry.getDouble(2)) - valor_f);
            }
        }

        param.put("b172", vl_b1 + vl_redutor);
        param.put("c172", vl_b1 + (vl_c1 + vl_redutor));
        param.put("d172", vl_d1 + vl_redutor_d);
        param.put("e172", (vl_d1 + vl_redutor_d) / (vl_b1 + vl_redutor));
        param.put("f172", vl_f1 + vl_redutor_f);
        param.put("g172", (vl_f1 + vl_redutor_f) / (vl_b1 + vl_redutor));
        param.put("h172", (vl_b1 + vl_c1 + vl_redutor) - (vl_f1 + vl_redutor_f));
    }

    /**
     * Fills the b to h keys for a fixed set of revenue codes. The code length and the join level
     * depend on the exercise, but the keys always use the six-character codes, so one template
     * serves both code layouts.
     */
    public void getAlinea(Map param) {
        String and_receita = "";
		String substring = "";
		String substring2 = "";
		// From the exercise threshold checked here on, the seven-character prefix of D is used.
		// Before it, the six-character prefix of A is used. and_receita limits the query to the
		// listed codes, and substring is used in both SELECT and GROUP BY.
		if (Global.exercicio >= 2018) {
			and_receita = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 7) IN ('1118011', '1118023', '1118014', '1113031', '1113034')";
			substring = " SUBSTRING(D.ID_RECEITA FROM 1 FOR 7)";
			substring2 = " SUBSTRING(D.ID_RECEITA FROM 1 FOR 8)";
		} else {
			and_receita = "\nAND SUBSTRING(A.ID_RECEITA FROM 1 FOR 6) IN ('111202', '111305', '111208', '111204')";
			substring = " SUBSTRING(A.ID_RECEITA FROM 1 FOR 6)";
		}		
        String sql = "SELECT "+ substring +", SUM(FH.VL_ORCADA)" +
					"\nFROM CONTABIL_FICHA_RECEITA FH"+
					"\nleft JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA"+
					"\nINNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE" +
					"\nINNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE" +
					"\nINNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE" +
					"\nINNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE" +
					"\nINNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE"+
					"\nWHERE FH.ID_EXERCICIO = " + Global.exercicio + " AND FH.ID_ORGAO IN (" + this.where + ")" + and_receita +
					"\nAND (SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) not in ('95', '92') or SUBSTRING(F.ID_RECEITA FROM 1 FOR 3) <> '917')" +
					"\nGROUP BY " + substring;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        double valor_b = 0;
        double valor_c = 0;
        double valor_d = 0;
        double valor_f = 0;
		double somaOrcada = 0;
		double somaAtualizada = 0;
		double somaPrevista = 0;
		double somaArrecadada = 0;
        while (qry.next()) {
            // Translates the seven-character codes to the six-character key used by the template.
            // Two codes map to 111204. Older six-character codes match none of these tests and are
            // used unchanged.
            String cod_receita = qry.getString(1);
            if (qry.getString(1).equals("1118011")) {
                cod_receita = "111202";
            } else if (qry.getString(1).equals("1118023")) {
                cod_receita = "111305";
            } else if (qry.getString(1).equals("1118014")) {
                cod_receita = "111208";
            } else if (qry.getString(1).equals("1113031") || qry.getString(1).equals("1113034")) {
                cod_receita = "111204";
			}
			// The two codes that share key 111204 are added into running sums, so the second row
			// rewrites the keys with the combined value. For example, budgets 40 and 60 first put
			// b111204=40, then 100.
			if (Global.exercicio >= 2018) {
				if (qry.getString(1).equals("1113031") || qry.getString(1).equals("1113034")) {
					somaOrcada = somaOrcada + qry.getDouble(2);
					somaAtualizada = somaAtualizada + getAtualizada(qry.getString(1), false,"D",7);
					somaPrevista = somaPrevista + getPrevista(qry.getString(1), false,"D",7);
					somaArrecadada = somaArrecadada + getArrecadada(qry.getString(1), false,"D",7);
					valor_c = somaAtualizada;
					valor_b = somaOrcada;
					valor_d = somaPrevista;
					valor_f = somaArrecadada;
				} else {
					valor_c = getAtualizada(qry.getString(1), false,"D",7);
					valor_b = qry.getDouble(2);
					valor_d = getPrevista(qry.getString(1), false,"D",7);
					valor_f = getArrecadada(qry.getString(1), false,"D",7);
				}
			} else {
				valor_c = getAtualizada(qry.getString(1), false,"A",6);
				valor_b = qry.getDouble(2);
				valor_d = getPrevista(qry.getString(1), false,"A",6);
				valor_f = getArrecadada(qry.getString(1), false,"A",6);
			}
            // Unlike the other fillers, c here is valor_b plus valor_c. For the summed pair that
            // is the combined budget plus the combined getAtualizada amount.
            param.put("b" + cod_receita, valor_b);
            param.put("c" + cod_receita, valor_c + valor_b);
            param.put("d" + cod_receita, valor_d);
            param.put("e" + cod_receita, valor_d / (valor_c + valor_b));
            param.put("f" + cod_receita, valor_f);
            param.put("g" + cod_receita, valor_f / (valor_c + valor_b));
            param.put("h" + cod_receita, (valor_c + valor_b) - valor_f);
        }
    }

	/**
	 * Returns collected revenue for one code prefix: the REO entries plus the ROA entries, each
	 * passed through COALESCE so a side with no rows counts as 0. The two subqueries are selected
	 * from RDB$DATABASE, Firebird's one-row table, so exactly one row comes back. alias names one
	 * of the join aliases (D, S, A, R, F, U, C) and quant is the prefix length compared with id.
	 */
	public double getArrecadada(String id, boolean bim, String alias, int quant) {
        String condicao = "";
		// Example: alias "F", quant 3 and id "171" compare the first three characters of F's
		// revenue code with '171'. id goes through Util.quotarStr.
		condicao = "\nAND SUBSTRING("+ alias +".ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);
		
        // bim true restricts the sum to months bim1 to bim2. false sums every month up to bim2.
        // Every call in this class passes false.
        if (bim) {
            condicao = condicao + "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao = condicao + "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
        }
        // For codes starting with 9 the '92' fichas are left out. id must be non-empty, or
        // substring throws StringIndexOutOfBoundsException.
        if (id.substring(0, 1).equals("9")) {
            condicao = condicao + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) <> '92'";
        }
        String sql = "select (SELECT coalesce(SUM(L.VALOR), 0)" +
					"\nFROM CONTABIL_LANCTO_RECEITA L" +
					"\nINNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO"+
					"\nINNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA" +
					"\nINNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE" +
					"\nINNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE" +
					"\nINNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE" +
					"\nINNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE" +
					"\nINNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE" +
					"\nINNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE" +
					"\nWHERE L.TIPO IN ('REO') AND L.ID_EXERCICIO = " + Global.exercicio + condicao + "\nAND l.ID_ORGAO IN (" + this.where + "))\n"+
					"+\n" +
					"(select coalesce(SUM(L.VALOR), 0)" +
					"\nFROM CONTABIL_LANCTO_RECEITA L" +
					"\nINNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO"+
					"\nINNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA" +
					"\nINNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE" +
					"\nINNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE" +
					"\nINNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE" +
					"\nINNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE" +
					"\nINNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE" +
					"\nINNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE" +
					"\nWHERE L.TIPO IN ('ROA') AND L.ID_EXERCICIO = " + Global.exercicio + condicao + "\nAND l.ID_ORGAO IN (" + this.where + ")" +
					")" +
					"\nfrom RDB$DATABASE";

        

        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            return qry.getDouble(1);
        } else {
            return 0;
        }
    }

	/**
	 * Returns the forecast revenue for a code prefix from CONTABIL_PREVISAO_RECEITA, filtered by
	 * its MES column rather than a date. The query always leaves out U prefixes '92' and '95'. SUM
	 * without COALESCE is SQL NULL when nothing matches, and how getDouble reports that depends on
	 * EddyDataSource.Query.
	 */
	public double getPrevista(String id, boolean bim, String alias, int quant) {
        String condicao = "";
		condicao = "\nAND SUBSTRING("+ alias +".ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);

        if (bim) {
            condicao = condicao + "\nAND L.MES BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao = condicao + "\nAND L.MES <= " + bim2;
        }

		if (id.substring(0, 1).equals("9")) {
			condicao = condicao + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) <> '92'";
		}
		String sql = "select SUM(L.VALOR)" +
				"\nFROM CONTABIL_PREVISAO_RECEITA L" +
				"\nINNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO" +
				"\nINNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA" +
				"\nINNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE" +
				"\nINNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE" +
				"\nINNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE" +
				"\nINNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE" +
				"\nINNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE" +
				"\nINNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE" +
				"\nWHERE L.ID_EXERCICIO = " + Global.exercicio + condicao + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) not in ('92', '95') " +
				"\nAND l.ID_ORGAO IN (" + this.where + ")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            return qry.getDouble(1);
        } else {
            return 0;
        }
    }

	/**
	 * Returns the sum of CONTABIL_EXCESSO for a code prefix up to the chosen month. Callers add it
	 * to the initial budget to get the c key. The exercise and organ filters apply to the joined
	 * ficha, and no '92' or '95' rows are removed here.
	 */
	public double getAtualizada(String id, boolean bim, String alias, int quant) {
		String condicao = "";
		condicao = "\nAND SUBSTRING("+ alias +".ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);
		
        if (bim) {
            condicao = condicao + "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao = condicao + "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
        }

        String sql = "SELECT SUM(L.VALOR)" +
					"\nFROM CONTABIL_EXCESSO L" +
					"\nLEFT JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO" +
					"\nINNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA" +
					"\nINNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE" +
					"\nINNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE" +
					"\nINNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE" +
					"\nINNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE" +
					"\nINNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE" +
					"\nINNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE" +
					"\nWHERE FH.ID_EXERCICIO = " + Global.exercicio + condicao + "\nAND FH.ID_ORGAO IN (" + this.where + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            return qry.getDouble(1);
        } else {
            return 0;
        }
    }

    /**
     * Returns liquidated expense for an expense code prefix. It goes from the liquidation through
     * its empenho to the sub-element D and up the parents E, M, G and C, counting only the four
     * empenho types listed. intra keeps only codes whose characters 3 and 4 are '91'. Without
     * intra those codes are left out, so the two modes split the same data with no overlap.
     */
    public double getDespesaLiquidada(String id, boolean bim, String alias, int quant, boolean intra) {
        String condicao = "";
		condicao = "\nAND SUBSTRING("+ alias +".ID_DESPESA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);
		
        if (bim) {
            condicao = condicao + "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao = condicao + "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
        }
		if (intra)  {
			condicao = condicao + "\nAND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) = '91'";
		} else {
			condicao = condicao + "\nAND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) <> '91'";
		}
		
		String sql = "SELECT SUM(L.VALOR)" +
					"\nFROM CONTABIL_LIQUIDACAO L" +
					"\nleft JOIN CONTABIL_EMPENHO EM ON EM.ID_REGEMPENHO = L.ID_REGEMPENHO"+
					"\nINNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = EM.ID_SUBELEMENTO" +
					"\nINNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE" +
					"\nINNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE" +
					"\nINNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE" +
					"\nINNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE" +
					"\nWHERE EM.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') " +
					"\nAND EM.ID_EXERCICIO = " + Global.exercicio + condicao +
					"\nAND EM.ID_ORGAO IN (" + this.where + ")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            return qry.getDouble(1);
        } else {
            return 0;
        }
    }

    /**
     * Same filters and joins as getDespesaLiquidada, but it sums CONTABIL_PAGAMENTO, giving the
     * paid amount. The month comes from the payment date.
     */
    public double getDespesaPaga(String id, boolean bim, String alias, int quant, boolean intra) {
        String condicao = "";
		condicao = "\nAND SUBSTRING("+ alias +".ID_DESPESA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);
		
        if (bim) {
            condicao = condicao + "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao = condicao + "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
        }
		if (intra)  {
			condicao = condicao + "\nAND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) = '91'";
		} else {
			condicao = condicao + "\nAND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) <> '91'";
		}
		String sql = "SELECT SUM(L.VALOR)" +
					"\nFROM CONTABIL_PAGAMENTO L" +
					"\nleft JOIN CONTABIL_EMPENHO EM ON EM.ID_REGEMPENHO = L.ID_REGEMPENHO"+
					"\nINNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = EM.ID_SUBELEMENTO" +
					"\nINNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE" +
					"\nINNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE" +
					"\nINNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE" +
					"\nINNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE" +
					"\nWHERE EM.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') " +
					"\nAND EM.ID_EXERCICIO = " + Global.exercicio + condicao +
					"\nAND EM.ID_ORGAO IN (" + this.where + ")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            return qry.getDouble(1);
        } else {
            return 0;
        }
    }

    /**
     * Sums REO and ROA revenue entries for a code prefix, limited to rows whose U starts with '95'
     * or whose F starts with '917'. This is the complement of the filter used by getSubCategoria,
     * getFonte and getAlinea.
     */
    public double getReceitaRedutora(String id, boolean bim, String alias, int quant) {
        String condicao = "";
		condicao = "\nAND SUBSTRING("+ alias +".ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);
		
        if (bim) {
            condicao = condicao + "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao = condicao + "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
        }
        String sql = "SELECT SUM(L.VALOR)" +
					"\nFROM CONTABIL_LANCTO_RECEITA L" +
					"\nleft JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO" +
					"\nINNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA" +
					"\nINNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE" +
					"\nINNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE" +
					"\nINNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE" +
					"\nINNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE" +
					"\nINNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE" +
					"\nINNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE" +
					"\nWHERE L.TIPO IN ('REO', 'ROA') AND l.ID_EXERCICIO = " + Global.exercicio + condicao +
					"\nAND (SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) = '95' or SUBSTRING(F.ID_RECEITA FROM 1 FOR 3) = '917')"+
					"\nAND l.ID_ORGAO IN (" + this.where + ")";
        
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            return qry.getDouble(1);
        } else {
            return 0;
        }
    }

    /**
     * Returns the forecast for every revenue under a category starting with 9, up to the chosen
     * month. It takes no code argument, so within one report every call returns the same value.
     */
    public double getPrevisaoRedutora(boolean bim) {
        String condicao = "";
        if (bim) {
            condicao = condicao + "\nAND L.MES BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao = condicao + "\nAND L.MES <= " + bim2;
        }
        String sql = "SELECT SUM(L.VALOR)" +
					"\nFROM CONTABIL_PREVISAO_RECEITA L" +
					"\nleft JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO" +
					"\nINNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA" +
					"\nINNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE" +
					"\nINNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE" +
					"\nINNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE" +
					"\nINNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE" +
					"\nINNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE" +
					"\nINNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE" +
					"\nWHERE l.ID_EXERCICIO = " + Global.exercicio + condicao
				   + "\nAND SUBSTRING(C.ID_RECEITA FROM 1 FOR 1) in ('9')"
				   +"\nAND l.ID_ORGAO IN (" + this.where + ")";
        
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            return qry.getDouble(1);
        } else {
            return 0;
        }
    }

    /**
     * Sums REO and ROA entries whose U starts with '92' and whose D code starts with id. The
     * prefix always applies to D, whatever level the caller works at.
     */
    public double getReceitaRestituicao(String id, boolean bim, int quant) {
        String condicao = "";
		condicao = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);

        if (bim) {
            condicao = condicao + "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao = condicao + "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
        }
        String sql = "SELECT SUM(L.VALOR)" +
					"\nFROM CONTABIL_LANCTO_RECEITA L" +
					"\nleft JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO" +
					"\nINNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA" +
					"\nINNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE" +
					"\nINNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE" +
					"\nINNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE" +
					"\nINNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE" +
					"\nINNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE" +
					"\nINNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE" +
					"\nWHERE L.TIPO IN ('REO', 'ROA') AND l.ID_EXERCICIO = " + Global.exercicio + condicao +
					"\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) = '92'" +
					"\nAND l.ID_ORGAO IN (" + this.where + ")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            return qry.getDouble(1);
        } else {
            return 0;
        }
    }

    /**
     * Returns the annual budget of '92' fichas whose D code starts with id. There is no month
     * filter because VL_ORCADA is a fixed yearly amount, and bim is not read.
     */
    public double getOrcadaRestitucao(String id, boolean bim, int quant) {
        String condicao = "";
		condicao = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);

        String sql = "SELECT SUM(FH.VL_ORCADA)" +
                " FROM CONTABIL_FICHA_RECEITA FH " +
				"\nleft JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA"+
				"\nINNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE" +
				"\nINNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE" +
				"\nINNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE" +
				"\nINNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE" +
				"\nINNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE"+
				"\nINNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE"+
				"\nWHERE FH.ID_EXERCICIO = " + Global.exercicio + condicao +
				"\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) = '92'" +
				"\nAND FH.ID_ORGAO IN (" + this.where + ")";
       
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            return qry.getDouble(1);
        } else {
            return 0;
        }
    }

    /**
     * Returns the budget of fichas in U '95' or F '917' for a code prefix at the given alias
     * level, with no month filter.
     */
    public double getOrcadaRedutor(String id, String alias, int quant) {
        String condicao = "";
        condicao = "\nAND SUBSTRING("+ alias +".ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);

        String sql = "SELECT SUM(FH.VL_ORCADA)" +
                " FROM CONTABIL_FICHA_RECEITA FH " +
				"\nleft JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA"+
				"\nINNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE" +
				"\nINNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE" +
				"\nINNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE" +
				"\nINNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE" +
				"\nINNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE"+
				"\nINNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE"+
				"\nWHERE FH.ID_EXERCICIO = " + Global.exercicio + condicao +
				"\nAND (SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) = '95' or SUBSTRING(F.ID_RECEITA FROM 1 FOR 3) = '917')"  +
				"\nAND FH.ID_ORGAO IN (" + this.where + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            return qry.getDouble(1);
        } else {
            return 0;
        }
    }

    /**
     * Returns the committed amount: empenhos of types EMO and EOA only, dated by the empenho
     * itself. The intra rule on characters 3 and 4 of D is the same as in the other expense
     * helpers.
     */
    public double getDespesaEmpenhada(String id, boolean bim, String alias, int quant, boolean intra) {
        String condicao = "";
		condicao = "\nAND SUBSTRING("+ alias +".ID_DESPESA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);
		
        if (bim) {
			condicao = condicao + "\nAND EXTRACT(MONTH FROM EM.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao = condicao + "\nAND EXTRACT(MONTH FROM EM.DATA) <= " + bim2;
        }
		if (intra)  {
			condicao = condicao + "\nAND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) = '91'";
		} else {
			condicao = condicao + "\nAND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) <> '91'";
		}

		
		String sql = "SELECT SUM(EM.VALOR)" + 
					"\nFROM CONTABIL_EMPENHO EM" +
					"\nINNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = EM.ID_SUBELEMENTO" +
					"\nINNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE" +
					"\nINNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE" +
					"\nINNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE" +
					"\nINNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE" +
					"\nWHERE EM.TIPO_DESPESA IN ('EMO', 'EOA') AND EM.ID_EXERCICIO = " + Global.exercicio + condicao +
					"\nAND EM.ID_ORGAO IN (" + this.where + ")";
		
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            return qry.getDouble(1);
        } else {
            return 0;
        }
    }

    /**
     * Returns the sum of CONTABIL_CREDITO up to the chosen month for an expense code prefix,
     * limited to the listed ficha types. Callers add it to the budget to get the j key.
     */
    public double getMovimento(String id, boolean bim, String alias, int quant, boolean intra) {
        String condicao = "";
		condicao = "\nAND SUBSTRING("+ alias +".ID_DESPESA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);
		
        if (bim) {
			condicao = condicao + "\nAND EXTRACT(MONTH FROM CR.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao = condicao + "\nAND EXTRACT(MONTH FROM CR.DATA) <= " + bim2;
        }
		if (intra)  {
			condicao = condicao + "\nAND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) = '91'";
		} else {
			condicao = condicao + "\nAND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) <> '91'";
		}

		
		String sql = "SELECT SUM(CR.VALOR) " +
					"\nFROM CONTABIL_CREDITO CR " +
					"\nleft JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = CR.ID_FICHA AND FH.ID_ORGAO = CR.ID_ORGAO AND FH.ID_EXERCICIO = CR.ID_EXERCICIO"+
					"\nINNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA" +
					"\nINNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE" +
					"\nINNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE" +
					"\nINNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE" +
					"\nINNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE WHERE FH.TIPO_FICHA IN ('O', 'S', 'E', 'X')" +
					"\nAND CR.ID_EXERCICIO = " + Global.exercicio + condicao +
					"\nAND FH.ID_ORGAO IN (" + this.where + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            return qry.getDouble(1);
        } else {
            return 0;
        }
    }
	
	/**
	 * Expense totals built up by getCategoriaDespesa and read by getCategoriaIntra for the soma
	 * keys. They start at zero once per instance and are never reset, so a second run on the same
	 * object would add onto the first run's totals.
	 */
	private double total_q = 0;
	private double total_i = 0;
	private double total_j = 0;
	private double total_k = 0;
	private double total_l = 0;
	private double total_m = 0;
	private double total_n = 0;
	private double total_p = 0;
	/**
	 * Fills expense figures by the first character of C, leaving out intra codes. The keys are q
	 * (budget), i (credits), j (q+i), k (always 0), l (committed), m (paid), n (liquidated), o
	 * (n÷j) and p (j−n). Example: q=500 and i=100 give j=600; with n=450, o=0.75 and p=150.
	 */
	public void getCategoriaDespesa(Map param) {
        String sql = "SELECT SUBSTRING(C.ID_DESPESA FROM 1 FOR 1), SUM(FH.VL_ORCADA)" +
                     "\nFROM CONTABIL_FICHA_DESPESA FH" +
					 "\nleft JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA" +
                     "\nINNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE" +
                     "\nINNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE" +
					 "\nINNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE" +
                     "\nINNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE" +
					 "\nWHERE FH.ID_EXERCICIO = " + Global.exercicio + "\nAND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) <> '91' AND FH.ID_ORGAO IN (" + this.where + ")" +
					 "\nGROUP BY SUBSTRING(C.ID_DESPESA FROM 1 FOR 1)";
        EddyDataSource.Query qry = acesso.newQuery(sql);
		double valor_k = 0;
		double valor_i = 0;
		double valor_l = 0;
        double valor_m = 0;
		double valor_n = 0;
		while (qry.next()) {
			valor_i = getMovimento(qry.getString(1), false, "C", 1, false);
            valor_l = getDespesaEmpenhada(qry.getString(1), false, "C", 1, false);
            valor_m = getDespesaPaga(qry.getString(1), false, "C", 1, false);
            valor_n = getDespesaLiquidada(qry.getString(1), false, "C", 1, false);
			
            param.put("q" + qry.getString(1), qry.getDouble(2));
            param.put("i" + qry.getString(1), valor_i);
            param.put("j" + qry.getString(1), qry.getDouble(2) + valor_i);
            param.put("k" + qry.getString(1), valor_k);
            param.put("l" + qry.getString(1), valor_l);
            param.put("m" + qry.getString(1), valor_m);
            param.put("n" + qry.getString(1), valor_n);
            param.put("o" + qry.getString(1), valor_n / (qry.getDouble(2) + valor_i));
			// Categories 7 and 8 write p78 with put, not a sum, so the later of the two rows
			// stays. getCategoriaIntra writes p78 again afterwards, replacing this value.
			if(qry.getString(1).equals("7") || qry.getString(1).equals("8")){
				param.put("p78", (qry.getDouble(2) + valor_i) - valor_n);
			}  else {
				param.put("p" + qry.getString(1), (qry.getDouble(2) + valor_i) - valor_n);
			}
			
			
			// These running totals are what getCategoriaIntra later adds the intra amounts to.
			total_q = total_q + qry.getDouble(2);
			total_i = total_i + valor_i;
			total_j = total_j + (qry.getDouble(2) + valor_i);
			total_k = total_k + valor_k;
			total_l = total_l + valor_l;
			total_m = total_m + valor_m;
			total_n = total_n + valor_n;
			total_p = total_p + ((qry.getDouble(2) + valor_i) - valor_n);

        }
    }
	
	/**
	 * Fills expense figures by the two-character prefix of G, leaving out intra codes. It uses the
	 * same q to p letters as getCategoriaDespesa, and the two-character suffixes cannot clash with
	 * that method's one-character ones. Nothing is added to the total_* fields.
	 */
	public void getGrupoDespesa(Map param) {
        String sql = "SELECT SUBSTRING(G.ID_DESPESA FROM 1 FOR 2), SUM(FH.VL_ORCADA)"+
			"\nFROM CONTABIL_FICHA_DESPESA FH" +
			"\nleft JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA" +
			"\nINNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE" +
			"\nINNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE" +
			"\nINNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE" +
			"\nINNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE" +
			"\nWHERE FH.ID_EXERCICIO = " + Global.exercicio + "\nAND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) <> '91' AND FH.ID_ORGAO IN (" + this.where + ")" +
			"\nGROUP BY SUBSTRING(G.ID_DESPESA FROM 1 FOR 2)";
			System.out.println(sql);
        EddyDataSource.Query qry = acesso.newQuery(sql);
		double valor_k = 0;
		double valor_i = 0;
		double valor_l = 0;
        double valor_m = 0;
		double valor_n = 0;
		while (qry.next()) {
			valor_i = getMovimento(qry.getString(1), false, "G", 2, false);
            valor_l = getDespesaEmpenhada(qry.getString(1), false, "G",  2, false);
            valor_m = getDespesaPaga(qry.getString(1), false, "G", 2,  false);
            valor_n = getDespesaLiquidada(qry.getString(1), false, "G",  2, false);
			
            param.put("q" + qry.getString(1), qry.getDouble(2));
            param.put("i" + qry.getString(1), valor_i);
            param.put("j" + qry.getString(1), qry.getDouble(2) + valor_i);
            param.put("k" + qry.getString(1), valor_k);
            param.put("l" + qry.getString(1), valor_l);
            param.put("m" + qry.getString(1), valor_m);
            param.put("n" + qry.getString(1), valor_n);
            param.put("o" + qry.getString(1), valor_n / (qry.getDouble(2) + valor_i));
			param.put("p" + qry.getString(1), (qry.getDouble(2) + valor_i) - valor_n);
        }
    }

    /**
     * Adds up intra expenses ('91' in characters 3 and 4 of D) across all categories into the 78
     * keys, then writes the soma grand totals by combining them with the non-intra total_* fields.
     * It must therefore run after getCategoriaDespesa.
     */
    public void getCategoriaIntra(Map param) {
        String sql = "SELECT SUBSTRING(C.ID_DESPESA FROM 1 FOR 1), SUM(FH.VL_ORCADA)" +
					 "\nFROM CONTABIL_FICHA_DESPESA FH" +
					 "\nleft JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA" +
					 "\nINNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE" +
					 "\nINNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE" +
					 "\nINNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE" +
					 "\nINNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE" +
					 "\nWHERE FH.ID_EXERCICIO = " + Global.exercicio + "\nAND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) = '91' AND FH.ID_ORGAO IN (" + this.where + ")" +
					 "\nGROUP BY SUBSTRING(C.ID_DESPESA FROM 1 FOR 1)";
        EddyDataSource.Query qry = acesso.newQuery(sql);
		double total_orcada = 0d;
		double valor_a = 0;
		double valor_k = 0;
		double valor_i = 0;
		double valor_l = 0;
        double valor_m = 0;
		double valor_n = 0;
        // Every category row is added into single accumulators, so the category split from the
        // query is folded into one set of intra figures.
        while (qry.next()){
			valor_a = valor_a + qry.getDouble(2);
			valor_i = valor_i + getMovimento(qry.getString(1), false, "C", 1, true);
            valor_l = valor_l + getDespesaEmpenhada(qry.getString(1), false, "C", 1, true);
            valor_m = valor_m + getDespesaPaga(qry.getString(1), false, "C", 1, true);
            valor_n = valor_n + getDespesaLiquidada(qry.getString(1), false, "C", 1, true);
			total_orcada = total_orcada +qry.getDouble(2);
		}
		param.put("q78", valor_a);
		param.put("i78", valor_i);
		param.put("j78", (valor_a + valor_i));
		param.put("k78", valor_k);
		param.put("l78", valor_l);
		param.put("m78", valor_m);
		param.put("n78", valor_n);
		param.put("o78", (valor_n / (valor_a + valor_i)));
		param.put("p78", (valor_a + valor_i) - valor_n);
		
		// Grand totals: somaq is the non-intra budget plus the intra budget, and somaj is total_j
		// plus the intra budget and credits. somao divides the liquidated totals by somaj, so a
		// zero somaj yields NaN or Infinity.
		param.put("somaq", total_q + total_orcada);
		
		param.put("somai", total_i + valor_i);
		param.put("somaj", total_j + total_orcada + valor_i);
		param.put("somak", total_k + valor_k);
		param.put("somal", total_l + valor_l);
		param.put("somam", total_m + valor_m);
		param.put("soman", total_n + valor_n);
		param.put("somao", ((total_n + valor_n) / (total_j + total_orcada + valor_i)));
		param.put("somap", (total_j + total_orcada + valor_i) - (total_n + valor_n));
                // The publication footer joins the organ name, the vlPublicacao text and the
                // description read by getDescricaoCusto. It is written only when setPublica(true)
                // was called before the run.
                if (this.publica){
                    param.put("vlPublicacao","Publicação "+Global.Orgao.nome +". Custo: R$ "+ vlPublicacao + " "+getDescricaoCusto());
                }
    }
    
    /**
     * Must be called before exibirRelatorio, which reads this flag both to pick the template and
     * to decide whether to write the footer.
     */
    public void setPublica(boolean publica){
    this.publica = publica;
    }
    
    /**
     * Takes the cost as ready-made text, which is put into the footer without formatting.
     */
    public void setVlPublicacao(String vlPublicacao){
    this.vlPublicacao = vlPublicacao;
    }
    
    /**
     * Reads the PUBLICA_REO text of the current exercise. next() is not checked, so a missing
     * exercise row leaves getString reading without a current row.
     */
    public String getDescricaoCusto(){
    String sql;
    EddyDataSource.Query qry;
    String descricao;
    sql = "SELECT E.PUBLICA_REO AS DESCRICAO\n" +
          "FROM EXERCICIO E \n" +
          "WHERE E.ID_EXERCICIO = "+Global.exercicio;
    System.out.println(sql);
    qry= acesso.newQuery(sql);
    qry.next();
    descricao = qry.getString("DESCRICAO");
    return descricao;
    }
}
