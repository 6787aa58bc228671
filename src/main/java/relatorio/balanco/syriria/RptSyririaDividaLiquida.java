/*
 * Builds a net-debt report for the current organ and year, or supplies its period totals to other
 * code. getBalancoSyriria loads the stored monthly account files up to a year-month bound and sums
 * the balances of fixed account-code sets into numbered report lines, one column per period. It
 * also asks RptSyririaAnexoIIIConsolidado for the line-22 values. exibirRelatorio first gathers
 * the organ header and the signatories into a parameter map, then has getBalancoSyriria add the
 * sums. It fills the template and, if enabled, stores the result for transparency before showing
 * or printing it. The progress dialog opened by the constructor is shared by both public methods,
 * and the file list and the four totals are fields that keep growing each time getBalancoSyriria
 * runs on the same instance.
 */
package relatorio.balanco.syriria;

import syriria.FrmBalancetesExportados;
import syriria.contascontabeis.ExportarContasContabeis;
import syriria.contascontabeis.xml.BalanceteContabilGeral_;
import syriria.contascontabeis.xml.MovimentoMensal_;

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
import java.io.InputStream;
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
 * Builds the debt report from the SYRIRIA account-balance XML files stored for the current organ
 * and year. The opening balance of month 1 and the closing balances of months 4, 8 and 12 are
 * summed per report line and passed to FED_dividaliquida_2015.jasper as parameters.
 */
public class RptSyririaDividaLiquida {

    private Acesso acesso;
    /**
     * Progress window created by the constructor. getBalancoSyriria sets its range to the number
     * of parsed files and disposes it when summing ends, and exibirRelatorio disposes it again on
     * its own exit paths.
     */
    private DlgProgresso progress;
    /**
     * File currently being summed. After the inner loop it is read again to choose which group of
     * keys to put, so once the method returns it holds the last file processed, which is the
     * oldest month because of the query order.
     */
    private BalanceteContabilGeral_ balancete;
    /**
     * Parsed BalanceteContabilGeral_ objects, in the order the query returns them (newest month
     * first). The list accumulates across calls to getBalancoSyriria.
     */
    private ArrayList lstContabil = new ArrayList();
    /**
     * Copied from the constructor's visualizar flag. true opens the on-screen viewer, false sends
     * the filled report straight to the default printer.
     */
    private Boolean ver_tela = true;
    /**
     * Period number. 1, 2 and 3 select the closing month 4, 8 or 12 sent with a transparency
     * upload, and they also decide whether the m22 and p22 keys are filled.
     */
    private int quad;
    /**
     * Period label placed before the year in the report title.
     */
    private String quadrimestre;
    /**
     * Upper bound for the stored files, written as a year followed by a two-digit month, e.g.
     * 202008. Characters 4 and 5 are read as the month, so the string must hold at least six
     * characters or substring throws.
     */
    private String refQuadrimestral;
    private List<String> orgaos;
    /**
     * The four totals are filled only by getBalancoSyriria and are read through the getters below.
     */
    private double totalDividaAnterior = 0d;
    /**
     * totalDividaQ1, totalDividaQ2 and totalDividaQ3 hold the closing sums of months 4, 8 and 12,
     * in the same way that totalDividaAnterior holds the opening sum of month 1.
     */
    private double totalDividaQ1 = 0d;
    private double totalDividaQ2 = 0d;
    private double totalDividaQ3 = 0d;
    /**
     * false unless setEnviarTransp sets it. When true, exibirRelatorio stores the filled report
     * through Funcao.inserirRelatorioTransp before showing or printing it.
     */
    private boolean enviarTransp;
    /**
     * Month number sent with the stored report. It is assigned only inside the transparency
     * branch, from quad.
     */
    private int bim2;
    /**
     * True when getBalancoSyriria could not read the required files, so the sums are incomplete.
     */
    private boolean falhaBalanco = false;

    /**
     * Stores the settings and opens the progress window. No query runs until exibirRelatorio or
     * getBalancoSyriria is called. dlg may be null, and then the window is created through the
     * constructor that takes no owner numbers.
     */
    public RptSyririaDividaLiquida(Acesso acesso, boolean visualizar, int quad, String quadrimestre, String refQuadrimestral, Dialog dlg) {
        this.acesso = acesso;
        ver_tela = visualizar;
        this.quadrimestre = quadrimestre;
        this.quad = quad;
        this.refQuadrimestral = refQuadrimestral;

        if (dlg != null) {
            progress = new DlgProgresso(dlg, 0, 0);
        } else {
            progress = new DlgProgresso(null);
        }

        // The label text and minimum are set before the window is shown, so its first paint
        // already carries the message.
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);

