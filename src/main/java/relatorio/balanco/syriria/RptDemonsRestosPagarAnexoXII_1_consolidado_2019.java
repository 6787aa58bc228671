/*
 * Produces the consolidated annual remains-to-pay report and either shows it or prints it.
 * exibirRelatorio first gathers header values: the órgão name and coat of arms, the user and date,
 * and the signatures. It then calls preencherOrgao and getBalancoSyriria13 to add the numeric
 * cells, and fills the bal_anexo12_1_Despesas template. For every órgão, getBalancoSyriria13 loads
 * three stored sets of XML ledgers (months 1–13, 1–12 and 1–14) and accumulates each set through
 * ArquivoAnteriorAcumulado. It sums positive account balances by account prefix and
 * expense-category prefix. The orgaos list and the last loaded ledgers are kept in fields between
 * these calls. OrcamentoDataSource gives the template a single row that carries a nested data
 * source.
 */
package relatorio.balanco.syriria;

import syriria.FrmBalancetesExportados;
import syriria.acerto.ArquivoAnteriorAcumulado;
import syriria.contascontabeis.ExportarContasContabeis;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.contascorrentes.xml.EmissaoEmpenho_;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Builds the consolidated annual remains-to-pay report (Anexo XII.1). Per-órgão SYRIRIA ledger
 * files are loaded and summed into the C, D, E, F and G parameters the Jasper template reads.
 */
public class RptDemonsRestosPagarAnexoXII_1_consolidado_2019
{

    /**
     * Database access used by every query here; each connection from novaTransacao is closed
     * through fechar once the block that opened it is done.
     */
    private Acesso acesso;
    /**
     * Progress dialog shown by the constructor. It is hidden just before direct printing and
     * disposed at the end of exibirRelatorio.
     */
    private DlgProgresso progress;
    /**
     * Month-13 ledger of the órgão currently being processed. It is replaced on each pass of the
     * órgão loop and becomes the last slot of the month 1–13 array.
     */
    private DetalheMovimentoMensal_ balancete__;
    /**
     * Month-12 ledger of the current órgão. It becomes the last slot of the month 1–12 array,
     * which feeds column C and the fallback E/F/G values.
     */
    private DetalheMovimentoMensal_ balancete__12;
    /**
     * Month-14 ledger of the current órgão. It becomes the last slot of the month 1–14 array,
     * which adds account 896220200 balances to column E.
     */
    private DetalheMovimentoMensal_ balancete__14;
    private String cmd = "";
    private int mes;
    /**
     * Its text is placed verbatim between the parentheses of the IN clause in exibirRelatorio, so
     * it must already be valid SQL there. It only decides which órgão names the header lists, not
     * which órgãos are summed.
     */
    private String orgao;
    /**
     * True opens the filled report in a viewer window; false sends it straight to the printer.
     */
    private Boolean ver_tela = true;
    /**
     * Accumulated current accounts of the last órgão's month 1–13 set. It is read only inside the
     * órgão loop and is overwritten by each órgão.
     */
    private List<ContaCorrente> contasCorrentes;
    private List<ContaCorrente> contasCorrentes12;
    private List<ContaCorrente> contasCorrentes14;
    /**
     * Filter appended to every CONTABIL_TRIBUNAL_ARQUIVO query, so only rows with this DESCRICAO
     * are read as ledger files.
     */
    private String where_sql;
    /**
     * Ids of every row in CONTABIL_ORGAO in ascending order. It is filled by preencherOrgao and
     * walked by getBalancoSyriria13.
     */
    private List<String> orgaos;

    /**
     * Only stores the access object and the output mode and shows the progress dialog. No data is
     * read until exibirRelatorio is called.
     */
    public RptDemonsRestosPagarAnexoXII_1_consolidado_2019(Acesso a, Boolean visualizar)
    {
        acesso = a;
        ver_tela = visualizar;
        // The leading newline and "and" let this text be appended right after the last condition
        // of an existing WHERE clause.
        where_sql = "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'";
        progress = new DlgProgresso(null);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog at once, so its label is visible while the long, blocking work that
        // follows runs on the same thread.
        progress.update(progress.getGraphics());


    }

    /**
     * Builds the parameter map, runs the consolidation, fills the template and shows or prints the
     * result. Any failure while filling or printing is reported in a dialog and is not rethrown.
     */
    public void exibirRelatorio()
    {
        //PARAMETROS USADOS PARA EXIBIR LOGO E GRAVAR NA TELA

        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;
        // The current órgão id comes from Global.Orgao and is quoted through Util.quotarStr before
        // it goes into the query.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ID_TRIBUNAL FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try
        {
            // The result of next is not checked. With no matching row the getString calls throw,
            // the catch below logs it, and the name, city and state stay null in the header.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);

        } catch (Exception e)
        {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // The icon is created empty and gets an image only when the BRASAO column held bytes.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null)
        {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));

        }

        // Footer text such as "<user name> - <date>", with the current date formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        // Keys in this map must match the parameter names declared in the Jasper template;
        // getBalancoSyriria13 adds the C11..G18 numeric cells to the same map.
        Map parametros = new HashMap<>();

