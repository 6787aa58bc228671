/*
 * Builds the semicolon-separated revenue forecast import file for the SIOPS layout for the current
 * organ and exercise. Values are cumulative from month 1 up to bim2. The constructor shows a
 * progress dialog and loads the receita-to-SIOPS de-para map. exportar() then reads one row per
 * revenue ficha and resolves a SIOPS key for each. It sums forecast, excess, realized revenue and
 * deductions through the helper queries and merges them into PrevisaoReceitas accumulators. The
 * file is written only when every row got a key. Otherwise the unmatched receitas are left in
 * semClassificacaoSiops for the caller to read.
 */
package txt.siops;

import syriria.ExportarSiopsAbstrato;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Component;
import java.awt.Dialog;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTextArea;

/**
 * Classe responsável por gerar o arquivo (layout siops) da previsão de receita
 * orçamentária com base em um bimestre de um exercicio.
 *
 */
public class ExportarPrevisaoReceitaOrcamentaria2021 extends ExportarSiopsAbstrato {

    /**
     * Source of every database query. All SQL built here is also filtered by the organ in
     * Global.Orgao.id and the exercise in Global.exercicio.
     */
    private final Acesso acesso;
    /**
     * Opened in the constructor and disposed in exportar's finally block, so the dialog lives
     * exactly as long as one construct-then-export cycle.
     */
    private DlgProgresso progress;
    /**
     * Directory the output file is created in; imprime() appends "/" and the generated file name
     * to it.
     */
    private final String caminho;
    /**
     * Only bim2 is read in this class. It is compared directly against the month number in every
     * period filter, so the sums run from month 1 through month bim2.
     */
    private final int bim1, bim2;
    /**
     * Accumulators keyed by getId_receita(); exportar clears this list at the start of each run
     * and appends one entry per distinct block or receita id.
     */
    private final ArrayList<PrevisaoReceitas> previsaoReceitasList;
    /**
     * Holds "\nReceita: <id>" entries for rows whose SIOPS key could not be resolved; a non-empty
     * list stops the file from being written.
     */
    private final List<String> semClassificacaoSiops = new ArrayList<>();
    /**
     * Maps a receita id to its SIOPS receita id for the current exercise and organ; filled once by
     * mapDeParaReceita_Siops in the constructor.
     */
    private HashMap<String, String> mapDepara_Siops;
    /**
     * Holds an empty path until imprime() runs and stores the real output file here.
     */
    private File file = new File("");
    /**
     * Set to true only in the branch that actually writes the rows.
     */
    private boolean exportou = false;

    public ExportarPrevisaoReceitaOrcamentaria2021(JTextArea txtLog, Acesso acesso, String caminho,
            Component parent, int bim1, int bim2) {
        this.previsaoReceitasList = new ArrayList<>();
        this.acesso = acesso;
        this.caminho = caminho;
        this.bim1 = bim1;
        this.bim2 = bim2;
        // The parent is cast to Dialog, so passing any other Component type throws
        // ClassCastException before anything is exported.
        this.progress = new DlgProgresso((Dialog) parent);
        progress.getLabel().setText("Exportando arquivo da Previsão de Receita orçamentaria - SIOPS... ");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Forces an immediate repaint so the label is drawn before the constructor continues into
        // the de-para query below.
        progress.update(progress.getGraphics());
        // Runs a query in the constructor, so the map reflects Global.exercicio and
        // Global.Orgao.id as they are at construction time, not at export time.
        mapDeParaReceita_Siops();
    }

    @Override
    public File imprime() {
        // The name joins bim2 and the exercise with no separator between them, then Util.hoje()
        // with its slashes stripped. For example, bim2 2 followed by the exercise digits yields
        // "EXP_1_PrevisaoReceitaOrcamentaria_2" plus those digits.
        String nomeArq = "EXP_1_PrevisaoReceitaOrcamentaria_" + this.bim2 + Global.exercicio + "_" + Util.hoje().replace("/", "") + ".IMPT";
        File file = new File(caminho + "/" + nomeArq);
        // Stores the generated file so getFile() returns the path of the last export.
        this.file = file;
        return file;
    }

