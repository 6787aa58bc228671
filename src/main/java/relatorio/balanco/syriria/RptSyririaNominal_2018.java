/*
 * Builds a bimonthly nominal-result report from accounting XML documents stored in
 * CONTABIL_TRIBUNAL_ARQUIVO, then shows it or prints it. exibirRelatorio reads the organ header
 * and the signatories. It then calls getBimAtual, getReceitaPrivativa, getBimAnterior (skipped
 * when bim2 is 2) and getDezembro in that order. Each of these decodes stored XML with XStream and
 * puts summed balances into one shared parameter map. The balance methods share the lstContabil
 * list and the contabil_2 cursor, and getDezembro runs last so that in the second bimester its
 * figures overwrite the previous-bimester keys. The filled map and a one-row exercise query feed a
 * compiled Jasper template, which can also be stored through Funcao.inserirRelatorioTransp.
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
 * One instance serves one report run. The constructor opens the progress dialog and
 * exibirRelatorio disposes it, so setEnviarTransp must be called before exibirRelatorio if the
 * stored copy is wanted.
 */
public class RptSyririaNominal_2018 {

    /**
     * Used for every query in the class and for the transaction each loader opens and closes in
     * its finally block.
     */
    private Acesso acesso;
    /**
     * Created and shown by the constructor and disposed at the end of exibirRelatorio, so it stays
     * on screen while all the loaders run.
     */
    private DlgProgresso progress;
    /**
     * Loop cursor shared by getBimAtual, getBimAnterior and getDezembro. It holds the balancete
     * currently being summed and carries no meaning between calls.
     */
    private BalanceteContabilGeral_ contabil_2;
    /**
     * Holds the decoded balancetes. getBimAtual appends to whatever the list holds, which on a
     * first run is the empty list from this initializer. getBimAnterior and getDezembro replace it
     * with a new list before loading, so in exibirRelatorio's order each sum sees only its own
     * month's documents.
     */
    private ArrayList<BalanceteContabilGeral_> lstContabil = new ArrayList<BalanceteContabilGeral_>();
    private int bim1;
    /**
     * Reference month of the current bimester's documents. bim2 - 2 selects the previous
     * bimester's month, so bim2 = 6 reads month 4. When bim2 == 2, the previous-bimester figures
     * come from getDezembro instead.
     */
    private int bim2;
    /**
     * Compared for exact equality against the six "Nº BIMESTRE" labels in exibirRelatorio to build
     * the report title.
     */
    private String bimestre;
    /**
     * True opens a JasperViewer window; false sends the filled report straight to the printer.
     */
    private boolean ver_tela = true;
    private String meses;
    /**
     * When true at the moment exibirRelatorio fills the report, the JasperPrint is also passed to
     * Funcao.inserirRelatorioTransp.
     */
    private boolean enviarTransp;

    /**
     * Stores the period arguments and opens the progress dialog immediately, so it is visible
     * before any query runs; dlg is passed only as the dialog's owner.
     */
    public RptSyririaNominal_2018(Acesso a, boolean visualizar,int bim1, int bim2, String bimestre, String meses, Dialog dlg) {
        this.acesso = a;
        this.ver_tela = visualizar;
        this.bim1 = bim1;
        this.bim2 = bim2;
        this.bimestre = bimestre;
        this.meses = meses;

        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Forces a paint right away so the "Preparando relatório..." label is drawn before the
        // caller moves on to the long-running work.
        progress.update(progress.getGraphics());

    }

    /**
     * Collects everything the template needs into parametros and then fills it. The helper methods
     * only put keys, so a helper that fails or returns early leaves its keys absent, and the
     * template then receives null for them.
     */
    public void exibirRelatorio() {
        String cidade = null;
        String secretaria = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        String nome_bim = "";

        // Reads the header row for the current organ. Any failure is only printed, and orgao,
        // cidade, estado and the crest bytes stay null.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO"
                + " FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        ImageIcon brasao = new ImageIcon();
        // With no crest bytes the ImageIcon has no image, so brasao.getImage() returns null and
        // "logo" is put as null rather than left out.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        // Joins the user name and today's date, formatted by Util.parseSqlToBrDate, with " - " to
        // make the "usuario_data" parameter.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new java.util.Date());
        // Example: "3º BIMESTRE" gives "PERÍODO: JANEIRO A JUNHO <exercise>/BIMESTRE MAIO-JUNHO".
        // Any label other than these six leaves nome_bim as the empty string, so the title
        // parameter is blank.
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

        // A raw Map, as JasperFillManager.fillReport accepts. Every key must match a parameter
        // name declared in resultadoNominal_syriria_2018.jasper, or the value is not used by the
        // template.
        Map parametros = new HashMap();
        parametros.put("orgao", orgao + " - " + cidade);
        parametros.put("titulo", nome_bim);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        // secretaria and setor are never assigned in this method, so these two parameters are
        // always null.
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        // Signatory names and titles come from the row of the current exercise. The code calls
        // next() once and reads only that first row.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTROLE, CARGO_CONTROLE "
                + " FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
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

        // Parameter names differ from the column names: ASSINATURA1 feeds nomePrefeito,
        // ASSINATURA2 nomeSecretarioFinanca, ASSINATURA3 nomeContador and CONTROLE
        // nomeControleInterno, each with its matching CARGO column.
        parametros.put("nomePrefeito", assinal);
        parametros.put("cargoPrefeito", cargo_assinal);

        parametros.put("nomeSecretarioFinanca", assina2);
        parametros.put("cargoSecretarioFinanca", cargo_assina2);

        parametros.put("nomeContador", assina3);
        parametros.put("cargoContador", cargo_assina3);

        parametros.put("nomeControleInterno", conInterno);
        parametros.put("cargoControleInterno", cargo_conInterno);

        //dados do bimestre atual - total da divida consolidada e a deduçao da receita     
        getBimAtual(parametros);
        //receita privativa acumulada ate o bimestre (conta corrente, classificacao "221101")
        getReceitaPrivativa(parametros);
        // In the second bimester bim2 - 2 is 0, which is no month. getDezembro instead fills the
        // "2" keys from the opening balances, so this call is skipped.
        if (bim2 != 2) {
            getBimAnterior(parametros);
        }
        // Must run after getBimAnterior, because when bim2 is 2 it writes the "2" keys itself. It
        // also replaces lstContabil, so nothing after it may rely on the earlier balancetes.
        getDezembro(parametros);

        //dados do relatório
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO"
                + " WHERE ID_EXERCICIO = " + Global.exercicio;
        // Returns the single exercise row. That row only gives the template a data source to
        // iterate, while every figure travels in parametros.
        qry = acesso.getQuery(sql);
        try {
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            // The compiled template is read from the classpath. A missing resource or a fill error
            // jumps to the catch below, skipping the storage, viewing and printing.
            JasperPrint impressao = JasperFillManager.fillReport(
                    this.getClass().getResourceAsStream("/rpt/resultadoNominal_syriria_2018.jasper"), parametros, jrRS);
            
            // Envia para o relatório de manifesto transparencia 
            if(isEnviarTransp()){
                // The report type id is looked up by its name with 73 passed as given. bim2 is
                // then stored as the period of the copy, alongside the exercise, organ and user
                // name.
                int id = Funcao.getIdTipoRelTransp(acesso.getConexao(), "RESULTADO NOMINAL - VER. 25/07/2019", 73);
                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, bim2, Global.Orgao.id, id, Global.Usuario.nome);
            }

            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // Hidden before JasperPrintManager prints with no print dialog. It is disposed
                // below on every path.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Failures in filling, storing, viewing or printing all end here with one generic
            // message. The progress dialog is still disposed on the next line.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        progress.dispose();
    }