        parametros.put("municipio", cidade);
        // The logo key is added only when a coat of arms exists, so the template sees the
        // parameter as absent otherwise.
        if (brasao_bytes != null)
        {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("orgao", nome_orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        // The month cell shows the fixed text ANUAL, because every figure comes from the year's
        // accumulated ledgers.
        parametros.put("mes", "ANUAL");

        if (brasao_bytes != null)
        {
            parametros.put("img", gif_data);
        }

        // The exercise year is concatenated as a number and the same value also selects which
        // ledger files are read later.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3  FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        qry_as.next();
        String assinal = qry_as.getString("ASSINATURA1");
        String cargo_assinal = qry_as.getString("CARGO_ASSINA1");
        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");

        // The three signature names and their job titles are copied into the map as read, and null
        // columns pass through as null values.
        parametros.put("assinatura1", assinal);
        parametros.put("cargo_assina1", cargo_assinal);
        parametros.put("assinatura2", assina2);
        parametros.put("cargo_assina2", cargo_assina2);
        parametros.put("assinatura3", assina3);
        parametros.put("cargo_assina3", cargo_assina3);

        // Header list of órgãos: one row per id named in the orgao field, ordered by id.
        sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN (" + orgao + ") order by 1";
        qry = acesso.getQuery(sql);
        String nome_do_orgao = "";
        try
        {
            while (qry.next())
            {
                // Each row adds a line made of the id masked with "##.##.##", " - " and the órgão
                // name, ending in a newline, so the header shows one órgão per line.
                nome_do_orgao += Util.mascarar("##.##.##", qry.getString(1)) + " - " + qry.getString(2) + "\n";
            }
        } catch (SQLException e)
        {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // When the query yields no rows the header falls back to the literal "Modelo SYRIRIA".
        if (nome_do_orgao.equals(""))
        {
            parametros.put("nome_orgao", "Modelo SYRIRIA");
        } else
        {
            parametros.put("nome_orgao", nome_do_orgao);
        }

        // Must run before getBalancoSyriria13, which iterates over the orgaos list this fills.
        preencherOrgao();
        // Adds the thirty C/D/E/F/G cells to parametros. If a ledger month is missing it returns
        // without adding any of them.
        getBalancoSyriria13(parametros);

        //DADOS PARA INFORMAR O ANO DE REFERENCIA DO EXERCICIO EM EXECUCAO
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);
        HashMap fields = new HashMap();

        ArrayList lst;
        ArrayList<HashMap> lst_1;

        JasperPrint impressao = null;
        try
        {
            lst_1 = new ArrayList();
            while (qry.next())
            {
                HashMap<String, String> fields_1 = new HashMap();
                fields_1.put("exercicio", qry.getString(1));
                lst_1.add(fields_1);
            }

            // Wrapper structure: one outer map whose "listar" entry holds the list of year maps,
            // placed as the single element of lst.
            fields.put("listar", lst_1);

            lst = new ArrayList();
            lst.add(fields);

            // With one element in lst, the data source yields exactly one detail row.
            OrcamentoDataSource ds = new OrcamentoDataSource(lst);

            // The compiled template is loaded from the classpath. Nothing here checks for a null
            // stream, so a missing resource fails inside fillReport and ends in the error dialog
            // below.
            impressao = JasperFillManager.fillReport(this.getClass().getResourceAsStream("/rpt/bal_anexo12_1_Despesas.jasper"), parametros, ds);
            if (ver_tela)
            {
                // The false argument keeps the JVM running when the viewer window is closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else
            {
                // The dialog is hidden before printing. printReport with false prints at once
                // without showing a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e)
        {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        // Runs after both viewing and printing, and also after the error dialog.
        progress.dispose();

    }

    /**
     * Reloads every órgão id in the table, not only the ones in the orgao field. The consolidation
     * therefore covers all órgãos, while the header lists only those in the field.
     */
    private void preencherOrgao()
    {
        orgaos = new ArrayList<>();

        String sql = "SELECT ID_ORGAO FROM CONTABIL_ORGAO "
                + "\nORDER BY ID_ORGAO";
        EddyDataSource.Query qry = acesso.newQuery(sql);

        while (qry.next())
        {
            orgaos.add(qry.getString("ID_ORGAO"));
        }

    }

    /**
     * For each órgão in orgaos, the method loads three ledger sets. Set 1–13 gives column D
     * (account 531700000) plus E and F (896220300) and G (896220400). Set 1–12 gives column C
     * (531200000) and fallback E/F/G values. Set 1–14 adds account 896220200 to E. Only current
     * accounts with a positive final balance that are EmissaoEmpenho_ entries count. Their expense
     * classification prefix picks the row. A missing month ends the method with no parameters
     * written; a missing 12/13/14 file ends the órgão loop and writes the totals gathered so far.
     */
    public void getBalancoSyriria13(Map param)
    {
        // Name pattern: the letter pair is the report column, and the digits are the row fed by a
        // classification prefix. 11←"31", 12←"32", 13←"33", 16←"44", 17←"45", 18←"46". For
        // example, a "3390…" classification counts in row 13.
        double total_cc11 = 0;
        double total_cc12 = 0;
        double total_cc13 = 0;
        double total_cc16 = 0;
        double total_cc17 = 0;
        double total_cc18 = 0;
        double total_dd11 = 0;
        double total_dd12 = 0;
        double total_dd13 = 0;
        double total_dd16 = 0;
        double total_dd17 = 0;
        double total_dd18 = 0;
        double total_ee11 = 0;
        double total_ee12 = 0;
        double total_ee13 = 0;
        double total_ee16 = 0;
        double total_ee17 = 0;
        double total_ee18 = 0;
        double total_ff11 = 0;
        double total_ff12 = 0;
        double total_ff13 = 0;
        double total_ff16 = 0;
        double total_ff17 = 0;
        double total_ff18 = 0;
        double total_gg11 = 0;
        double total_gg12 = 0;
        double total_gg13 = 0;
        double total_gg16 = 0;
        double total_gg17 = 0;
        double total_gg18 = 0;

        // Totals are sums over all órgãos. Each pass adds one órgão's contributions and never
        // resets the running sums.
        for (String org : orgaos)
        {
            // E/F/G totals held before this órgão, so the month-12 fallback below sees only its
            // own file-13 contribution.
            double[] antes = {total_ee11, total_ee12, total_ee13, total_ee16, total_ee17, total_ee18,
                total_ff11, total_ff12, total_ff13, total_ff16, total_ff17, total_ff18,
                total_gg11, total_gg12, total_gg13, total_gg16, total_gg17, total_gg18};
            // Reads the month-13 file of this órgão. Unlike the per-month queries below, it has no
            // ARMAZENADO = 'S' condition.
            String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO"
                    + "\nwhere ID_ORGAO = " + Util.quotarStr(org)
                    + "\nand ID_EXERCICIO = " + Global.exercicio
                    + "\nand MES_REFERENCIA = 13" + where_sql;

            Connection c = null;
            String xml = null;
            try
            {
                ResultSet rs = null;
                try
                {
                    // A fresh connection is opened for this single file, and the finally block
                    // below closes it whether loading succeeds, fails or breaks out.
                    c = acesso.novaTransacao();

                    rs = c.createStatement().executeQuery(sql);
                    // Only the first matching row is used if several exist.
                    if (rs.next())
                    {

                        // COMPACTADO = "S" marks a compressed DOCUMENTO, which
                        // FrmBalancetesExportados.descompactar expands before decoding. In both
                        // cases the bytes become a String with the platform default charset.
                        if (Util.extrairStr(rs.getString(1)).equals("S"))
                        {
                            xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                        } else
                        {
                            xml = new String(rs.getBytes(2));
                        }

                        rs.getStatement().close();

                        try
                        {
                            // First decoding attempt: XStream reads names written with "_-" as the
                            // escape for "$" and with single underscores, using the current
                            // exercise's mappings.
                            XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                            ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                            balancete__ = (DetalheMovimentoMensal_) x.fromXML(xml);
                        } catch (Exception ex)
                        {
                            // Second attempt with XStream's default name escaping, used when the
                            // first decoding throws.
                            XStream x = new XStream();
                            ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                            balancete__ = (DetalheMovimentoMensal_) x.fromXML(xml);
                        }
                    } else
                    {
                        // The break leaves the órgão loop, not just this block. The finally still
                        // closes the connection, and the parameters are then written from the
                        // totals of the órgãos already done.
                        Util.mensagemErro("Orgão : " + Util.quotarStr(org) + " não encontrado");
                        // sem arquivo do órgão, encerra a consolidação
                        break;
                    }

                } catch (Exception ex)
                {
                    // Last fallback: when anything in the block above throws, including both
                    // decoding attempts, the XML is decoded again with the ExportarContasContabeis
                    // mappings and exercise 0.
                    XStream x = new XStream(new XppDriver());
                    ExportarContasContabeis.prepararXStream(x, null, 0);
                    balancete__ = (DetalheMovimentoMensal_) x.fromXML(xml);
                }

            } finally
            {
                fechar(c);
                System.gc();
            }
            // Slot layout: index 0..11 holds months 1..12, and index 12 holds the month-13 file
            // just read.
            DetalheMovimentoMensal_[] meses = new DetalheMovimentoMensal_[13];
            meses[12] = balancete__;

            // Loads months 1 to 12. Each row must have ARMAZENADO = 'S', and only the first
            // returned row is used.
            for (int m = 1; m < 13; m++)
            {
                sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO "
                        + "\nwhere ARMAZENADO = 'S'"
                        + "\nand ID_ORGAO = " + Util.quotarStr(org)
                        + "\nand ID_EXERCICIO = " + Global.exercicio
                        + "\nand MES_REFERENCIA = " + m + where_sql;

                // Each Object[] row holds COMPACTADO at index 0 and the DOCUMENTO bytes at index
                // 1, matching the select order.
                Vector<Object[]> v = acesso.getVector(sql);

                // After the message, the break leaves the remaining slots null. The completeness
                // check below then turns that gap into an early return.
                if (v.isEmpty())
                {
                    Util.mensagemErro("O XML do mes " + m + " do orgao " + org + " não foi armazenado");
                    break;
                }

                byte[] data = (byte[]) v.get(0)[1];
                String xml2;

                if (Util.extrairStr(v.get(0)[0]).equals("S"))
                {
                    try
                    {
                        xml2 = new String(FrmBalancetesExportados.descompactar(data));
                    } catch (IOException ex)
                    {
                        // A failed decompression is wrapped as an unchecked exception. Nothing in
                        // this method or in exibirRelatorio catches it, so it reaches whoever
                        // called exibirRelatorio.
                        throw new RuntimeException(ex);
                    }
                } else
                {
                    xml2 = new String(data);
                }

                XStream xstream = new XStream();
                ExportarContasCorrentes.prepararXStream(xstream, null, Global.exercicio);

                // Monthly files are decoded with the default XStream escaping only, without the
                // replacer attempt used for the month-13 file.
                DetalheMovimentoMensal_ balancete = (DetalheMovimentoMensal_) xstream.fromXML(xml2);
                meses[m - 1] = balancete;
            }

            // verifica se todos os balancetes foram carregados para acumular
            boolean ok = true;
            // All thirteen slots must be filled before accumulating. A null can appear after a
            // missing month or when the month-13 decoding left the field null.
            for (DetalheMovimentoMensal_ balancete : meses)
            {
                if (balancete == null)
                {
                    ok = false;
                    break;
                }
            }

            if (!ok)
            {
                // Returning here skips every param.put at the end. The template then receives no
                // C..G values at all, including totals from órgãos processed earlier.
                return;
            }

            // The merged ledger for this set comes from ArquivoAnteriorAcumulado.getAcumulado over
            // the whole array, range 1 to 13, and only its current accounts are used below.
            DetalheMovimentoMensal_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, 13);

            contasCorrentes = balancete.getContasCorrentes();

            Connection con;

            // A single connection serves every chart-of-accounts lookup for this órgão's accounts
            // and is closed after the loop.
            con = acesso.novaTransacao();

            int i = 0;
            for (ContaCorrente mm : contasCorrentes)
            {
                // Only strictly positive final balances are considered, so zero and negative
                // balances never reach any total.
                if (mm.getMovimentoContabil().getSaldoFinalDbl() > 0)
                {

                    String conta = mm.getCodigoContabil().getContaContabil();

                    // The nature lookup uses getContaContabil of the current account, while the
                    // prefix tests below use the code from getCodigoContabil. Only level-6 plan
                    // rows of the current exercise match.
                    sql = "select NOME, NATUREZA from CONTABIL_PLANO_CONTA where nivel = 6 and ID_PLANO = " + Util.quotarStr(mm.getContaContabil()) + " and ID_EXERCICIO = " + Global.exercicio;
                    ResultSet rs_;

                    String naturezaConta = null;
                    try
                    {
                        rs_ = con.createStatement().executeQuery(sql);
                        if (rs_.next())
                        {
                            naturezaConta = rs_.getString(2);
                        } else
                        {
                            // An account with no level-6 plan row is treated as having nature "D".
                            naturezaConta = "D";
                        }

                        rs_.getStatement().close();
                    } catch (SQLException ex)
                    {
                        // A failed lookup is only logged, under the RptSyririaFinanceiro logger.
                        // naturezaConta then stays null, the equals test below is false, and the
                        // balance is taken as negative.
                        Logger.getLogger(RptSyririaFinanceiro.class.getName()).log(Level.SEVERE, null, ex);
                    }

                    double valor;
                    // Sign rule: the balance keeps its sign when the month's final nature equals
                    // the plan nature, and is negated otherwise. Example: balance 150.00, final
                    // nature "C", plan nature "D" gives valor = -150.00.
                    if (mm.getMovimentoMensal().getMovimentoContabil().getNatFinal().equals(naturezaConta))
                    {
                        valor = mm.getMovimentoContabil().getSaldoFinalDbl();
                    } else
                    {
                        valor = (mm.getMovimentoContabil().getSaldoFinalDbl() * (-1));
                    }

                    // Accounts starting with 6213 are always negated, overriding the nature rule.
                    // A balance of 80.00 becomes -80.00 even when the natures match.
                    if (conta.startsWith("6213"))
                    {

                        valor = (mm.getMovimentoContabil().getSaldoFinalDbl() * (-1));
                    }

                    // Only current accounts decoded as EmissaoEmpenho_ carry an expense
                    // classification, so no other entry type adds to any total.
                    if (mm instanceof EmissaoEmpenho_)
                    {
                        EmissaoEmpenho_ du = (EmissaoEmpenho_) mm;
                        //verifica categoria Economica           

                        if (du.getClassificacaoDespesa().startsWith("31") && conta.startsWith("531700000"))
                        {

                            // Column D takes account 531700000 balances from the 1–13 set, split
                            // by the first two digits of the expense classification.
                            total_dd11 += valor;
                        }

                        if (du.getClassificacaoDespesa().startsWith("32") && conta.startsWith("531700000"))
                        {
                            total_dd12 += valor;
                        }
                        if (du.getClassificacaoDespesa().startsWith("33") && conta.startsWith("531700000"))
                        {
                            total_dd13 += valor;
                        }

                        if (du.getClassificacaoDespesa().startsWith("44") && conta.startsWith("531700000"))
                        {
                            total_dd16 += valor;
                        }

                        if (du.getClassificacaoDespesa().startsWith("45") && conta.startsWith("531700000"))
                        {
                            total_dd17 += valor;
                        }

                        if (du.getClassificacaoDespesa().startsWith("46") && conta.startsWith("531700000"))
                        {
                            total_dd18 += valor;
                        }

                        // For each classification prefix, 896220300 balances add to both the E and
                        // the F total, and 896220400 balances add to G. A prefix outside the six
                        // listed adds nowhere.
                        if (du.getClassificacaoDespesa().startsWith("31"))
                        {
                            if (conta.startsWith("896220300"))
                            {
                                total_ee11 += valor;
                            }
                            if (conta.startsWith("896220300"))
                            {
                                total_ff11 += valor;
                            }
                            if (conta.startsWith("896220400"))
                            {
                                total_gg11 += valor;
                            }
                        }

                        if (du.getClassificacaoDespesa().startsWith("32"))
                        {
                            if (conta.startsWith("896220300"))
                            {
                                total_ee12 += valor;
                            }
                            if (conta.startsWith("896220300"))
                            {
                                total_ff12 += valor;
                            }
                            if (conta.startsWith("896220400"))
                            {
                                total_gg12 += valor;
                            }
                        }

                        if (du.getClassificacaoDespesa().startsWith("33"))
                        {
                            if (conta.startsWith("896220300"))
                            {
                                total_ee13 += valor;
                            }
                            if (conta.startsWith("896220300"))
                            {
                                total_ff13 += valor;
                            }
                            if (conta.startsWith("896220400"))
                            {
                                total_gg13 += valor;
                            }
                        }

                        if (du.getClassificacaoDespesa().startsWith("44"))
                        {
                            if (conta.startsWith("896220300"))
                            {
                                total_ee16 += valor;
                            }
                            if (conta.startsWith("896220300"))
                            {
                                total_ff16 += valor;
                            }
                            if (conta.startsWith("896220400"))
                            {
                                total_gg16 += valor;
                            }
                        }

                        if (du.getClassificacaoDespesa().startsWith("45"))
                        {
                            if (conta.startsWith("896220300"))
                            {
                                total_ee17 += valor;
                            }
                            if (conta.startsWith("896220300"))
                            {
                                total_ff17 += valor;
                            }
                            if (conta.startsWith("896220400"))
                            {
                                total_gg17 += valor;
                            }
                        }

                        if (du.getClassificacaoDespesa().startsWith("46"))
                        {
                            if (conta.startsWith("896220300"))
                            { 
                                total_ee18 += valor;
                            }
                            if (conta.startsWith("896220300"))
                            {
                                total_ff18 += valor;
                            }
                            if (conta.startsWith("896220400"))
                            {
                                total_gg18 += valor;
                            }
                        }

                    }
                }
            }
            // Closes the lookup connection before the month-12 set opens its own connections.
            fechar(con);
            // Per-órgão month-12 E/F/G amounts. They restart at zero for each órgão and only reach
            // the running totals through the fallback test below.
            double total_e11 = 0;
            double total_e12 = 0;
            double total_e13 = 0;
            double total_e16 = 0;
            double total_e17 = 0;
            double total_e18 = 0;
            double total_f11 = 0;
            double total_f12 = 0;
            double total_f13 = 0;
            double total_f16 = 0;
            double total_f17 = 0;
            double total_f18 = 0;
            double total_g11 = 0;
            double total_g12 = 0;
            double total_g13 = 0;
            double total_g16 = 0;
            double total_g17 = 0;
            double total_g18 = 0;
            
            int mes12 = 12;

            // Same loading steps as the month-13 file, now for month 12 into balancete__12, with
            // the same three decoding attempts.
            sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO"
                    + "\nwhere ID_ORGAO = " + Util.quotarStr(org)
                    + "\nand ID_EXERCICIO = " + Global.exercicio
                    + "\nand MES_REFERENCIA = " + mes12 + where_sql;

            Connection cc = null;
            String xml2 = null;
            try
            {
                ResultSet rs2 = null;
                try
                {
                    cc = acesso.novaTransacao();

                    rs2 = cc.createStatement().executeQuery(sql);
                    if (rs2.next())
                    {

                        if (Util.extrairStr(rs2.getString(1)).equals("S"))
                        {
                            xml2 = new String(FrmBalancetesExportados.descompactar(rs2.getBytes(2)));
                        } else
                        {
                            xml2 = new String(rs2.getBytes(2));
                        }

                        rs2.getStatement().close();

                        try
                        {
                            XStream xx = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                            ExportarContasCorrentes.prepararXStream(xx, null, Global.exercicio);
                            balancete__12 = (DetalheMovimentoMensal_) xx.fromXML(xml2);
                        } catch (Exception ex)
                        {
                            XStream xx = new XStream();
                            ExportarContasCorrentes.prepararXStream(xx, null, Global.exercicio);
                            balancete__12 = (DetalheMovimentoMensal_) xx.fromXML(xml2);
                        }
                    } else
                    {
                        // Breaking here keeps this órgão's 1–13 contributions already added to D,
                        // E, F and G, but none of its month-12 or month-14 values.
                        Util.mensagemErro("Orgão : " + Util.quotarStr(org) + " não encontrado");
                        // sem arquivo do órgão, encerra a consolidação
                        break;
                    }

                } catch (Exception ex)
                {
                    XStream xx = new XStream(new XppDriver());
                    ExportarContasContabeis.prepararXStream(xx, null, 0);
                    balancete__12 = (DetalheMovimentoMensal_) xx.fromXML(xml2);
                }

            } finally
            {
                fechar(cc);
                System.gc();
            }
            // Twelve slots: index 0..10 hold months 1..11 and index 11 holds the month-12 file.
            DetalheMovimentoMensal_[] meses2 = new DetalheMovimentoMensal_[mes12];
            meses2[mes12 - 1] = balancete__12;

            // Months 1 to 11 are loaded here with the same rules as the first monthly loop.
            for (int m = 1; m < mes12; m++)
            {
                sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO "
                        + "\nwhere ARMAZENADO = 'S'"
                        + "\nand ID_ORGAO = " + Util.quotarStr(org)
                        + "\nand ID_EXERCICIO = " + Global.exercicio
                        + "\nand MES_REFERENCIA = " + m + where_sql;

                Vector<Object[]> v = acesso.getVector(sql);

                if (v.isEmpty())
                {
                    Util.mensagemErro("O XML do mes " + m + " do orgao " + org + " não foi armazenado");
                    break;
                }

                byte[] data = (byte[]) v.get(0)[1];
                String xml3;

                if (Util.extrairStr(v.get(0)[0]).equals("S"))
                {
                    try
                    {
                        xml3 = new String(FrmBalancetesExportados.descompactar(data));
                    } catch (IOException ex)
                    {
                        throw new RuntimeException(ex);
                    }
                } else
                {
                    xml3 = new String(data);
                }

                XStream xstream = new XStream();
                ExportarContasCorrentes.prepararXStream(xstream, null, Global.exercicio);

                DetalheMovimentoMensal_ balancete2 = (DetalheMovimentoMensal_) xstream.fromXML(xml3);
                meses2[m - 1] = balancete2;
            }

            // verifica se todos os balancetes foram carregados para acumular
            boolean ok2 = true;
            for (DetalheMovimentoMensal_ balancete2 : meses2)
            {
                if (balancete2 == null)
                {
                    ok2 = false;
                    break;
                }
            }

            if (!ok2)
            {
                // As above, returning here discards all totals, including column D already summed
                // for this and earlier órgãos.
                return;
            }

            // Accumulation over months 1 to 12 only, so these balances stop at month 12, unlike
            // the 1–13 set.
            DetalheMovimentoMensal_ balancete1 = ArquivoAnteriorAcumulado.getAcumulado(meses2, 1, mes12);

            contasCorrentes12 = balancete1.getContasCorrentes();

            Connection con2;

            con2 = acesso.novaTransacao();

            int j = 0;
            // Same filters and sign rule as the first account loop. Only the target accounts and
            // totals differ.
            for (ContaCorrente mm : contasCorrentes12)
            {
                if (mm.getMovimentoContabil().getSaldoFinalDbl() > 0)
                {

                    String conta = mm.getCodigoContabil().getContaContabil();

                    sql = "select NOME, NATUREZA from CONTABIL_PLANO_CONTA where nivel = 6 and ID_PLANO = " + Util.quotarStr(mm.getContaContabil()) + " and ID_EXERCICIO = " + Global.exercicio;
                    ResultSet rs_;

                    String naturezaConta = null;
                    try
                    {
                        rs_ = con2.createStatement().executeQuery(sql);
                        if (rs_.next())
                        {
                            naturezaConta = rs_.getString(2);
                        } else
                        {
                            naturezaConta = "D";
                        }
                        rs_.getStatement().close();
                    } catch (SQLException ex)
                    {
                        Logger.getLogger(RptSyririaFinanceiro.class.getName()).log(Level.SEVERE, null, ex);
                    }

                    double valor;
                    if (mm.getMovimentoMensal().getMovimentoContabil().getNatFinal().equals(naturezaConta))
                    {
                        valor = mm.getMovimentoContabil().getSaldoFinalDbl();
                    } else
                    {
                        valor = (mm.getMovimentoContabil().getSaldoFinalDbl() * (-1));
                    }

                    if (conta.startsWith("6213"))
                    {

                        valor = (mm.getMovimentoContabil().getSaldoFinalDbl() * (-1));
                    }
                    
                    if (mm instanceof EmissaoEmpenho_)
                    {
                        EmissaoEmpenho_ du = (EmissaoEmpenho_) mm;
                        //verifica categoria Economica           

                        if (du.getClassificacaoDespesa().startsWith("31") && conta.startsWith("531200000"))
                        {

                            // Column C takes account 531200000 balances from the 1–12 set, split
                            // by classification prefix.
                            total_cc11 += valor;
                        }

                        if (du.getClassificacaoDespesa().startsWith("32") && conta.startsWith("531200000"))
                        {
                            total_cc12 += valor;
                        }
                        if (du.getClassificacaoDespesa().startsWith("33") && conta.startsWith("531200000"))
                        {
                            total_cc13 += valor;
                        }

                        if (du.getClassificacaoDespesa().startsWith("44") && conta.startsWith("531200000"))
                        {
                            total_cc16 += valor;
                        }

                        if (du.getClassificacaoDespesa().startsWith("45") && conta.startsWith("531200000"))
                        {
                            total_cc17 += valor;
                        }

                        if (du.getClassificacaoDespesa().startsWith("46") && conta.startsWith("531200000"))
                        {
                            total_cc18 += valor;
                        }

                        // Here the 896220300 and 896220400 balances go to the per-órgão fallback
                        // amounts, not to the running totals.
                        if (du.getClassificacaoDespesa().startsWith("31"))
                        {
                            if (conta.startsWith("896220300"))
                            {
                                total_e11 += valor;
                            }
                            if (conta.startsWith("896220300"))
                            {
                                total_f11 += valor;
                            }
                            if (conta.startsWith("896220400"))
                            {
                                total_g11 += valor;
                            }
                        }

                        if (du.getClassificacaoDespesa().startsWith("32"))
                        {
                            if (conta.startsWith("896220300"))
                            {
                                total_e12 += valor;
                            }
                            if (conta.startsWith("896220300"))
                            {
                                total_f12 += valor;
                            }
                            if (conta.startsWith("896220400"))
                            {
                                total_g12 += valor;
                            }
                        }

                        if (du.getClassificacaoDespesa().startsWith("33"))
                        {
                            if (conta.startsWith("896220300"))
                            {
                                total_e13 += valor;
                            }
                            if (conta.startsWith("896220300"))
                            {
                                total_f13 += valor;
                            }
                            if (conta.startsWith("896220400"))
                            {
                                total_g13 += valor;
                            }
                        }

                        if (du.getClassificacaoDespesa().startsWith("44"))
                        {
                            if (conta.startsWith("896220300"))
                            {
                                total_e16 += valor;
                            }
                            if (conta.startsWith("896220300"))
                            {
                                total_f16 += valor;
                            }
                            if (conta.startsWith("896220400"))
                            {
                                total_g16 += valor;
                            }
                        }

                        if (du.getClassificacaoDespesa().startsWith("45"))
                        {
                            if (conta.startsWith("896220300"))
                            {
                                total_e17 += valor;
                            }
                            if (conta.startsWith("896220300"))
                            {
                                total_f17 += valor;
                            }
                            if (conta.startsWith("896220400"))
                            {
                                total_g17 += valor;
                            }
                        }

                        if (du.getClassificacaoDespesa().startsWith("46"))
                        {
                            if (conta.startsWith("896220300"))
                            {
                                total_e18 += valor;
                            }
                            if (conta.startsWith("896220300"))
                            {
                                total_f18 += valor;
                            }
                            if (conta.startsWith("896220400"))
                            {
                                total_g18 += valor;
                            }
                        }
                    }
                }
            }
            
            // After this close, the fallback merges each month-12 amount into its running total.
            fechar(con2);
            // This órgão's month-12 figure is added to a column total only when the órgão's own
            // 13-file contribution to that cell is exactly zero. The test compares against the
            // totals held before this órgão, so earlier órgãos do not suppress it.
            if (total_ee11 == antes[0])
            {
                // Worked example: the órgão's 1–13 set added nothing to E11 and its month-12 e11
                // is 500, so E11 grows by 500. A second órgão whose 1–13 set added 300 to E11 has
                // its month-12 value ignored. The test is exact, so +100 and -100 netting to zero
                // also count as no contribution.
                total_ee11 += total_e11;
            }
            if (total_ee12 == antes[1])
            {
                total_ee12 += total_e12;
            }
            if (total_ee13 == antes[2])
            {
                total_ee13 += total_e13;
            }
            if (total_ee16 == antes[3])
            {
                total_ee16 += total_e16;
            }
            if (total_ee17 == antes[4])
            {
                total_ee17 += total_e17;
            }
            if (total_ee18 == antes[5])
            {
                total_ee18 += total_e18;
            }
            // The same per-cell rule applies to column F, using slots 6 to 11 of the snapshot.
            if (total_ff11 == antes[6])
            {
                total_ff11 += total_f11;
            }
            if (total_ff12 == antes[7])
            {
                total_ff12 += total_f12;
            }
            if (total_ff13 == antes[8])
            {
                total_ff13 += total_f13;
            }
            if (total_ff16 == antes[9])
            {
                total_ff16 += total_f16;
            }
            if (total_ff17 == antes[10])
            {
                total_ff17 += total_f17;
            }
            if (total_ff18 == antes[11])
            {
                total_ff18 += total_f18;
            }
            // The same per-cell rule applies to column G, using slots 12 to 17 of the snapshot.
            if (total_gg11 == antes[12])
            {
                total_gg11 += total_g11;
            }
            if (total_gg12 == antes[13])
            {
                total_gg12 += total_g12;
            }
            if (total_gg13 == antes[14])
            {
                total_gg13 += total_g13;
            }
            if (total_gg16 == antes[15])
            {
                total_gg16 += total_g16;
            }
            if (total_gg17 == antes[16])
            {
                total_gg17 += total_g17;
            }
            if (total_gg18 == antes[17])
            {
                total_gg18 += total_g18;
            }
            // The third set runs from month 1 to 14. Its only use is adding account 896220200
            // balances to column E.
            int mes14 = 14;

            // Reads the month-14 file with the same loading and decoding steps as the month-13
            // file, into balancete__14.
            String sql3 = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO"
                    + "\nwhere ID_ORGAO = " + Util.quotarStr(org)
                    + "\nand ID_EXERCICIO = " + Global.exercicio
                    + "\nand MES_REFERENCIA = " + mes14 + where_sql;

            Connection c3 = null;
            String xml3 = null;
            try
            {
                ResultSet rs3 = null;
                try
                {
                    c3 = acesso.novaTransacao();

                    rs3 = c3.createStatement().executeQuery(sql3);
                    if (rs3.next())
                    {

                        if (Util.extrairStr(rs3.getString(1)).equals("S"))
                        {
                            xml3 = new String(FrmBalancetesExportados.descompactar(rs3.getBytes(2)));
                        } else
                        {
                            xml3 = new String(rs3.getBytes(2));
                        }

                        rs3.getStatement().close();

                        try
                        {
                            XStream x3 = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                            ExportarContasCorrentes.prepararXStream(x3, null, Global.exercicio);
                            balancete__14 = (DetalheMovimentoMensal_) x3.fromXML(xml3);
                        } catch (Exception ex)
                        {
                            XStream x3 = new XStream();
                            ExportarContasCorrentes.prepararXStream(x3, null, Global.exercicio);
                            balancete__14 = (DetalheMovimentoMensal_) x3.fromXML(xml3);
                        }
                    } else
                    {
                        // Breaking here leaves this órgão's C, D, E, F and G contributions from
                        // the earlier sets already added.
                        Util.mensagemErro("Orgão : " + Util.quotarStr(org) + " não encontrado");
                        // sem arquivo do órgão, encerra a consolidação
                        break;
                    }

                } catch (Exception ex)
                {
                    XStream x3 = new XStream(new XppDriver());
                    ExportarContasContabeis.prepararXStream(x3, null, 0);
                    balancete__14 = (DetalheMovimentoMensal_) x3.fromXML(xml3);
                }

            } finally
            {
                fechar(c3);
                System.gc();
            }
            // Fourteen slots: index 0..12 hold months 1..13 and index 13 holds the month-14 file.
            // Month 13 comes from the loop below, so it must be marked ARMAZENADO = 'S'.
            DetalheMovimentoMensal_[] meses3 = new DetalheMovimentoMensal_[mes14];
            meses3[mes14 - 1] = balancete__14;

            // Months 1 to 13 are loaded with the same rules as the other monthly loops.
            for (int m = 1; m < mes14; m++)
            {
                sql3 = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO "
                        + "\nwhere ARMAZENADO = 'S'"
                        + "\nand ID_ORGAO = " + Util.quotarStr(org)
                        + "\nand ID_EXERCICIO = " + Global.exercicio
                        + "\nand MES_REFERENCIA = " + m + where_sql;

                Vector<Object[]> v3 = acesso.getVector(sql3);

                if (v3.isEmpty())
                {
                    Util.mensagemErro("O XML do mes " + m + " do orgao " + org + " não foi armazenado");
                    break;
                }

                byte[] data3 = (byte[]) v3.get(0)[1];
                String xml4;

                if (Util.extrairStr(v3.get(0)[0]).equals("S"))
                {
                    try
                    {
                        xml4 = new String(FrmBalancetesExportados.descompactar(data3));
                    } catch (IOException ex)
                    {
                        throw new RuntimeException(ex);
                    }
                } else
                {
                    xml4 = new String(data3);
                }

                XStream xstream3 = new XStream();
                ExportarContasCorrentes.prepararXStream(xstream3, null, Global.exercicio);

                DetalheMovimentoMensal_ balancete3 = (DetalheMovimentoMensal_) xstream3.fromXML(xml4);
                meses3[m - 1] = balancete3;
            }

            // verifica se todos os balancetes foram carregados para acumular
            boolean ok3 = true;
            for (DetalheMovimentoMensal_ balancete3 : meses3)
            {
                if (balancete3 == null)
                {
                    ok3 = false;
                    break;
                }
            }

            if (!ok3)
            {
                // As with the other sets, a gap discards every total and writes no parameters.
                return;
            }

            // Accumulation over all fourteen slots, range 1 to 14.
            DetalheMovimentoMensal_ balancete3 = ArquivoAnteriorAcumulado.getAcumulado(meses3, 1, mes14);

            contasCorrentes14 = balancete3.getContasCorrentes();

            Connection con3;

            con3 = acesso.novaTransacao();

            int y = 0;
            for (ContaCorrente mm : contasCorrentes14)
            {
                if (mm.getMovimentoContabil().getSaldoFinalDbl() > 0)
                {

                    String conta = mm.getCodigoContabil().getContaContabil();

                    sql = "select NOME, NATUREZA from CONTABIL_PLANO_CONTA where nivel = 6 and ID_PLANO = " + Util.quotarStr(mm.getContaContabil()) + " and ID_EXERCICIO = " + Global.exercicio;
                    ResultSet rs_;

                    String naturezaConta = null;
                    try
                    {
                        rs_ = con3.createStatement().executeQuery(sql);
                        if (rs_.next())
                        {
                            naturezaConta = rs_.getString(2);
                        } else
                        {
                            naturezaConta = "D";
                        }
                        rs_.getStatement().close();
                    } catch (SQLException ex)
                    {
                        Logger.getLogger(RptSyririaFinanceiro.class.getName()).log(Level.SEVERE, null, ex);
                    }

                    double valor;
                    if (mm.getMovimentoMensal().getMovimentoContabil().getNatFinal().equals(naturezaConta))
                    {
                        valor = mm.getMovimentoContabil().getSaldoFinalDbl();
                    } else
                    {
                        valor = (mm.getMovimentoContabil().getSaldoFinalDbl() * (-1));
                    }

                    if (conta.startsWith("6213"))
                    {

                        valor = (mm.getMovimentoContabil().getSaldoFinalDbl() * (-1));
                    }
                    
                    // Same filters and sign rule as the first account loop.
                    if (mm instanceof EmissaoEmpenho_)
                    {
                        EmissaoEmpenho_ du = (EmissaoEmpenho_) mm;
                        //verifica categoria Economica           

                        if (du.getClassificacaoDespesa().startsWith("31") && conta.startsWith("896220200"))
                        {
                            // These additions come after the fallback test, so 896220200 amounts
                            // from the 1–14 set never block or trigger the month-12 fallback.
                            total_ee11 += valor;
                        }

                        if (du.getClassificacaoDespesa().startsWith("32") && conta.startsWith("896220200"))
                        {
                            total_ee12 += valor;
                        }
                        if (du.getClassificacaoDespesa().startsWith("33") && conta.startsWith("896220200"))
                        {
                            total_ee13 += valor;
                        }

                        if (du.getClassificacaoDespesa().startsWith("44") && conta.startsWith("896220200"))
                        {
                            total_ee16 += valor;
                        }

                        if (du.getClassificacaoDespesa().startsWith("45") && conta.startsWith("896220200"))
                        {
                            total_ee17 += valor;
                        }

                        if (du.getClassificacaoDespesa().startsWith("46") && conta.startsWith("896220200"))
                        {
                            total_ee18 += valor;
                        }

                    }
                }
            }
            // The loop then continues with the next órgão, keeping the running totals.
            fechar(con3);
        }
        // Reached after the órgão loop ends normally or breaks on a missing 12/13/14 file. Each
        // cell is stored as a Double under the name the template reads.
        param.put("C11", total_cc11);
        param.put("C12", total_cc12);
        param.put("C13", total_cc13);
        param.put("C16", total_cc16);
        param.put("C17", total_cc17);
        param.put("C18", total_cc18);
        param.put("D11", total_dd11);
        param.put("D12", total_dd12);
        param.put("D13", total_dd13);
        param.put("D16", total_dd16);
        param.put("D17", total_dd17);
        param.put("D18", total_dd18);
        param.put("E11", total_ee11);
        param.put("E12", total_ee12);
        param.put("E13", total_ee13);
        param.put("E16", total_ee16);
        param.put("E17", total_ee17);
        param.put("E18", total_ee18);
        param.put("F11", total_ff11);
        param.put("F12", total_ff12);
        param.put("F13", total_ff13);
        param.put("F16", total_ff16);
        param.put("F17", total_ff17);
        param.put("F18", total_ff18);
        param.put("G11", total_gg11);
        param.put("G12", total_gg12);
        param.put("G13", total_gg13);
        param.put("G16", total_gg16);
        param.put("G17", total_gg17);
        param.put("G18", total_gg18);
    }

    /**
     * Closes a connection if one was opened. A failure to close is only logged, so callers in
     * finally blocks never see an exception from here.
     */
    private void fechar(Connection conexao)
    {
        if (conexao != null)
        {
            try
            {
                conexao.close();
            } catch (SQLException ex)
            {
                Logger.getLogger(RptDemonsRestosPagarAnexoXII_1_consolidado_2019.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Jasper data source over a plain list. Each call to next moves to the next element, and the
     * only field it answers is "listar".
     */
    public class OrcamentoDataSource implements JRDataSource
    {

        private List itens;
        /**
         * Starts before the first element, so the first call to next moves to index 0.
         */
        private int i = -1;

        public OrcamentoDataSource(List arrayitens)
        {

            itens = arrayitens;
        }

        @Override
        public boolean next() throws JRException
        {

            // With one element, next returns true once and false on every later call.
            i++;
            return i < itens.size();

        }

        @Override
        public Object getFieldValue(JRField campo) throws JRException
        {

            if ("listar".equals(campo.getName()))
            {
                // Each request returns a new bean data source over the whole itens list, not over
                // the current element, and the template reads it as a nested source.
                return new JRBeanCollectionDataSource(itens);
            }

            // Any field other than "listar" is returned as null.
            return null;

        }
    }
}
