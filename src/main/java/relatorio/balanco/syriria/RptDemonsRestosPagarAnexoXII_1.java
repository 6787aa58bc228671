/*
 * Builds and shows or prints a JasperReports restos-a-pagar expense report for one órgão, exercise
 * and month, where month 13 is labelled "BALANÇO". exibirRelatorio gathers header data, signatures
 * and órgão names into a parameter map. It then calls getBalancoSyriria13, which loads the stored
 * SYRIRIA current-account XML for the month, accumulates months 1 to mes when mes is above 1, and
 * sums signed balances into 30 cells named C11 to G18. The report is filled from that map plus a
 * one-record OrcamentoDataSource. The constructor must run first because it picks the archive
 * filter and opens the progress dialog that exibirRelatorio disposes.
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

import java.awt.Dialog;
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

public class RptDemonsRestosPagarAnexoXII_1
{

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Month mes parsed from its archive row by getBalancoSyriria13. For mes 1 its current accounts
     * feed the totals directly; otherwise it is the last slot of the array that gets accumulated.
     */
    private DetalheMovimentoMensal_ balancete__;
    private String cmd = "";
    private int mes;
    private String orgao;
    private Boolean ver_tela = true;
    /**
     * Current accounts whose balances are summed; assigned in getBalancoSyriria13 just before the
     * summing loop, either from the single month or from the accumulated result.
     */
    private List<ContaCorrente> contasCorrentes;
    /**
     * Filter appended to each archive query in getBalancoSyriria13. It selects the isolated (ISOL)
     * or consolidated (CONJ) current-account file by its DESCRICAO.
     */
    private String where_sql;
    /**
     * Set from ID_TRIBUNAL in exibirRelatorio. It stays -1 if that lookup fails or if
     * getBalancoSyriria13 runs first, and then no entry passes the isolado filter.
     */
    private int tribunal = -1;
    /**
     * When true, only accounts whose entity equals tribunal are summed, and a month with no ISOL
     * file falls back to the CONJ file.
     */
    private boolean isolado;

    /**
     * visualizar chooses between opening a viewer and printing directly; dlg is only the owner of
     * the progress dialog, which stays open until exibirRelatorio disposes it.
     */
    public RptDemonsRestosPagarAnexoXII_1(Acesso acesso, Boolean visualizar, Boolean isolado, Dialog dlg, int mes, String orgao)
    {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.isolado = isolado;
        this.mes = mes;
        this.orgao = orgao;
        if (isolado)
        {
            where_sql = "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'";
        }
        else
        {
            where_sql = "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";
        }
        // The progress dialog is created with a zero range and only its label is used; it stays
        // visible through all the work in exibirRelatorio.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog at once through its own Graphics instead of waiting for a later
        // repaint, so the message shows before the queries start.
        progress.update(progress.getGraphics());
    }

    /**
     * Order matters here: the órgão query sets tribunal before getBalancoSyriria13 filters by it,
     * and getBalancoSyriria13 must fill the map before fillReport. The progress dialog is disposed
     * at the end whether or not the fill succeeded.
     */
    public void exibirRelatorio()
    {
        InputStream in = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;
        // orgao is concatenated as-is, so it must be a plain numeric id here; only the first
        // returned row is read.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ID_TRIBUNAL FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + orgao;
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        // Any failure, including no row, is only printed: name, city, state and logo stay null and
        // tribunal keeps its previous value.
        try
        {
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
            tribunal = qry.getInt(5);
        } catch (Exception e)
        {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // The logo is built from the stored image bytes; with no bytes, the logo parameter is
        // never put, so the report sees it as absent.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null)
        {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }


        // Footer text is the logged-in user's name, a dash, and today's date in Brazilian format.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());



        Map parametros = new HashMap();
        parametros.put("municipio", cidade);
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
        // Month 13 stands for the year-end balance, so it gets the fixed label "BALANÇO" instead
        // of a month name; for example mes 3 gets Util.getNomeMes(3).
        if (mes != 13)
        {
            parametros.put("mes", Util.getNomeMes((byte) mes));
        }
        else
        {
            parametros.put("mes", "BALANÇO");
        }
        if (brasao_bytes != null)
        {
            parametros.put("img", in);
        }

        // Órgão ids starting with "01" are labelled the legislative branch; every other id gets
        // the executive label.
        if (Global.Orgao.id.startsWith("01"))
        {
            parametros.put("poder", "LEGISLATIVO");
        }
        else
        {
            parametros.put("poder", "EXCECUTIVO");
        }
        // Three signer names and roles come from the current exercise row; next() is assumed to
        // find that row.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        qry_as.next();

        String assinal = qry_as.getString("ASSINATURA1");
        String cargo_assinal = qry_as.getString("CARGO_ASSINA1");
        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");

        parametros.put("assinatura1", assinal);
        parametros.put("cargo_assina1", cargo_assinal);
        parametros.put("assinatura2", assina2);
        parametros.put("cargo_assina2", cargo_assina2);
        parametros.put("assinatura3", assina3);
        parametros.put("cargo_assina3", cargo_assina3);

        // orgao sits inside IN(...), so each matched órgão adds one line of the form masked id, "
        // - ", name, ordered by id.
        sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN (" + orgao + ") order by 1";
        qry = acesso.getQuery(sql);
        String nome_do_orgao = "";
        try
        {
            while (qry.next())
            {
                nome_do_orgao += Util.mascarar("##.##.##", qry.getString(1)) + " - " + qry.getString(2) + "\n";
            }
        } catch (SQLException e)
        {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // With no órgão found, the report header falls back to the fixed text "Modelo SYRIRIA".
        if (nome_do_orgao.equals(""))
        {
            parametros.put("nome_orgao", "Modelo SYRIRIA");
        }
        else
        {
            parametros.put("nome_orgao", nome_do_orgao);
        }


        // essa funcao vai pegar os saldos do banco para colocar nos parametros
        getBalancoSyriria13(parametros);

        // The exercise query only feeds the nested "listar" list; the balances travel in
        // parametros, not in the data source.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);

         HashMap fields = new HashMap();
        JasperPrint impressao = null;
        try
        {

            // One map per exercise row, each holding the "exercicio" value; normally one entry
            // since the filter is the primary key.
            ArrayList<HashMap> lstExercicio = new ArrayList();
            while (qry.next())
            {
                HashMap fieldsExercicio = new HashMap();
                fieldsExercicio.put("exercicio", qry.getString(1));
                lstExercicio.add(fieldsExercicio);
            }
            fields.put("listar", lstExercicio);

            // The outer list has exactly one element, so the data source yields a single main
            // record.
            ArrayList<HashMap> lst = new ArrayList();
            lst.add(fields);
            OrcamentoDataSource ds = new OrcamentoDataSource(lst);

            // The fill receives C11 to G18 through parametros, so getBalancoSyriria13 must run on
            // it first. If that method returned early, those keys are absent.
            impressao = JasperFillManager.fillReport(this.getClass().getResourceAsStream("/rpt/bal_anexo12_1_Despesas.jasper"), parametros, ds);

            // Viewer mode leaves the progress dialog up until the final dispose; print mode hides
            // it first so the print dialog is not covered.
            if (ver_tela)
            {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            }
            else
            {
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e)
        {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        progress.dispose();
    }

    /**
     * Fills param with 30 Double entries C11 to G18. Letters are report columns chosen by account
     * prefix, and digits are rows chosen by the first two digits of the expense classification. On
     * a missing XML or a missing earlier month it returns before putting any key, so the report
     * fills without them. It needs tribunal already set when isolado is true.
     */
    public void getBalancoSyriria13(Map param)
    {
        // Accumulators named by column letter doubled and row number; all start at zero, so a cell
        // with no matching account is reported as 0.0.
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

        // Reads the chosen current-account file for the requested month only; earlier months are
        // loaded later with an extra ARMAZENADO = 'S' condition.
        String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n" +
                "where ID_ORGAO = " + orgao + "\n" + "and ID_EXERCICIO = " + Global.exercicio + "\n" + "and MES_REFERENCIA = " + mes + where_sql;

        Connection c = null;
        try
        {
            String xml = null;
            try
            {
                // This connection serves only the month lookup and is closed in the finally below,
                // including on the early returns.
                c = acesso.novaTransacao();
                ResultSet rs = c.createStatement().executeQuery(sql);
                boolean encontrado = rs.next();
                // Only isolated mode retries: a missing ISOL file is replaced by the CONJ file of
                // the same month. A missing CONJ file is not retried and leads to the outer catch.
                if (isolado)
                {
                    if (!encontrado)
                    {
                        rs.getStatement().close();
                        sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                                + "where ID_ORGAO = " + orgao + "\n"
                                + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                                + "and MES_REFERENCIA = " + mes + "\n"
                                + "and DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";
                        rs = c.createStatement().executeQuery(sql);
                        rs.next();

                    }
                }
                // COMPACTADO "S" means DOCUMENTO holds compressed bytes; any other value means
                // plain XML bytes.
                if (Util.extrairStr(rs.getString(1)).equals("S"))
                {
                    xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                }
                else
                {
                    xml = new String(rs.getBytes(2));
                }
                rs.getStatement().close();

                try
                {
                    // The replacer maps "$" to "_-" and leaves underscores single, matching XML
                    // written without XStream's default doubling of underscores in names such as
                    // DetalheMovimentoMensal_.
                    XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));

                    ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);

                    balancete__ = (DetalheMovimentoMensal_) x.fromXML(xml);
                }
                catch (Exception ex)
                {
                    XStream x = new XStream();
                    ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);

                    if (xml != null)
                    {
                        balancete__ = (DetalheMovimentoMensal_) x.fromXML(xml);
                    }
                    else
                    {
                        Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
                        return;
                    }
                }
            }
            catch (Exception ex)
            {
                if (xml == null)
                {
                    Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
                    return;
                }
                XStream x = new XStream(new XppDriver());
                ExportarContasContabeis.prepararXStream(x, null, 0);

                balancete__ = (DetalheMovimentoMensal_) x.fromXML(xml);
            }
        } finally
        {
            fecharConexao(c);
            System.gc();
        }
        // For mes above 1 the report uses accumulated data from months 1 to mes. For example mes 3
        // builds a 3-slot array with month 3 in slot 2, then loads months 1 and 2 into slots 0 and
        // 1.
        if (mes != 1)
        {
            //ACUMULADO
            DetalheMovimentoMensal_[] meses = new DetalheMovimentoMensal_[mes];
            meses[mes - 1] = balancete__;

            // Each earlier month must be marked ARMAZENADO 'S'. The first month not found shows an
            // error and stops the loop, leaving its slot and all later ones null.
            for (int m = 1; m < mes; m++)
            {
                sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"
                        + "where ARMAZENADO = 'S'\n"
                        + "and ID_ORGAO = " + orgao + "\n"
                        + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "and MES_REFERENCIA = " + m
                        + where_sql;
                Vector<Object[]> v = acesso.getVector(sql);
                // Same ISOL-to-CONJ fallback as for the current month; if both are empty the month
                // is reported missing.
                if (isolado)
                {
                    if (v.isEmpty())
                    {
                        sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"
                                + "where ARMAZENADO = 'S'\n"
                                + "and ID_ORGAO = " + orgao + "\n"
                                + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                                + "and MES_REFERENCIA = " + m
                                + "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";
                        v = acesso.getVector(sql);
                        if (v.isEmpty())
                        {
                            Util.mensagemErro("O XML do mes " + m + " não foi armazenado");
                            break;
                        }
                    }
                }
                if (v.isEmpty())
                {
                    Util.mensagemErro("O XML do mes " + m + " não foi armazenado");
                    break;
                }
                // Only the first row is used: column 0 is the compression flag and column 1 the
                // document bytes.
                byte[] data = (byte[]) v.get(0)[1];
                String xml_antigo;

                if (Util.extrairStr(v.get(0)[0]).equals("S"))
                {
                    try
                    {
                        xml_antigo = new String(FrmBalancetesExportados.descompactar(data));

                    } catch (IOException ex)
                    {

                        // A failed decompression escapes as an unchecked exception and is not
                        // caught by this method.
                        throw new RuntimeException(ex);
                    }

                }
                else
                {
                    xml_antigo = new String(data);
                }

                // Earlier months are parsed only with the default XStream naming, with no replacer
                // or fallback parse.
                XStream xstream = new XStream();
                ExportarContasCorrentes.prepararXStream(xstream, null, Global.exercicio);

                DetalheMovimentoMensal_ balancete = (DetalheMovimentoMensal_) xstream.fromXML(xml_antigo);

                meses[m - 1] = balancete;


            }
            // Any null slot, meaning a month that was not loaded, makes the method return without
            // putting any totals.
            boolean ok = true;
            for (DetalheMovimentoMensal_ balancete : meses)
            {
                if (balancete == null)
                {
                    ok = false;
                    break;
                }
            }
            if (ok)
            {

                // Merges slots 1 to mes into one DetalheMovimentoMensal_, whose current accounts
                // are then summed.
                DetalheMovimentoMensal_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, mes);
                contasCorrentes = balancete.getContasCorrentes();
            }
            else
            {
                return;
            }


        }
        else
        {
            // Month 1 needs no accumulation, so its own accounts are used.
            contasCorrentes = balancete__.getContasCorrentes();
        }
        //Obter RP de conta corrente

        Connection con = acesso.novaTransacao();
        int i = 0;
        // valor is reassigned for every account that passes the filters, so no value carries over
        // between accounts.
        double valor = 0;

        for (ContaCorrente contaCorrente : contasCorrentes)
        {
            // In consolidated mode every account passes; in isolated mode only those whose entity
            // equals tribunal, so with tribunal at -1 nothing is summed.
            if (contaCorrente.getCodigoContabil().getEntidadeCtb() == tribunal || !isolado)
            {
                // Only accounts with a positive final balance are summed; a zero or negative final
                // balance is skipped entirely.
                if(contaCorrente.getMovimentoContabil().getSaldoFinalDbl() > 0)
                {
                    String conta = contaCorrente.getCodigoContabil().getContaContabil();

                    //Buscar natureza de conta da contabil atual
                    sql = "select NOME, NATUREZA from CONTABIL_PLANO_CONTA where nivel = 6 and ID_PLANO = "
                            + Util.quotarStr(contaCorrente.getContaContabil()) + " and ID_EXERCICIO = " + Global.exercicio;
                    String naturezaConta = null;
                    try
                    {
                        ResultSet rsNatureza = con.createStatement().executeQuery(sql);
                        if (rsNatureza.next())
                        {
                            naturezaConta = rsNatureza.getString(2);
                        }
                        else
                        {
                            // With no level-6 entry, the nature is taken as "D". A SQLException is
                            // only logged and leaves the nature null.
                            naturezaConta = "D";

                        }
                        rsNatureza.getStatement().close();
                    } catch (SQLException ex)
                    {
                        Logger.getLogger(RptSyririaFinanceiro.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    //Fim da busca por natureza da conta contabil

                    if (contaCorrente.getMovimentoMensal().getMovimentoContabil().getNatFinal().equals(naturezaConta))
                    {
                        valor = contaCorrente.getMovimentoContabil().getSaldoFinalDbl();
                    }
                    else
                    {
                        valor = contaCorrente.getMovimentoContabil().getSaldoFinalDbl() * -1;
                    }
                    if (conta.startsWith("6213"))
                    {
                        valor = contaCorrente.getMovimentoContabil().getSaldoFinalDbl() * -1;
                    }

                    // Only empenho-emission current accounts add to the totals; any other kind is
                    // filtered and signed, but ignored.
                    if (contaCorrente instanceof EmissaoEmpenho_)
                    {
                        EmissaoEmpenho_ emissao = (EmissaoEmpenho_) contaCorrente;
                        // Column C takes prefix 531200000 for rows 11, 12, 17 and 18, but the
                        // broader prefix 5312 for rows 13 and 16. For example, account 531210000
                        // counts in C13 for class "33", but not in C11 for class "31".
                        if (emissao.getClassificacaoDespesa().startsWith("31") && conta.startsWith("531200000"))
                        {
                            total_cc11 += valor;
                        }
                        if (emissao.getClassificacaoDespesa().startsWith("32") && conta.startsWith("531200000"))
                        {
                            total_cc12 += valor;
                        }
                        if (emissao.getClassificacaoDespesa().startsWith("33") && conta.startsWith("5312"))
                        {
                            total_cc13 += valor;
                        }
                        if (emissao.getClassificacaoDespesa().startsWith("44") && conta.startsWith("5312"))
                        {
                            total_cc16 += valor;
                        }
                        if (emissao.getClassificacaoDespesa().startsWith("45") && conta.startsWith("531200000"))
                        {
                            total_cc17 += valor;
                        }
                        if (emissao.getClassificacaoDespesa().startsWith("46") && conta.startsWith("531200000"))
                        {
                            total_cc18 += valor;
                        }

                        // Column D uses prefix 531700000 for every row.
                        if (emissao.getClassificacaoDespesa().startsWith("31") && conta.startsWith("531700000"))
                        {
                            total_dd11 += valor;
                        }
                        if (emissao.getClassificacaoDespesa().startsWith("32") && conta.startsWith("531700000"))
                        {
                            total_dd12 += valor;
                        }
                        if (emissao.getClassificacaoDespesa().startsWith("33") && conta.startsWith("531700000"))
                        {
                            total_dd13 += valor;
                        }
                        if (emissao.getClassificacaoDespesa().startsWith("44") && conta.startsWith("531700000"))
                        {
                            total_dd16 += valor;
                        }
                        if (emissao.getClassificacaoDespesa().startsWith("45") && conta.startsWith("531700000"))
                        {
                            total_dd17 += valor;
                        }
                        if (emissao.getClassificacaoDespesa().startsWith("46") && conta.startsWith("531700000"))
                        {
                            total_dd18 += valor;
                        }


                        // Columns E, F and G use independent ifs, so one account can land in two
                        // columns. For example, class "3190" on account 896220300 with valor 100
                        // adds 100 to both E11 and F11, while 896220200 adds only to E11 and
                        // 896220400 only to G11.
                        if (emissao.getClassificacaoDespesa().startsWith("31"))
                        {
                            if (conta.startsWith("896220300") || conta.startsWith("896220200"))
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

                        if (emissao.getClassificacaoDespesa().startsWith("32"))
                        {
                            if (conta.startsWith("896220200") || conta.startsWith("896220300"))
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

                        if (emissao.getClassificacaoDespesa().startsWith("33"))
                        {
                            if (conta.startsWith("896220200") || conta.startsWith("896220300"))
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

                        if (emissao.getClassificacaoDespesa().startsWith("44"))
                        {
                            if (conta.startsWith("896220200") || conta.startsWith("896220300"))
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

                        if (emissao.getClassificacaoDespesa().startsWith("45"))
                        {
                            if (conta.startsWith("896220200") || conta.startsWith("896220300"))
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

                        if (emissao.getClassificacaoDespesa().startsWith("46"))
                        {
                            if (conta.startsWith("896220200") || conta.startsWith("896220300"))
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
        }
        fecharConexao(con);


        // Totals go in as boxed Doubles, one key per cell. These are the only values the report
        // gets from this method.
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
     * Closes a connection opened with novaTransacao; a null connection is ignored and a close
     * failure is only logged.
     */
    private void fecharConexao(Connection conexao)
    {
        if (conexao != null)
        {
            try
            {
                conexao.close();
            } catch (SQLException ex)
            {
                Logger.getLogger(RptDemonsRestosPagarAnexoXII_1.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Data source for the main report: it steps through the outer list and answers only the
     * "listar" field.
     */
    public class OrcamentoDataSource implements JRDataSource
    {

        private List itens;
        /**
         * Starts before the first element, so the first next() moves to index 0.
         */
        private int i = -1;

        public OrcamentoDataSource(List arrayitens)
        {
            this.itens = arrayitens;
        }

        /**
         * Returns true once per list element; exibirRelatorio passes a one-element list, so there
         * is exactly one record.
         */
        public boolean next() throws JRException
        {
            i++;
            return (i < itens.size());
        }

        /**
         * For "listar" it returns a new bean collection source over the whole item list, whatever
         * the current index is, and a new one on each call. Every other field name yields null.
         */
        public Object getFieldValue(JRField jrf) throws JRException
        {
            if ("listar".equals(jrf.getName()))
            {
                return new JRBeanCollectionDataSource(itens);
            }
            return null;
        }
    }
}