    /**
     * Loads the month-bim2 balancete documents and sums their final balances by account-code
     * prefix into the current-bimester "3" keys. With several documents for the month, all are
     * summed together. If none exists, the method shows an error and returns before putting any
     * key.
     */
    public void getBimAtual(Map param) {
        try {

            // Selects only stored entries with this exact description for the current organ,
            // exercise and month bim2.
            String sql = "SELECT COMPACTADO, DOCUMENTO FROM CONTABIL_TRIBUNAL_ARQUIVO \n"
                    + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND MES_REFERENCIA = " + bim2 + "\n"
                    + "AND ARMAZENADO = 'S'\n"
                    + "AND DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";

            Connection c = null;
            try {
                c = acesso.novaTransacao();
                String xml;
                EddyDataSource.Query rs = acesso.newQuery(sql);

                // Zero rows: the error is shown, then the return runs the finally block and leaves
                // the whole method, so none of the "3" parameters is put.
                if (rs.getRowCount() == 0) {
                    Util.erro("Faltam arquivos contabil no Órgão ", "");

                    return;
                }

                // Every returned row is decoded and appended to lstContabil, and all of them take
                // part in the sums below.
                while (rs.next()) {
                    // A COMPACTADO value of "S" marks a document that
                    // FrmBalancetesExportados.descompactar expands first; otherwise the stored
                    // bytes are the XML itself. Either way new String uses the platform default
                    // charset.
                    if (Util.extrairStr(rs.getString(1)).equals("S")) {
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    } else {
                        xml = new String(rs.getBytes(2));
                    }
                    try {
                        //Modifica o importador para importar o xml "__"
                        XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                        // A new XStream is built and configured by
                        // ExportarContasContabeis.prepararXStream for each document, so one
                        // document's parse has no effect on the next.
                        ExportarContasContabeis.prepararXStream(x, null, 0);
                        //Le o arquivo   
                        lstContabil.add((BalanceteContabilGeral_) x.fromXML(xml));
                    } catch (Exception ex) {
                        // A document that fails to parse is reported and skipped. The loop goes on
                        // with the next row, and the totals leave that document out.
                        Util.erro("Arquivo Invalido", ex);
                    }
                }
            } finally {
                c.close();
                System.gc();
            }
        } catch (Exception ex) {
            // A query or decompression failure is reported here, and the method still falls
            // through to the sums using whatever lstContabil holds at that point.
            Util.erro("Falha ao imprimir relatório.", ex);
        }

        /**
         * DÍVIDA CONSOLIDADA
         */
        double dividaConsolidada3 = 0;

        /**
         * Disponibilidades
         */
        double ativoDisp3 = 0;

        /**
         * hAVERES FINANCEIROS
         */
        double haveresFinan3 = 0;

        /**
         * Restos a Pagar
         */
        double restoPagar3 = 0;

        /**
         * Passivo Reconhecimento
         */
        double passivoReconh3 = 0;

        //obter os dados  
        for (int i = 0; i < lstContabil.size(); i++) {
            // Each movement's account code is tested against fixed prefix lists. A matching code
            // adds getSaldoFinalDbl exactly as returned, with no sign adjustment by balance
            // nature, unlike getReceitaPrivativa.
            contabil_2 = lstContabil.get(i);
            for (MovimentoMensal_ mm : contabil_2.getMovimentoContabil()) {
                String conta = mm.getCodigoContabil().getContaContabil();
                // Only documents whose own descriptor month equals bim2 count. A document stored
                // under month bim2 but describing another month adds nothing.
                if (contabil_2.getDescritor().getMesExercicio() == (bim2)) {
                    // && binds tighter than ||, so the first group is codes starting with "212"
                    // minus the excluded sub-prefixes, and every later prefix is an independent
                    // alternative. Example: "212110300" starts with "212" and matches no
                    // exclusion, so it counts. "212110100" starts with "2121101" and is left out
                    // unless a later prefix matches it. A movement adds at most once, however many
                    // prefixes match.
                    if ((mm.getCodigoContabil().getContaContabil().startsWith("212") && !mm.getCodigoContabil().getContaContabil().startsWith("2121101") && !mm.getCodigoContabil().getContaContabil().startsWith("212110205") && !mm.getCodigoContabil().getContaContabil().startsWith("21212") && !mm.getCodigoContabil().getContaContabil().startsWith("2121301") && !mm.getCodigoContabil().getContaContabil().startsWith("212130205") && !mm.getCodigoContabil().getContaContabil().startsWith("2121401") && !mm.getCodigoContabil().getContaContabil().startsWith("212140205") && !mm.getCodigoContabil().getContaContabil().startsWith("2121501") && !mm.getCodigoContabil().getContaContabil().startsWith("212150205") && !mm.getCodigoContabil().getContaContabil().startsWith("2122101")
                            || mm.getCodigoContabil().getContaContabil().startsWith("2221101") || mm.getCodigoContabil().getContaContabil().startsWith("2221301") || mm.getCodigoContabil().getContaContabil().startsWith("2221401") || mm.getCodigoContabil().getContaContabil().startsWith("2221501")
                            || mm.getCodigoContabil().getContaContabil().startsWith("222210100") || mm.getCodigoContabil().getContaContabil().startsWith("221310100") || mm.getCodigoContabil().getContaContabil().startsWith("221310400") || mm.getCodigoContabil().getContaContabil().startsWith("221311400") || mm.getCodigoContabil().getContaContabil().startsWith("221410000") || mm.getCodigoContabil().getContaContabil().startsWith("221430000") || mm.getCodigoContabil().getContaContabil().startsWith("221449900") || mm.getCodigoContabil().getContaContabil().startsWith("221459900") || mm.getCodigoContabil().getContaContabil().startsWith("222110200") || mm.getCodigoContabil().getContaContabil().startsWith("222110300") || mm.getCodigoContabil().getContaContabil().startsWith("222130200") || mm.getCodigoContabil().getContaContabil().startsWith("222130500") || mm.getCodigoContabil().getContaContabil().startsWith("222139900") || mm.getCodigoContabil().getContaContabil().startsWith("222140200") || mm.getCodigoContabil().getContaContabil().startsWith("222140300") || mm.getCodigoContabil().getContaContabil().startsWith("222150200") || mm.getCodigoContabil().getContaContabil().startsWith("222150300") || mm.getCodigoContabil().getContaContabil().startsWith("222210200") || mm.getCodigoContabil().getContaContabil().startsWith("222210300") || mm.getCodigoContabil().getContaContabil().startsWith("222300000") || mm.getCodigoContabil().getContaContabil().startsWith("222400000") || mm.getCodigoContabil().getContaContabil().startsWith("222500000") || mm.getCodigoContabil().getContaContabil().startsWith("222600000") || mm.getCodigoContabil().getContaContabil().startsWith("222800000") || mm.getCodigoContabil().getContaContabil().startsWith("222900000") || mm.getCodigoContabil().getContaContabil().startsWith("224110000") || mm.getCodigoContabil().getContaContabil().startsWith("224130000") || mm.getCodigoContabil().getContaContabil().startsWith("224140000") || mm.getCodigoContabil().getContaContabil().startsWith("224150000") || mm.getCodigoContabil().getContaContabil().startsWith("224210000") || mm.getCodigoContabil().getContaContabil().startsWith("224240000") || mm.getCodigoContabil().getContaContabil().startsWith("224310000") || mm.getCodigoContabil().getContaContabil().startsWith("224350000")
                            || mm.getCodigoContabil().getContaContabil().startsWith("211110402") || mm.getCodigoContabil().getContaContabil().startsWith("211110412") || mm.getCodigoContabil().getContaContabil().startsWith("211110502") || mm.getCodigoContabil().getContaContabil().startsWith("211110512") || mm.getCodigoContabil().getContaContabil().startsWith("211210402") || mm.getCodigoContabil().getContaContabil().startsWith("211210412") || mm.getCodigoContabil().getContaContabil().startsWith("211210502") || mm.getCodigoContabil().getContaContabil().startsWith("211210512") || mm.getCodigoContabil().getContaContabil().startsWith("211310302") || mm.getCodigoContabil().getContaContabil().startsWith("211310312") || mm.getCodigoContabil().getContaContabil().startsWith("211310402") || mm.getCodigoContabil().getContaContabil().startsWith("211310412") || mm.getCodigoContabil().getContaContabil().startsWith("213110502") || mm.getCodigoContabil().getContaContabil().startsWith("213110512") || mm.getCodigoContabil().getContaContabil().startsWith("213110602") || mm.getCodigoContabil().getContaContabil().startsWith("213110612") || mm.getCodigoContabil().getContaContabil().startsWith("213110702") || mm.getCodigoContabil().getContaContabil().startsWith("213110712") || mm.getCodigoContabil().getContaContabil().startsWith("213110802") || mm.getCodigoContabil().getContaContabil().startsWith("213110812") || mm.getCodigoContabil().getContaContabil().startsWith("221110302") || mm.getCodigoContabil().getContaContabil().startsWith("221110312") || mm.getCodigoContabil().getContaContabil().startsWith("221110402") || mm.getCodigoContabil().getContaContabil().startsWith("221110412") || mm.getCodigoContabil().getContaContabil().startsWith("221210202") || mm.getCodigoContabil().getContaContabil().startsWith("221210212") || mm.getCodigoContabil().getContaContabil().startsWith("221210302") || mm.getCodigoContabil().getContaContabil().startsWith("221210312") || mm.getCodigoContabil().getContaContabil().startsWith("221310202") || mm.getCodigoContabil().getContaContabil().startsWith("221310212") || mm.getCodigoContabil().getContaContabil().startsWith("221310302") || mm.getCodigoContabil().getContaContabil().startsWith("221310312") || mm.getCodigoContabil().getContaContabil().startsWith("223110402") || mm.getCodigoContabil().getContaContabil().startsWith("223110412") || mm.getCodigoContabil().getContaContabil().startsWith("223110502") || mm.getCodigoContabil().getContaContabil().startsWith("223110512") || mm.getCodigoContabil().getContaContabil().startsWith("223110602") || mm.getCodigoContabil().getContaContabil().startsWith("223110612") || mm.getCodigoContabil().getContaContabil().startsWith("223110702") || mm.getCodigoContabil().getContaContabil().startsWith("223110712") || mm.getCodigoContabil().getContaContabil().startsWith("221110100") || mm.getCodigoContabil().getContaContabil().startsWith("221110500") || mm.getCodigoContabil().getContaContabil().startsWith("221111500") || mm.getCodigoContabil().getContaContabil().startsWith("223110100") || mm.getCodigoContabil().getContaContabil().startsWith("223110800") || mm.getCodigoContabil().getContaContabil().startsWith("223110900") || mm.getCodigoContabil().getContaContabil().startsWith("223111000") || mm.getCodigoContabil().getContaContabil().startsWith("223111800") || mm.getCodigoContabil().getContaContabil().startsWith("223111900") || mm.getCodigoContabil().getContaContabil().startsWith("223200000") || mm.getCodigoContabil().getContaContabil().startsWith("228100000") || mm.getCodigoContabil().getContaContabil().startsWith("228200000") || mm.getCodigoContabil().getContaContabil().startsWith("228300000") || mm.getCodigoContabil().getContaContabil().startsWith("228400000") || mm.getCodigoContabil().getContaContabil().startsWith("228610000") || mm.getCodigoContabil().getContaContabil().startsWith("228810100") || mm.getCodigoContabil().getContaContabil().startsWith("228930000") || mm.getCodigoContabil().getContaContabil().startsWith("228940000") || mm.getCodigoContabil().getContaContabil().startsWith("228950000") || mm.getCodigoContabil().getContaContabil().startsWith("228919801") || mm.getCodigoContabil().getContaContabil().startsWith("228919811"))) {
                        dividaConsolidada3 += mm.getMovimentoContabil().getSaldoFinalDbl();
                    }

                    // startsWith with a nine-digit prefix matches only codes whose first nine
                    // digits are exactly that value, so "111000000" does not cover "111120000",
                    // which is subtracted separately. Example: balances of 1000 and 200 give
                    // ativoDisp3 = 800.
                    if (conta.startsWith("111000000")) {
                        ativoDisp3 += mm.getMovimentoContabil().getSaldoFinalDbl();
                    }
                    if (conta.startsWith("111120000")) {
                        ativoDisp3 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                    }

                    // Each prefix is an alternative in one condition, so a code adds its final
                    // balance to haveresFinan3 once, even if it could match two listed prefixes.
                    if (conta.startsWith("112210000") || conta.startsWith("112230000") || conta.startsWith("112240000")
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
                            || conta.startsWith("114000000")) {

                        haveresFinan3 += mm.getMovimentoContabil().getSaldoFinalDbl();
                    }

                    // restoPagar3 is the amount taken away from disponibilidades plus haveres when
                    // deducoes_3 is computed below.
                    if (conta.startsWith("896210100") || conta.startsWith("896220200")) {
                        restoPagar3 += mm.getMovimentoContabil().getSaldoFinalDbl();
                    }
                    // passivoReconh3 is summed on its own and is only put as a parameter; it does
                    // not enter deducoes_3.
                    if (conta.startsWith("221410100") || conta.startsWith("221410200") || conta.startsWith("221410300") || conta.startsWith("221430101")
                            || conta.startsWith("221430200") || conta.startsWith("221431202")
                            || conta.startsWith("224110200") || conta.startsWith("224130200") || conta.startsWith("224210100")
                            || conta.startsWith("224240100") || conta.startsWith("224310100") || conta.startsWith("224350100")) {
                        passivoReconh3 += mm.getMovimentoContabil().getSaldoFinalDbl();
                    }
                }
            }
        }

        // Keys ending in "3" hold the current bimester. getBimAnterior writes the same names
        // ending in "2", and getDezembro writes them ending in "1", with its deduction under plain
        // "deducoes".
        param.put("dividaConsolidada3", dividaConsolidada3);
        param.put("ativoDisp3", ativoDisp3);
        param.put("haveresFinan3", haveresFinan3);
        param.put("restoPagar3", restoPagar3);
        // The deduction is ativoDisp3 + haveresFinan3 - restoPagar3, floored at zero. Example:
        // 1000 + 300 - 1500 = -200 gives 0, while restoPagar3 = 800 gives 500. The int 0 in the
        // conditional is promoted to double, so the value is always a Double.
        param.put("deducoes_3", ((ativoDisp3 + haveresFinan3) - restoPagar3) <= 0 ? 0 : ((ativoDisp3
                + haveresFinan3)
                - restoPagar3));
        param.put("passivoReconh3", passivoReconh3);
    }