    @Override
    public boolean usarBimetre() throws Exception {
        return true;
    }

    @Override
    public void exportar() throws Exception {
        // Shared counter for the progress bar and for the "#L" line numbers. It is incremented
        // once per query row and again once per written record.
        int linha = 1;
        try {
            // Clearing here keeps totals from a previous exportar call from being added again.
            previsaoReceitasList.clear();
            // The stream is opened in overwrite mode. The name only changes with the day, so a
            // second run on the same day replaces the existing file.
            FileOutputStream fos = new FileOutputStream(imprime(), false);
            // The output is written as UTF-8, which matters for the accented labels printed in the
            // V0..V6 fields.
            PrintWriter p = new PrintWriter(new OutputStreamWriter(fos, StandardCharsets.UTF_8));
            // Lookup from a block or receita code to the SIOPS chave printed in the third column.
            // An absent code yields null, and the row is then reported as unclassified.
            Map<String, String> map = MapSiops.getMapPrevReceita2021();
            // One row per ficha/receita/SIOPS combination. The correlated subquery fills id_bloco
            // with the SIOPS block linked to the ficha, skipping blocks whose first five
            // characters are 24210. It only considers fichas under receitas flagged IS_SIOPS =
            // 'S'. RS.ID_RECEITA_SIOPS is the parent receita's own SIOPS code, when one exists.
            String sql = ""
                    + "SELECT distinct S.ID_RECEITA as idReceita, S.NOME AS nome, fs.id_siops, fh.id_ficha, fh.id_aplicacao, " // 0, 1, 2, 3, 4, 
                    + "(\n"
                    + "SELECT cs.ID_BLOCO\n"
                    + "FROM contabil_ficha_receita_siops cfs \n"
                    + "INNER JOIN contabil_ficha_receita cfd ON cfd.id_ficha = cfs.id_ficha_receita AND CFD.ID_ORGAO = CFS.ID_ORGAO AND CFD.ID_EXERCICIO = CFS.ID_EXERCICIO\n"
                    + "INNER JOIN CONTABIL_SIOPS cs ON cs.ID_SIOPS = cfs.ID_SIOPS \n"
                    + "INNER JOIN CONTABIL_RECEITA AS CR ON cr.ID_REGRECEITA = cfd.ID_REGRECEITA "
                    + "WHERE cfd.id_ficha IN (SELECT  DISTINCT fh.ID_FICHA\n"
                    + "FROM CONTABIL_FICHA_RECEITA FH\n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA \n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE \n"
                    + "WHERE FH.ID_ORGAO =" + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND IS_SIOPS = 'S' ) \n"
                    + "AND cfd.id_orgao = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND cfd.id_exercicio = " + Global.exercicio + "\n"
                    + "AND cfd.id_ficha = fh.id_ficha\n"
                    + "AND SUBSTRING(cs.ID_BLOCO FROM 1 FOR 5) NOT IN ('24210') \n"
                    + "AND cs.ID_BLOCO IS NOT NULL), RS.ID_RECEITA_SIOPS\n"
                    + "FROM CONTABIL_FICHA_RECEITA FH\n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "left join contabil_ficha_receita_siops fs on fs.id_ficha_receita = fh.id_ficha and fs.id_orgao = fh.id_orgao and fs.id_exercicio = fh.id_exercicio\n"
                    + "LEFT JOIN CONTABIL_RECEITA_SIOPS RS ON RS.ID_REGRECEITA = S.ID_REGRECEITA\n"
                    + "WHERE FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "group by idReceita, nome, fs.id_siops, fh.id_ficha, fh.id_aplicacao, rs.id_receita_siops\n"
                    + "ORDER BY idReceita";
            EddyDataSource.Query qry = acesso.newQuery(sql);
            // The maximum is the row count. The write loop keeps raising the progress value past
            // it, because linha is not reset between the two loops.
            progress.setMaxProgress(qry.getRowCount());
            while (qry.next()) {
                // Set to 1 when the current row was merged into an existing accumulator; 0 means a
                // new PrevisaoReceitas must be added.
                int contador = 0;
                // Keeps only the digits of the receita code and cuts to the first eight. A code
                // with fewer than eight digits throws StringIndexOutOfBoundsException and aborts
                // the export. For example, "1.7.1.8.0.1.1.1" becomes "17180111".
                String id_receita = qry.getString("IDRECEITA").replaceAll("[^0-9]", "").substring(0, 8);
                String id_receita_siops = qry.getString("ID_RECEITA_SIOPS");
                Object chave = null;
                double previsao = 0D;
                double receita_realizada = 0D;
                double excesso = 0D;
                // Computed for every row, even one that later proves unclassified. The month bound
                // is bim2, and Global.exercicio selects the 2018-or-later filter inside
                // getSomaRedutor.
                double deducao_fundeb = getSomaRedutor(this.bim2, Global.exercicio, qry.getString("id_ficha"));
                double deducoes = getDeducoes(qry.getString("id_ficha"));

                // usa o de-para da receita; sem ele, o bloco SIOPS da ficha
                String key = mapDepara_Siops.get(qry.getString("idReceita")) == null ? qry.getString("id_bloco") : mapDepara_Siops.get(qry.getString("idReceita"));

                // A non-empty key means the row is handled as a SIOPS block. Its forecast and
                // excess come from the shallow block queries. Its realized revenue is filtered by
                // the ficha's id_siops when one is linked, and otherwise falls back to the whole
                // ficha.
                if (!key.isEmpty()) {
                    chave = map.get(key);
                    previsao = getPrevisaoBlocoSIOPS(qry.getString("id_ficha"));
                    excesso = getExcessoBlocoSIOPS(qry.getString("id_ficha"));
                    if (qry.getString("id_siops") != null && !qry.getString("id_siops").isEmpty()) {
                        receita_realizada = getReceitaRealizadaBlocoSIOPS(qry.getString("id_siops"), qry.getString("id_ficha"));
                    } else {
                        receita_realizada = getReceitaRealizada(qry.getString("id_ficha"));
                    }
                } else {
                    // Without a block, the parent receita's SIOPS code is tried first and then the
                    // eight-digit receita code. Both must exist as keys in the MapSiops map.
                    chave = map.get(id_receita_siops);
                    if (chave == null) {
                        chave = map.get(id_receita);
                    }
                    // The non-block queries require the full seven-level parent chain of the
                    // receita. A ficha whose receita is shallower matches no rows and contributes
                    // 0.
                    previsao = getPrevisao(qry.getString("id_ficha"));
                    receita_realizada = getReceitaRealizada(qry.getString("id_ficha"));
                    excesso = getExcesso(qry.getString("id_ficha"));
                }

                if (chave == null) {
                    // The contains check records each receita only once, even when several fichas
                    // of the same receita are unclassified.
                    if (!semClassificacaoSiops.contains("\nReceita: " + qry.getString("idReceita"))) {
                        semClassificacaoSiops.add("\nReceita: " + qry.getString("idReceita"));
                    }
                    progress.setProgress(linha);
                    linha++;
                } else {
                    // Deductions are stored as magnitudes: a sum of -150.0 becomes 150.0. The
                    // subtractions in V4 and V6 rely on that sign.
                    deducoes = deducoes < 0 ? deducoes * -1 : deducoes;
                    deducao_fundeb = deducao_fundeb < 0 ? deducao_fundeb * -1 : deducao_fundeb;

                    // Rows with both an id_siops and an id_bloco are merged under the block id.
                    // All fichas sharing a block therefore add into one output line.
                    if (!qry.getString("id_siops").isEmpty() && !qry.getString("id_bloco").isEmpty()) {
                        // Linear scan for an existing accumulator with the same id; the first
                        // match receives this row's amounts and the scan stops.
                        for (PrevisaoReceitas a : previsaoReceitasList) {
                            if (!a.getId_receita().equals(qry.getString("id_bloco"))) {
                            } else {
                                a.setDeducao_fundeb(a.getDeducao_fundeb() + deducao_fundeb);
                                a.setDeducoes(a.getDeducoes() + deducoes);
                                a.setExcesso(a.getExcesso() + excesso);
                                a.setPrevisao(a.getPrevisao() + previsao);
                                a.setReceita_atualizada(a.getReceita_atualizada() + receita_realizada);
                                contador++;
                                break;
                            }
                        }
                        if (contador == 0) {
                            PrevisaoReceitas previsaoReceitas = new PrevisaoReceitas();
                            // The chave stored is the one resolved for the first row of this id;
                            // later merged rows do not change it.
                            previsaoReceitas.setChave(chave);
                            previsaoReceitas.setId_receita(qry.getString("id_bloco"));
                            previsaoReceitas.setDeducao_fundeb(deducao_fundeb);
                            previsaoReceitas.setDeducoes(deducoes);
                            previsaoReceitas.setExcesso(excesso);
                            previsaoReceitas.setPrevisao(previsao);
                            previsaoReceitas.setReceita_atualizada(receita_realizada);
                            previsaoReceitasList.add(previsaoReceitas);
                        }

                    } else {
                        // Other rows are merged under the parent's SIOPS receita code when it is
                        // non-blank, otherwise under the eight-digit receita code. This uses the
                        // same id that is stored in setId_receita below.
                        for (PrevisaoReceitas a : previsaoReceitasList) {
                            if (!a.getId_receita().equals(id_receita_siops.trim().isEmpty() ? id_receita : id_receita_siops)) {
                            } else {
                                a.setDeducao_fundeb(a.getDeducao_fundeb() + deducao_fundeb);
                                a.setDeducoes(a.getDeducoes() + deducoes);
                                a.setExcesso(a.getExcesso() + excesso);
                                a.setPrevisao(a.getPrevisao() + previsao);
                                a.setReceita_atualizada(a.getReceita_atualizada() + receita_realizada);
                                contador++;
                                break;
                            }
                        }
                        if (contador == 0) {
                            PrevisaoReceitas previsaoReceitas = new PrevisaoReceitas();
                            previsaoReceitas.setChave(chave);
                            previsaoReceitas.setId_receita(id_receita_siops.trim().isEmpty() ? id_receita : id_receita_siops);
                            previsaoReceitas.setDeducao_fundeb(deducao_fundeb);
                            previsaoReceitas.setDeducoes(deducoes);
                            previsaoReceitas.setExcesso(excesso);
                            previsaoReceitas.setPrevisao(previsao);
                            previsaoReceitas.setReceita_atualizada(receita_realizada);
                            previsaoReceitasList.add(previsaoReceitas);
                        }
                    }
                    progress.setProgress(linha);
                    linha++;
                }

            }

            // The file is written only when no row was left unclassified. In that case the list
            // above is the complete content. Otherwise nothing is written and exportou stays
            // false.
            if (this.semClassificacaoSiops.isEmpty()) {
                this.exportou = true;
                for (PrevisaoReceitas a : previsaoReceitasList) {
                    p.print("1");
                    p.print(";");
                    // The id is masked with the pattern #.#.#.#.##.#.# before printing, so an
                    // eight-digit id such as a block or receita code comes out with the dots
                    // inserted.
                    p.print(Util.mascarar("#.#.#.#.##.#.#", a.getId_receita()));
                    p.print(";");
                    p.print(a.getChave());
                    p.print(";");
                    // Amounts are printed in the XML decimal form with the dot turned into a
                    // comma, inside the fixed "V<n>:[>R$...<]:-[...]" markers of the layout.
                    p.print("V0:[>R$" + Util.parseDoubleToXML(a.getPrevisao()).replace(".", ",") + "<]:-[17](Previsão Inicial das Receitas Brutas (a));");
                    // The updated forecast is previsao plus excesso. For example, a previsao of
                    // 5000.00 and an excesso of 300.00 print 5300,00.
                    p.print("V1:[>R$" + Util.parseDoubleToXML(a.getPrevisao() + a.getExcesso()).replace(".", ",") + "<]:-[15](Previsão Atualizada das Receitas Brutas (b));");
                    p.print("V2:[>R$" + Util.parseDoubleToXML(a.getReceita_atualizada()).replace(".", ",") + "<]:-[18](Receitas Realizadas Brutas (c));");
                    p.print("V3:[>R$" + Util.parseDoubleToXML(a.getDeducoes()).replace(".", ",") + "<]:-[6](Deduções das Receitas (d));");
                    // Derived as realized minus deductions. For example, 1000.00 realized and
                    // 200.00 of deductions print 800,00.
                    p.print("V4:[>R$" + Util.parseDoubleToXML(a.getReceita_atualizada() - a.getDeducoes()).replace(".", ",") + "<]:-[20](Receitas Realizadas da base para cálculo do percentual de aplicacao em ASPS (e) = (c-d));");
                    p.print("V5:[>R$" + Util.parseDoubleToXML(a.getDeducao_fundeb()).replace(".", ",") + "<]:-[5](Dedução Para Formação do FUNDEB (f));");
                    // Continuing that example with a FUNDEB deduction of 150.00, this prints 1000
                    // - 200 - 150 = 650,00.
                    p.print("V6:[>R$" + Util.parseDoubleToXML(a.getReceita_atualizada() - a.getDeducoes() - a.getDeducao_fundeb()).replace(".", ",") + "<]:-[24](Total Geral das Receitas Liquidas Realizadas (g) = (c-d-f));");
                    // Record numbers continue from the row loop: after reading 40 rows linha is
                    // 41, so the first record is tagged #L41.
                    p.print("#L" + linha + ";#C7;\n");
                    progress.setProgress(linha);
                    linha++;
                }

                p.close();
            }
        } catch (FileNotFoundException e) {
            throw e;
        } finally {
            // The dialog is disposed on success and on any exception, including the rethrown
            // FileNotFoundException.
            progress.dispose();
        }
    }

    /**
     * Sums the budgeted value (VL_ORCADA) of a ficha, excluding fichas flagged REDUTOR = 'S'.
     * Query failures are printed and yield 0.
     */
    private double getPrevisao(String ficha) {
        double previsao = 0D;
        String sql = "select sum(FH.VL_ORCADA) AS ORCADA from CONTABIL_FICHA_RECEITA FH \n"
                + "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND fh.ID_FICHA = " + ficha + "\n"
                + "AND (COALESCE(fh.REDUTOR, '') <>'S')";

        EddyDataSource.Query qry = acesso.newQuery(sql);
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
     * Same sum as getPrevisao, but it only needs the receita's direct parent. Fichas of shallow
     * block receitas are still counted here.
     */
    private double getPrevisaoBlocoSIOPS(String ficha) {
        double previsao = 0D;
        String sql = "select sum(FH.VL_ORCADA) AS ORCADA from CONTABIL_FICHA_RECEITA FH \n"
                + "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "WHERE FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND fh.ID_FICHA = " + ficha + "\n"
                + "AND (COALESCE(fh.REDUTOR, '') <>'S')";

        EddyDataSource.Query qry = acesso.newQuery(sql);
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
     * Sums CONTABIL_EXCESSO values of the ficha dated from month 1 to month bim2. It builds the
     * same query text as getExcesso and returns 0 when the query fails.
     */
    public double getExcessoBlocoSIOPS(String ficha) {
        double excesso = 0D;
        String condicao = "\nAND EXTRACT(MONTH FROM DATA) BETWEEN 1 AND " + bim2;
        String sql = "SELECT SUM(VALOR) FROM CONTABIL_EXCESSO CE \n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FR ON FR.ID_FICHA = CE.ID_FICHA AND CE.ID_ORGAO = FR.ID_ORGAO AND CE.ID_EXERCICIO = FR.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FR.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON R.ID_PARENTE = S.id_regreceita\n"
                + "AND FR.ID_ORGAO = CE.ID_ORGAO AND FR.ID_EXERCICIO = CE.ID_EXERCICIO\n"
                + "WHERE ce.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND ce.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND CE.ID_FICHA = " + ficha + condicao;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        try {
            if (qry.next()) {
                excesso = qry.getDouble(1);
            }
        } catch (Exception e) {
            System.out.println("Falha ao obter Total. " + e);
        }

        return excesso;
    }

    /**
     * Reads the excess amount for the non-block path. Any exception is printed and the value stays
     * 0.
     */
    private double getExcesso(String ficha) {
        double excesso = 0D;
        String condicao = "\nAND EXTRACT(MONTH FROM DATA) BETWEEN 1 AND " + bim2;
        String sql = "SELECT SUM(VALOR) FROM CONTABIL_EXCESSO CE \n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FR ON FR.ID_FICHA = CE.ID_FICHA AND CE.ID_ORGAO = FR.ID_ORGAO AND CE.ID_EXERCICIO = FR.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FR.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON R.ID_PARENTE = S.id_regreceita\n"
                + "AND FR.ID_ORGAO = CE.ID_ORGAO AND FR.ID_EXERCICIO = CE.ID_EXERCICIO\n"
                + "WHERE ce.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND ce.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND CE.ID_FICHA = " + ficha + condicao;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        try {
            if (qry.next()) {
                excesso = qry.getDouble(1);
            }
        } catch (Exception e) {
            System.out.println("Falha ao obter Total. " + e);
        }

        return excesso;
    }

    /**
     * Sums realized revenue postings of type REO or ROA for the ficha from month 1 to bim2. It
     * excludes redutor fichas and requires the seven-level parent chain; on failure it prints the
     * error and returns 0.
     */
    private double getReceitaRealizada(String ficha) {
        double receita = 0D;
        String condicao = "";
        condicao += "\nAND EXTRACT(MONTH FROM CLR.DATA) BETWEEN 1 AND " + bim2;

        String sql = "select sum(CLR.valor) as RECEITA\n"
                + "from CONTABIL_LANCTO_RECEITA CLR \n"
                + "inner join contabil_ficha_receita cfr on cfr.id_ficha = clr.id_ficha and clr.id_orgao = cfr.id_orgao \n"
                + "AND CLR.ID_EXERCICIO = CFR.ID_EXERCICIO AND CLR.ID_ORGAO = CFR.ID_ORGAO\n"
                + "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = CFR.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "where CFR.ID_FICHA  = " + ficha + "\n"
                + "and cfr.id_exercicio = " + Global.exercicio + "\n"
                + "and cfr.id_orgao = " + Util.quotarStr(Global.Orgao.id) + condicao + "\n"
                + "AND CLR.TIPO IN ('REO', 'ROA')\n"
                + "AND (CFR.REDUTOR <> 'S' or cfr.redutor is null) ";
        EddyDataSource.Query qry = acesso.newQuery(sql);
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
     * Like getReceitaRealizada, but it only counts postings whose ID_SIOPS equals the ficha's
     * linked id_siops. It also needs only the direct parent receita.
     */
    private double getReceitaRealizadaBlocoSIOPS(String id_siops, String ficha) {
        double receita = 0D;
        String condicao = "";
        condicao += "\nAND EXTRACT(MONTH FROM CLR.DATA) BETWEEN 1 AND " + bim2;
        String sql = "select sum(CLR.valor) as RECEITA\n"
                + "from CONTABIL_LANCTO_RECEITA CLR \n"
                + "inner join contabil_ficha_receita cfr on cfr.id_ficha = clr.id_ficha and clr.id_orgao = cfr.id_orgao\n"
                + "AND CLR.ID_EXERCICIO = cfr.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA_SIOPS FRC ON frc.ID_SIOPS = clr.ID_SIOPS and clr.id_orgao = frc.id_orgao  AND frc.id_ficha_receita = cfr.id_ficha \n"
                + "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = CFR.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "where CLR.id_exercicio = " + Global.exercicio + "\n"
                + "and CLR.id_orgao = " + Util.quotarStr(Global.Orgao.id) + condicao + "\n"
                + "AND CLR.TIPO IN ('REO', 'ROA')\n"
                + "AND CFR.ID_FICHA = " + ficha + "\n"
                + "AND CLR.ID_SIOPS = " + id_siops;

        EddyDataSource.Query qry = acesso.newQuery(sql);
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
     * Sums REO/ROA postings of the ficha when the ficha is a redutor. Receitas whose parent code
     * starts with 92 are excluded, as are those whose fifth-level ancestor starts with 17. Unlike
     * the other helpers, query exceptions propagate to exportar.
     */
    private double getDeducoes(String ficha) {
        String condicao = "\nAND FH.ID_FICHA = " + ficha;
        condicao += "\nAND EXTRACT(MONTH FROM l.DATA) BETWEEN 1 AND " + bim2;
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
                + "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " + Global.exercicio + "" + condicao + "\n"
                + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) <> '92'\n"
                + "AND O.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ")\n"
                + "AND FH.REDUTOR = 'S' AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) <> '17' ";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next()) {
            return 0;
        } else {
            return qry.getDouble(1);
        }
    }

    /**
     * The FUNDEB deduction for postings up to month mes. From 2018 on, it counts redutor fichas
     * whose parent receita code starts with 17. For earlier years it counts parent codes starting
     * with 95 or 97, with no redutor filter.
     */
    private double getSomaRedutor(int mes, int ano, String ficha) {
        String receita = "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) IN ('95', '97')";

        if (ano >= 2018) {
            receita = "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) IN ('17')\n"
                    + "AND FH.REDUTOR = 'S'";
        }
        String condicao = "\nAND FH.ID_FICHA = " + ficha;
        condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + mes;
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
                + "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " + ano + "" + condicao + receita + "\n"
                + "AND FH.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next()) {
            return 0;
        } else {
            return qry.getDouble(1);
        }
    }

    /**
     * Loads the de-para used in exportar. If two rows share a receita id, the later row overwrites
     * the earlier value in the map.
     */
    private void mapDeParaReceita_Siops() {
        mapDepara_Siops = new HashMap<>();
        String sql = "SELECT r.ID_RECEITA as RECEITA, s.ID_RECEITA_SIOPS as SIOPS FROM CONTABIL_RECEITA_SIOPS s \n"
                + "JOIN CONTABIL_RECEITA r ON s.ID_REGRECEITA = r.ID_REGRECEITA \n"
                + "WHERE s.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND s.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        while (qry.next()) {
            mapDepara_Siops.put(qry.getString("RECEITA"), qry.getString("SIOPS"));
        }
    }

    /**
     * Accumulator for one output line. receita_atualizada is fed with the realized revenue sum and
     * printed as the V2 field.
     */
    public class PrevisaoReceitas {

        private String id_receita;
        private Object chave;
        private double previsao;
        private double excesso;
        private double receita_atualizada;
        private double deducoes;
        private double deducao_fundeb;

        public String getId_receita() {
            return id_receita;
        }

        public void setId_receita(String id_receita) {
            this.id_receita = id_receita;
        }

        public Object getChave() {
            return chave;
        }

        public void setChave(Object chave) {
            this.chave = chave;
        }

        public double getPrevisao() {
            return previsao;
        }

        public void setPrevisao(double previsao) {
            this.previsao = previsao;
        }

        public double getExcesso() {
            return excesso;
        }

        public void setExcesso(double excesso) {
            this.excesso = excesso;
        }

        public double getReceita_atualizada() {
            return receita_atualizada;
        }

        public void setReceita_atualizada(double receita_atualizada) {
            this.receita_atualizada = receita_atualizada;
        }

        public double getDeducoes() {
            return deducoes;
        }

        public void setDeducoes(double deducoes) {
            this.deducoes = deducoes;
        }

        public double getDeducao_fundeb() {
            return deducao_fundeb;
        }

        public void setDeducao_fundeb(double deducao_fundeb) {
            this.deducao_fundeb = deducao_fundeb;
        }
    }

    /**
     * Returns a read-only view, so callers can list the unclassified receitas but cannot alter the
     * list that gates writing.
     */
    public List<String> getSemClassificacaoSiops() {
        return Collections.unmodifiableList(this.semClassificacaoSiops);
    }

    /**
     * Appends the given entries rather than replacing the list. Any non-empty input will keep the
     * next exportar call from writing the file.
     */
    public void setSemClassificacaoSiops(List<String> semClassificacaoSiops) {
        this.semClassificacaoSiops.addAll(semClassificacaoSiops);
    }

    public File getFile() {
        return this.file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public DlgProgresso getProgress() {
        return progress;
    }

    public void setProgress(DlgProgresso progress) {
        this.progress = progress;
    }

    public boolean isExportou() {
        return exportou;
    }

    public void setExportou(boolean exportou) {
        this.exportou = exportou;
    }
}
