/*
 * Produces a consolidated nominal-result report for one bimester by reading the stored SYRIRIA
 * exports of every órgão and turning their balances into Jasper parameters. exibirRelatorio first
 * reads the header data and signatures, then calls preencherOrgao to list the órgãos. It then runs
 * the loaders in this order: getBimAtual, getReceitaPrivativa, getBimAnterior (skipped when bim2
 * is 2) and getDezembro. Each loader decompresses and deserializes XML files, sums balances by
 * account-code prefix and writes its totals into the shared map. The loaders share the orgaos
 * list, the lstContabil list and the contabil_2 cursor, so setPrev and setEnviarTransp must be
 * called before exibirRelatorio. The filled report is then either shown or printed directly, and
 * is stored through Funcao.inserirRelatorioTransp when requested.
 */
package relatorio.balanco.syriria;

import syriria.FrmBalancetesExportados;
import syriria.contascontabeis.ExportarContasContabeis;
import syriria.contascontabeis.xml.BalanceteContabilGeral_;
import syriria.contascontabeis.xml.MovimentoMensal_;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.contascorrentes.xml.PrevisaoReceitaOrcamentaria_;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Builds the consolidated nominal result report for one bimester from the SYRIRIA files stored in
 * CONTABIL_TRIBUNAL_ARQUIVO for every órgão, not only the logged-in one. Each loader puts its
 * totals into the Jasper parameter map. Keys ending in 1 hold the opening position of the year,
 * keys ending in 2 the position at month bim2 - 2, and keys ending in 3 the position at month
 * bim2. The report takes every figure from these parameters.
 */
public class RptSyririaNominalConsolidado_2018 {

    /**
     * Database access used for the header and signature queries, for every file query in the
     * loaders, and for opening the per-órgão connections; it is also handed to the debt-report
     * classes that getDezembro runs.
     */
    private Acesso acesso;
    /**
     * Progress dialog created and shown by the constructor. exibirRelatorio hides it before direct
     * printing and disposes it once the fill-and-output step ends, whether that step succeeded or
     * was caught as a failure.
     */
    private DlgProgresso progress;
    /**
     * Cursor over the balancete being summed, shared by getBimAtual, getBimAnterior and
     * getDezembro. Each of their loops reassigns it, so after a loader returns it just holds the
     * last file that loader visited.
     */
    private BalanceteContabilGeral_ contabil_2;
    /**
     * Parsed contábil balancetes for the loader that is running. getBimAtual appends to the list
     * created here. getBimAnterior and getDezembro each replace it with a new empty list before
     * loading, so every sum sees only the files of its own month and never those of an earlier
     * loader.
     */
    private ArrayList<BalanceteContabilGeral_> lstContabil = new ArrayList<>();
    /**
     * Only forwarded to RptSyririaDividaLiquida_2019. The sums in this class use bim2.
     */
    private int bim1;
    /**
     * Month number of the bimester's last month, for example 4 when the bimester ends in April. It
     * selects the current files directly, bim2 - 2 selects the previous position, and bim2 == 2
     * switches that previous position to the opening figures. It is also the period used when the
     * report is stored.
     */
    private int bim2;
    /**
     * Label compared in exibirRelatorio against the six fixed strings from "1º BIMESTRE" to "6º
     * BIMESTRE"; any other text leaves the report title empty. It is also forwarded to
     * RptSyririaDividaLiquida_2019 in getDezembro.
     */
    private String bimestre;
    /**
     * True to open the filled report in a viewer, false to send it straight to the printer; the
     * constructor always overwrites this default with its visualizar argument.
     */
    private boolean ver_tela = true;
    private String meses;
    /**
     * Ids of every row in CONTABIL_ORGAO in ascending order, filled by preencherOrgao. Every
     * loader iterates it, so the field is null until exibirRelatorio has run that method; calling
     * a loader on its own before then fails on the null list.
     */
    private List<String> orgaos;
    /**
     * Entidade value whose files are left out of the ativoDisp, haveresFinan, restoPagar and
     * passivoReconh sums. The dividaConsolidada sums have no such test and take every entity. The
     * value is 3 unless setPrev changes it.
     */
    private int prev = 3;
    /**
     * When true, exibirRelatorio stores the filled report through Funcao.inserirRelatorioTransp
     * before displaying or printing it. It stays false unless setEnviarTransp is called first.
     */
    private boolean enviarTransp;

    /**
     * Stores the period arguments and shows the progress dialog at once, so it is on screen before
     * the long loading done later by exibirRelatorio. bimestre feeds both the report title and the
     * 2019 debt report, bim1 is kept only for that debt report, and bim2 drives every month filter
     * in the loaders.
     */
    public RptSyririaNominalConsolidado_2018(Acesso a, boolean visualizar, int bim1, int bim2, String bimestre, String meses, Dialog dlg) {
        acesso = a;
        ver_tela = visualizar;
        this.bim1 = bim1;
        this.bim2 = bim2;
        this.bimestre = bimestre;
        this.meses = meses;
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog immediately through its own Graphics, so the label is visible before
        // the synchronous loading in exibirRelatorio begins on the same thread.
        progress.update(progress.getGraphics());
    }

    /**
     * Must be called before exibirRelatorio. Every loader reads prev, and getDezembro passes it on
     * to RptSyririaDividaLiquida_2019 through setPrevidencia.
     */
    public void setPrev(int prev) {
        this.prev = prev;
    }

