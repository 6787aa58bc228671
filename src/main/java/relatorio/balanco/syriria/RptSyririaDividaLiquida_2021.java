/*
 * Computes the figures of a net consolidated debt report and fills a Jasper template with them.
 * exibirRelatorio puts the organ header and the signatures into a parameter map and calls
 * preencherOrgao to choose the organs. It then calls getBalancoSyriria, which reads each organ's
 * stored SYRIRIA XML balancetes up to refQuadrimestral, sums account balances by code into
 * per-month row values, and adds row 22 values taken from Anexo III report objects. The filled
 * report is then shown, printed, and optionally stored for transparency. The parsed file list and
 * the debt totals are fields that are never reset, so a second run on one instance adds to the
 * first.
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
import java.text.SimpleDateFormat;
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
 * Builds the net consolidated debt report from the SYRIRIA trial-balance files stored for each
 * organ in the current exercise. Balances are gathered into four sets keyed by letter: g comes
 * from January opening balances, and j, m and p come from the April, August and December closing
 * balances. The number after the letter is the report row, and the whole key is the Jasper
 * parameter name, as in j13 or p20.
 */
public class RptSyririaDividaLiquida_2021
{

    /**
     * Database access used for every query in this class, for the transaction opened per organ in
     * getBalancoSyriria, for the Anexo III reports built at its end and for the transparency
     * upload in exibirRelatorio.
     */
    private Acesso acesso;
    /**
     * Progress window created in the constructor. getBalancoSyriria sets its range to the number
     * of loaded files and disposes it at its end, and exibirRelatorio disposes it again after
     * filling the template.
     */
    private DlgProgresso progress;
    /**
     * Balancete whose movements are being summed. getBalancoSyriria reassigns it for each entry of
     * lstContabil and reads its descriptor month both inside the row blocks and when choosing
     * which keys go into the map.
     */
    private BalanceteContabilGeral_ contabil_2;
    /**
     * This holds the files from every organ and month read so far. The list is only appended to,
     * so a second getBalancoSyriria call on the same instance sums the earlier files again.
     */
    private ArrayList lstContabil = new ArrayList();
    /**
     * Copy of the constructor's visualizar flag. When true, exibirRelatorio opens the filled
     * report in a JasperViewer; when false, it hides the progress window and sends the report to
     * the printer without a print dialog.
     */
    private Boolean ver_tela = true;
    private boolean isolado = true;//true - entidade isolada e false para grupo consolidado
    /**
     * Quadrimestre number compared with 2 and 3 at the end of getBalancoSyriria. m22 is computed
     * only for 2 or 3 and p22 only for 3, so with 1 neither of those keys is put in the map.
     */
    private int quad;
    /**
     * Text put before the exercise in the titulo parameter, joined to it with a slash.
     */
    private String quadrimestre;
    /**
     * Upper bound for the stored files to read, compared in SQL with the year followed by a
     * two-digit month. Its characters at index 4 and 5 also give the minimum file count per organ,
     * so the value must be at least six characters long.
     */
    private String refQuadrimestral;
    /**
     * Organ ids whose files getBalancoSyriria reads. It stays null until preencherOrgao runs, and
     * getBalancoSyriria iterates over it directly.
     */
    private List<String> orgaos;
    /**
     * These totals grow with += and are never reset. Each one holds the sum of every
     * getBalancoSyriria call made on this instance.
     */
    private double totalDividaAnterior = 0;
    private double totalDividaQ1 = 0;
    private double totalDividaQ2 = 0;
    private double totalDividaQ3 = 0;
    /**
     * bim2 is passed to the transparency upload in exibirRelatorio as the period of the stored
     * report.
     */
    int bim1, bim2;
    /**
     * Defaults to 3. It is passed through setPrevidencia to each consolidated Anexo III report
     * before that report computes; the isolated variant never receives it.
     */
    private int previdencia = 3;
    /**
     * When false, exibirRelatorio still runs getBalancoSyriria, but it neither fills, uploads,
     * shows nor prints the template.
     */
    private boolean mostrarTela = true;
    /**
     * When true, the filled report is also stored through Funcao.inserirRelatorioTransp before it
     * is shown or printed. It has no initializer, so it starts false.
     */
    private boolean enviarTransp;
    /**
     * periodo and mes are only passed on to the Anexo III reports built in getBalancoSyriria.
     */
    private boolean periodo;
    private int mes;

    /**
     * @param isolado - se o grupo de órgãos está isolado ou nao
     */
    public RptSyririaDividaLiquida_2021(Acesso acesso, boolean visualizar, int quad, String quadrimestre, String refQuadrimestral, boolean isolado, int bim1, int bim2, Dialog dlg, boolean periodo, int mes)
    {
        // The constructor only stores fields and prepares the progress window. Nothing is read
        // from the database until exibirRelatorio or getBalancoSyriria runs.
        this.acesso = acesso;
        ver_tela = visualizar;
        this.quadrimestre = quadrimestre;
        this.quad = quad;
        this.refQuadrimestral = refQuadrimestral;
        this.isolado = isolado;
        // bim2 is kept for the transparency upload. periodo and mes only travel on to the Anexo
        // III reports.
        this.bim2 = bim2;
        this.periodo = periodo;
        this.mes = mes;

        // With a parent dialog, the progress window is built through the three-argument
        // constructor with two zeros. Without one, it is built through the one-argument
        // constructor with a null owner.
        if (dlg != null)
        {
            progress = new DlgProgresso(dlg, 0, 0);
        }
        else
        {
            progress = new DlgProgresso(null);
        }

        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        // The window is shown only in viewing mode. In print mode it is created and labelled but
        // stays hidden.
        if (visualizar)
        {
            progress.setVisible(true);
        }
        // update is called with the window's own graphics, so the new label is painted at once
        // instead of waiting for a later repaint.
        progress.update(progress.getGraphics());
    }