        // verifica se é para mostrar visualização
        if (visualizar) {
            // When only totals or printing are wanted the window stays hidden, but it still exists
            // and is disposed later in the same way.
            progress.setVisible(true);
        }
        // Calling update with the window's own Graphics paints it at once, without waiting for the
        // event queue, so the text appears while this thread keeps working through the queries.
        progress.update(progress.getGraphics());
    }

    /**
     * Fills and then shows or prints the report. Every parameter, including those from
     * getBalancoSyriria, must be in the map before fillReport, because the template reads them at
     * fill time.
     */
    public void exibirRelatorio() {

        InputStream gif_data = null;

        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;

        // obtem orgão
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        // The organ id is quoted into the SQL text by Util.quotarStr. The first row supplies the
        // name, the crest bytes, the city and the state.
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // If no row comes back or a getter throws, the catch only prints the error. Name,
            // city, state and crest then stay null, and the report is still built with those
            // header fields empty.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // extrai brasão para o componente ImageIcon
        ImageIcon brasao = new ImageIcon();
        // Without crest bytes the ImageIcon holds no image, so the logo parameter is null.
        // Otherwise Toolkit.createImage builds an image from the stored bytes in whatever format
        // they hold.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // obtem descrição de usuário e data para o relatório
        String usuario_data = Global.Usuario.nome + " - ";
        // The footer text joins the user's name, a spaced dash and the current date as formatted
        // by Util.parseSqlToBrDate.
        usuario_data += Util.parseSqlToBrDate(new Date());

        // definindo parâmetros
        Map parametros = new HashMap();

        // Raw map handed to fillReport. Its keys must match the template's parameter names
        // exactly. getBalancoSyriria later adds the g, j, m and p line keys and the line-22 keys
        // to this same map.
        parametros.put("orgao", nome_orgao);
        // Example: a period label X with exercise 2020 gives the title X/2020.
        parametros.put("titulo", quadrimestre + "/" + String.valueOf(Global.exercicio));
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        // obtem responsáveis
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTADOR, CARGO_CONTADOR, CONTROLE, CARGO_CONTROLE  FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        // Reads the signatories of the current exercise. next is called once, and the values that
        // follow are read by column name from that row.
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        qry_as.next();

        // ASSINATURA2 fills the finance secretary parameters and ASSINATURA3 fills the mayor
        // parameters, so the pairing is fixed here by column and not by the order of the columns.
        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");

        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");

        parametros.put("nomePrefeito", assina3);
        parametros.put("cargoPrefeito", cargo_assina3);

        parametros.put("nomeSecretarioFinanca", assina2);
        parametros.put("cargoSecretarioFinanca", cargo_assina2);

        // Accountant and internal-control names and titles go to the template under their own
        // keys, taken directly from the same exercise row.
        parametros.put("nomeContador", qry_as.getString("CONTADOR"));
        parametros.put("cargoContador", qry_as.getString("CARGO_CONTADOR"));

        parametros.put("nomeControleInterno", qry_as.getString("CONTROLE"));
        parametros.put("cargoControleInterno", qry_as.getString("CARGO_CONTROLE"));
        //executa método getBalancoSyriria para acumulo das informações
        getBalancoSyriria(parametros);
        // getBalancoSyriria sets falhaBalanco when too few files exist or the query or connection
        // fails. In that case the window is closed and nothing is filled, and the user has already
        // seen the message from Util.erro.
        if (falhaBalanco) {
            progress.dispose();
            return;
        }

        sql = "SELECT ID_EXERCICIO "
                + "FROM EXERCICIO WHERE ID_EXERCICIO = "
                + Global.exercicio;
        // The only data source is the exercise row, at most one row. The template's detail
        // therefore prints at most once, and every figure in the report comes from parametros.
        qry = acesso.getQuery(sql);
        JasperPrint impressao = null;
        try {
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            // The compiled template is read from the classpath under /rpt. Any failure to load or
            // fill it is handled by the catch below.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/FED_dividaliquida_2015.jasper"), parametros, jrRS);
            // The upload runs after filling but before viewing or printing. If it fails, the
            // exception reaches the catch and the report is neither shown nor printed.
            if (isEnviarTransp()) {
                // quad maps to the closing month of its period: 1 gives 4, 2 gives 8 and 3 gives
                // 12. Any other value leaves bim2 as it was, which is 0 on a new instance.
                switch (quad) {
                    case 1:
                        bim2 = 4;
                        break;
                    case 2:
                        bim2 = 8;
                        break;
                    case 3:
                        bim2 = 12;
                }
                // The report type id is looked up by a fixed description text and the number 71,
                // both passed unchanged. The stored entry then carries the exercise, the month,
                // the organ, that id and the user's name.
                int id = Funcao.getIdTipoRelTransp(acesso.getConexao(), "DIVIDA CONSOLIDADA LÍQUIDA - VER. 23/07/2019", 71);
                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, bim2, Global.Orgao.id, id, Global.Usuario.nome);
            }
            if (ver_tela) {
                // The viewer is created with exit-on-close false, so closing its window leaves the
                // application running.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress window is hidden before printing. printReport with false prints
                // without showing a printer-selection dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e) {
            // Any failure while filling, uploading, viewing or printing ends here, with one
            // message box for the user and the exception text on the console.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        // Reached after success and after a caught failure alike. It disposes the window that
        // getBalancoSyriria has already disposed once.
        progress.dispose();
    }

    //Busca contas contabeis a partir do descritor e balancete contabil geral
    public void getBalancoSyriria(Map parametros) {
        // Reset at the start of each call, so a failure left by an earlier call does not block
        // this one.
        falhaBalanco = false;

        // Reads every stored SYRIRIA account file of the organ for the year, up to
        // refQuadrimestral, and parses each into lstContabil. It then sums the balances per report
        // line and month and puts them into parametros when it is not null. Callers that pass null
        // get only the totals.
        try {
            // REFERENCIA joins the year with the month padded to two digits, e.g. year 2020 and
            // month 3 give 202003. Comparing it with refQuadrimestral keeps every month up to the
            // bound, and the descending order puts the newest month first in lstContabil.
            String sql = "SELECT COMPACTADO, DOCUMENTO, ID_EXERCICIO ||  LPAD(MES_REFERENCIA,2,'0') AS REFERENCIA\n"
                    + "FROM CONTABIL_TRIBUNAL_ARQUIVO\n"
                    + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'\n"
                    + "AND ARMAZENADO = 'S'\n"
                    + "AND ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND ID_EXERCICIO ||  LPAD (MES_REFERENCIA, 2, '0') <= " + refQuadrimestral + "\n"
                    + "ORDER BY REFERENCIA DESC";
            Connection c = null;

            try {
                // obtem txt e converte para str
                c = acesso.novaTransacao();
                EddyDataSource.Query rs = acesso.newQuery(sql);
                // verifica se existem os arquivos correntes no Orgao até o mês de referência

                if (rs.getRowCount() < Util.extrairInteiro(refQuadrimestral.substring(4, 6))) {
                    Util.erro("Faltam arquivos corrente no Orgão ", "");
                    falhaBalanco = true;
                    return;
                }

                // Each row is one stored month. Column 1 marks whether the bytes are compressed,
                // and column 2 holds the document bytes.
                while (rs.next()) {
                    // extraie str da camada compactada
                    String xml;
                    // Only the value S means compressed, and such bytes go through
                    // FrmBalancetesExportados.descompactar first. Either way new String decodes
                    // the bytes with the platform default charset.
                    if (Util.extrairStr(rs.getString(1)).equals("S")) {
                        // descompacta arquivo binario do banco
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    } else {
                        xml = new String(rs.getBytes(2));
                    }
                    // instancia objeto xstream que faz o mapeamento das propriedades para as tags xml
                    // e substitui caracteres inválidos das tags
                    try {
                        // In XStream's XmlFriendlyReplacer, the first argument replaces the dollar
                        // sign in names and the second replaces the underscore. Passing a single
                        // underscore keeps underscores as they are instead of the default doubled
                        // form, which matters for class names such as BalanceteContabilGeral_.
                        XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                        // configura xstream
                        ExportarContasContabeis.prepararXStream(x, null, 0);
                        // The cast fails for XML whose root maps to another type. That failure is
                        // caught below, like a parse error.
                        lstContabil.add((BalanceteContabilGeral_) x.fromXML(xml));

                    } catch (Exception ex) {
                        // A bad file is reported and skipped while the loop goes on. falhaBalanco
                        // stays false and summing proceeds without that file, so its month adds
                        // nothing to any line.
                        Util.erro("Arquivo Invalido", ex);
                    }

                }

            } finally {
                // The finally also runs on the early return, closing the connection and asking the
                // JVM to collect the decoded XML strings. System.gc is only a request.
                c.close();
                System.gc();
            }

        } catch (Exception ex) {
            // Errors from the query or the connection land here. The flag is set, but this method
            // still goes on to sum whatever lstContabil holds and to run the line-22 lookups.
            // exibirRelatorio checks the flag only after this method returns.
            Util.erro("Falha ao imprimir relatório.", ex);
            falhaBalanco = true;
        }

        // Four sets of per-line sums, one per column. g comes from the month 1 opening balances,
        // and j, m and p come from the closing balances of months 4, 8 and 12. They are local, so
        // each call starts them at zero even if lstContabil already holds files from an earlier
        // call.
        double g13 = 0d, g14 = 0d, g15 = 0d, g16 = 0d, g18 = 0d, g19 = 0d, g20 = 0d,
                g28 = 0d, g30 = 0d, g31 = 0d, g32 = 0d, g33 = 0d, g35 = 0d,
                g36 = 0d, g37 = 0d, g38 = 0d, g39 = 0d;

        // j collects only files whose month is 4.
        double j13 = 0d, j14 = 0d, j15 = 0d, j16 = 0d, j18 = 0d, j19 = 0d, j20 = 0d,
                j28 = 0d, j30 = 0d, j31 = 0d, j32 = 0d, j33 = 0d, j35 = 0d,
                j36 = 0d, j37 = 0d, j38 = 0d, j39 = 0d;

        // m collects only files whose month is 8.
        double m13 = 0d, m14 = 0d, m15 = 0d, m16 = 0d, m18 = 0d, m19 = 0d, m20 = 0d,
                m28 = 0d, m30 = 0d, m31 = 0d, m32 = 0d, m33 = 0d, m35 = 0d,
                m36 = 0d, m37 = 0d, m38 = 0d, m39 = 0d;

        // p collects only files whose month is 12.
        double p13 = 0d, p14 = 0d, p15 = 0d, p16 = 0d, p18 = 0d, p19 = 0d, p20 = 0d,
                p28 = 0d, p30 = 0d, p31 = 0d, p32 = 0d, p33 = 0d, p35 = 0d,
                p36 = 0d, p37 = 0d, p38 = 0d, p39 = 0d;
        // Each parsed file is visited in list order. Files for months other than 1, 4, 8 and 12
        // match no month branch and add nothing, but they still count toward the progress range.
        for (int i = 0; i < lstContabil.size(); i++) {

            balancete = (BalanceteContabilGeral_) lstContabil.get(i);

            // The maximum is set again on every pass to the list size, and the position is set to
            // the file's index. For example, the third of nine files shows 2 of 9.
            progress.setMaxProgress(lstContabil.size());
            progress.setProgress(i);

            for (MovimentoMensal_ mm : balancete.getMovimentoContabil()) {
                // Linha 13
                if (mm.getCodigoContabil().getContaContabil().equals("222110100")
                        || mm.getCodigoContabil().getContaContabil().equals("222130100")
                        || mm.getCodigoContabil().getContaContabil().equals("222140100")
                        || mm.getCodigoContabil().getContaContabil().equals("222150100")
                        || mm.getCodigoContabil().getContaContabil().equals("222210100")) {
                    if (balancete.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            // Multiplying by -1 turns a debit-nature balance negative, so debit
                            // and credit balances of the same account offset each other in one
                            // sum.
                            g13 = g13 + mm.getMovimentoContabil().getSaldoInicialDbl() * -1d;
                        } else {
                            g13 = g13 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }

                    } else if (balancete.getDescritor().getMesExercicio() == 4) {
                        // Months 4, 8 and 12 use the closing balance with the closing nature
                        // instead, each adding into its own variable.
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j13 = j13 + mm.getMovimentoContabil().getSaldoFinalDbl() * -1d;
                        } else {
                            j13 = j13 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }

                    } else if (balancete.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m13 = m13 + mm.getMovimentoContabil().getSaldoFinalDbl() * -1d;
                        } else {
                            m13 = m13 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }

                    } else if (balancete.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p13 = p13 + mm.getMovimentoContabil().getSaldoFinalDbl() * -1d;
                        } else {
                            p13 = p13 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }

                    }
                }
                //Linha 14
                if (mm.getCodigoContabil().getContaContabil().startsWith("212")
                        && !(mm.getCodigoContabil().getContaContabil().startsWith("212110205")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212130205")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212140205")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212150205"))
                        || mm.getCodigoContabil().getContaContabil().startsWith("221410100")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221410200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221410300")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221430101")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221440101")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221450101")
                        || mm.getCodigoContabil().getContaContabil().startsWith("222110200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("222130200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("222140200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("222150200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("222210200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("222300000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("222400000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("222500000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("222600000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("222800000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("222900000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224110200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224130200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224210100")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224240100")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224210100")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224310100")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224350100")) {
                    if (balancete.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            g14 = g14 + mm.getMovimentoContabil().getSaldoInicialDbl() * -1d;
                        } else {
                            g14 = g14 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }

                    } else if (balancete.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j14 = j14 + mm.getMovimentoContabil().getSaldoFinalDbl() * -1d;
                        } else {
                            j14 = j14 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }

                    } else if (balancete.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m14 = m14 + mm.getMovimentoContabil().getSaldoFinalDbl() * -1d;
                        } else {
                            m14 = m14 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }

                    } else if (balancete.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p14 = p14 + mm.getMovimentoContabil().getSaldoFinalDbl() * -1d;
                        } else {
                            p14 = p14 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }

                    }
                }
                //Linha 15
                if (mm.getCodigoContabil().getContaContabil().startsWith("211110303")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211110403")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211210303")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211210403")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211230303")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211230403")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211240303")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211240403")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211250303")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211250403")
                        || mm.getCodigoContabil().getContaContabil().startsWith("213110203")
                        || mm.getCodigoContabil().getContaContabil().startsWith("213110213")
                        || mm.getCodigoContabil().getContaContabil().startsWith("213110403")
                        || mm.getCodigoContabil().getContaContabil().startsWith("213110413")) {
                    if (balancete.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            g15 = g15 + mm.getMovimentoContabil().getSaldoInicialDbl() * -1d;
                        } else {
                            g15 = g15 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }

                    } else if (balancete.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j15 = j15 + mm.getMovimentoContabil().getSaldoFinalDbl() * -1d;
                        } else {
                            j15 = j15 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }

                    } else if (balancete.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m15 = m15 + mm.getMovimentoContabil().getSaldoFinalDbl() * -1d;
                        } else {
                            m15 = m15 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }

                    } else if (balancete.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p15 = p15 + mm.getMovimentoContabil().getSaldoFinalDbl() * -1d;
                        } else {
                            p15 = p15 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }

                    }
                }
                //Linha 16
                if (mm.getCodigoContabil().getContaContabil().startsWith("221110100")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221110201")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221110204")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221110205")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221210101")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221210104")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221210105")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221300000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221419900")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221439900")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221449900")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221459900")
                        || mm.getCodigoContabil().getContaContabil().startsWith("223110100")
                        || mm.getCodigoContabil().getContaContabil().startsWith("223110203")
                        || mm.getCodigoContabil().getContaContabil().startsWith("223110204")
                        || mm.getCodigoContabil().getContaContabil().startsWith("223110303")
                        || mm.getCodigoContabil().getContaContabil().startsWith("223110304")
                        || mm.getCodigoContabil().getContaContabil().startsWith("223200000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224110100")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224119900")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224130100")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224139900")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224140000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224150000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224219900")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224229900")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224249900")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224319900")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224359900")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228100000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228200000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228300000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228400000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228810100")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228910100")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228910200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228910401")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228910404")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228910500")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228919904")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228919905")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228919906")) {
                    // Each prefix is nine characters long, so a code shorter than nine characters
                    // never matches any of them. A code such as 221300000 followed by further
                    // digits matches through its leading nine characters.
                    if (balancete.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            g16 = g16 + mm.getMovimentoContabil().getSaldoInicialDbl() * -1d;
                        } else {
                            g16 = g16 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }

                    } else if (balancete.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j16 = j16 + mm.getMovimentoContabil().getSaldoFinalDbl() * -1d;
                        } else {
                            j16 = j16 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }

                    } else if (balancete.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m16 = m16 + mm.getMovimentoContabil().getSaldoFinalDbl() * -1d;
                        } else {
                            m16 = m16 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }

                    } else if (balancete.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p16 = p16 + mm.getMovimentoContabil().getSaldoFinalDbl() * -1d;
                        } else {
                            p16 = p16 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }

                    }
                }

                //Linha 18 - 1.1.1.0.00.00.00 - 1.1.1.2.00.00.00
                if (mm.getCodigoContabil().getContaContabil().startsWith("111000000")) {
                    if (balancete.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            g18 = g18 + mm.getMovimentoContabil().getSaldoInicialDbl() * -1d;
                        } else {
                            g18 = g18 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }

                    } else if (balancete.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j18 = j18 + mm.getMovimentoContabil().getSaldoFinalDbl() * -1d;
                        } else {
                            j18 = j18 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }

                    } else if (balancete.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m18 = m18 + mm.getMovimentoContabil().getSaldoFinalDbl() * -1d;
                        } else {
                            m18 = m18 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }

                    } else if (balancete.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p18 = p18 + mm.getMovimentoContabil().getSaldoFinalDbl() * -1d;
                        } else {
                            p18 = p18 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }

                    }
                }
                // The second block subtracts the same signed amount, which reverses the sign. A
                // debit of 300 gives g18 - (300 * -1), which is g18 + 300, and a credit of 300
                // gives g18 - 300. No code can match both prefixes, because they differ at the
                // fourth character.
                if (mm.getCodigoContabil().getContaContabil().startsWith("111120000")) {
                    if (balancete.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            g18 = g18 - mm.getMovimentoContabil().getSaldoInicialDbl() * -1d;
                        } else {
                            g18 = g18 - mm.getMovimentoContabil().getSaldoInicialDbl();
                        }

                    } else if (balancete.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j18 = j18 - mm.getMovimentoContabil().getSaldoFinalDbl() * -1d;
                        } else {
                            j18 = j18 - mm.getMovimentoContabil().getSaldoFinalDbl();
                        }

                    } else if (balancete.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m18 = m18 - mm.getMovimentoContabil().getSaldoFinalDbl() * -1d;
                        } else {
                            m18 = m18 - mm.getMovimentoContabil().getSaldoFinalDbl();
                        }

                    } else if (balancete.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p18 = p18 - mm.getMovimentoContabil().getSaldoFinalDbl() * -1d;
                        } else {
                            p18 = p18 - mm.getMovimentoContabil().getSaldoFinalDbl();
                        }

                    }
                }
                //Linha 19
                if (mm.getCodigoContabil().getContaContabil().startsWith("112210000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112230000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112240000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112250000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112310000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112330000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112340000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112410000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112430000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112440000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112450000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112910200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112910300")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112930200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112930300")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112940200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112940300")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112950200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112950300")
                        || mm.getCodigoContabil().getContaContabil().startsWith("113210000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("113310000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("113410000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("113810000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("113830000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("113840000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("113850000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("113910000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("113910000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("113930000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("113940000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("113950000")) {
                    if (balancete.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            g19 = g19 + mm.getMovimentoContabil().getSaldoInicialDbl() * -1d;
                        } else {
                            g19 = g19 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }

                    } else if (balancete.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j19 = j19 + mm.getMovimentoContabil().getSaldoFinalDbl() * -1d;
                        } else {
                            j19 = j19 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }

                    } else if (balancete.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m19 = m19 + mm.getMovimentoContabil().getSaldoFinalDbl() * -1d;
                        } else {
                            m19 = m19 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }

                    } else if (balancete.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p19 = p19 + mm.getMovimentoContabil().getSaldoFinalDbl() * -1d;
                        } else {
                            p19 = p19 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }

                    }
                }
                //Linha 20
                if (mm.getCodigoContabil().getContaContabil().startsWith("891210100")) {
                    if (balancete.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            g20 = g20 + mm.getMovimentoContabil().getSaldoInicialDbl() * -1d;
                        } else {
                            g20 = g20 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }

                    } else if (balancete.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j20 = j20 + mm.getMovimentoContabil().getSaldoFinalDbl() * -1d;
                        } else {
                            j20 = j20 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }

                    } else if (balancete.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m20 = m20 + mm.getMovimentoContabil().getSaldoFinalDbl() * -1d;
                        } else {
                            m20 = m20 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }

                    } else if (balancete.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p20 = p20 + mm.getMovimentoContabil().getSaldoFinalDbl() * -1d;
                        } else {
                            p20 = p20 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }

                    }
                }
                //Linha 28
                if (mm.getCodigoContabil().getContaContabil().startsWith("224110200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224130200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224210100")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224240100")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224310100")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224350100")) {
                    if (balancete.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            g28 = g28 + mm.getMovimentoContabil().getSaldoInicialDbl() * -1d;
                        } else {
                            g28 = g28 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }

                    } else if (balancete.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j28 = j28 + mm.getMovimentoContabil().getSaldoFinalDbl() * -1d;
                        } else {
                            j28 = j28 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }

                    } else if (balancete.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m28 = m28 + mm.getMovimentoContabil().getSaldoFinalDbl() * -1d;
                        } else {
                            m28 = m28 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }

                    } else if (balancete.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p28 = p28 + mm.getMovimentoContabil().getSaldoFinalDbl() * -1d;
                        } else {
                            p28 = p28 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }

                    }
                }
                // Linha 30
                if (mm.getCodigoContabil().getContaContabil().startsWith("221410100")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221430101")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221440101")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221450101")) {
                    if (balancete.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            g30 = g30 + mm.getMovimentoContabil().getSaldoInicialDbl() * -1d;
                        } else {
                            g30 = g30 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }

                    } else if (balancete.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j30 = j30 + mm.getMovimentoContabil().getSaldoFinalDbl() * -1d;
                        } else {
                            j30 = j30 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }

                    } else if (balancete.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m30 = m30 + mm.getMovimentoContabil().getSaldoFinalDbl() * -1d;
                        } else {
                            m30 = m30 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }

                    } else if (balancete.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p30 = p30 + mm.getMovimentoContabil().getSaldoFinalDbl() * -1d;
                        } else {
                            p30 = p30 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }

                    }
                }
                if (mm.getCodigoContabil().getContaContabil().startsWith("221410200")) {
                    if (balancete.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            g31 = g31 + mm.getMovimentoContabil().getSaldoInicialDbl() * -1d;
                        } else {
                            g31 = g31 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }

                    } else if (balancete.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j31 = j31 + mm.getMovimentoContabil().getSaldoFinalDbl() * -1d;
                        } else {
                            j31 = j31 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }

                    } else if (balancete.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m31 = m31 + mm.getMovimentoContabil().getSaldoFinalDbl() * -1d;
                        } else {
                            m31 = m31 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }

                    } else if (balancete.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p31 = p31 + mm.getMovimentoContabil().getSaldoFinalDbl() * -1d;
                        } else {
                            p31 = p31 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }

                    }
                }
                if (mm.getCodigoContabil().getContaContabil().startsWith("221410300")) {
                    if (balancete.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("C")) {
                            g32 = g32 + mm.getMovimentoContabil().getSaldoInicialDbl() * -1d;
                        } else {
                            g32 = g32 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }

                    } else if (balancete.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            j32 = j32 + mm.getMovimentoContabil().getSaldoFinalDbl() * -1d;
                        } else {
                            j32 = j32 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }

                    } else if (balancete.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            m32 = m32 + mm.getMovimentoContabil().getSaldoFinalDbl() * -1d;
                        } else {
                            m32 = m32 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }

                    } else if (balancete.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            p32 = p32 + mm.getMovimentoContabil().getSaldoFinalDbl() * -1d;
                        } else {
                            p32 = p32 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }

                    }
                }
                //Linha 33
                if ((mm.getCodigoContabil().getContaContabil().startsWith("212")
                        && !(mm.getCodigoContabil().getContaContabil().startsWith("212110205")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212130205")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212140205")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212150205")))
                        || mm.getCodigoContabil().getContaContabil().startsWith("222110200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("222130200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("222140200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("222150200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("222210200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("222300000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("222400000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("222500000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("222600000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("222800000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("222900000")) {
                    if (balancete.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("C")) {
                            g33 = g33 + mm.getMovimentoContabil().getSaldoInicialDbl() * -1d;
                        } else {
                            g33 = g33 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }

                    } else if (balancete.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            j33 = j33 + mm.getMovimentoContabil().getSaldoFinalDbl() * -1d;
                        } else {
                            j33 = j33 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }

                    } else if (balancete.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            m33 = m33 + mm.getMovimentoContabil().getSaldoFinalDbl() * -1d;
                        } else {
                            m33 = m33 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }

                    } else if (balancete.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            p33 = p33 + mm.getMovimentoContabil().getSaldoFinalDbl() * -1d;
                        } else {
                            p33 = p33 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }

                    }
                }

                //Linha 35
                if (mm.getCodigoContabil().getContaContabil().startsWith("211110302")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211110402")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211210302")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211210402")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211210302")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211230302")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211230402")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211240302")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211240402")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211250302")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211250402")
                        || mm.getCodigoContabil().getContaContabil().startsWith("213110212")
                        || mm.getCodigoContabil().getContaContabil().startsWith("213110402")
                        || mm.getCodigoContabil().getContaContabil().startsWith("213110412")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221110202")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221110203")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221210102")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221210103")
                        || mm.getCodigoContabil().getContaContabil().startsWith("223110201")
                        || mm.getCodigoContabil().getContaContabil().startsWith("223110202")
                        || mm.getCodigoContabil().getContaContabil().startsWith("223110301")
                        || mm.getCodigoContabil().getContaContabil().startsWith("223110302")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228910402")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228910403")) {
                    if (balancete.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("C")) {
                            g35 = g35 + mm.getMovimentoContabil().getSaldoInicialDbl() * -1d;
                        } else {
                            g35 = g35 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }

                    } else if (balancete.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            j35 = j35 + mm.getMovimentoContabil().getSaldoFinalDbl() * -1d;
                        } else {
                            j35 = j35 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }

                    } else if (balancete.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            m35 = m35 + mm.getMovimentoContabil().getSaldoFinalDbl() * -1d;
                        } else {
                            m35 = m35 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }

                    } else if (balancete.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            p35 = p35 + mm.getMovimentoContabil().getSaldoFinalDbl() * -1d;
                        } else {
                            p35 = p35 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }

                    }
                }

                //Linha 37
                if (mm.getCodigoContabil().getContaContabil().startsWith("218810200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("218810300")
                        || mm.getCodigoContabil().getContaContabil().startsWith("218810400")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228810200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228810300")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228810400")) {
                    if (balancete.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("C")) {
                            g37 = g37 + mm.getMovimentoContabil().getSaldoInicialDbl() * -1d;
                        } else {
                            g37 = g37 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }

                    } else if (balancete.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            j37 = j37 + mm.getMovimentoContabil().getSaldoFinalDbl() * -1d;
                        } else {
                            j37 = j37 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }

                    } else if (balancete.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            m37 = m37 + mm.getMovimentoContabil().getSaldoFinalDbl() * -1d;
                        } else {
                            m37 = m37 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }

                    } else if (balancete.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            p37 = p37 + mm.getMovimentoContabil().getSaldoFinalDbl() * -1d;
                        } else {
                            p37 = p37 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }

                    }
                }
                //Linha 38 - 6.3.1.1.00.00.00 - 6.3.1.2.00.00.00
                if (mm.getCodigoContabil().getContaContabil().startsWith("631100000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("631200000")) {
                    if (balancete.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("C")) {
                            g38 = g38 + mm.getMovimentoContabil().getSaldoInicialDbl() * -1d;
                        } else {
                            g38 = g38 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }

                    } else if (balancete.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            j38 = j38 + mm.getMovimentoContabil().getSaldoFinalDbl() * -1d;
                        } else {
                            j38 = j38 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }

                    } else if (balancete.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            m38 = m38 + mm.getMovimentoContabil().getSaldoFinalDbl() * -1d;
                        } else {
                            m38 = m38 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }

                    } else if (balancete.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            p38 = p38 + mm.getMovimentoContabil().getSaldoFinalDbl() * -1d;
                        } else {
                            p38 = p38 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }

                    }
                }
                //Linha 39
                if (mm.getCodigoContabil().getContaContabil().startsWith("212110205")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212130205")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212140205")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212150205")) {

                    if (balancete.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("C")) {
                            g39 = g39 + mm.getMovimentoContabil().getSaldoInicialDbl() * -1d;
                        } else {
                            g39 = g39 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (balancete.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            j39 = j39 + mm.getMovimentoContabil().getSaldoFinalDbl() * -1d;
                        } else {
                            j39 = j39 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }

                    } else if (balancete.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            m39 = m39 + mm.getMovimentoContabil().getSaldoFinalDbl() * -1d;
                        } else {
                            m39 = m39 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }

                    } else if (balancete.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            p39 = p39 + mm.getMovimentoContabil().getSaldoFinalDbl() * -1d;
                        } else {
                            p39 = p39 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }

                    }
                }

            }

            // Verificando quadrimestre para setar os totais das contas contábeis
            if (balancete.getDescritor().getMesExercicio() == 1 && parametros != null) {
                // The month 1 sums are put after each month 1 file has been summed. Because the g
                // sums grow only from month 1 files, the last put holds the total of all of them.
                // Keys for a period with no file are never put in the map.
                parametros.put("g13", g13);
                parametros.put("g14", g14);
                parametros.put("g15", g15);
                parametros.put("g16", g16);
                parametros.put("g18", g18);
                parametros.put("g19", g19);
                parametros.put("g20", g20);
                parametros.put("g28", g28);
                parametros.put("g30", g30);
                parametros.put("g31", g31);
                parametros.put("g32", g32);
                parametros.put("g33", g33);
                parametros.put("g35", g35);
                parametros.put("g36", g36);
                parametros.put("g37", g37);
                parametros.put("g38", g38);
                parametros.put("g39", g39);

            } else if (balancete.getDescritor().getMesExercicio() == 4 && parametros != null) {
                // Same rule for month 4: the j sums are written under j keys once the month 4 file
                // has been summed.
                parametros.put("j13", j13);
                parametros.put("j14", j14);
                parametros.put("j15", j15);
                parametros.put("j16", j16);
                parametros.put("j18", j18);
                parametros.put("j19", j19);
                parametros.put("j20", j20);
                parametros.put("j28", j28);
                parametros.put("j30", j30);
                parametros.put("j31", j31);
                parametros.put("j32", j32);
                parametros.put("j33", j33);
                parametros.put("j35", j35);
                parametros.put("j36", j36);
                parametros.put("j37", j37);
                parametros.put("j38", j38);
                parametros.put("j39", j39);

            } else if (balancete.getDescritor().getMesExercicio() == 8 && parametros != null) {
                // Same rule for month 8, using the m keys.
                parametros.put("m13", m13);
                parametros.put("m14", m14);
                parametros.put("m15", m15);
                parametros.put("m16", m16);
                parametros.put("m18", m18);
                parametros.put("m19", m19);
                parametros.put("m20", m20);
                parametros.put("m28", m28);
                parametros.put("m30", m30);
                parametros.put("m31", m31);
                parametros.put("m32", m32);
                parametros.put("m33", m33);
                parametros.put("m35", m35);
                parametros.put("m36", m36);
                parametros.put("m37", m37);
                parametros.put("m38", m38);
                parametros.put("m39", m39);

            } else if (balancete.getDescritor().getMesExercicio() == 12 && parametros != null) {
                // Same rule for month 12, using the p keys. With the newest month first, this put
                // happens before the earlier months are summed.
                parametros.put("p13", p13);
                parametros.put("p14", p14);
                parametros.put("p15", p15);
                parametros.put("p16", p16);
                parametros.put("p18", p18);
                parametros.put("p19", p19);
                parametros.put("p20", p20);
                parametros.put("p28", p28);
                parametros.put("p30", p30);
                parametros.put("p31", p31);
                parametros.put("p32", p32);
                parametros.put("p33", p33);
                parametros.put("p35", p35);
                parametros.put("p36", p36);
                parametros.put("p37", p37);
                parametros.put("p38", p38);
                parametros.put("p39", p39);

            }
        }
        totalDividaAnterior = totalDividaAnterior
                + (g13 + g14 + g15 + g16 + (g18 + g19 + g20));
        totalDividaQ1 = totalDividaQ1
                + (j13 + j14 + j15 + j16 + (j18 + j19 + j20));
        totalDividaQ2 = totalDividaQ2
                + (m13 + m14 + m15 + m16 + (m18 + m19 + m20));
        totalDividaQ3 = totalDividaQ3
                + (p13 + p14 + p15 + p16 + (p18 + p19 + p20));

        // The line-22 values come from two RptSyririaAnexoIIIConsolidado runs with a null map,
        // read back through that class's getters. They are skipped when this method was itself
        // called with null, which avoids building the other report when only totals are wanted.
        if (parametros != null) {
            // The first run is bounded by December of the previous year. For exercise 2020 the int
            // 2019 is joined with the text 12 to give 201912. It supplies g22 from
            // getTotExercicioAnt.
            RptSyririaAnexoIIIConsolidado rpt = new RptSyririaAnexoIIIConsolidado(acesso, false, 0, 0, null, (Global.exercicio - 1) + "12", null);
            rpt.getBalancoSyriria(null);
            parametros.put("g22", rpt.getTotExercicioAnt());

            // The second run uses this report's own bound and supplies j22.
            rpt = new RptSyririaAnexoIIIConsolidado(acesso, false, 0, 0, null, refQuadrimestral, null);
            rpt.getBalancoSyriria(null);
            parametros.put("j22", rpt.getTotExercicioAtual());
            // m22 is put only for quad 2 or 3, and p22 only for quad 3, so columns for later
            // periods stay unset in earlier periods.
            if (quad == 2 || quad == 3) {
                parametros.put("m22", rpt.getTotExercicioAtual2());
            }
            if (quad == 3) {
                parametros.put("p22", rpt.getTotExercicioAtual3());
            }

        }

        // The window is disposed here whether or not reading failed. When called from
        // exibirRelatorio, it is disposed again there afterwards.
        progress.dispose();
    }

    /**
     * All four total getters are meaningful only after getBalancoSyriria has run on this instance.
     */
    public double getTotalDividaAnterior() {
        return totalDividaAnterior;
    }

    public double getTotalDividaQ1() {
        return totalDividaQ1;
    }

    /**
     * The same sum from the month 8 closing balances.
     */
    public double getTotalDividaQ2() {
        return totalDividaQ2;
    }

    /**
     * The same sum from the month 12 closing balances. It stays at 0 when no month 12 file is
     * within the bound.
     */
    public double getTotalDividaQ3() {
        return totalDividaQ3;
    }

    /**
     * Read by exibirRelatorio right after the fill, to decide whether the filled report is stored
     * before it is shown or printed.
     */
    public boolean isEnviarTransp() {
        return enviarTransp;
    }

    /**
     * Must be called before exibirRelatorio, because the flag is read only during that call.
     */
    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }
}