    /**
     * Builds the parameter map and outputs the report. The order of steps matters. Header and
     * signature values come first, then preencherOrgao, then the loaders. getDezembro runs last
     * because, when bim2 is 2, it writes the keys ending in 2 that getBimAnterior would otherwise
     * have written. Any loader that meets a missing file returns early and leaves its keys unset,
     * and the report is filled with whatever keys are present.
     */
    public void exibirRelatorio() {
        // Header values read from the logged-in órgão's row; they stay null when that read fails.
        String cidade = null;
        String secretaria = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        String nome_bim = "";

        // Obter orgão
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        // Header data comes from the logged-in órgão only, even though the figures are
        // consolidated over every órgão in the table.
        ResultSet qry = acesso.getQuery(sql);

        byte[] brasao_bytes = null;
        // Any failure here only prints a message, including an órgão id with no row, where next()
        // returns false and getString throws. The header values then stay null and the report is
        // still produced.
        try {
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // Carregar Brasão
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        // Footer text built from the user name, a dash, and the current date as formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        // Maps the bimester label to the period title. For "2º BIMESTRE" in exercise 2019 the
        // title reads "PERÍODO: JANEIRO A ABRIL 2019/BIMESTRE MARÇO-ABRIL". Matching uses equals,
        // so a label with different spacing or case keeps the empty title.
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
        // Montar parâmetros
        Map parametros = new HashMap();
        // The orgao key receives the city column, not the órgão name read above.
        parametros.put("orgao", cidade);
        parametros.put("titulo", nome_bim);
        // With no stored brasão the icon holds no image, and the logo parameter receives whatever
        // getImage returns for it.
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        // secretaria and setor are never assigned in this method, so both keys are put as null.
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        // Passed as text because the exercise is numeric in Global.
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        // Signature names and roles come from the EXERCICIO row of the current exercise.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, "
                + "ASSINATURA3, CARGO_ASSINA3, CONTROLE, CARGO_CONTROLE  "
                + "FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        // Assumes the exercise row exists: next() is called once and its result is not tested
        // before the getString calls.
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
        // Must precede every loader, since each one iterates orgaos.
        preencherOrgao();
        // Fills the keys ending in 3 from the month-bim2 contábil files.
        getBimAtual(parametros);
        // Fills receitaPrivat1 to receitaPrivat3 from the conta corrente files of months 1 through
        // bim2.
        getReceitaPrivativa(parametros);
        // With bim2 equal to 2 the previous position would be month 0, which has no files. In that
        // case the keys ending in 2 are written by getDezembro from the opening figures instead.
        if (bim2 != 2) {
            getBimAnterior(parametros);
        }
        // Runs last because, besides the keys ending in 1, it may overwrite the keys ending in 2.
        // It also runs a separate debt report that uses prev, bim1 and bim2.
        getDezembro(parametros);
        // One-row query that gives Jasper a single record to iterate; the figures themselves
        // travel in the parameter map.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;

        qry = acesso.getQuery(sql);
        // Stays null if filling throws, in which case neither registration nor output happens.
        JasperPrint impressao = null;

        try {
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);

            // The compiled layout is read from the classpath. If the resource is missing the
            // stream is null, filling throws, and the error dialog below is shown.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/resultadoNominal_syriria_2018.jasper"), parametros, jrRS);

            // Registration happens before display or printing, so an exception here skips both and
            // goes to the error dialog.
            if (isEnviarTransp()) {
                // Looks up the report-type id on the raw connection by its fixed title and the
                // number 73. It then stores the filled print keyed by exercise, bim2, the
                // logged-in órgão id and the user name.
                int id = Funcao.getIdTipoRelTransp(acesso.getConexao(), "RESULTADO NOMINAL - VER. 25/07/2019", 73);
                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, bim2, Global.Orgao.id, id, Global.Usuario.nome);
            }

            if (ver_tela) {
                // Visualizar
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // Imprimir direto
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Covers fill, registration and output failures. The user sees a generic message, and
            // the exception text goes only to standard output.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Reached both on success and after a caught failure, so the dialog is released in either
        // case.
        progress.dispose();
    }

    /**
     * Rebuilds the órgão list from scratch on each call. It takes every órgão in the table in
     * ascending id order, which is what makes the figures consolidated rather than limited to
     * Global.Orgao.id.
     */
    private void preencherOrgao() {
        orgaos = new ArrayList<>();
        String sql = "SELECT ID_ORGAO FROM CONTABIL_ORGAO \n"
                + "ORDER BY ID_ORGAO";
        // Ids are read as strings and later quoted with Util.quotarStr in each loader's query.
        EddyDataSource.Query qry = acesso.newQuery(sql);
        while (qry.next()) {
            orgaos.add(qry.getString("ID_ORGAO"));
        }
    }

    /**
     * For each órgão, loads the contábil balancete files stored for month bim2 and sums their
     * closing balances into the keys ending in 3. If any órgão has no such file, an error is shown
     * and the method returns at once. The remaining órgãos are then not loaded and none of the
     * keys ending in 3 is written. A file that fails to parse is reported and skipped, so its
     * órgão contributes nothing.
     */
    public void getBimAtual(Map param) {
        for (String org : orgaos) {
            try {
                // Only stored ('S') exports with this exact description count. MES_REFERENCIA
                // fixes the month, so one row per órgão is expected; if there are more, all of
                // them are loaded and summed.
                String sql = "SELECT COMPACTADO, DOCUMENTO FROM CONTABIL_TRIBUNAL_ARQUIVO \n"
                        + "WHERE ID_ORGAO = " + Util.quotarStr(org) + "\n"
                        + "AND ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "AND MES_REFERENCIA = " + bim2 + "\n"
                        + "AND ARMAZENADO = 'S'\n"
                        + "AND DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";

                // Declared outside the try so the finally block can close it.
                Connection c = null;
                try {
                    // Opens a separate connection that is only closed in finally; the query itself
                    // goes through acesso.newQuery.
                    c = acesso.novaTransacao();
                    EddyDataSource.Query rs;
                    rs = acesso.newQuery(sql);
                    // Returning from inside the try still runs the finally block, so the
                    // connection is closed before the method ends.
                    if (rs.getRowCount() == 0) {
                        Util.erro("Faltam arquivos corrente no Orgão ", "");
                        return;
                    }
                    // Every matching row is parsed and appended, so duplicate stored files for one
                    // órgão would be counted twice in the sums.
                    while (rs.next()) {
                        String xml;
                        // COMPACTADO 'S' means the document column holds compressed bytes that
                        // FrmBalancetesExportados.descompactar expands. Any other value, or none,
                        // is read as plain XML. Both paths decode the bytes with the platform
                        // default charset.
                        if (Util.extrairStr(rs.getString(1)).equals("S")) {
                            xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                        } else {
                            xml = new String(rs.getBytes(2));
                        }
                        try {
                            // A new XStream is built per file. The replacer reads "_-" as a dollar
                            // sign and leaves underscores unescaped, so class names such as
                            // BalanceteContabilGeral_ keep their trailing underscore.
                            // prepararXStream registers the aliases before fromXML runs.
                            XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                            ExportarContasContabeis.prepararXStream(x, null, 0);
                            // The cast requires the file's root element to map to
                            // BalanceteContabilGeral_; anything else throws and lands in the catch
                            // below.
                            lstContabil.add((BalanceteContabilGeral_) x.fromXML(xml));
                        } catch (Exception ex) {
                            // The exception is shown and the loop moves on to the next file of the
                            // same órgão.
                            Util.erro("Arquivo Invalido", ex);
                        }
                    }
                } finally {
                    // Runs for every órgão, including the early return. System.gc only requests a
                    // collection once the XML strings of this órgão are no longer referenced.
                    c.close();
                    System.gc();
                }
            } catch (Exception ex) {
                // Any other failure for this órgão is reported and the loop continues with the
                // next one.
                Util.erro("Falha ao imprimir relatório.", ex);
            }
        }
        // Running totals over every loaded file; each one uses closing balances (getSaldoFinalDbl)
        // at month bim2.
        double dividaConsolidada3 = 0;
        double ativoDisp3 = 0;
        double haveresFinan3 = 0;
        double restoPagar3 = 0;
        double passivoReconh3 = 0;
        // Each file contributes its whole list of account movements; there is no grouping by
        // órgão, so totals mix all órgãos.
        for (int i = 0; i < lstContabil.size(); i++) {
            contabil_2 = lstContabil.get(i);
            List<MovimentoMensal_> lstConta = contabil_2.getMovimentoContabil();
            for (MovimentoMensal_ mm : lstConta) {
                // Account code tested by the simpler conditions below; the debt conditions read
                // the same value again through the getter chain.
                String conta = mm.getCodigoContabil().getContaContabil();
                // Checks the file's own month. The query already restricts files to bim2, so this
                // only drops a file whose descriptor month disagrees with its MES_REFERENCIA.
                if (contabil_2.getDescritor().getMesExercicio() == bim2) {
                    // The debt prefix list depends on the exercise. From 2021 it adds 228919801
                    // and 228919811 and drops 228910100 and 228910200, which the earlier list
                    // includes; the other prefixes are the same.
                    if (Global.exercicio >= 2021) {
                        // Matching is by prefix. A code under 212 counts unless it starts with one
                        // of the excluded prefixes: "212110300" counts, while "212110100" (prefix
                        // 2121101) and "212120000" (prefix 21212) do not. Every other alternative
                        // is a plain prefix. Unlike the sums below, this one has no Entidade test,
                        // so files of the prev entity are included.
                        if ((mm.getCodigoContabil().getContaContabil().startsWith("212")
                                && !mm.getCodigoContabil().getContaContabil().startsWith("2121101")
                                && !mm.getCodigoContabil().getContaContabil().startsWith("212110205")
                                && !mm.getCodigoContabil().getContaContabil().startsWith("21212")
                                && !mm.getCodigoContabil().getContaContabil().startsWith("2121301")
                                && !mm.getCodigoContabil().getContaContabil().startsWith("212130205")
                                && !mm.getCodigoContabil().getContaContabil().startsWith("2121401")
                                && !mm.getCodigoContabil().getContaContabil().startsWith("212140205")
                                && !mm.getCodigoContabil().getContaContabil().startsWith("2121501")
                                && !mm.getCodigoContabil().getContaContabil().startsWith("212150205")
                                && !mm.getCodigoContabil().getContaContabil().startsWith("2122101"))
                                || mm.getCodigoContabil().getContaContabil().startsWith("2221101")
                                || mm.getCodigoContabil().getContaContabil().startsWith("2221301")
                                || mm.getCodigoContabil().getContaContabil().startsWith("2221401")
                                || mm.getCodigoContabil().getContaContabil().startsWith("2221501")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222210100")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221310100")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221310400")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221311400")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221410000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221430000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221449900")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221459900")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222110200")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222110300")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222130200")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222130500")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222139900")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222140200")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222140300")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222150200")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222150300")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222210200")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222210300")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222300000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222400000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222500000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222600000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222800000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222900000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("224110000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("224130000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("224140000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("224150000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("224210000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("224240000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("224310000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("224350000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("211110402")
                                || mm.getCodigoContabil().getContaContabil().startsWith("211110412")
                                || mm.getCodigoContabil().getContaContabil().startsWith("211110502")
                                || mm.getCodigoContabil().getContaContabil().startsWith("211110512")
                                || mm.getCodigoContabil().getContaContabil().startsWith("211210402")
                                || mm.getCodigoContabil().getContaContabil().startsWith("211210412")
                                || mm.getCodigoContabil().getContaContabil().startsWith("211210502")
                                || mm.getCodigoContabil().getContaContabil().startsWith("211210512")
                                || mm.getCodigoContabil().getContaContabil().startsWith("211310302")
                                || mm.getCodigoContabil().getContaContabil().startsWith("211310312")
                                || mm.getCodigoContabil().getContaContabil().startsWith("211310402")
                                || mm.getCodigoContabil().getContaContabil().startsWith("211310412")
                                || mm.getCodigoContabil().getContaContabil().startsWith("213110502")
                                || mm.getCodigoContabil().getContaContabil().startsWith("213110512")
                                || mm.getCodigoContabil().getContaContabil().startsWith("213110602")
                                || mm.getCodigoContabil().getContaContabil().startsWith("213110612")
                                || mm.getCodigoContabil().getContaContabil().startsWith("213110702")
                                || mm.getCodigoContabil().getContaContabil().startsWith("213110712")
                                || mm.getCodigoContabil().getContaContabil().startsWith("213110802")
                                || mm.getCodigoContabil().getContaContabil().startsWith("213110812")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221110302")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221110312")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221110402")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221110412")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221210202")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221210212")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221210302")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221210312")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221310202")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221310212")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221310302")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221310312")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223110402")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223110412")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223110502")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223110512")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223110602")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223110612")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223110702")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223110712")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221110100")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221110500")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221111500")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223110100")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223110800")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223110900")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223111000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223111800")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223111900")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223200000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("228100000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("228200000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("228300000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("228400000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("228610000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("228810100")
                                || mm.getCodigoContabil().getContaContabil().startsWith("228930000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("228940000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("228950000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("228919801")
                                || mm.getCodigoContabil().getContaContabil().startsWith("228919811")) {
                            // A code matching several alternatives is still added only once,
                            // because the whole list is a single test per movement.
                            dividaConsolidada3 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else {
                        // Variant for exercises before 2021; the two lists differ only in the 2289
                        // prefixes noted above.
                        if ((mm.getCodigoContabil().getContaContabil().startsWith("212")
                                && !mm.getCodigoContabil().getContaContabil().startsWith("2121101")
                                && !mm.getCodigoContabil().getContaContabil().startsWith("212110205")
                                && !mm.getCodigoContabil().getContaContabil().startsWith("21212")
                                && !mm.getCodigoContabil().getContaContabil().startsWith("2121301")
                                && !mm.getCodigoContabil().getContaContabil().startsWith("212130205")
                                && !mm.getCodigoContabil().getContaContabil().startsWith("2121401")
                                && !mm.getCodigoContabil().getContaContabil().startsWith("212140205")
                                && !mm.getCodigoContabil().getContaContabil().startsWith("2121501")
                                && !mm.getCodigoContabil().getContaContabil().startsWith("212150205")
                                && !mm.getCodigoContabil().getContaContabil().startsWith("2122101"))
                                || mm.getCodigoContabil().getContaContabil().startsWith("2221101")
                                || mm.getCodigoContabil().getContaContabil().startsWith("2221301")
                                || mm.getCodigoContabil().getContaContabil().startsWith("2221401")
                                || mm.getCodigoContabil().getContaContabil().startsWith("2221501")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222210100")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221310100")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221310400")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221311400")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221410000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221430000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221449900")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221459900")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222110200")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222110300")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222130200")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222130500")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222139900")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222140200")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222140300")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222150200")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222150300")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222210200")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222210300")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222300000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222400000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222500000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222600000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222800000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222900000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("224110000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("224130000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("224140000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("224150000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("224210000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("224240000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("224310000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("224350000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("211110402")
                                || mm.getCodigoContabil().getContaContabil().startsWith("211110412")
                                || mm.getCodigoContabil().getContaContabil().startsWith("211110502")
                                || mm.getCodigoContabil().getContaContabil().startsWith("211110512")
                                || mm.getCodigoContabil().getContaContabil().startsWith("211210402")
                                || mm.getCodigoContabil().getContaContabil().startsWith("211210412")
                                || mm.getCodigoContabil().getContaContabil().startsWith("211210502")
                                || mm.getCodigoContabil().getContaContabil().startsWith("211210512")
                                || mm.getCodigoContabil().getContaContabil().startsWith("211310302")
                                || mm.getCodigoContabil().getContaContabil().startsWith("211310312")
                                || mm.getCodigoContabil().getContaContabil().startsWith("211310402")
                                || mm.getCodigoContabil().getContaContabil().startsWith("211310412")
                                || mm.getCodigoContabil().getContaContabil().startsWith("213110502")
                                || mm.getCodigoContabil().getContaContabil().startsWith("213110512")
                                || mm.getCodigoContabil().getContaContabil().startsWith("213110602")
                                || mm.getCodigoContabil().getContaContabil().startsWith("213110612")
                                || mm.getCodigoContabil().getContaContabil().startsWith("213110702")
                                || mm.getCodigoContabil().getContaContabil().startsWith("213110712")
                                || mm.getCodigoContabil().getContaContabil().startsWith("213110802")
                                || mm.getCodigoContabil().getContaContabil().startsWith("213110812")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221110302")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221110312")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221110402")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221110412")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221210202")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221210212")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221210302")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221210312")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221310202")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221310212")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221310302")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221310312")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223110402")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223110412")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223110502")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223110512")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223110602")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223110612")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223110702")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223110712")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221110100")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221110500")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221111500")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223110100")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223110800")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223110900")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223111000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223111800")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223111900")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223200000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("228100000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("228200000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("228300000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("228400000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("228610000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("228810100")
                                || mm.getCodigoContabil().getContaContabil().startsWith("228910100")
                                || mm.getCodigoContabil().getContaContabil().startsWith("228910200")
                                || mm.getCodigoContabil().getContaContabil().startsWith("228930000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("228940000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("228950000")) {
                            // Accumulates into the same total as the 2021 branch, so only one of
                            // the two lists ever applies in a run.
                            dividaConsolidada3 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }

                    // Prefix "111000000" matches only codes that begin with those nine characters,
                    // so "111110100" is not counted here. Example: a closing balance of 1000 under
                    // 111000000 and 200 under 111120000 give ativoDisp3 = 800.
                    if (conta.startsWith("111000000") && contabil_2.getDescritor().Entidade != prev) {
                        ativoDisp3 += mm.getMovimentoContabil().getSaldoFinalDbl();
                    }
                    if (conta.startsWith("111120000") && contabil_2.getDescritor().Entidade != prev) {
                        // Subtracted with the same entity test, so the prev entity affects neither
                        // side of ativoDisp3.
                        ativoDisp3 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                    }
                    // Any one of these prefixes qualifies, and only for files whose Entidade
                    // differs from prev; the parentheses make the entity test apply to the whole
                    // group.
                    if ((conta.startsWith("112210000") || conta.startsWith("112230000") || conta.startsWith("112240000")
                            || conta.startsWith("112250000") || conta.startsWith("112310000") || conta.startsWith("112330000")
                            || conta.startsWith("112340000") || conta.startsWith("112410000") || conta.startsWith("112430000")
                            || conta.startsWith("112440000") || conta.startsWith("112450000") || conta.startsWith("112910200")
                            || conta.startsWith("112910300") || conta.startsWith("112930200") || conta.startsWith("112930300")
                            || conta.startsWith("112940200") || conta.startsWith("112940300") || conta.startsWith("112950200")
                            || conta.startsWith("112950300") || conta.startsWith("113210000") || conta.startsWith("113230000")
                            || conta.startsWith("113240000") || conta.startsWith("113250000") || conta.startsWith("113310000")
                            || conta.startsWith("113410000") || conta.startsWith("113810000") || conta.startsWith("113830000")
                            || conta.startsWith("113840000") || conta.startsWith("113850000") || conta.startsWith("113910000")
                            || conta.startsWith("113930000") || conta.startsWith("113940000") || conta.startsWith("113950000")
                            || conta.startsWith("114000000")) && contabil_2.getDescritor().Entidade != prev) {
                        // Closing balances are added as stored, so a negative balance lowers the
                        // total.
                        haveresFinan3 += mm.getMovimentoContabil().getSaldoFinalDbl();
                    }

                    // Both prefixes add to restoPagar3, which is then subtracted in deducoes_3.
                    if ((conta.startsWith("896210100") || conta.startsWith("896220200")) && contabil_2.getDescritor().Entidade != prev) {
                        restoPagar3 += mm.getMovimentoContabil().getSaldoFinalDbl();
                    }

                    // This list is independent of the debt list above. The entity test sits in a
                    // nested if rather than in the condition, with the same effect as in the other
                    // sums.
                    if (conta.startsWith("221410100") || conta.startsWith("221410200") || conta.startsWith("221410300")
                            || conta.startsWith("221430101") || conta.startsWith("221430200") || conta.startsWith("221431202")
                            || conta.startsWith("224110200") || conta.startsWith("224130200") || conta.startsWith("224210100")
                            || conta.startsWith("224240100") || conta.startsWith("224310100") || conta.startsWith("224350100")) {
                        if (contabil_2.getDescritor().Entidade != prev) {
                            passivoReconh3 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }
            }
        }
        // The keys are written even when nothing matched, so a bimester with files but no matching
        // accounts shows zeros rather than blanks.
        param.put("dividaConsolidada3", dividaConsolidada3);
        param.put("ativoDisp3", ativoDisp3);
        param.put("haveresFinan3", haveresFinan3);
        param.put("restoPagar3", restoPagar3);
        // Deductions are floored at zero. Example: ativoDisp3 800 + haveresFinan3 100 -
        // restoPagar3 1000 = -100, so deducoes_3 is 0; with restoPagar3 500 it is 400.
        param.put("deducoes_3", (ativoDisp3 + haveresFinan3 - restoPagar3) <= 0 ? 0 : (ativoDisp3 + haveresFinan3 - restoPagar3));
        param.put("passivoReconh3", passivoReconh3);

    }

    /**
     * Same loading and summing as getBimAtual, but for month bim2 - 2 and into the keys ending in
     * 2; for bim2 = 6 it reads month 4. exibirRelatorio skips it when bim2 is 2. It first replaces
     * lstContabil with an empty list, so the current-month files loaded by getBimAtual are not
     * counted again.
     */
    public void getBimAnterior(Map param) {
        lstContabil = new ArrayList<>();
        for (String org : orgaos) {
            try {
                // Identical to the current-month query except that MES_REFERENCIA is bim2 - 2.
                String sql = "SELECT COMPACTADO, DOCUMENTO FROM CONTABIL_TRIBUNAL_ARQUIVO \n"
                        + "WHERE ID_ORGAO = " + Util.quotarStr(org) + "\n"
                        + "AND ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "AND MES_REFERENCIA = " + (bim2 - 2) + "\n"
                        + "AND ARMAZENADO = 'S'\n"
                        + "AND DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";

                // Closed in finally for every órgão, as in getBimAtual.
                Connection c = null;
                try {
                    c = acesso.novaTransacao();
                    EddyDataSource.Query rs;

                    rs = acesso.newQuery(sql);
                    // A missing file for any órgão shows an alert naming it and returns, leaving
                    // every key ending in 2 unset; the report then has no value for them.
                    if (rs.getRowCount() == 0) {
                        Util.mensagemAlerta("Faltam arquivos contabil no Orgão " + org);
                        return;
                    }
                    // Each row is decompressed when COMPACTADO is 'S', then parsed as in
                    // getBimAtual.
                    while (rs.next()) {
                        String xml;
                        if (Util.extrairStr(rs.getString(1)).equals("S")) {
                            xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                        } else {
                            xml = new String(rs.getBytes(2));
                        }
                        try {
                            // Same XStream setup as getBimAtual, with 0 passed to prepararXStream.
                            XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                            ExportarContasContabeis.prepararXStream(x, null, 0);
                            lstContabil.add((BalanceteContabilGeral_) x.fromXML(xml));
                        } catch (Exception ex) {
                            // Unlike getBimAtual, a fixed message is shown without the exception;
                            // the file is skipped.
                            Util.mensagemErro("Arquivo Invalido");
                        }
                    }
                } finally {
                    c.close();
                    System.gc();
                }
            } catch (Exception ex) {
                Util.erro("Falha ao imprimir relatório.", ex);
            }
        }
        // Closing balances at month bim2 - 2, accumulated over every órgão.
        double dividaConsolidada2 = 0;
        double ativoDisp2 = 0;
        double haveresFinan2 = 0;
        double restoPagar2 = 0;
        double passivoReconh2 = 0;
        // Iterates only the files loaded by this method, since the list was replaced at the start.
        for (int i = 0; i < lstContabil.size(); i++) {
            contabil_2 = lstContabil.get(i);
            List<MovimentoMensal_> lstConta = contabil_2.getMovimentoContabil();
            for (MovimentoMensal_ mm : lstConta) {
                String conta = mm.getCodigoContabil().getContaContabil();
                // Matches the month requested in the query.
                if (contabil_2.getDescritor().getMesExercicio() == bim2 - 2) {
                    // Same 2021 split of the debt prefix list as in getBimAtual, and again with no
                    // entity test on the debt.
                    if (Global.exercicio >= 2021) {
                        if ((mm.getCodigoContabil().getContaContabil().startsWith("212")
                                && !mm.getCodigoContabil().getContaContabil().startsWith("2121101")
                                && !mm.getCodigoContabil().getContaContabil().startsWith("212110205")
                                && !mm.getCodigoContabil().getContaContabil().startsWith("21212")
                                && !mm.getCodigoContabil().getContaContabil().startsWith("2121301")
                                && !mm.getCodigoContabil().getContaContabil().startsWith("212130205")
                                && !mm.getCodigoContabil().getContaContabil().startsWith("2121401")
                                && !mm.getCodigoContabil().getContaContabil().startsWith("212140205")
                                && !mm.getCodigoContabil().getContaContabil().startsWith("2121501")
                                && !mm.getCodigoContabil().getContaContabil().startsWith("212150205")
                                && !mm.getCodigoContabil().getContaContabil().startsWith("2122101"))
                                || mm.getCodigoContabil().getContaContabil().startsWith("2221101")
                                || mm.getCodigoContabil().getContaContabil().startsWith("2221301")
                                || mm.getCodigoContabil().getContaContabil().startsWith("2221401")
                                || mm.getCodigoContabil().getContaContabil().startsWith("2221501")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222210100")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221310100")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221310400")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221311400")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221410000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221430000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221449900")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221459900")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222110200")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222110300")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222130200")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222130500")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222139900")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222140200")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222140300")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222150200")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222150300")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222210200")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222210300")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222300000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222400000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222500000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222600000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222800000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222900000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("224110000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("224130000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("224140000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("224150000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("224210000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("224240000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("224310000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("224350000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("211110402")
                                || mm.getCodigoContabil().getContaContabil().startsWith("211110412")
                                || mm.getCodigoContabil().getContaContabil().startsWith("211110502")
                                || mm.getCodigoContabil().getContaContabil().startsWith("211110512")
                                || mm.getCodigoContabil().getContaContabil().startsWith("211210402")
                                || mm.getCodigoContabil().getContaContabil().startsWith("211210412")
                                || mm.getCodigoContabil().getContaContabil().startsWith("211210502")
                                || mm.getCodigoContabil().getContaContabil().startsWith("211210512")
                                || mm.getCodigoContabil().getContaContabil().startsWith("211310302")
                                || mm.getCodigoContabil().getContaContabil().startsWith("211310312")
                                || mm.getCodigoContabil().getContaContabil().startsWith("211310402")
                                || mm.getCodigoContabil().getContaContabil().startsWith("211310412")
                                || mm.getCodigoContabil().getContaContabil().startsWith("213110502")
                                || mm.getCodigoContabil().getContaContabil().startsWith("213110512")
                                || mm.getCodigoContabil().getContaContabil().startsWith("213110602")
                                || mm.getCodigoContabil().getContaContabil().startsWith("213110612")
                                || mm.getCodigoContabil().getContaContabil().startsWith("213110702")
                                || mm.getCodigoContabil().getContaContabil().startsWith("213110712")
                                || mm.getCodigoContabil().getContaContabil().startsWith("213110802")
                                || mm.getCodigoContabil().getContaContabil().startsWith("213110812")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221110302")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221110312")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221110402")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221110412")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221210202")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221210212")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221210302")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221210312")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221310202")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221310212")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221310302")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221310312")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223110402")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223110412")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223110502")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223110512")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223110602")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223110612")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223110702")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223110712")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221110100")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221110500")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221111500")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223110100")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223110800")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223110900")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223111000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223111800")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223111900")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223200000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("228100000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("228200000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("228300000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("228400000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("228610000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("228810100")
                                || mm.getCodigoContabil().getContaContabil().startsWith("228930000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("228940000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("228950000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("228919801")
                                || mm.getCodigoContabil().getContaContabil().startsWith("228919811")) {
                            // Debt at the previous position includes the prev entity, like
                            // dividaConsolidada3.
                            dividaConsolidada2 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else {
                        // Pre-2021 list, the same as in getBimAtual.
                        if ((mm.getCodigoContabil().getContaContabil().startsWith("212")
                                && !mm.getCodigoContabil().getContaContabil().startsWith("2121101")
                                && !mm.getCodigoContabil().getContaContabil().startsWith("212110205")
                                && !mm.getCodigoContabil().getContaContabil().startsWith("21212")
                                && !mm.getCodigoContabil().getContaContabil().startsWith("2121301")
                                && !mm.getCodigoContabil().getContaContabil().startsWith("212130205")
                                && !mm.getCodigoContabil().getContaContabil().startsWith("2121401")
                                && !mm.getCodigoContabil().getContaContabil().startsWith("212140205")
                                && !mm.getCodigoContabil().getContaContabil().startsWith("2121501")
                                && !mm.getCodigoContabil().getContaContabil().startsWith("212150205")
                                && !mm.getCodigoContabil().getContaContabil().startsWith("2122101"))
                                || mm.getCodigoContabil().getContaContabil().startsWith("2221101")
                                || mm.getCodigoContabil().getContaContabil().startsWith("2221301")
                                || mm.getCodigoContabil().getContaContabil().startsWith("2221401")
                                || mm.getCodigoContabil().getContaContabil().startsWith("2221501")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222210100")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221310100")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221310400")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221311400")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221410000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221430000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221449900")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221459900")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222110200")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222110300")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222130200")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222130500")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222139900")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222140200")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222140300")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222150200")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222150300")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222210200")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222210300")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222300000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222400000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222500000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222600000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222800000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("222900000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("224110000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("224130000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("224140000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("224150000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("224210000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("224240000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("224310000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("224350000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("211110402")
                                || mm.getCodigoContabil().getContaContabil().startsWith("211110412")
                                || mm.getCodigoContabil().getContaContabil().startsWith("211110502")
                                || mm.getCodigoContabil().getContaContabil().startsWith("211110512")
                                || mm.getCodigoContabil().getContaContabil().startsWith("211210402")
                                || mm.getCodigoContabil().getContaContabil().startsWith("211210412")
                                || mm.getCodigoContabil().getContaContabil().startsWith("211210502")
                                || mm.getCodigoContabil().getContaContabil().startsWith("211210512")
                                || mm.getCodigoContabil().getContaContabil().startsWith("211310302")
                                || mm.getCodigoContabil().getContaContabil().startsWith("211310312")
                                || mm.getCodigoContabil().getContaContabil().startsWith("211310402")
                                || mm.getCodigoContabil().getContaContabil().startsWith("211310412")
                                || mm.getCodigoContabil().getContaContabil().startsWith("213110502")
                                || mm.getCodigoContabil().getContaContabil().startsWith("213110512")
                                || mm.getCodigoContabil().getContaContabil().startsWith("213110602")
                                || mm.getCodigoContabil().getContaContabil().startsWith("213110612")
                                || mm.getCodigoContabil().getContaContabil().startsWith("213110702")
                                || mm.getCodigoContabil().getContaContabil().startsWith("213110712")
                                || mm.getCodigoContabil().getContaContabil().startsWith("213110802")
                                || mm.getCodigoContabil().getContaContabil().startsWith("213110812")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221110302")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221110312")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221110402")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221110412")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221210202")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221210212")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221210302")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221210312")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221310202")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221310212")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221310302")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221310312")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223110402")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223110412")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223110502")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223110512")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223110602")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223110612")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223110702")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223110712")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221110100")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221110500")
                                || mm.getCodigoContabil().getContaContabil().startsWith("221111500")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223110100")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223110800")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223110900")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223111000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223111800")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223111900")
                                || mm.getCodigoContabil().getContaContabil().startsWith("223200000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("228100000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("228200000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("228300000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("228400000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("228610000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("228810100")
                                || mm.getCodigoContabil().getContaContabil().startsWith("228910100")
                                || mm.getCodigoContabil().getContaContabil().startsWith("228910200")
                                || mm.getCodigoContabil().getContaContabil().startsWith("228930000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("228940000")
                                || mm.getCodigoContabil().getContaContabil().startsWith("228950000")) {
                            // Added once per matching movement, exactly as in the 2021 branch.
                            dividaConsolidada2 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }

                    // Same ativoDisp rule: add 111000000, subtract 111120000, both only outside
                    // the prev entity.
                    if (conta.startsWith("111000000") && contabil_2.getDescritor().Entidade != prev) {
                        ativoDisp2 += mm.getMovimentoContabil().getSaldoFinalDbl();
                    }
                    if (conta.startsWith("111120000") && contabil_2.getDescritor().Entidade != prev) {
                        ativoDisp2 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                    }
                    // Same financial-asset prefixes and entity test as in getBimAtual.
                    if ((conta.startsWith("112210000") || conta.startsWith("112230000") || conta.startsWith("112240000")
                            || conta.startsWith("112250000") || conta.startsWith("112310000") || conta.startsWith("112330000")
                            || conta.startsWith("112340000") || conta.startsWith("112410000") || conta.startsWith("112430000")
                            || conta.startsWith("112440000") || conta.startsWith("112450000") || conta.startsWith("112910200")
                            || conta.startsWith("112910300") || conta.startsWith("112930200") || conta.startsWith("112930300")
                            || conta.startsWith("112940200") || conta.startsWith("112940300") || conta.startsWith("112950200")
                            || conta.startsWith("112950300") || conta.startsWith("113210000") || conta.startsWith("113230000")
                            || conta.startsWith("113240000") || conta.startsWith("113250000") || conta.startsWith("113310000")
                            || conta.startsWith("113410000") || conta.startsWith("113810000") || conta.startsWith("113830000")
                            || conta.startsWith("113840000") || conta.startsWith("113850000") || conta.startsWith("113910000")
                            || conta.startsWith("113930000") || conta.startsWith("113940000") || conta.startsWith("113950000")
                            || conta.startsWith("114000000")) && contabil_2.getDescritor().Entidade != prev) {
                        haveresFinan2 += mm.getMovimentoContabil().getSaldoFinalDbl();
                    }

                    // Same two restos-a-pagar prefixes as the current position.
                    if ((conta.startsWith("896210100") || conta.startsWith("896220200")) && contabil_2.getDescritor().Entidade != prev) {

                        restoPagar2 += mm.getMovimentoContabil().getSaldoFinalDbl();
                    }

                    // Same passivoReconh prefixes as in getBimAtual, again with the entity test
                    // nested inside.
                    if (conta.startsWith("221410100") || conta.startsWith("221410200") || conta.startsWith("221410300")
                            || conta.startsWith("221430101") || conta.startsWith("221430200") || conta.startsWith("221431202")
                            || conta.startsWith("224110200") || conta.startsWith("224130200") || conta.startsWith("224210100")
                            || conta.startsWith("224240100") || conta.startsWith("224310100") || conta.startsWith("224350100")) {
                        if (contabil_2.getDescritor().Entidade != prev) {
                            passivoReconh2 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }
            }
        }

        param.put("dividaConsolidada2", dividaConsolidada2);
        param.put("ativoDisp2", ativoDisp2);
        param.put("haveresFinan2", haveresFinan2);
        param.put("restoPagar2", restoPagar2);
        // Floored at zero, like deducoes_3.
        param.put("deducoes_2", (ativoDisp2 + haveresFinan2 - restoPagar2) <= 0 ? 0 : (ativoDisp2 + haveresFinan2 - restoPagar2));
        param.put("passivoReconh2", passivoReconh2);
    }

    /**
     * Loads the conta corrente files of months 1 through bim2 for every órgão and sums
     * PrevisaoReceitaOrcamentaria_ entries with account 621200000 and a classification starting
     * with 22180111 or 22180121. receitaPrivat1 takes the January opening balance. receitaPrivat2
     * takes the net movement of months up to bim2 - 2, and receitaPrivat3 that of months up to
     * bim2. Because 2 and 3 sum movements only, neither includes the opening balance.
     */
    public void getReceitaPrivativa(Map param) {
        DetalheMovimentoMensal_ corrente;
        // Local list, so the conta corrente files never mix with the contábil files in
        // lstContabil.
        ArrayList<DetalheMovimentoMensal_> lstCorrente = new ArrayList<>();
        for (String org : orgaos) {
            try {
                // Takes every stored conta corrente file from month 1 to bim2, one per month being
                // expected.
                String sql = "SELECT COMPACTADO, DOCUMENTO FROM CONTABIL_TRIBUNAL_ARQUIVO \n"
                        + "WHERE ID_ORGAO = " + Util.quotarStr(org) + "\n"
                        + "AND ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "AND MES_REFERENCIA <= " + bim2 + "\n"
                        + "AND ARMAZENADO = 'S'\n"
                        + "AND DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'";

                // Closed in finally for every órgão, including the early return.
                Connection c = null;
                try {
                    c = acesso.novaTransacao();
                    EddyDataSource.Query rs;
                    rs = acesso.newQuery(sql);
                    // Requires at least bim2 rows per órgão, one per month. For bim2 = 4, an órgão
                    // with 3 stored files triggers the alert and the method returns with no
                    // receitaPrivat key written. Only the row count is checked, not that the
                    // months are distinct.
                    if (rs.getRowCount() < bim2) {
                        Util.mensagemAlerta("Faltam arquivos corrente no Orgão " + org);
                        return;
                    }
                    // All months of all órgãos end up in one list; the month filters below decide
                    // which totals each file feeds.
                    while (rs.next()) {
                        String xml;
                        if (Util.extrairStr(rs.getString(1)).equals("S")) {
                            xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                        } else {
                            xml = new String(rs.getBytes(2));
                        }
                        try {
                            XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                            // The exercise is passed here, where the contábil loaders pass 0.
                            ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                            lstCorrente.add((DetalheMovimentoMensal_) x.fromXML(xml));
                        } catch (Exception ex) {
                            Util.mensagemErro("Arquivo Invalido");
                        }
                    }
                } finally {
                    c.close();
                    System.gc();
                }
            } catch (Exception ex) {
                Util.erro("Falha ao imprimir relatório.", ex);
            }
        }
        // Totals signed by the account nature, so they can end negative.
        double receitaPrivat1 = 0;
        double receitaPrivat2 = 0;
        double receitaPrivat3 = 0;

        // Each file holds one month, and its descriptor month decides which of the three totals it
        // feeds; a single file can feed all three.
        for (int j = 0; j < lstCorrente.size(); j++) {
            corrente = lstCorrente.get(j);
            List<ContaCorrente> lstConta = corrente.getContasCorrentes();
            for (ContaCorrente mm : lstConta) {
                // Other ContaCorrente kinds in the file are ignored.
                if (mm instanceof PrevisaoReceitaOrcamentaria_) {
                    PrevisaoReceitaOrcamentaria_ pr = (PrevisaoReceitaOrcamentaria_) mm;
                    // The account must equal "621200000" exactly, while the classification is
                    // matched by prefix.
                    if (pr.getContaContabil().equals("621200000")
                            && (pr.getClassificacaoEconomicaReceita().startsWith("22180111")
                            || pr.getClassificacaoEconomicaReceita().startsWith("22180121"))) {
                        // Only the January file supplies the opening balance, so later months
                        // never add to receitaPrivat1.
                        if (corrente.getDescritor().getMesExercicio() == 1) // Janeiro
                        {
                            // The opening balance is signed by its nature: "C" adds it, and any
                            // other value subtracts it. Example: an opening balance of 300 with
                            // nature D gives -300.
                            if (pr.getMovimentoContabil().getNatInicial().equals("C")) {
                                receitaPrivat1 += pr.getMovimentoContabil().getSaldoInicialDbl();
                            } else {
                                receitaPrivat1 += pr.getMovimentoContabil().getSaldoInicialDbl() * -1;
                            }
                        }
                        // Net movement is taken in the direction of the final nature. Example:
                        // credits 500 and debits 100 with final nature C give +400; the same
                        // movements with nature D give -400.
                        if (corrente.getDescritor().getMesExercicio() <= bim2 - 2) // Período do mês referente ao anterior do bimestre
                        {
                            if (pr.getMovimentoContabil().getNatFinal().equals("C")) {
                                receitaPrivat2 += pr.getMovimentoContabil().getMovimentoCreditoDbl()
                                        - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                            } else {
                                receitaPrivat2 += pr.getMovimentoContabil().getMovimentoDebitoDbl()
                                        - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                            }
                        }
                        // Months 1 to bim2 are counted, so receitaPrivat3 includes every month
                        // already counted in receitaPrivat2, plus the last two months.
                        if (corrente.getDescritor().getMesExercicio() <= bim2) // Período do mês referente ao mês do bimestre
                        {
                            if (pr.getMovimentoContabil().getNatFinal().equals("C")) {
                                receitaPrivat3 += pr.getMovimentoContabil().getMovimentoCreditoDbl()
                                        - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                            } else {
                                receitaPrivat3 += pr.getMovimentoContabil().getMovimentoDebitoDbl()
                                        - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                            }
                        }
                    }
                }
            }
        }
        // Written even when no entry matched, giving zeros.
        param.put("receitaPrivat1", receitaPrivat1);
        param.put("receitaPrivat2", receitaPrivat2);
        param.put("receitaPrivat3", receitaPrivat3);
        // For bim2 = 2 there are no months up to 0, so receitaPrivat2 would be 0; it is replaced
        // by the January opening figure, matching the opening-based keys ending in 2 that
        // getDezembro writes.
        if (bim2 == 2) {
            param.put("receitaPrivat2", receitaPrivat1);
        }
    }

    /**
     * Loads every órgão's January contábil file and sums opening balances (getSaldoInicialDbl),
     * which gives the position at the start of the exercise for the keys ending in 1. The
     * consolidated debt for that position is not summed here; it is taken from
     * getTotalDividaAnterior of a separate debt report chosen by exercise. When bim2 is 2, the
     * same figures are also written to the keys ending in 2.
     */
    public void getDezembro(Map param) {
        lstContabil = new ArrayList<>();
        for (String org : orgaos) {
            try {
                // Always month 1, whatever the bimester.
                String sql = "SELECT COMPACTADO, DOCUMENTO FROM CONTABIL_TRIBUNAL_ARQUIVO \n"
                        + "WHERE ID_ORGAO = " + Util.quotarStr(org) + "\n"
                        + "AND ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "AND MES_REFERENCIA = 1 \n"
                        + "AND ARMAZENADO = 'S'\n"
                        + "AND DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";

                Connection c = null;
                try {
                    c = acesso.novaTransacao();
                    EddyDataSource.Query rs;
                    rs = acesso.newQuery(sql);
                    // An órgão without a January file triggers the alert and an immediate return.
                    // None of the keys ending in 1 is then written, and for bim2 = 2 neither are
                    // the keys ending in 2.
                    if (rs.getRowCount() == 0) {
                        Util.mensagemAlerta("Faltam arquivos contabeis no Orgão " + org);
                        return;
                    }
                    while (rs.next()) {
                        String xml;
                        if (Util.extrairStr(rs.getString(1)).equals("S")) {
                            xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                        } else {
                            xml = new String(rs.getBytes(2));
                        }
                        try {
                            XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                            // Same contábil XStream setup as the other loaders.
                            ExportarContasContabeis.prepararXStream(x, null, 0);
                            // Appended to the freshly replaced list, so only January files are
                            // summed below.
                            lstContabil.add((BalanceteContabilGeral_) x.fromXML(xml));
                        } catch (Exception ex) {
                            Util.mensagemErro("Arquivo Invalido");
                        }
                    }
                } finally {
                    c.close();
                    System.gc();
                }
            } catch (Exception ex) {
                Util.erro("Falha ao imprimir relatório.", ex);
            }
        }
        // There is no dividaConsolidada1 accumulator, because that value comes from the debt
        // report below.
        double ativoDisp1 = 0;
        double haveresFinan1 = 0;
        double restoPagar1 = 0;
        double passivoReconh1 = 0;

        // The block that runs the debt report and writes the parameters sits inside this loop. It
        // therefore executes once per loaded file with the totals accumulated so far. Each pass
        // overwrites the keys, and the last pass, which has summed every file, sets the values the
        // report receives. With no files loaded, none of these keys is written.
        for (int i = 0; i < lstContabil.size(); i++) {
            contabil_2 = lstContabil.get(i);
            List<MovimentoMensal_> lstConta = contabil_2.getMovimentoContabil();
            for (MovimentoMensal_ mm : lstConta) {
                // Opening balances of the January file stand for the position at the start of the
                // exercise.
                String conta = mm.getCodigoContabil().getContaContabil();

                // Same account rules as the other loaders, applied to opening balances instead of
                // closing ones.
                if (conta.startsWith("111000000") && contabil_2.getDescritor().Entidade != prev) {
                    ativoDisp1 += mm.getMovimentoContabil().getSaldoInicialDbl();
                }
                if (conta.startsWith("111120000") && contabil_2.getDescritor().Entidade != prev) {
                    ativoDisp1 -= mm.getMovimentoContabil().getSaldoInicialDbl();
                }
                if ((conta.startsWith("112210000") || conta.startsWith("112230000") || conta.startsWith("112240000")
                        || conta.startsWith("112250000") || conta.startsWith("112310000") || conta.startsWith("112330000")
                        || conta.startsWith("112340000") || conta.startsWith("112410000") || conta.startsWith("112430000")
                        || conta.startsWith("112440000") || conta.startsWith("112450000") || conta.startsWith("112910200")
                        || conta.startsWith("112910300") || conta.startsWith("112930200") || conta.startsWith("112930300")
                        || conta.startsWith("112940200") || conta.startsWith("112940300") || conta.startsWith("112950200")
                        || conta.startsWith("112950300") || conta.startsWith("113210000") || conta.startsWith("113230000")
                        || conta.startsWith("113240000") || conta.startsWith("113250000") || conta.startsWith("113310000")
                        || conta.startsWith("113410000") || conta.startsWith("113810000") || conta.startsWith("113830000")
                        || conta.startsWith("113840000") || conta.startsWith("113850000") || conta.startsWith("113910000")
                        || conta.startsWith("113930000") || conta.startsWith("113940000") || conta.startsWith("113950000")
                        || conta.startsWith("114000000")) && contabil_2.getDescritor().Entidade != prev) {
                    // Opening balances are added as stored, with the same entity test as the
                    // closing-balance sums.
                    haveresFinan1 += mm.getMovimentoContabil().getSaldoInicialDbl();
                }

                // Same restos-a-pagar prefixes, restricted further to January below.
                if ((conta.startsWith("896210100") || conta.startsWith("896220200")) && contabil_2.getDescritor().Entidade != prev) {
                    // The query loads only month 1, so this check holds for every file loaded
                    // here.
                    if (contabil_2.getDescritor().getMesExercicio() == 1) // Janeiro
                    {
                        restoPagar1 += mm.getMovimentoContabil().getSaldoInicialDbl();
                    }
                }

                // Same passivoReconh prefixes as the other positions.
                if (conta.startsWith("221410100") || conta.startsWith("221410200") || conta.startsWith("221410300")
                        || conta.startsWith("221430101") || conta.startsWith("221430200") || conta.startsWith("221431202")
                        || conta.startsWith("224110200") || conta.startsWith("224130200") || conta.startsWith("224210100")
                        || conta.startsWith("224240100") || conta.startsWith("224310100") || conta.startsWith("224350100")) {
                    if (contabil_2.getDescritor().Entidade != prev) {
                        // The prev entity is excluded here as in the other positions.
                        passivoReconh1 += mm.getMovimentoContabil().getSaldoInicialDbl();
                    }
                }
            }
            // The opening debt comes from a different report class by exercise:
            // RptSyririaDividaLiquida_2019 from 2019 on, the consolidated 2018 class for 2018, and
            // the consolidated 2017 class before that.
            if (Global.exercicio >= 2019) {
                // The exercise is concatenated as text, so for 2019 the argument is "201904". bim1
                // is passed twice and bim2 once.
                RptSyririaDividaLiquida_2019 rpt = new RptSyririaDividaLiquida_2019(acesso, false, bim1,
                        bimestre, Global.exercicio + "04", false, bim1, bim2, null);
                // Forwards prev so the debt report uses the same Entidade value as this report.
                rpt.setPrevidencia(prev);
                rpt.setMostrarTela(false);
                // Runs with setMostrarTela(false), and runs again on each pass of the enclosing
                // loop; its total is read right after it completes.
                rpt.exibirRelatorio();

                // getTotalDividaAnterior supplies the opening consolidated debt.
                param.put("dividaConsolidada1", rpt.getTotalDividaAnterior());
                param.put("ativoDisp1", ativoDisp1);
                param.put("haveresFinan1", haveresFinan1);
                param.put("restoPagar1", restoPagar1);
                // Floored at zero; the opening key is named deducoes, without a suffix.
                param.put("deducoes", (ativoDisp1 + haveresFinan1 - restoPagar1) <= 0 ? 0 : (ativoDisp1 + haveresFinan1 - restoPagar1));
                param.put("passivoReconh1", passivoReconh1);
                // Stands in for getBimAnterior, which exibirRelatorio skipped. For the first
                // bimester the previous position is the opening one, so every key ending in 2
                // repeats its counterpart ending in 1.
                if (bim2 == 2) {
                    param.put("dividaConsolidada2", rpt.getTotalDividaAnterior());
                    param.put("ativoDisp2", ativoDisp1);
                    param.put("haveresFinan2", haveresFinan1);
                    param.put("restoPagar2", restoPagar1);
                    param.put("deducoes_2", (ativoDisp1 + haveresFinan1 - restoPagar1) <= 0 ? 0 : (ativoDisp1 + haveresFinan1 - restoPagar1));
                    param.put("passivoReconh2", passivoReconh1);

                }
            } else if (Global.exercicio == 2018) {
                // 2018 uses the consolidated 2018 class. getBalancoSyriria fills the total that is
                // read next.
                RptSyririaDividaLiquidaConsolidado_2018 rpt = new RptSyririaDividaLiquidaConsolidado_2018(acesso, true, 0, null,
                        Global.exercicio + "04", null);
                // Unlike the 2019 path, neither prev nor the bimester values are passed to this
                // report.
                rpt.getBalancoSyriria(null);
                param.put("dividaConsolidada1", rpt.getTotalDividaAnterior());
                param.put("ativoDisp1", ativoDisp1);
                param.put("haveresFinan1", haveresFinan1);
                param.put("restoPagar1", restoPagar1);
                param.put("deducoes", (ativoDisp1 + haveresFinan1 - restoPagar1) <= 0 ? 0 : (ativoDisp1 + haveresFinan1 - restoPagar1));
                param.put("passivoReconh1", passivoReconh1);
                // Same first-bimester substitution as in the 2019 branch.
                if (bim2 == 2) {
                    param.put("dividaConsolidada2", rpt.getTotalDividaAnterior());
                    param.put("ativoDisp2", ativoDisp1);
                    param.put("haveresFinan2", haveresFinan1);
                    param.put("restoPagar2", restoPagar1);
                    param.put("deducoes_2", (ativoDisp1 + haveresFinan1 - restoPagar1) <= 0 ? 0 : (ativoDisp1 + haveresFinan1 - restoPagar1));
                    param.put("passivoReconh2", passivoReconh1);
                }
            } else {
                // Exercises before 2018 use the consolidated 2017 class, filled and read the same
                // way as in the 2018 branch.
                RptSyririaDividaLiquidaConsolidado_2017 rpt = new RptSyririaDividaLiquidaConsolidado_2017(acesso, true, 0, null,
                        Global.exercicio + "04", null);
                rpt.getBalancoSyriria(null);
                param.put("dividaConsolidada1", rpt.getTotalDividaAnterior());
                param.put("ativoDisp1", ativoDisp1);
                param.put("haveresFinan1", haveresFinan1);
                param.put("restoPagar1", restoPagar1);
                param.put("deducoes", (ativoDisp1 + haveresFinan1 - restoPagar1) <= 0 ? 0 : (ativoDisp1 + haveresFinan1 - restoPagar1));
                param.put("passivoReconh1", passivoReconh1);
                // Same first-bimester substitution as in the other branches.
                if (bim2 == 2) {
                    param.put("dividaConsolidada2", rpt.getTotalDividaAnterior());
                    param.put("ativoDisp2", ativoDisp1);
                    param.put("haveresFinan2", haveresFinan1);
                    param.put("restoPagar2", restoPagar1);
                    param.put("deducoes_2", (ativoDisp1 + haveresFinan1 - restoPagar1) <= 0 ? 0 : (ativoDisp1 + haveresFinan1 - restoPagar1));
                    param.put("passivoReconh2", passivoReconh1);
                }
            }
        }
    }

    /**
     * Read by exibirRelatorio, after filling, to decide whether to store the report.
     */
    public boolean isEnviarTransp() {
        return enviarTransp;
    }

    /**
     * Only takes effect if called before exibirRelatorio.
     */
    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }

}