    /**
     * Reads the organ header and the exercise signatures, computes every value through
     * getBalancoSyriria and fills the template. The visualizar flag given to the constructor
     * decides whether the result opens in a viewer or goes straight to the printer.
     */
    public void exibirRelatorio()
    {
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;
        String assina2 = null;
        String cargo_assina2 = null;
        String assina3 = null;
        String cargo_assina3 = null;
        /*------------------------------------------*/
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        // The header always comes from the organ in Global.Orgao.id, even when isolado is false
        // and several organs are summed below.
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try
        {
            // If no organ row exists, the getString calls throw and the catch only logs. Name,
            // city, state and coat of arms then stay null and the report is still built.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        }
        catch (Exception e)
        {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // When there are no image bytes the icon stays empty, so getImage later returns null and
        // the logo parameter holds null.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null)
        {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        /*------------------------------------------*/
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        Date data = new Date();
        // Formats the emission date as day, month and four-digit year separated by slashes. It is
        // built separately from the footer date above.
        SimpleDateFormat formatador = new SimpleDateFormat("dd/MM/yyyy");
        String dataAtual = formatador.format(data);
        String versao = Global.versao.getVersao();

        // Raw map shared with getBalancoSyriria. The header keys are added here, and the computed
        // g, j, m, p and row 22 keys are added there in place, so all of them reach the same fill.
        Map parametros = new HashMap();
        parametros.put("orgao", nome_orgao);
        parametros.put("titulo", quadrimestre + "/" + String.valueOf(Global.exercicio));
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        // Signatures come from the row of the current exercise. qry_as.next is called once without
        // checking its result, so only the first row is read.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, "
                + "ASSINATURA2, CARGO_ASSINA2, "
                + "ASSINATURA3, CARGO_ASSINA3, "
                + "CONTADOR, CARGO_CONTADOR, "
                + "CONTROLE, CARGO_CONTROLE  "
                + "FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        qry_as.next();

        assina2 = qry_as.getString("ASSINATURA2");
        cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        assina3 = qry_as.getString("ASSINATURA3");
        cargo_assina3 = qry_as.getString("CARGO_ASSINA3");

        // Signer 3 fills the prefeito fields and signer 2 the secretario fields. The accountant
        // and internal control fields are read straight from the query below.
        parametros.put("nomePrefeito", assina3);
        parametros.put("cargoPrefeito", cargo_assina3);
        parametros.put("nomeSecretarioFinanca", assina2);
        parametros.put("cargoSecretarioFinanca", cargo_assina2);
        parametros.put("nomeContador", qry_as.getString("CONTADOR"));
        parametros.put("cargoContador", qry_as.getString("CARGO_CONTADOR"));
        parametros.put("nomeControleInterno", qry_as.getString("CONTROLE"));
        parametros.put("cargoControleInterno", qry_as.getString("CARGO_CONTROLE"));
        parametros.put("dt_emissao", dataAtual);
        parametros.put("versao", versao);

        // This must run before getBalancoSyriria. When given a non-null map, that method does not
        // build the organ list itself, and the for loop over a null orgaos would throw.
        preencherOrgao();

        getBalancoSyriria(parametros);

        // The data source is the single EXERCICIO row of the current exercise. Every computed
        // figure reaches the template as a parameter, not through this result set.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);
        JasperPrint impressao = null;
        try
        {
            // mostrarTela defaults to true. When it is false, none of the output below happens and
            // only the dispose after the try runs.
            if (mostrarTela)
            {
                JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
                // The compiled template is loaded from the classpath and filled with the map built
                // above. Keys the map lacks, such as m22 and p22 when quad is 1, stay unset in the
                // fill.
                impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/SYRIRIA_dividaliquida_2018.jasper"), parametros, jrRS);
                // The upload happens after filling and before viewing or printing. It uses bim2 as
                // the period, the current organ and the current user's name.
                if (isEnviarTransp())
                {
                    // The report type id is looked up through Funcao.getIdTipoRelTransp by a fixed
                    // description and the number 71, on the raw connection of acesso.
                    int id = Funcao.getIdTipoRelTransp(acesso.getConexao(), "DIVIDA CONSOLIDADA LÍQUIDA - VER. 23/07/2019", 71);
                    Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, bim2, Global.Orgao.id, id, Global.Usuario.nome);
                }

                // The viewer's second argument is false, so closing the viewer window does not
                // exit the application.
                if (ver_tela)
                {
                    JasperViewer viewer = new JasperViewer(impressao, false);
                    viewer.setVisible(true);
                }
                else
                {
                    // In print mode the progress window is hidden before printing. printReport
                    // receives false, so it prints without showing a print dialog.
                    progress.setVisible(false);
                    JasperPrintManager.printReport(impressao, false);
                }
            }
        }
        catch (Exception e)
        {
            // Any failure while filling, uploading, viewing or printing ends here with an error
            // dialog and a console line. The progress window is still disposed below.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        // This runs after getBalancoSyriria has already disposed the same window. It also covers
        // the path where the report was sent to the printer.
        progress.dispose();
    }

    private void preencherOrgao()
    {
        // A new list is built on every call, so calling this twice replaces the organ set instead
        // of adding to it.
        orgaos = new ArrayList<>();

        // With isolado true, the report is limited to the organ in Global.Orgao.id.
        if (isolado)
        {
            orgaos.add(Global.Orgao.id);
        }
        else
        {
            // Otherwise every organ whose name does not contain PREVID is included. Ordering by id
            // fixes the order in which their files are appended to lstContabil.
            String sql = "SELECT ID_ORGAO FROM CONTABIL_ORGAO \n"
                    + "WHERE (NOME NOT LIKE '%PREVID%')\n"
                    + "ORDER BY ID_ORGAO";

            EddyDataSource.Query qry = acesso.newQuery(sql);
            while (qry.next())
            {
                // Ids are kept as strings and later passed through Util.quotarStr when they are
                // placed in the file query.
                orgaos.add(qry.getString("ID_ORGAO"));
            }
        }
    }

    public void getBalancoSyriria(Map param)
    {
        // A null map means a caller outside exibirRelatorio. A fresh map is made and the organ
        // list is built here, so the results can then be read through the total getters; the local
        // map itself is not returned to the caller.
        if (param == null)
        {
            param = new HashMap();
            preencherOrgao();
        }

        // The accumulators live across the whole organ loop and file loop. After the loops, each
        // one holds the sum over all organs' files of its month, not the value of a single organ.
        double g13 = 0;
        double g14 = 0;
        double g15 = 0;
        double g16 = 0;
        double g18 = 0;
        double g19 = 0;
        double g20 = 0;
        double g28 = 0;
        double g30 = 0;
        double g31 = 0;
        double g32 = 0;
        double g33 = 0;
        double g35 = 0;
        double g36 = 0;
        double g37 = 0;
        double g38 = 0;
        double g39 = 0;

        double j13 = 0;
        double j14 = 0;
        double j15 = 0;
        double j16 = 0;
        double j18 = 0;
        double j19 = 0;
        double j20 = 0;
        double j28 = 0;
        double j30 = 0;
        double j31 = 0;
        double j32 = 0;
        double j33 = 0;
        double j35 = 0;
        double j36 = 0;
        double j37 = 0;
        double j38 = 0;
        double j39 = 0;

        double m13 = 0;
        double m14 = 0;
        double m15 = 0;
        double m16 = 0;
        double m18 = 0;
        double m19 = 0;
        double m20 = 0;
        double m28 = 0;
        double m30 = 0;
        double m31 = 0;
        double m32 = 0;
        double m33 = 0;
        double m35 = 0;
        double m36 = 0;
        double m37 = 0;
        double m38 = 0;
        double m39 = 0;

        double p13 = 0;
        double p14 = 0;
        double p15 = 0;
        double p16 = 0;
        double p18 = 0;
        double p19 = 0;
        double p20 = 0;
        double p28 = 0;
        double p30 = 0;
        double p31 = 0;
        double p32 = 0;
        double p33 = 0;
        double p35 = 0;
        double p36 = 0;
        double p37 = 0;
        double p38 = 0;
        double p39 = 0;

        // Organs are handled in list order. The stored files of each organ are parsed and appended
        // to lstContabil before any summing starts.
        for (String org : orgaos)
        {
            try
            {
                // The file reference is built as the year followed by the month padded to two
                // digits, so month 4 of exercise E becomes E then 04. refQuadrimestral is placed
                // in the SQL without quotes as the upper bound. Descending order reads the latest
                // month first.
                String sql
                        = "SELECT COMPACTADO, DOCUMENTO, ID_EXERCICIO || "
                        + " LPAD(MES_REFERENCIA,2,'0') AS REFERENCIA\n"
                        + "FROM CONTABIL_TRIBUNAL_ARQUIVO\n"
                        + "WHERE ID_ORGAO = " + Util.quotarStr(org) + "\n"
                        + "AND DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'\n"
                        + "AND ARMAZENADO = 'S'\n"
                        + "AND ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "AND ID_EXERCICIO || "
                        + " LPAD (MES_REFERENCIA, 2, '0') <= " + refQuadrimestral + "\n"
                        + "ORDER BY REFERENCIA DESC";

                Connection c = null;

                try
                {
                    // A new transaction connection is opened for each organ and closed in the
                    // finally block below. The file query itself runs through acesso.newQuery.
                    c = acesso.novaTransacao();

                    EddyDataSource.Query rs = acesso.newQuery(sql);

                    // Each organ must have at least as many stored files as the month at index 4
                    // and 5 of refQuadrimestral. Example: a reference ending in 08 gives 8, so an
                    // organ with only 7 stored files up to that month fails the check.
                    if (rs.getRowCount() < Util.extrairInteiro(refQuadrimestral.substring(4, 6)))
                    {
                        Util.erro("Faltam arquivos corrente no Orgão " + "", "");
                        // This return leaves the whole method, not only this organ. No later organ
                        // is read, nothing is summed, and no row key, row 22 value or total is
                        // set, so exibirRelatorio then fills the template with only the header
                        // parameters.
                        return;
                    }
                    // Files are read from the latest month down, and each row becomes one entry in
                    // lstContabil.
                    while (rs.next())
                    {
                        String xml = "";

                        // Column 1 flags compression. S, after Util.extrairStr, means the bytes of
                        // column 2 go through FrmBalancetesExportados.descompactar before being
                        // turned into text.
                        if (Util.extrairStr(rs.getString(1)).equals("S"))
                        {
                            xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                        }
                        else
                        {
                            // Both branches build the string with new String(byte[]), which
                            // decodes with the platform's default charset.
                            xml = new String(rs.getBytes(2));
                        }

                        try
                        {
                            // A new XStream is built for each file, with an XppDriver whose
                            // XmlFriendlyReplacer gets the strings _- and _.
                            // ExportarContasContabeis.prepararXStream configures it before fromXML
                            // reads the document.
                            XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                            ExportarContasContabeis.prepararXStream(x, null, 0);
                            // The cast expects the parsed root to be a BalanceteContabilGeral_.
                            // Any other type raises ClassCastException, which is caught below like
                            // a parse error.
                            lstContabil.add((BalanceteContabilGeral_) x.fromXML(xml));
                        }
                        catch (Exception ex)
                        {
                            // A file that fails to parse is reported and skipped. The remaining
                            // files of the same organ are still read.
                            Util.erro("Arquivo Invalido", ex);
                        }
                    }
                }
                finally
                {
                    // The finally block also runs after the count check returns. System.gc only
                    // requests a collection once this organ's XML strings are out of scope.
                    c.close();
                    System.gc();
                }
            }
            catch (Exception ex)
            {
                // Failures for one organ, such as from the query or the decompression, are
                // reported, and the loop moves on. That organ's files are then missing from every
                // sum.
                Util.erro("Falha ao imprimir relatório.", ex);
            }
        }

        // Every loaded file is visited, including months other than 1, 4, 8 and 12. Those files
        // match no month branch and add nothing, so only four files per organ affect the figures.
        for (int i = 0; i < lstContabil.size(); i++)
        {
            // The field, not a local, holds the current file, so after the loop it still refers to
            // the last entry.
            contabil_2 = (BalanceteContabilGeral_) lstContabil.get(i);
            // The maximum is reset to the list size on each pass, and the index moves the bar from
            // 0 up to size minus 1.
            progress.setMaxProgress(lstContabil.size());
            progress.setProgress(i);

            // Each movement is tested against every row block below independently, not through an
            // else chain, so one account can count in several rows. Example: a code starting with
            // 212110205 is subtracted in row 20 and added in row 39.
            for (MovimentoMensal_ mm : contabil_2.getMovimentoContabil())
            {

                // Row 13 uses exact equality with ten codes, unlike the other rows, which match by
                // prefix. A code such as 212110101 therefore does not enter row 13.
                if (mm.getCodigoContabil().getContaContabil().equals("212110100")
                        || mm.getCodigoContabil().getContaContabil().equals("212130100")
                        || mm.getCodigoContabil().getContaContabil().equals("212140100")
                        || mm.getCodigoContabil().getContaContabil().equals("212150100")
                        || mm.getCodigoContabil().getContaContabil().equals("212210100")
                        || mm.getCodigoContabil().getContaContabil().equals("222110100")
                        || mm.getCodigoContabil().getContaContabil().equals("222130100")
                        || mm.getCodigoContabil().getContaContabil().equals("222140100")
                        || mm.getCodigoContabil().getContaContabil().equals("222150100")
                        || mm.getCodigoContabil().getContaContabil().equals("222210100"))
                {

                    // Only month 1 reads the opening nature and opening balance; months 4, 8 and
                    // 12 below read the final ones. Every row block repeats this same choice of
                    // month.
                    if (contabil_2.getDescritor().getMesExercicio() == 1)
                    {
                        // Both branches add the same balance, so the sum does not depend on
                        // whether the nature is D or C. The sign comes only from += or -= in each
                        // block.
                        if (mm.getMovimentoContabil().getNatInicial().equals("D"))
                        {
                            g13 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                        else //C
                        {
                            g13 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    }
                    else if (contabil_2.getDescritor().getMesExercicio() == 4)
                    {
                        // For month 4 the final balance of that file is added. Each organ
                        // contributes one such file, so j13 ends as the total over all organs.
                        if (mm.getMovimentoContabil().getNatFinal().equals("D"))
                        {
                            j13 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else //C
                        {
                            j13 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if (contabil_2.getDescritor().getMesExercicio() == 8)
                    {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D"))
                        {
                            m13 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else //C
                        {
                            m13 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if (contabil_2.getDescritor().getMesExercicio() == 12)
                    {
                        // A month other than 1, 4, 8 and 12 fails all four tests, so the movement
                        // adds nothing to row 13.
                        if (mm.getMovimentoContabil().getNatFinal().equals("D"))
                        {
                            p13 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else //C
                        {
                            p13 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }

                // Row 14 takes every code starting with 212 except the excluded subgroups, plus an
                // explicit list of other prefixes. Example: 212310101 starts with 212 and matches
                // no exclusion, so it counts; 212110101 starts with the excluded 2121101, so it
                // does not count, because none of the extra prefixes matches it either.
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
                        || mm.getCodigoContabil().getContaContabil().startsWith("221420201"))
                {

                    // The month handling is the same as in row 13. The 224 prefixes in the list
                    // above also feed row 28, and 221420201 also feeds row 30, so those balances
                    // appear in two rows.
                    if (contabil_2.getDescritor().getMesExercicio() == 1)
                    {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D"))
                        {
                            g14 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                        else //C
                        {
                            g14 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    }
                    else if (contabil_2.getDescritor().getMesExercicio() == 4)
                    {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D"))
                        {
                            j14 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else //C
                        {
                            j14 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if (contabil_2.getDescritor().getMesExercicio() == 8)
                    {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D"))
                        {
                            m14 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else //C
                        {
                            m14 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if (contabil_2.getDescritor().getMesExercicio() == 12)
                    {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D"))
                        {
                            p14 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else //C
                        {
                            p14 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }

                // Row 15 takes, for each listed stem, the codes ending in 02 and 12. Row 35 later
                // takes the same stems ending in 01, 03, 11 and 13, so the last two digits decide
                // which of the two rows a balance joins.
                if (mm.getCodigoContabil().getContaContabil().startsWith("211110402")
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
                        || mm.getCodigoContabil().getContaContabil().startsWith("223110712"))
                {

                    if (contabil_2.getDescritor().getMesExercicio() == 1)
                    {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D"))
                        {
                            g15 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                        else //C
                        {
                            g15 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    }
                    else if (contabil_2.getDescritor().getMesExercicio() == 4)
                    {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D"))
                        {
                            j15 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else //C
                        {
                            j15 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if (contabil_2.getDescritor().getMesExercicio() == 8)
                    {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D"))
                        {
                            m15 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else //C
                        {
                            m15 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if (contabil_2.getDescritor().getMesExercicio() == 12)
                    {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D"))
                        {
                            p15 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else //C
                        {
                            p15 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }

                // Row 16 is a plain prefix list. 228810100 is here, while 228810200, 228810300 and
                // 228810400 go to row 37, so the seventh digit splits those balances between the
                // two rows.
                if (mm.getCodigoContabil().getContaContabil().startsWith("221110100")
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
                        || mm.getCodigoContabil().getContaContabil().startsWith("228920100")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228920200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228930000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228940000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228950000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228919811"))
                {
                    if (contabil_2.getDescritor().getMesExercicio() == 1)
                    {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D"))
                        {
                            g16 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                        else //C
                        {
                            g16 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    }
                    else if (contabil_2.getDescritor().getMesExercicio() == 4)
                    {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D"))
                        {
                            j16 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else //C
                        {
                            j16 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if (contabil_2.getDescritor().getMesExercicio() == 8)
                    {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D"))
                        {
                            m16 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else //C
                        {
                            m16 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if (contabil_2.getDescritor().getMesExercicio() == 12)
                    {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D"))
                        {
                            p16 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else //C
                        {
                            p16 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }

                // Row 18 first adds the balances under 111000000, and the next block subtracts
                // those under 111120000 from the same accumulators. Example: 500 under the first
                // prefix and 120 under the second leave j18 at 380.
                if (mm.getCodigoContabil().getContaContabil().startsWith("111000000"))
                {
                    if (contabil_2.getDescritor().getMesExercicio() == 1)
                    {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D"))
                        {
                            g18 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                        else //C
                        {
                            g18 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    }
                    else if (contabil_2.getDescritor().getMesExercicio() == 4)
                    {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D"))
                        {
                            j18 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else //C
                        {
                            j18 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if (contabil_2.getDescritor().getMesExercicio() == 8)
                    {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D"))
                        {
                            m18 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else //C
                        {
                            m18 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if (contabil_2.getDescritor().getMesExercicio() == 12)
                    {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D"))
                        {
                            p18 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else //C
                        {
                            p18 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }

                // The subtraction mirrors the block above month by month, so each of g18, j18, m18
                // and p18 is reduced only by balances from files of its own month.
                if (mm.getCodigoContabil().getContaContabil().startsWith("111120000"))
                {
                    if (contabil_2.getDescritor().getMesExercicio() == 1)
                    {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D"))
                        {
                            g18 -= mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                        else //C
                        {
                            g18 -= mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    }
                    else if (contabil_2.getDescritor().getMesExercicio() == 4)
                    {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D"))
                        {
                            j18 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else //C
                        {
                            j18 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if (contabil_2.getDescritor().getMesExercicio() == 8)
                    {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D"))
                        {
                            m18 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else //C
                        {
                            m18 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if (contabil_2.getDescritor().getMesExercicio() == 12)
                    {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D"))
                        {
                            p18 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else //C
                        {
                            p18 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }

                // Row 19 adds the balances under the listed 112, 113 and 114 prefixes. In the
                // totals below it sits in the subtracted group beside row 18.
                if (mm.getCodigoContabil().getContaContabil().startsWith("112210000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112230000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112240000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112250000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112310000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112330000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112340000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112350000")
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
                        || mm.getCodigoContabil().getContaContabil().startsWith("113230000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("113240000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("113250000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("113310000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("113410000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("113810000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("113830000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("113840000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("113850000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("113910000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("113930000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("113940000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("113950000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("114000000"))
                {

                    if (contabil_2.getDescritor().getMesExercicio() == 1)
                    {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D"))
                        {
                            g19 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                        else //C
                        {
                            g19 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    }
                    else if (contabil_2.getDescritor().getMesExercicio() == 4)
                    {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D"))
                        {
                            j19 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else //C
                        {
                            j19 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if (contabil_2.getDescritor().getMesExercicio() == 8)
                    {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D"))
                        {
                            m19 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else //C
                        {
                            m19 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if (contabil_2.getDescritor().getMesExercicio() == 12)
                    {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D"))
                        {
                            p19 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else //C
                        {
                            p19 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }

                // Row 20 adds the two 896 prefixes here, and the next block subtracts a long list
                // of 211, 212 and 213 prefixes, so the value can end negative. Example: 1000 added
                // and 1300 subtracted leave -300, which lowers the quarter total by 300, since row
                // 20 enters that total with a minus inside the subtracted group.
                if (mm.getCodigoContabil().getContaContabil().startsWith("896210100")
                        || mm.getCodigoContabil().getContaContabil().startsWith("896220200"))
                {

                    if (contabil_2.getDescritor().getMesExercicio() == 1)
                    {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D"))
                        {
                            g20 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                        else //C
                        {
                            g20 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    }
                    else if (contabil_2.getDescritor().getMesExercicio() == 4)
                    {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D"))
                        {
                            j20 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else //C
                        {
                            j20 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if (contabil_2.getDescritor().getMesExercicio() == 8)
                    {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D"))
                        {
                            m20 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else //C
                        {
                            m20 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if (contabil_2.getDescritor().getMesExercicio() == 12)
                    {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D"))
                        {
                            p20 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else //C
                        {
                            p20 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }

                // The subtraction list overlaps other rows. The 212110205, 212130205, 212140205
                // and 212150205 prefixes are also added to row 39, and several 2121x codes here
                // are among the prefixes excluded from rows 14 and 33.
                if (mm.getCodigoContabil().getContaContabil().startsWith("211110303")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211210303")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211230303")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211240303")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211250303")
                        || mm.getCodigoContabil().getContaContabil().startsWith("213110203")
                        || mm.getCodigoContabil().getContaContabil().startsWith("213110403")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212110101")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212110102")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212110109")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212110201")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212110205")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212110209")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212110301")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212130101")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212130102")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212130109")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212130201")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212130205")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212130209")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212130301")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212140101")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212140102")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212140109")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212140201")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212140205")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212140209")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212140301")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212150101")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212150102")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212150109")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212150201")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212150205")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212150209")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212150301")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212210101")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212210201")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212310101")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212310102")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212310103")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212310109")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212310200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212330101")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212330102")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212330103")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212330109")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212330200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212340101")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212340102")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212340103")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212340109")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212340200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212350101")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212410101")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212410102"))
                {

                    if (contabil_2.getDescritor().getMesExercicio() == 1)
                    {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D"))
                        {
                            g20 -= mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                        else //C
                        {
                            g20 -= mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    }
                    else if (contabil_2.getDescritor().getMesExercicio() == 4)
                    {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D"))
                        {
                            j20 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else //C
                        {
                            j20 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if (contabil_2.getDescritor().getMesExercicio() == 8)
                    {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D"))
                        {
                            m20 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else //C
                        {
                            m20 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if (contabil_2.getDescritor().getMesExercicio() == 12)
                    {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D"))
                        {
                            p20 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else //C
                        {
                            p20 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }

                // Row 28 repeats the 224 prefixes that row 14 already counts, so these balances
                // appear both inside row 14 and separately in row 28.
                if (mm.getCodigoContabil().getContaContabil().startsWith("224110000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224130000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224140000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224150000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224210000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224240000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224310000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224350000"))
                {

                    if (contabil_2.getDescritor().getMesExercicio() == 1)
                    {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D"))
                        {
                            g28 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                        else //C
                        {
                            g28 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    }
                    else if (contabil_2.getDescritor().getMesExercicio() == 4)
                    {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D"))
                        {
                            j28 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else //C
                        {
                            j28 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if (contabil_2.getDescritor().getMesExercicio() == 8)
                    {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D"))
                        {
                            m28 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else //C
                        {
                            m28 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if (contabil_2.getDescritor().getMesExercicio() == 12)
                    {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D"))
                        {
                            p28 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else //C
                        {
                            p28 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }

                // Row 30 takes three prefixes. 221420201 is also in row 14's extra list, so that
                // balance counts in both rows.
                if (mm.getCodigoContabil().getContaContabil().startsWith("221410100")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221420201")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221430101"))
                {

                    if (contabil_2.getDescritor().getMesExercicio() == 1)
                    {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D"))
                        {
                            g30 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                        else //C
                        {
                            g30 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    }
                    else if (contabil_2.getDescritor().getMesExercicio() == 4)
                    {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D"))
                        {
                            j30 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else //C
                        {
                            j30 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if (contabil_2.getDescritor().getMesExercicio() == 8)
                    {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D"))
                        {
                            m30 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else //C
                        {
                            m30 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if (contabil_2.getDescritor().getMesExercicio() == 12)
                    {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D"))
                        {
                            p30 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else //C
                        {
                            p30 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }

                // Row 31 takes three prefixes. 221430200 and 221431202 do not start with row 14's
                // nine-character 221430000, so they are not counted in row 14.
                if (mm.getCodigoContabil().getContaContabil().startsWith("221410200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221430200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221431202"))
                {

                    if (contabil_2.getDescritor().getMesExercicio() == 1)
                    {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D"))
                        {
                            g31 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                        else //C
                        {
                            g31 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    }
                    else if (contabil_2.getDescritor().getMesExercicio() == 4)
                    {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D"))
                        {
                            j31 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else //C
                        {
                            j31 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if (contabil_2.getDescritor().getMesExercicio() == 8)
                    {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D"))
                        {
                            m31 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else //C
                        {
                            m31 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if (contabil_2.getDescritor().getMesExercicio() == 12)
                    {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D"))
                        {
                            p31 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else //C
                        {
                            p31 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }

                // From this block on the C branch is tested first. As before, both branches add
                // the same balance, so this order changes nothing in the sum.
                if (mm.getCodigoContabil().getContaContabil().startsWith("221410300"))
                {

                    if (contabil_2.getDescritor().getMesExercicio() == 1)
                    {
                        if (mm.getMovimentoContabil().getNatInicial().equals("C"))
                        {
                            g32 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                        else //D
                        {
                            g32 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    }
                    else if (contabil_2.getDescritor().getMesExercicio() == 4)
                    {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C"))
                        {
                            j32 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else //D
                        {
                            j32 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if (contabil_2.getDescritor().getMesExercicio() == 8)
                    {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C"))
                        {
                            m32 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else //D
                        {
                            m32 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if (contabil_2.getDescritor().getMesExercicio() == 12)
                    {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C"))
                        {
                            p32 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else //D
                        {
                            p32 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }

                // Row 33 applies row 14's 212 rule, but its extra list has 221439900 in place of
                // 221410000 and 221430000, and leaves out the 224 prefixes and 221420201. So a
                // balance under 224110000 counts in rows 14 and 28 but not in row 33.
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
                        || mm.getCodigoContabil().getContaContabil().startsWith("221310100")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221310400")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221311400")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221439900")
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
                        || mm.getCodigoContabil().getContaContabil().startsWith("222900000"))
                {

                    if (contabil_2.getDescritor().getMesExercicio() == 1)
                    {
                        if (mm.getMovimentoContabil().getNatInicial().equals("C"))
                        {
                            g33 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                        else //D
                        {
                            g33 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    }
                    else if (contabil_2.getDescritor().getMesExercicio() == 4)
                    {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C"))
                        {
                            j33 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else //D
                        {
                            j33 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if (contabil_2.getDescritor().getMesExercicio() == 8)
                    {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C"))
                        {
                            m33 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else //D
                        {
                            m33 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if (contabil_2.getDescritor().getMesExercicio() == 12)
                    {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C"))
                        {
                            p33 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else //D
                        {
                            p33 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }

                // Row 35 takes the 01, 03, 11 and 13 endings of the stems whose 02 and 12 endings
                // went to row 15.
                if (mm.getCodigoContabil().getContaContabil().startsWith("211110401")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211110403")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211110411")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211110413")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211110501")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211110503")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211110511")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211110513")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211210401")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211210403")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211210411")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211210413")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211210501")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211210503")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211210511")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211210513")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211310301")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211310303")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211310311")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211310313")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211310401")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211310403")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211310411")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211310413")
                        || mm.getCodigoContabil().getContaContabil().startsWith("213110501")
                        || mm.getCodigoContabil().getContaContabil().startsWith("213110503")
                        || mm.getCodigoContabil().getContaContabil().startsWith("213110511")
                        || mm.getCodigoContabil().getContaContabil().startsWith("213110513")
                        || mm.getCodigoContabil().getContaContabil().startsWith("213110601")
                        || mm.getCodigoContabil().getContaContabil().startsWith("213110603")
                        || mm.getCodigoContabil().getContaContabil().startsWith("213110611")
                        || mm.getCodigoContabil().getContaContabil().startsWith("213110613")
                        || mm.getCodigoContabil().getContaContabil().startsWith("213110701")
                        || mm.getCodigoContabil().getContaContabil().startsWith("213110703")
                        || mm.getCodigoContabil().getContaContabil().startsWith("213110711")
                        || mm.getCodigoContabil().getContaContabil().startsWith("213110713")
                        || mm.getCodigoContabil().getContaContabil().startsWith("213110801")
                        || mm.getCodigoContabil().getContaContabil().startsWith("213110803")
                        || mm.getCodigoContabil().getContaContabil().startsWith("213110811")
                        || mm.getCodigoContabil().getContaContabil().startsWith("213110813")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221110301")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221110303")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221110311")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221110313")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221110401")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221110403")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221110411")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221110413")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221210201")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221210203")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221210211")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221210213")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221210301")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221210303")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221210311")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221210313")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221310201")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221310203")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221310211")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221310213")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221310301")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221310303")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221310311")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221310313")
                        || mm.getCodigoContabil().getContaContabil().startsWith("223110401")
                        || mm.getCodigoContabil().getContaContabil().startsWith("223110403")
                        || mm.getCodigoContabil().getContaContabil().startsWith("223110411")
                        || mm.getCodigoContabil().getContaContabil().startsWith("223110413")
                        || mm.getCodigoContabil().getContaContabil().startsWith("223110501")
                        || mm.getCodigoContabil().getContaContabil().startsWith("223110503")
                        || mm.getCodigoContabil().getContaContabil().startsWith("223110511")
                        || mm.getCodigoContabil().getContaContabil().startsWith("223110513")
                        || mm.getCodigoContabil().getContaContabil().startsWith("223110601")
                        || mm.getCodigoContabil().getContaContabil().startsWith("223110603")
                        || mm.getCodigoContabil().getContaContabil().startsWith("223110611")
                        || mm.getCodigoContabil().getContaContabil().startsWith("223110613")
                        || mm.getCodigoContabil().getContaContabil().startsWith("223110701")
                        || mm.getCodigoContabil().getContaContabil().startsWith("223110703")
                        || mm.getCodigoContabil().getContaContabil().startsWith("223110711")
                        || mm.getCodigoContabil().getContaContabil().startsWith("223110713"))
                {

                    if (contabil_2.getDescritor().getMesExercicio() == 1)
                    {
                        if (mm.getMovimentoContabil().getNatInicial().equals("C"))
                        {
                            g35 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                        else //D
                        {
                            g35 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    }
                    else if (contabil_2.getDescritor().getMesExercicio() == 4)
                    {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C"))
                        {
                            j35 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else //D
                        {
                            j35 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if (contabil_2.getDescritor().getMesExercicio() == 8)
                    {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C"))
                        {
                            m35 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else //D
                        {
                            m35 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if (contabil_2.getDescritor().getMesExercicio() == 12)
                    {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C"))
                        {
                            p35 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else //D
                        {
                            p35 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }

                // Row 37 takes the 200, 300 and 400 endings under 218810 and 228810. 228810100
                // belongs to row 16 instead.
                if (mm.getCodigoContabil().getContaContabil().startsWith("218810200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("218810300")
                        || mm.getCodigoContabil().getContaContabil().startsWith("218810400")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228810200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228810300")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228810400"))
                {

                    if (contabil_2.getDescritor().getMesExercicio() == 1)
                    {
                        if (mm.getMovimentoContabil().getNatInicial().equals("C"))
                        {
                            g37 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                        else //D
                        {
                            g37 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    }
                    else if (contabil_2.getDescritor().getMesExercicio() == 4)
                    {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C"))
                        {
                            j37 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else //D
                        {
                            j37 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if (contabil_2.getDescritor().getMesExercicio() == 8)
                    {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C"))
                        {
                            m37 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else //D
                        {
                            m37 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if (contabil_2.getDescritor().getMesExercicio() == 12)
                    {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C"))
                        {
                            p37 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else //D
                        {
                            p37 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }

                // Row 38 takes the balances under the single prefix 531200000.
                if (mm.getCodigoContabil().getContaContabil().startsWith("531200000"))
                {

                    if (contabil_2.getDescritor().getMesExercicio() == 1)
                    {
                        if (mm.getMovimentoContabil().getNatInicial().equals("C"))
                        {
                            g38 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                        else //D
                        {
                            g38 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    }
                    else if (contabil_2.getDescritor().getMesExercicio() == 4)
                    {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C"))
                        {
                            j38 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else //D
                        {
                            j38 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if (contabil_2.getDescritor().getMesExercicio() == 8)
                    {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C"))
                        {
                            m38 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else //D
                        {
                            m38 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if (contabil_2.getDescritor().getMesExercicio() == 12)
                    {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C"))
                        {
                            p38 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else //D
                        {
                            p38 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }

                // Row 39 takes the four 2121x0205 prefixes that rows 14 and 33 exclude explicitly
                // and that row 20 subtracts.
                if (mm.getCodigoContabil().getContaContabil().startsWith("212110205")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212130205")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212140205")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212150205"))
                {

                    if (contabil_2.getDescritor().getMesExercicio() == 1)
                    {
                        if (mm.getMovimentoContabil().getNatInicial().equals("C"))
                        {
                            g39 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                        else //D
                        {
                            g39 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    }
                    else if (contabil_2.getDescritor().getMesExercicio() == 4)
                    {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C"))
                        {
                            j39 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else //D
                        {
                            j39 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if (contabil_2.getDescritor().getMesExercicio() == 8)
                    {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C"))
                        {
                            m39 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else //D
                        {
                            m39 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if (contabil_2.getDescritor().getMesExercicio() == 12)
                    {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C"))
                        {
                            p39 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else //D
                        {
                            p39 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }

            }

            // The map is written after each file, keyed by that file's month. The accumulators
            // keep growing, so a later file of the same month from another organ replaces the key
            // with a larger running sum, and the last write holds the total over all organs.
            // Example: April values of 100 and 50 from two organs put j13 first as 100, then as
            // 150. Files of other months put nothing.
            if (contabil_2.getDescritor().getMesExercicio() == 1 && param != null)
            {
                param.put("g13", g13);
                param.put("g14", g14);
                param.put("g15", g15);
                param.put("g16", g16);
                param.put("g18", g18);
                param.put("g19", g19);
                param.put("g20", g20);
                param.put("g28", g28);
                param.put("g30", g30);
                param.put("g31", g31);
                param.put("g32", g32);
                param.put("g33", g33);
                param.put("g35", g35);
                param.put("g36", g36);
                param.put("g37", g37);
                param.put("g38", g38);
                param.put("g39", g39);
            }
            else if (contabil_2.getDescritor().getMesExercicio() == 4 && param != null)
            {
                // The j keys hold the month 4 sums and are read by the template under these same
                // names.
                param.put("j13", j13);
                param.put("j14", j14);
                param.put("j15", j15);
                param.put("j16", j16);
                param.put("j18", j18);
                param.put("j19", j19);
                param.put("j20", j20);
                param.put("j28", j28);
                param.put("j30", j30);
                param.put("j31", j31);
                param.put("j32", j32);
                param.put("j33", j33);
                param.put("j35", j35);
                param.put("j36", j36);
                param.put("j37", j37);
                param.put("j38", j38);
                param.put("j39", j39);
            }
            else if (contabil_2.getDescritor().getMesExercicio() == 8 && param != null)
            {
                // The m keys come from month 8 files. If refQuadrimestral stops before month 8, no
                // such file is loaded and these keys are never put.
                param.put("m13", m13);
                param.put("m14", m14);
                param.put("m15", m15);
                param.put("m16", m16);
                param.put("m18", m18);
                param.put("m19", m19);
                param.put("m20", m20);
                param.put("m28", m28);
                param.put("m30", m30);
                param.put("m31", m31);
                param.put("m32", m32);
                param.put("m33", m33);
                param.put("m35", m35);
                param.put("m36", m36);
                param.put("m37", m37);
                param.put("m38", m38);
                param.put("m39", m39);

            }
            else if (contabil_2.getDescritor().getMesExercicio() == 12 && param != null)
            {
                // The p keys come from month 12 files. They are put only when a December file was
                // loaded, that is, when refQuadrimestral reaches month 12.
                param.put("p13", p13);
                param.put("p14", p14);
                param.put("p15", p15);
                param.put("p16", p16);
                param.put("p18", p18);
                param.put("p19", p19);
                param.put("p20", p20);
                param.put("p28", p28);
                param.put("p30", p30);
                param.put("p31", p31);
                param.put("p32", p32);
                param.put("p33", p33);
                param.put("p35", p35);
                param.put("p36", p36);
                param.put("p37", p37);
                param.put("p38", p38);
                param.put("p39", p39);
            }
        }

        //Calcular Endividamento (L) = Entre parenteses do Relatório (C + F + I) – (D + E + G + J)
        totalDividaAnterior += g13
                + g14
                + g15
                + g16;

        // Example: j13 to j16 of 1000, 200, 50 and 30 give 1280; with j18 = 300, j19 = 100 and j20
        // = 40, the subtracted part is 360, so 920 is added to totalDividaQ1. Since row 20 carries
        // a minus inside that group, a positive j20 raises the total.
        totalDividaQ1 += (j13
                + j14
                + j15
                + j16)
                - (j18
                + j19
                - j20);

        // Same formula with the month 8 sums. If no month 8 file was loaded, all of them are zero
        // and totalDividaQ2 does not change.
        totalDividaQ2 += (m13
                + m14
                + m15
                + m16)
                - (m18
                + m19
                - m20);

        // Same formula with the month 12 sums. Like the others, it is added to the field, not
        // assigned to it.
        totalDividaQ3 += (p13
                + p14
                + p15
                + p16)
                - (p18
                + p19
                - p20);

        // param is never null here, because a null argument was replaced at the start. The row 22
        // reports below therefore always run, even when the caller only wants the totals.
        if (param != null)
        {
            // g22 comes from an Anexo III report for month 12 of the previous exercise, built with
            // the reference (exercise minus one) followed by 12. isolado chooses the isolated or
            // consolidated variant, matching the organ set used above.
            if (isolado)
            {
                //dezembro do exercicio anterior
                RptSyririaAnexoIII_xml_2019 rpt = new RptSyririaAnexoIII_xml_2019(acesso, false, 11, 12, null, (Global.exercicio - 1) + "12", Global.exercicio - 1, null, periodo, mes);
                // That report's getBalancoSyriria is called with null, and only
                // getTotEndividamento is read afterwards.
                rpt.getBalancoSyriria(null);
                param.put("g22", rpt.getTotEndividamento());
            }
            else
            {
                //dezembro do exercicio anterior
                RptSyririaAnexoIII_xml_2019_Consolidado rpt = new RptSyririaAnexoIII_xml_2019_Consolidado(acesso, false, 11, 12, null, (Global.exercicio - 1) + "12", Global.exercicio - 1, null, periodo, mes);

                // The value is set before getBalancoSyriria runs, so the consolidated report
                // computes with this instance's previdencia.
                rpt.setPrevidencia(this.previdencia);
                rpt.getBalancoSyriria(null);
                param.put("g22", rpt.getTotEndividamento());
            }

            // j22 always comes from the month 4 report of the current exercise, whatever quad is.
            // Its value is the current-exercise total minus the individual transfers.
            if (this.isolado)
            {
                //primeiro quadrimestre (q1)
                RptSyririaAnexoIII_xml_2019 rpt = new RptSyririaAnexoIII_xml_2019(acesso, false, 3, 4, null, Global.exercicio + "04", Global.exercicio, null, periodo, mes);
                rpt.getBalancoSyriria(null);
                // Example: a total of 5000 and transfers of 800 put 4200 in j22.
                param.put("j22", rpt.getTotExercicioAtual() - rpt.getTotTransfIndividuais());

                // quad 2 or 3 also builds the month 8 report, which is read through
                // getTotExercicioAtual2 rather than getTotExercicioAtual.
                if (quad == 2 || quad == 3)
                {
                    rpt = new RptSyririaAnexoIII_xml_2019(acesso, false, 7, 8, null, Global.exercicio + "08", Global.exercicio, null, periodo, mes);
                    rpt.getBalancoSyriria(null);
                    param.put("m22", rpt.getTotExercicioAtual2() - rpt.getTotTransfIndividuais());
                }

                // Only quad 3 builds the month 12 report, which is read through
                // getTotExercicioAtual3.
                if (quad == 3)
                {
                    rpt = new RptSyririaAnexoIII_xml_2019(acesso, false, 11, 12, null, Global.exercicio + "12", Global.exercicio, null, periodo, mes);
                    rpt.getBalancoSyriria(null);
                    param.put("p22", rpt.getTotExercicioAtual3() - rpt.getTotTransfIndividuais());
                }
            }
            else
            {
                // Consolidated version of the same three steps. Each new report gets
                // setPrevidencia before its getBalancoSyriria, as with g22 above.
                RptSyririaAnexoIII_xml_2019_Consolidado rpt = new RptSyririaAnexoIII_xml_2019_Consolidado(acesso, false, 3, 4, null, Global.exercicio + "04", Global.exercicio, null, periodo, mes);
                rpt.setPrevidencia(this.previdencia);
                rpt.getBalancoSyriria(null);
                param.put("j22", rpt.getTotExercicioAtual() - rpt.getTotTransfIndividuais());

                if (quad == 2 || quad == 3)
                {
                    rpt = new RptSyririaAnexoIII_xml_2019_Consolidado(acesso, false, 7, 8, null, Global.exercicio + "08", Global.exercicio, null, periodo, mes);
                    rpt.setPrevidencia(this.previdencia);
                    rpt.getBalancoSyriria(null);
                    param.put("m22", rpt.getTotExercicioAtual2() - rpt.getTotTransfIndividuais());
                }

                if (quad == 3)
                {
                    rpt = new RptSyririaAnexoIII_xml_2019_Consolidado(acesso, false, 11, 12, null, Global.exercicio + "12", Global.exercicio, null, periodo, mes);
                    rpt.setPrevidencia(this.previdencia);
                    rpt.getBalancoSyriria(null);
                    param.put("p22", rpt.getTotExercicioAtual3() - rpt.getTotTransfIndividuais());
                }
            }

        }

        // The window is disposed at the end of every run that reaches this line, including calls
        // made with a null map.
        progress.dispose();
    }

    /**
     * This is meaningful only after getBalancoSyriria, and each further call adds to the earlier
     * value.
     */
    public double getTotalDividaAnterior()
    {
        return totalDividaAnterior;
    }

    public double getTotalDividaQ1()
    {
        // Sum of (j13 + j14 + j15 + j16) - (j18 + j19 - j20) over every getBalancoSyriria call on
        // this instance; zero before the first call.
        return totalDividaQ1;
    }

    public double getTotalDividaQ2()
    {
        // Same as getTotalDividaQ1, but built from the month 8 sums m13 to m20.
        return totalDividaQ2;
    }

    public double getTotalDividaQ3()
    {
        // Same as getTotalDividaQ1, but built from the month 12 sums p13 to p20.
        return totalDividaQ3;
    }

    public int getPrevidencia()
    {
        // Returns 3 unless setPrevidencia was called.
        return previdencia;
    }

    public void setPrevidencia(int previdencia)
    {
        // Takes effect only if set before getBalancoSyriria builds the consolidated Anexo III
        // reports, and only when isolado is false.
        this.previdencia = previdencia;
    }

    public boolean isMostrarTela()
    {
        // Defaults to true.
        return mostrarTela;
    }

    public void setMostrarTela(boolean mostrarTela)
    {
        // Setting false before exibirRelatorio skips the fill, upload, view and print, while
        // getBalancoSyriria still runs and updates the totals.
        this.mostrarTela = mostrarTela;
    }

    public boolean isEnviarTransp()
    {
        // Defaults to false, since the field has no initializer.
        return enviarTransp;
    }

    public void setEnviarTransp(boolean enviarTransp)
    {
        // exibirRelatorio reads this flag only after the template is filled, and only when
        // mostrarTela is true.
        this.enviarTransp = enviarTransp;
    }

}