    /**
     * Sums revenue-forecast entries from the current-account documents of months 1 to bim2 into
     * three totals: the month-1 opening balance, movements up to bim2 - 2, and movements up to
     * bim2. It uses its own local list and leaves lstContabil untouched.
     */
    public void getReceitaPrivativa(Map param) {
        ArrayList<DetalheMovimentoMensal_> lstCorrente = new ArrayList<DetalheMovimentoMensal_>();
        try {

            String sql = "SELECT COMPACTADO, DOCUMENTO FROM CONTABIL_TRIBUNAL_ARQUIVO \n"
                    + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND MES_REFERENCIA <= " + bim2 + "\n"
                    + "AND ARMAZENADO = 'S'\n"
                    + "AND DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'";

            Connection c = null;
            try {
                c = acesso.novaTransacao();
                EddyDataSource.Query rs = acesso.newQuery(sql);

                // At least bim2 rows are required. With bim2 = 4, fewer than four rows triggers
                // the alert and the return, and none of the three receitaPrivat keys is put.
                if (rs.getRowCount() < bim2) {
                    Util.mensagemAlerta("Faltam arquivos corrente no Órgão ");

                    return;
                }

                String xml;
                while (rs.next()) {
                    if (Util.extrairStr(rs.getString(1)).equals("S")) {
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    } else {
                        xml = new String(rs.getBytes(2));
                    }
                    try {
                        //Modifica o importador para importar o xml "__"
                        XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                        // Unlike the balancete loaders, this one passes Global.exercicio to
                        // ExportarContasCorrentes.prepararXStream when configuring the parser.
                        ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                        //Le o arquivo
                        lstCorrente.add((DetalheMovimentoMensal_) x.fromXML(xml));

                    } catch (Exception ex) {
                        // The document is dropped from the sums and only a fixed message is shown,
                        // without the exception's detail.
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
        /**
         * Receita Privativa
         */
        double receitaPrivat1 = 0;
        double receitaPrivat2 = 0;
        double receitaPrivat3 = 0;

        //obter os dados  
        for (int j = 0; j < lstCorrente.size(); j++) {
            // Documents are visited in query order. The totals do not depend on that order, since
            // they are plain sums.
            DetalheMovimentoMensal_ corrente = lstCorrente.get(j);
            for (ContaCorrente mm : corrente.getContasCorrentes()) {

                // The instanceof test both filters and makes the cast below possible; all other
                // ContaCorrente kinds in the document are skipped.
                if (mm instanceof PrevisaoReceitaOrcamentaria_) {// verfica se a classe é uma instancia do tipo receita loa    
                    PrevisaoReceitaOrcamentaria_ pr = (PrevisaoReceitaOrcamentaria_) mm;
                    //verifica se é a conta contabil igual a 621200000
                    if (pr.getContaContabil().equals("621200000")) {
                        //ignora os 3 primeiros caracteres da classificacao economica e verifica se começa com 221101  
                        if (pr.getClassificacaoEconomicaReceita().substring(3).startsWith("221101")) {

                            //saldo inicial do exercicio (mes 1)
                            if (corrente.getDescritor().getMesExercicio() == 1) {
                                // The opening balance is signed by getNatInicial: "C" adds it and
                                // any other nature subtracts it. Example: 5000 with nature "D"
                                // contributes -5000. Only month-1 documents feed receitaPrivat1.
                                if (pr.getMovimentoContabil().getNatInicial().equals("C")) {
                                    receitaPrivat1 += pr.getMovimentoContabil().getSaldoInicialDbl();
                                } else {
                                    receitaPrivat1 += pr.getMovimentoContabil().getSaldoInicialDbl() * -1;
                                }
                            }
                            //bimestre anterior
                            if (corrente.getDescritor().getMesExercicio() <= (bim2 - 2)) {
                                // Movements are signed by the final nature: "C" adds credit minus
                                // debit, and any other nature adds debit minus credit. Example:
                                // credit 300 and debit 100 give +200 under "C" and -200 under "D".
                                // With bim2 = 6, months 1 to 4 enter here.
                                if (pr.getMovimentoContabil().getNatFinal().equals("C")) {
                                    receitaPrivat2 += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                                } else {
                                    receitaPrivat2 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                                }
                            }

                            //bimestre atual
                            if (corrente.getDescritor().getMesExercicio() <= (bim2)) {
                                // Uses the same signing rule over months 1 to bim2, so
                                // receitaPrivat3 always includes every month counted in
                                // receitaPrivat2.
                                if (pr.getMovimentoContabil().getNatFinal().equals("C")) {
                                    receitaPrivat3 += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                                } else {
                                    receitaPrivat3 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                                }
                            }
                        }
                    }
                }
            }
        }
        param.put("receitaPrivat1", receitaPrivat1);
        param.put("receitaPrivat2", receitaPrivat2);
        param.put("receitaPrivat3", receitaPrivat3);
        //no bimestre 2 o valor anterior é o saldo inicial do exercicio
        if (bim2 == 2) {
            // With bim2 = 2 the filter months <= 0 matched nothing and receitaPrivat2 is 0, so it
            // is overwritten with the opening balance.
            param.put("receitaPrivat2", receitaPrivat1);
        }

    }

    /**
     * Applies the same prefix sums as getBimAtual to the month bim2 - 2 documents and writes them
     * to the "2" keys. exibirRelatorio never calls it with bim2 = 2, where month 0 would be
     * requested.
     */
    public void getBimAnterior(Map param) {
        // Starts from a fresh list so the current-bimester balancetes loaded by getBimAtual are
        // not summed again into the previous column.
        lstContabil = new ArrayList<BalanceteContabilGeral_>();
        try {

            String sql = "SELECT COMPACTADO, DOCUMENTO FROM CONTABIL_TRIBUNAL_ARQUIVO \n"
                    + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND MES_REFERENCIA = " + (bim2 - 2) + "\n"
                    + "AND ARMAZENADO = 'S'\n"
                    + "AND DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";

            Connection c = null;
            try {
                c = acesso.novaTransacao();
                String xml;
                EddyDataSource.Query rs = acesso.newQuery(sql);

                // With no document for the previous month the user gets an alert rather than an
                // error, and the method returns without putting any "2" key.
                if (rs.getRowCount() == 0) {
                    Util.mensagemAlerta("Faltam arquivos contabil no Órgão ");

                    return;
                }

                while (rs.next()) {
                    if (Util.extrairStr(rs.getString(1)).equals("S")) {
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    } else {
                        xml = new String(rs.getBytes(2));
                    }
                    try {
                        //Modifica o importador para importar o xml "__"
                        XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                        ExportarContasContabeis.prepararXStream(x, null, 0);
                        //Le o arquivo   
                        lstContabil.add((BalanceteContabilGeral_) x.fromXML(xml));
                    } catch (Exception ex) {
                        // Only a fixed message is shown; the document is left out and the
                        // remaining rows are still read.
                        Util.mensagemErro("Arquivo Invalido");
                    }
                }
            } finally {
                c.close();
                System.gc();
            }
        } catch (Exception ex) {
            // As in getBimAtual, a loading failure is reported and the sums still run over what
            // was loaded.
            Util.erro("Falha ao imprimir relatório.", ex);
        }

        /**
         * DÍVIDA CONSOLIDADA
         */
        double dividaConsolidada2 = 0;

        /**
         * Disponibilidades
         */
        double ativoDisp2 = 0;

        /**
         * hAVERES FINANCEIROS
         */
        double haveresFinan2 = 0;

        /**
         * Restos a Pagar
         */
        double restoPagar2 = 0;

        /**
         * Passivo Reconhecimento
         */
        double passivoReconh2 = 0;

        //obter os dados  
        for (int i = 0; i < lstContabil.size(); i++) {
            contabil_2 = lstContabil.get(i);
            for (MovimentoMensal_ mm : contabil_2.getMovimentoContabil()) {
                String conta = mm.getCodigoContabil().getContaContabil();
                // The descriptor month must equal bim2 - 2, so a document stored under that month
                // but describing another month is skipped.
                if (contabil_2.getDescritor().getMesExercicio() == (bim2 - 2)) {
                    // This is the same account selection as the current bimester. A change to any
                    // prefix list here must also be made in getBimAtual, or the two columns are
                    // computed on different bases.
                    if ((mm.getCodigoContabil().getContaContabil().startsWith("212") && !mm.getCodigoContabil().getContaContabil().startsWith("2121101") && !mm.getCodigoContabil().getContaContabil().startsWith("212110205") && !mm.getCodigoContabil().getContaContabil().startsWith("21212") && !mm.getCodigoContabil().getContaContabil().startsWith("2121301") && !mm.getCodigoContabil().getContaContabil().startsWith("212130205") && !mm.getCodigoContabil().getContaContabil().startsWith("2121401") && !mm.getCodigoContabil().getContaContabil().startsWith("212140205") && !mm.getCodigoContabil().getContaContabil().startsWith("2121501") && !mm.getCodigoContabil().getContaContabil().startsWith("212150205") && !mm.getCodigoContabil().getContaContabil().startsWith("2122101")
                            || mm.getCodigoContabil().getContaContabil().startsWith("2221101") || mm.getCodigoContabil().getContaContabil().startsWith("2221301") || mm.getCodigoContabil().getContaContabil().startsWith("2221401") || mm.getCodigoContabil().getContaContabil().startsWith("2221501")
                            || mm.getCodigoContabil().getContaContabil().startsWith("222210100") || mm.getCodigoContabil().getContaContabil().startsWith("221310100") || mm.getCodigoContabil().getContaContabil().startsWith("221310400") || mm.getCodigoContabil().getContaContabil().startsWith("221311400") || mm.getCodigoContabil().getContaContabil().startsWith("221410000") || mm.getCodigoContabil().getContaContabil().startsWith("221430000") || mm.getCodigoContabil().getContaContabil().startsWith("221449900") || mm.getCodigoContabil().getContaContabil().startsWith("221459900") || mm.getCodigoContabil().getContaContabil().startsWith("222110200") || mm.getCodigoContabil().getContaContabil().startsWith("222110300") || mm.getCodigoContabil().getContaContabil().startsWith("222130200") || mm.getCodigoContabil().getContaContabil().startsWith("222130500") || mm.getCodigoContabil().getContaContabil().startsWith("222139900") || mm.getCodigoContabil().getContaContabil().startsWith("222140200") || mm.getCodigoContabil().getContaContabil().startsWith("222140300") || mm.getCodigoContabil().getContaContabil().startsWith("222150200") || mm.getCodigoContabil().getContaContabil().startsWith("222150300") || mm.getCodigoContabil().getContaContabil().startsWith("222210200") || mm.getCodigoContabil().getContaContabil().startsWith("222210300") || mm.getCodigoContabil().getContaContabil().startsWith("222300000") || mm.getCodigoContabil().getContaContabil().startsWith("222400000") || mm.getCodigoContabil().getContaContabil().startsWith("222500000") || mm.getCodigoContabil().getContaContabil().startsWith("222600000") || mm.getCodigoContabil().getContaContabil().startsWith("222800000") || mm.getCodigoContabil().getContaContabil().startsWith("222900000") || mm.getCodigoContabil().getContaContabil().startsWith("224110000") || mm.getCodigoContabil().getContaContabil().startsWith("224130000") || mm.getCodigoContabil().getContaContabil().startsWith("224140000") || mm.getCodigoContabil().getContaContabil().startsWith("224150000") || mm.getCodigoContabil().getContaContabil().startsWith("224210000") || mm.getCodigoContabil().getContaContabil().startsWith("224240000") || mm.getCodigoContabil().getContaContabil().startsWith("224310000") || mm.getCodigoContabil().getContaContabil().startsWith("224350000")
                            || mm.getCodigoContabil().getContaContabil().startsWith("211110402") || mm.getCodigoContabil().getContaContabil().startsWith("211110412") || mm.getCodigoContabil().getContaContabil().startsWith("211110502") || mm.getCodigoContabil().getContaContabil().startsWith("211110512") || mm.getCodigoContabil().getContaContabil().startsWith("211210402") || mm.getCodigoContabil().getContaContabil().startsWith("211210412") || mm.getCodigoContabil().getContaContabil().startsWith("211210502") || mm.getCodigoContabil().getContaContabil().startsWith("211210512") || mm.getCodigoContabil().getContaContabil().startsWith("211310302") || mm.getCodigoContabil().getContaContabil().startsWith("211310312") || mm.getCodigoContabil().getContaContabil().startsWith("211310402") || mm.getCodigoContabil().getContaContabil().startsWith("211310412") || mm.getCodigoContabil().getContaContabil().startsWith("213110502") || mm.getCodigoContabil().getContaContabil().startsWith("213110512") || mm.getCodigoContabil().getContaContabil().startsWith("213110602") || mm.getCodigoContabil().getContaContabil().startsWith("213110612") || mm.getCodigoContabil().getContaContabil().startsWith("213110702") || mm.getCodigoContabil().getContaContabil().startsWith("213110712") || mm.getCodigoContabil().getContaContabil().startsWith("213110802") || mm.getCodigoContabil().getContaContabil().startsWith("213110812") || mm.getCodigoContabil().getContaContabil().startsWith("221110302") || mm.getCodigoContabil().getContaContabil().startsWith("221110312") || mm.getCodigoContabil().getContaContabil().startsWith("221110402") || mm.getCodigoContabil().getContaContabil().startsWith("221110412") || mm.getCodigoContabil().getContaContabil().startsWith("221210202") || mm.getCodigoContabil().getContaContabil().startsWith("221210212") || mm.getCodigoContabil().getContaContabil().startsWith("221210302") || mm.getCodigoContabil().getContaContabil().startsWith("221210312") || mm.getCodigoContabil().getContaContabil().startsWith("221310202") || mm.getCodigoContabil().getContaContabil().startsWith("221310212") || mm.getCodigoContabil().getContaContabil().startsWith("221310302") || mm.getCodigoContabil().getContaContabil().startsWith("221310312") || mm.getCodigoContabil().getContaContabil().startsWith("223110402") || mm.getCodigoContabil().getContaContabil().startsWith("223110412") || mm.getCodigoContabil().getContaContabil().startsWith("223110502") || mm.getCodigoContabil().getContaContabil().startsWith("223110512") || mm.getCodigoContabil().getContaContabil().startsWith("223110602") || mm.getCodigoContabil().getContaContabil().startsWith("223110612") || mm.getCodigoContabil().getContaContabil().startsWith("223110702") || mm.getCodigoContabil().getContaContabil().startsWith("223110712") || mm.getCodigoContabil().getContaContabil().startsWith("221110100") || mm.getCodigoContabil().getContaContabil().startsWith("221110500") || mm.getCodigoContabil().getContaContabil().startsWith("221111500") || mm.getCodigoContabil().getContaContabil().startsWith("223110100") || mm.getCodigoContabil().getContaContabil().startsWith("223110800") || mm.getCodigoContabil().getContaContabil().startsWith("223110900") || mm.getCodigoContabil().getContaContabil().startsWith("223111000") || mm.getCodigoContabil().getContaContabil().startsWith("223111800") || mm.getCodigoContabil().getContaContabil().startsWith("223111900") || mm.getCodigoContabil().getContaContabil().startsWith("223200000") || mm.getCodigoContabil().getContaContabil().startsWith("228100000") || mm.getCodigoContabil().getContaContabil().startsWith("228200000") || mm.getCodigoContabil().getContaContabil().startsWith("228300000") || mm.getCodigoContabil().getContaContabil().startsWith("228400000") || mm.getCodigoContabil().getContaContabil().startsWith("228610000") || mm.getCodigoContabil().getContaContabil().startsWith("228810100") || mm.getCodigoContabil().getContaContabil().startsWith("228930000") || mm.getCodigoContabil().getContaContabil().startsWith("228940000") || mm.getCodigoContabil().getContaContabil().startsWith("228950000") || mm.getCodigoContabil().getContaContabil().startsWith("228919801") || mm.getCodigoContabil().getContaContabil().startsWith("228919811"))) {
                        dividaConsolidada2 += mm.getMovimentoContabil().getSaldoFinalDbl();
                    }

                    // Example: 1000 on "111000000" and 200 on "111120000" give ativoDisp2 = 800,
                    // exactly as in the current-bimester column.
                    if (conta.startsWith("111000000")) {
                        ativoDisp2 += mm.getMovimentoContabil().getSaldoFinalDbl();
                    }
                    if (conta.startsWith("111120000")) {
                        ativoDisp2 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                    }

                    if (conta.startsWith("112210000") || conta.startsWith("112230000") || conta.startsWith("112240000")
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
                            || conta.startsWith("114000000")) {

                        haveresFinan2 += mm.getMovimentoContabil().getSaldoFinalDbl();
                    }

                    if (conta.startsWith("896210100") || conta.startsWith("896220200")) {
                        restoPagar2 += mm.getMovimentoContabil().getSaldoFinalDbl();
                    }
                    if (conta.startsWith("221410100") || conta.startsWith("221410200") || conta.startsWith("221410300") || conta.startsWith("221430101")
                            || conta.startsWith("221430200") || conta.startsWith("221431202")
                            || conta.startsWith("224110200") || conta.startsWith("224130200") || conta.startsWith("224210100")
                            || conta.startsWith("224240100") || conta.startsWith("224310100") || conta.startsWith("224350100")) {
                        passivoReconh2 += mm.getMovimentoContabil().getSaldoFinalDbl();
                    }
                }
            }
        }

        // These puts are the only source of the "2" keys whenever bim2 is not 2.
        param.put("dividaConsolidada2", dividaConsolidada2);
        param.put("ativoDisp2", ativoDisp2);
        param.put("haveresFinan2", haveresFinan2);
        param.put("restoPagar2", restoPagar2);
        // Floored at zero by the same rule as deducoes_3, and likewise always a Double.
        param.put("deducoes_2", ((ativoDisp2 + haveresFinan2) - restoPagar2) <= 0 ? 0 : ((ativoDisp2
                + haveresFinan2)
                - restoPagar2));
        param.put("passivoReconh2", passivoReconh2);
    }

    /**
     * Reads the month-1 balancete documents and sums their opening balances into the "1" keys,
     * using the same prefix lists as the other two periods. The consolidated debt for this column
     * comes from RptSyririaDividaLiquida_2018 instead. The loop has no month check, because the
     * query already limits MES_REFERENCIA to 1.
     */
    public void getDezembro(Map param) {
        // Replaces the list filled by getBimAnterior (or by getBimAtual when bim2 is 2), so only
        // month-1 documents are summed.
        lstContabil = new ArrayList<BalanceteContabilGeral_>();
        try {

            String sql = "SELECT COMPACTADO, DOCUMENTO FROM CONTABIL_TRIBUNAL_ARQUIVO \n"
                    + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND MES_REFERENCIA = 1 \n"
                    + "AND ARMAZENADO = 'S'\n"
                    + "AND DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";

            Connection c = null;
            try {
                c = acesso.novaTransacao();
                String xml;
                EddyDataSource.Query rs = acesso.newQuery(sql);

                // Without a month-1 document the method returns before the debt report is built,
                // so neither the "1" keys nor the second-bimester substitutes are put.
                if (rs.getRowCount() == 0) {
                    Util.mensagemAlerta("Faltam arquivos contabil no Órgão ");

                    return;
                }

                while (rs.next()) {
                    if (Util.extrairStr(rs.getString(1)).equals("S")) {
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    } else {
                        xml = new String(rs.getBytes(2));
                    }
                    try {
                        //Modifica o importador para importar o xml "__"
                        XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                        ExportarContasContabeis.prepararXStream(x, null, 0);
                        //Le o arquivo   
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

        /**
         * Disponibilidades
         */
        double ativoDisp1 = 0;

        /**
         * hAVERES FINANCEIROS
         */
        double haveresFinan1 = 0;

        /**
         * Restos a Pagar
         */
        double restoPagar1 = 0;

        /**
         * Passivo Reconhecimento
         */
        double passivoReconh1 = 0;

        //obter os dados  
        for (int i = 0; i < lstContabil.size(); i++) {
            contabil_2 = lstContabil.get(i);
            for (MovimentoMensal_ mm : contabil_2.getMovimentoContabil()) {
                String conta = mm.getCodigoContabil().getContaContabil();

                //usa o saldo inicial do mes 1, que corresponde ao saldo de dezembro
                if (conta.startsWith("111000000")) {
                    // getSaldoInicialDbl is used here, while the other periods use
                    // getSaldoFinalDbl. For a code matching both prefixes' pattern the subtraction
                    // works as in the other periods.
                    ativoDisp1 += mm.getMovimentoContabil().getSaldoInicialDbl();
                }
                if (conta.startsWith("111120000")) {
                    ativoDisp1 -= mm.getMovimentoContabil().getSaldoInicialDbl();
                }

                if (conta.startsWith("112210000") || conta.startsWith("112230000") || conta.startsWith("112240000")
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
                        || conta.startsWith("114000000")) {

                    haveresFinan1 += mm.getMovimentoContabil().getSaldoInicialDbl();
                }

                if (conta.startsWith("896210100") || conta.startsWith("896220200")) {
                    restoPagar1 += mm.getMovimentoContabil().getSaldoInicialDbl();
                }
                if (conta.startsWith("221410100") || conta.startsWith("221410200") || conta.startsWith("221410300") || conta.startsWith("221430101")
                        || conta.startsWith("221430200") || conta.startsWith("221431202")
                        || conta.startsWith("224110200") || conta.startsWith("224130200") || conta.startsWith("224210100")
                        || conta.startsWith("224240100") || conta.startsWith("224310100") || conta.startsWith("224350100")) {
                    passivoReconh1 += mm.getMovimentoContabil().getSaldoInicialDbl();
                }
            }
        }

        //divida consolidada anterior obtida do relatorio de divida liquida
        RptSyririaDividaLiquida_2018 rpt = new RptSyririaDividaLiquida_2018(acesso, true, 0, null,Global.exercicio + "04", null);
        rpt.getBalancoSyriria(null);
        
        param.put("dividaConsolidada1", rpt.getTotalDividaAnterior());
        param.put("ativoDisp1", ativoDisp1);
        param.put("haveresFinan1", haveresFinan1);
        param.put("restoPagar1", restoPagar1);
        // The same floor-at-zero rule, stored under the plain "deducoes" key.
        param.put("deducoes", ((ativoDisp1 + haveresFinan1) - restoPagar1) <= 0 ? 0 : ((ativoDisp1
                + haveresFinan1)
                - restoPagar1));
        param.put("passivoReconh1", passivoReconh1);
        //no bimestre 2 os valores do bimestre anterior sao os de dezembro
        if (bim2 == 2) {
            // exibirRelatorio skips getBimAnterior when bim2 is 2, so these puts supply every "2"
            // key. The previous-bimester column then repeats the opening figures, including the
            // debt total from the debt report.
            param.put("dividaConsolidada2", rpt.getTotalDividaAnterior());
            param.put("ativoDisp2", ativoDisp1);
            param.put("haveresFinan2", haveresFinan1);
            param.put("restoPagar2", restoPagar1);
            param.put("deducoes_2", ((ativoDisp1 + haveresFinan1) - restoPagar1) <= 0 ? 0 : ((ativoDisp1
                    + haveresFinan1)
                    - restoPagar1));
            param.put("passivoReconh2", passivoReconh1);
        }

    }

    /**
     * @return the enviarTransp
     */
    public boolean isEnviarTransp() {
        // Read by exibirRelatorio only after the report is filled, to decide whether to store a
        // copy.
        return enviarTransp;
    }

    /**
     * @param enviarTransp the enviarTransp to set
     */
    public void setEnviarTransp(boolean enviarTransp) {
        // Has effect only if called before exibirRelatorio; setting it afterwards changes nothing
        // for a run that has already happened.
        this.enviarTransp = enviarTransp;
    }

}
