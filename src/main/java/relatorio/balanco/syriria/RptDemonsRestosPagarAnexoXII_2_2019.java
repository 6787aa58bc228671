/*
 * Produces a Jasper report whose numeric parameters are sums of account balances read from monthly
 * XML files stored in CONTABIL_TRIBUNAL_ARQUIVO. The constructor stores the órgão, month and
 * isolated/consolidated choice, then shows a progress dialog. exibirRelatorio fills header,
 * signature and órgão-name parameters, calls getBalancoSyriria13 to add the C to G totals, and
 * fills, shows or prints the report. getBalancoSyriria13 reads the reference-month file and the
 * month-12 file, accumulates earlier months of each through ArquivoAnteriorAcumulado, and sums
 * positive balances by account prefix and expense classification prefix. The tribunal field is set
 * in exibirRelatorio and read in getBalancoSyriria13, so the totals rely on exibirRelatorio having
 * queried the órgão first.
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

/**
 * Instances are single-use: the progress dialog opened by the constructor is disposed at the end
 * of exibirRelatorio.
 */
public class RptDemonsRestosPagarAnexoXII_2_2019 {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Parsed reference-month file, kept as a field so the accumulation step can place it as the
     * last element of the month array.
     */
    private DetalheMovimentoMensal_ balancete__13;
    /**
     * Parsed month-12 file, placed last in the twelve-slot month array of the second pass.
     */
    private DetalheMovimentoMensal_ balancete__12;

    private String cmd = "";
    private int mes;
    private String orgao;
    /**
     * True opens a JasperViewer; false sends the filled report straight to the printer.
     */
    private Boolean ver_tela = true;
    /**
     * Account entries of the reference period after accumulation; they feed the D, F and G totals.
     */
    private List<ContaCorrente> contasCorrentes13;
    /**
     * Account entries accumulated from month 1 to 12; they feed the C totals, the month-12 part of
     * D11 and the F and G fallbacks.
     */
    private List<ContaCorrente> contasCorrentes12;
    /**
     * Extra condition appended to every file query, choosing the isolated or consolidated
     * DESCRICAO; when the isolated one finds nothing, the queries retry with the consolidated one.
     */
    private String where_sql;
    /**
     * ID_TRIBUNAL of the órgão, read in exibirRelatorio; it stays -1 if that query fails, and in
     * isolated mode entries whose EntidadeCtb differs from it are skipped.
     */
    private int tribunal = -1;
    /**
     * Makes the file queries try the isolated DESCRICAO first and turns on the EntidadeCtb filter
     * in both summing passes.
     */
    private boolean isolado;

    /**
     * mes is 1 to 12 for a month or 13 for the year-end file; orgao is spliced into the SQL text
     * as it stands.
     */
    public RptDemonsRestosPagarAnexoXII_2_2019(Acesso acessoBanco, Boolean visualizar, Boolean isolado, Dialog dlg, int mes, String orgao) {
        acesso = acessoBanco;
        ver_tela = visualizar;
        this.isolado = isolado;
        this.mes = mes;
        this.orgao = orgao;

        if (isolado) {
            where_sql = "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'";
        } else {
            where_sql = "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";
        }
        // The dialog is made visible and painted at once through update with its own Graphics, so
        // it appears before the long queries of exibirRelatorio block the thread.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {

        InputStream gif_data = null;

        String cidade = null, estado = null, setor = null, nome_orgao = null;
        // Only the first row is read; if there is none, next or the getters throw, the catch
        // prints the error, and name, city, state and image bytes stay null while tribunal stays
        // -1.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ID_TRIBUNAL FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + orgao;
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
            tribunal = qry.getInt(5);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // An empty icon is built even without image bytes, but the logo parameter is only put when
        // bytes exist.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Footer text is the user name, a dash, then today's date as Util.parseSqlToBrDate formats
        // it.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();
        parametros.put("municipio", cidade);

        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("orgao", nome_orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);

        parametros.put("exercicio", String.valueOf(Global.exercicio));
        // Months 1 to 12 print the month name from Util.getNomeMes; 13 prints a fixed label
        // instead.
        if (mes != 13) {
            parametros.put("mes", Util.getNomeMes((byte) mes));
        } else {
            parametros.put("mes", "BALANÇO");
        }

        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }
        // The poder label depends on the global órgão id, not on the orgao field: ids beginning
        // with 01 get one label, all others the other.
        if (Global.Orgao.id.startsWith("01")) {
            parametros.put("poder", "LEGISLATIVO");
        } else {
            parametros.put("poder", "EXCECUTIVO");
        }

        // The first EXERCICIO row of the current exercise supplies three signer names and their
        // roles.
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

        // orgao goes inside IN (...), so each returned row adds one masked id, a dash and the
        // name, ending with a newline; with no rows a fixed model label is used.
        sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN (" + orgao + ") order by 1";
        qry = acesso.getQuery(sql);
        String nome_do_orgao = "";
        try {
            while (qry.next()) {
                nome_do_orgao = nome_do_orgao + Util.mascarar("##.##.##", qry.getString(1)) + " - " + qry.getString(2) + "\n";
            }
        } catch (SQLException e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        if (nome_do_orgao.equals("")) {
            parametros.put("nome_orgao", "Modelo SYRIRIA");
        } else {
            parametros.put("nome_orgao", nome_do_orgao);
        }

        // Adds the C11 to G18 totals to the same map before it reaches fillReport.
        getBalancoSyriria13(parametros);

        // The data source is one row whose listar entry holds one map per exercise row found.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);
        HashMap fields = new HashMap();
        JasperPrint impressao = null;
        try {
            ArrayList<HashMap> lst_1 = new ArrayList<HashMap>();
            while (qry.next()) {

                HashMap fields_1 = new HashMap();
                fields_1.put("exercicio", qry.getString(1));

                lst_1.add(fields_1);
            }

            fields.put("listar", lst_1);
            ArrayList<HashMap> lst = new ArrayList<HashMap>();
            lst.add(fields);

            // Exactly one record is iterated, because lst holds only the fields map.
            OrcamentoDataSource ds = new OrcamentoDataSource(lst);
            // The compiled template is loaded from the classpath; a missing resource or a fill
            // error falls to the catch, which shows an error dialog.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/bal_anexo12_2_Despesas.jasper"), parametros, ds);
            // JasperViewer is built with exit-on-close off, so closing it leaves the application
            // running.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden before printing, and printReport is called with
                // its print dialog turned off.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Reached on every path through the try, including after a failed fill.
        progress.dispose();

    }

    /**
     * Puts 30 double totals in param, keyed C, D, E, F or G plus a suffix tied to a classification
     * prefix: 11 to 31, 12 to 32, 13 to 33, 16 to 44, 17 to 45, 18 to 46. Two passes with the same
     * structure run, first over the reference period, then over months 1 to 12. When a needed file
     * is missing it shows a message and returns before any key is put, so the report is filled
     * without them.
     */
    public void getBalancoSyriria13(Map param) {
        // The doubled-letter totals are the values put in param; the single-letter f and g totals
        // declared later hold month-12 sums used only as fallbacks.
        double total_cc11 = 0, total_cc12 = 0, total_cc13 = 0, total_cc16 = 0, total_cc17 = 0, total_cc18 = 0;
        double total_dd11 = 0, total_dd12 = 0, total_dd13 = 0, total_dd16 = 0, total_dd17 = 0, total_dd18 = 0;
        double total_ee11 = 0, total_ee12 = 0, total_ee13 = 0, total_ee16 = 0, total_ee17 = 0, total_ee18 = 0;
        double total_ff11 = 0, total_ff12 = 0, total_ff13 = 0, total_ff16 = 0, total_ff17 = 0, total_ff18 = 0;
        double total_gg11 = 0, total_gg12 = 0, total_gg13 = 0, total_gg16 = 0, total_gg17 = 0, total_gg18 = 0;

        // Reference-month file; only the first row found is used.
        String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO"
                + "\nwhere ID_ORGAO = " + orgao
                + "\nand ID_EXERCICIO = " + Global.exercicio
                + "\nand MES_REFERENCIA = " + mes + where_sql;

        Connection c = null;

        // The label lets the last-resort parse leave the try with break while the finally still
        // closes the connection.
        leitura13:
        try {
            String xml = null;

            try {
                // A dedicated transaction connection, closed in the finally by fechar whether
                // reading succeeds, fails or returns early.
                c = acesso.novaTransacao();
                ResultSet rs = c.createStatement().executeQuery(sql);
                // In isolated mode a missing row triggers a second query with the consolidated
                // DESCRICAO; when a row exists, this next has already moved to it.
                if (isolado && !rs.next()) {
                    rs.getStatement().close();
                    sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO"
                            + "\nwhere ID_ORGAO = " + orgao
                            + "\nand ID_EXERCICIO = " + Global.exercicio
                            + "\nand MES_REFERENCIA = " + mes
                            + "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";
                    rs = c.createStatement().executeQuery(sql);
                }
                // Row 0 means the cursor hasn't moved yet (consolidated path or isolated
                // fallback), so it steps to the first row; after a successful isolated next the
                // row is 1 and this is skipped. With no rows, getString throws and the outer catch
                // handles it.
                if (rs.getRow() == 0) rs.next();
                // COMPACTADO equal to S marks a compressed DOCUMENTO, which
                // FrmBalancetesExportados.descompactar expands before the bytes become a string in
                // the default charset.
                if (Util.extrairStr(rs.getString(1)).equals("S")) {
                    xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                } else {
                    xml = new String(rs.getBytes(2));
                }
                rs.getStatement().close();
                try {
                    // The first parse reads element names with $ written as _- and underscores as
                    // single characters; any failure retries with a default XStream.
                    XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                    ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                    balancete__13 = (DetalheMovimentoMensal_) x.fromXML(xml);
                } catch (Exception ex) {
                    XStream x = new XStream();
                    ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                    if (xml != null) {
                        balancete__13 = (DetalheMovimentoMensal_) x.fromXML(xml);
                    } else {
                        Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
                        return;
                    }
                }
            } catch (Exception ex) {
                // If the query or decompression failed, xml is still null, so the user is told the
                // month's file isn't stored and the method returns with no totals added.
                if (xml == null) {
                    Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
                    return;
                }
                // When text exists but both parses failed, a last attempt uses the mapping of
                // ExportarContasContabeis with exercise 0.
                XStream x = new XStream(new XppDriver());
                ExportarContasContabeis.prepararXStream(x, null, 0);
                balancete__13 = (DetalheMovimentoMensal_) x.fromXML(xml);
                break leitura13;
            }

        } finally {
            // Requests garbage collection once the possibly large XML text is out of scope.
            fechar(c);
            System.gc();
        }

        // acumula os meses anteriores ao mês de referência
        if (mes != 1) {
            // Index m-1 holds month m and the reference file goes last. For mes 3: length 3,
            // months 1 and 2 are loaded below and index 2 is balancete__13. For mes 13 the
            // thirteenth slot holds the year-end file.
            DetalheMovimentoMensal_[] meses = new DetalheMovimentoMensal_[mes];
            meses[mes - 1] = balancete__13;

            for (int m = 1; m < mes; m++) {
                // Earlier months also require ARMAZENADO = 'S', which the reference-month query
                // doesn't.
                sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \nwhere ARMAZENADO = 'S'"
                        + "\nand ID_ORGAO = " + orgao
                        + "\nand ID_EXERCICIO = " + Global.exercicio
                        + "\nand MES_REFERENCIA = " + m + where_sql;
                Vector<Object[]> v = acesso.getVector(sql);
                if (isolado && v.isEmpty()) {
                    sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \nwhere ARMAZENADO = 'S'"
                            + "\nand ID_ORGAO = " + orgao
                            + "\nand ID_EXERCICIO = " + Global.exercicio
                            + "\nand MES_REFERENCIA = " + m
                            + "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";
                    v = acesso.getVector(sql);
                }
                // A missing month stops the loop and leaves null slots, which the check below
                // turns into an early return.
                if (v.isEmpty()) {
                    Util.mensagemErro("O XML do mes " + m + " não foi armazenado");
                    break;
                }

                byte[] data = (byte[]) v.get(0)[1];
                String xml;
                if (Util.extrairStr(v.get(0)[0]).equals("S")) {
                    try {
                        xml = new String(FrmBalancetesExportados.descompactar(data));
                    } catch (IOException ex) {
                        throw new RuntimeException(ex);
                    }
                } else {
                    xml = new String(data);
                }
                // Earlier months are parsed with a plain XStream only, without the name-replacer
                // attempt used for the reference month.
                XStream xstream = new XStream();
                ExportarContasCorrentes.prepararXStream(xstream, null, Global.exercicio);
                DetalheMovimentoMensal_ balancete = (DetalheMovimentoMensal_) xstream.fromXML(xml);
                meses[m - 1] = balancete;
            }

            // Every slot must be filled before accumulation; any null ends the method with no
            // totals put.
            boolean ok = true;
            for (DetalheMovimentoMensal_ balancete : meses) {
                if (balancete == null) {
                    ok = false;
                    break;
                }
            }
            if (ok == true) {
                // ArquivoAnteriorAcumulado.getAcumulado receives the whole array with the range 1
                // to mes, and only the contas correntes of its result are used.
                DetalheMovimentoMensal_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, mes);
                contasCorrentes13 = balancete.getContasCorrentes();
            } else {
                return;
            }
        } else {
            // For month 1 nothing is accumulated; the file's own entries are used.
            contasCorrentes13 = balancete__13.getContasCorrentes();
        }

        String naturezaConta = null;
        double valor;
        // One connection serves every plan-of-accounts lookup of this pass and is closed by fechar
        // after the loop.
        Connection con = acesso.novaTransacao();
        for (int i = 0; i < contasCorrentes13.size(); i++) {
            ContaCorrente mm = contasCorrentes13.get(i);

            // In consolidated mode every entry counts; in isolated mode only those whose
            // EntidadeCtb equals the órgão's ID_TRIBUNAL.
            if (mm.getCodigoContabil().getEntidadeCtb() != tribunal && isolado) {
                continue;
            }

            // Only strictly positive final balances are summed; zero or negative ones are skipped
            // whatever their account.
            if (mm.getMovimentoContabil().getSaldoFinalDbl() > 0) {

                String conta = mm.getCodigoContabil().getContaContabil();
                // The nature used for the sign comes from the level-6 plan row for this account
                // and exercise; quotarStr quotes the account for the SQL text.
                sql = "select NOME, NATUREZA from CONTABIL_PLANO_CONTA"
                        + " where nivel = 6 and ID_PLANO = "
                        + Util.quotarStr(mm.getContaContabil())
                        + " and ID_EXERCICIO = " + Global.exercicio;

                naturezaConta = null;
                try {
                    ResultSet rs_ = con.createStatement().executeQuery(sql);
                    if (rs_.next()) {
                        naturezaConta = rs_.getString(2);
                    } else {
                        // An account absent from the plan is treated as nature D.
                        naturezaConta = "D";
                    }
                    rs_.getStatement().close();
                } catch (SQLException ex) {
                    Logger.getLogger(RptSyririaFinanceiro.class.getName()).log(Level.SEVERE, null, ex);
                }

                // The balance keeps its sign when the final nature equals the plan nature,
                // otherwise it is negated. Example: balance 100, final nature C, plan nature D
                // gives valor -100.
                if (mm.getMovimentoMensal().getMovimentoContabil().getNatFinal().equals(naturezaConta)) {
                    valor = mm.getMovimentoContabil().getSaldoFinalDbl();
                } else {
                    valor = mm.getMovimentoContabil().getSaldoFinalDbl() * -1;
                }

                // Accounts beginning with 6213 are always negated, overriding the nature
                // comparison.
                if (conta.startsWith("6213")) {
                    valor = mm.getMovimentoContabil().getSaldoFinalDbl() * -1;
                }

                // Only EmissaoEmpenho_ entries carry a classification; other entries add nothing
                // after their lookup.
                if (mm instanceof EmissaoEmpenho_) {
                    EmissaoEmpenho_ du = (EmissaoEmpenho_) mm;

                    // D totals in this pass: account prefix 532700000 with classification prefixes
                    // 31, 32, 33, 44, 45, 46 go to D11, D12, D13, D16, D17, D18.
                    if (du.getClassificacaoDespesa().startsWith("31") && conta.startsWith("532700000")) {
                        total_dd11 = total_dd11 + valor;
                    }

                    if (du.getClassificacaoDespesa().startsWith("32") && conta.startsWith("532700000")) {
                        total_dd12 = total_dd12 + valor;
                    }

                    if (du.getClassificacaoDespesa().startsWith("33") && conta.startsWith("532700000")) {
                        total_dd13 = total_dd13 + valor;
                    }

                    if (du.getClassificacaoDespesa().startsWith("44") && conta.startsWith("532700000")) {
                        total_dd16 = total_dd16 + valor;
                    }

                    if (du.getClassificacaoDespesa().startsWith("45") && conta.startsWith("532700000")) {
                        total_dd17 = total_dd17 + valor;
                    }

                    if (du.getClassificacaoDespesa().startsWith("46") && conta.startsWith("532700000")) {
                        total_dd18 = total_dd18 + valor;
                    }

                    // F totals take account prefix 896210200 and G totals 896210300, split by the
                    // same classification prefixes; an entry can match only one of the two.
                    if (du.getClassificacaoDespesa().startsWith("31")) {
                        if (conta.startsWith("896210200")) {
                            total_ff11 = total_ff11 + valor;
                        }

                        if (conta.startsWith("896210300")) {
                            total_gg11 = total_gg11 + valor;
                        }

                    }

                    if (du.getClassificacaoDespesa().startsWith("32")) {
                        if (conta.startsWith("896210200")) {
                            total_ff12 = total_ff12 + valor;
                        }

                        if (conta.startsWith("896210300")) {
                            total_gg12 = total_gg12 + valor;
                        }
                    }

                    if (du.getClassificacaoDespesa().startsWith("33")) {
                        if (conta.startsWith("896210200")) {
                            total_ff13 = total_ff13 + valor;
                        }

                        if (conta.startsWith("896210300")) {
                            total_gg13 = total_gg13 + valor;
                        }
                    }

                    if (du.getClassificacaoDespesa().startsWith("44")) {
                        if (conta.startsWith("896210200")) {
                            total_ff16 = total_ff16 + valor;
                        }

                        if (conta.startsWith("896210300")) {
                            total_gg16 = total_gg16 + valor;
                        }
                    }

                    if (du.getClassificacaoDespesa().startsWith("45")) {

                        if (conta.startsWith("896210200")) {
                            total_ff17 = total_ff17 + valor;
                        }

                        if (conta.startsWith("896210300")) {
                            total_gg17 = total_gg17 + valor;
                        }
                    }

                    if (du.getClassificacaoDespesa().startsWith("46")) {

                        if (conta.startsWith("896210200")) {
                            total_ff18 = total_ff18 + valor;
                        }

                        if (conta.startsWith("896210300")) {
                            total_gg18 = total_gg18 + valor;
                        }
                    }

                }
            }
        }

        // Commits and closes the lookup connection before the second pass opens its own.
        fechar(con);

        // Month-12 counterparts of the F and G totals, used below only where the reference total
        // is exactly zero.
        double total_f11 = 0, total_f12 = 0, total_f13 = 0, total_f16 = 0, total_f17 = 0, total_f18 = 0;
        double total_g11 = 0, total_g12 = 0, total_g13 = 0, total_g16 = 0, total_g17 = 0, total_g18 = 0;

        // saldos de dezembro: usados onde os do mês de referência ficaram zerados
        int mes12 = 12;

        // The second pass repeats the reading of the first for month 12, whatever mes was.
        String sql2 = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO"
                + "\nwhere ID_ORGAO = " + orgao
                + "\nand ID_EXERCICIO = " + Global.exercicio
                + "\nand MES_REFERENCIA = " + mes12 + where_sql;

        Connection cc = null;

        leitura12:
        try {
            String xml2 = null;

            try {
                cc = acesso.novaTransacao();
                ResultSet rs2 = cc.createStatement().executeQuery(sql2);
                // Same isolated-to-consolidated fallback and cursor handling as the
                // reference-month read.
                if (isolado && !rs2.next()) {
                    rs2.getStatement().close();
                    sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO"
                            + "\nwhere ID_ORGAO = " + orgao
                            + "\nand ID_EXERCICIO = " + Global.exercicio
                            + "\nand MES_REFERENCIA = " + mes12
                            + "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";
                    rs2 = cc.createStatement().executeQuery(sql);
                }
                if (rs2.getRow() == 0) rs2.next();
                if (Util.extrairStr(rs2.getString(1)).equals("S")) {
                    xml2 = new String(FrmBalancetesExportados.descompactar(rs2.getBytes(2)));
                } else {
                    xml2 = new String(rs2.getBytes(2));
                }
                rs2.getStatement().close();
                try {
                    XStream xx = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                    ExportarContasCorrentes.prepararXStream(xx, null, Global.exercicio);
                    balancete__12 = (DetalheMovimentoMensal_) xx.fromXML(xml2);
                } catch (Exception ex) {
                    XStream xx = new XStream();
                    ExportarContasCorrentes.prepararXStream(xx, null, Global.exercicio);
                    if (xml2 != null) {
                        balancete__12 = (DetalheMovimentoMensal_) xx.fromXML(xml2);
                    } else {
                        Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
                        return;
                    }
                }
            } catch (Exception ex) {
                // When reading fails here, the last-resort parse uses the ExportarContasContabeis
                // mapping with exercise 0.
                XStream xx = new XStream(new XppDriver());
                ExportarContasContabeis.prepararXStream(xx, null, 0);
                balancete__12 = (DetalheMovimentoMensal_) xx.fromXML(xml2);
                break leitura12;
            }

        } finally {
            fechar(cc);
            System.gc();
        }

        if (mes12 != 1) {
            // Twelve slots: months 1 to 11 are loaded below and index 11 holds the month-12 file.
            DetalheMovimentoMensal_[] meses2 = new DetalheMovimentoMensal_[mes12];
            meses2[mes12 - 1] = balancete__12;

            for (int m = 1; m < mes12; m++) {
                sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \nwhere ARMAZENADO = 'S'"
                        + "\nand ID_ORGAO = " + orgao
                        + "\nand ID_EXERCICIO = " + Global.exercicio
                        + "\nand MES_REFERENCIA = " + m + where_sql;
                Vector<Object[]> v2 = acesso.getVector(sql);
                // Isolated mode retries month m with the consolidated DESCRICAO and stops the loop
                // if that is also empty.
                if (isolado && v2.isEmpty()) {
                    sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \nwhere ARMAZENADO = 'S'"
                            + "\nand ID_ORGAO = " + orgao
                            + "\nand ID_EXERCICIO = " + Global.exercicio
                            + "\nand MES_REFERENCIA = " + m
                            + "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";
                    v2 = acesso.getVector(sql);
                    if (v2.isEmpty()) {
                        Util.mensagemErro("O XML do mes " + m + " não foi armazenado");
                        break;
                    }
                }

                byte[] data2 = (byte[]) v2.get(0)[1];
                String xmll;
                if (Util.extrairStr(v2.get(0)[0]).equals("S")) {
                    try {
                        xmll = new String(FrmBalancetesExportados.descompactar(data2));
                    } catch (IOException ex) {
                        throw new RuntimeException(ex);
                    }
                } else {
                    xmll = new String(data2);
                }
                XStream xstream2 = new XStream();
                ExportarContasCorrentes.prepararXStream(xstream2, null, Global.exercicio);
                DetalheMovimentoMensal_ balancete2 = (DetalheMovimentoMensal_) xstream2.fromXML(xmll);
                meses2[m - 1] = balancete2;
            }

            boolean ok2 = true;
            for (DetalheMovimentoMensal_ balancete2 : meses2) {
                if (balancete2 == null) {
                    ok2 = false;
                    break;
                }
            }
            if (ok2 == true) {
                // As in the first pass, only the contas correntes of the accumulated result are
                // used.
                DetalheMovimentoMensal_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses2, 1, mes12);
                contasCorrentes12 = balancete.getContasCorrentes();
            } else {
                return;
            }
        } else {
            contasCorrentes12 = balancete__12.getContasCorrentes();
        }

        naturezaConta = null;

        // A separate connection for this pass's lookups, closed after the loop.
        Connection con2 = acesso.novaTransacao();
        for (int j = 0; j < contasCorrentes12.size(); j++) {
            ContaCorrente mm = contasCorrentes12.get(j);

            if (mm.getCodigoContabil().getEntidadeCtb() != tribunal && isolado) {
                continue;
            }
            if (mm.getMovimentoContabil().getSaldoFinalDbl() > 0) {
                String conta = mm.getCodigoContabil().getContaContabil();
                sql = "select NOME, NATUREZA from CONTABIL_PLANO_CONTA"
                        + " where nivel = 6 and ID_PLANO = "
                        + Util.quotarStr(mm.getContaContabil())
                        + " and ID_EXERCICIO = " + Global.exercicio;

                naturezaConta = null;
                try {
                    ResultSet rs_ = con2.createStatement().executeQuery(sql);
                    if (rs_.next()) {
                        naturezaConta = rs_.getString(2);
                    } else {
                        naturezaConta = "D";
                    }
                    rs_.getStatement().close();
                } catch (SQLException ex) {
                    Logger.getLogger(RptSyririaFinanceiro.class.getName()).log(Level.SEVERE, null, ex);
                }

                if (mm.getMovimentoMensal().getMovimentoContabil().getNatFinal().equals(naturezaConta)) {
                    valor = mm.getMovimentoContabil().getSaldoFinalDbl();
                } else {
                    valor = mm.getMovimentoContabil().getSaldoFinalDbl() * -1;
                }

                if (conta.startsWith("6213")) {
                    valor = mm.getMovimentoContabil().getSaldoFinalDbl() * -1;
                }

                if (mm instanceof EmissaoEmpenho_) {
                    EmissaoEmpenho_ du = (EmissaoEmpenho_) mm;
                    // Classification 31 adds 532200000 balances to C11 and 532700000 balances to
                    // D11, so D11 holds the sum of this pass and the reference pass.
                    if (du.getClassificacaoDespesa().startsWith("31")) {

                        if (conta.startsWith("532200000")) {
                            total_cc11 = total_cc11 + valor;
                        }

                        if (conta.startsWith("532700000")) {
                            total_dd11 = total_dd11 + valor;
                        }

                    }

                    // C totals for the other classifications: prefix 532200000 with 32, 33, 44,
                    // 45, 46 goes to C12, C13, C16, C17, C18.
                    if (du.getClassificacaoDespesa().startsWith("32") && conta.startsWith("532200000")) {
                        total_cc12 = total_cc12 + valor;
                    }

                    if (du.getClassificacaoDespesa().startsWith("33") && conta.startsWith("532200000")) {
                        total_cc13 = total_cc13 + valor;
                    }

                    if (du.getClassificacaoDespesa().startsWith("44") && conta.startsWith("532200000")) {
                        total_cc16 = total_cc16 + valor;
                    }

                    if (du.getClassificacaoDespesa().startsWith("45") && conta.startsWith("532200000")) {
                        total_cc17 = total_cc17 + valor;
                    }

                    if (du.getClassificacaoDespesa().startsWith("46") && conta.startsWith("532200000")) {
                        total_cc18 = total_cc18 + valor;
                    }

                    // Month-12 f and g sums, using the same account and classification prefixes as
                    // the reference pass.
                    if (du.getClassificacaoDespesa().startsWith("31")) {

                        if (conta.startsWith("896210200")) {
                            total_f11 = total_f11 + valor;
                        }

                        if (conta.startsWith("896210300")) {
                            total_g11 = total_g11 + valor;
                        }

                    }

                    if (du.getClassificacaoDespesa().startsWith("32")) {

                        if (conta.startsWith("896210200")) {
                            total_f12 = total_f12 + valor;
                        }

                        if (conta.startsWith("896210300")) {
                            total_g12 = total_g12 + valor;
                        }
                    }

                    if (du.getClassificacaoDespesa().startsWith("33")) {

                        if (conta.startsWith("896210200")) {
                            total_f13 = total_f13 + valor;
                        }

                        if (conta.startsWith("896210300")) {
                            total_g13 = total_g13 + valor;
                        }
                    }

                    if (du.getClassificacaoDespesa().startsWith("44")) {

                        if (conta.startsWith("896210200")) {
                            total_f16 = total_f16 + valor;
                        }

                        if (conta.startsWith("896210300")) {
                            total_g16 = total_g16 + valor;
                        }
                    }

                    if (du.getClassificacaoDespesa().startsWith("45")) {

                        if (conta.startsWith("896210200")) {
                            total_f17 = total_f17 + valor;
                        }

                        if (conta.startsWith("896210300")) {
                            total_g17 = total_g17 + valor;
                        }
                    }

                    if (du.getClassificacaoDespesa().startsWith("46")) {

                        if (conta.startsWith("896210200")) {
                            total_f18 = total_f18 + valor;
                        }

                        if (conta.startsWith("896210300")) {
                            total_g18 = total_g18 + valor;
                        }
                    }

                }
            }
        }

        // Commits and closes the second lookup connection before the totals are combined.
        fechar(con2);

        // A reference F total of exactly zero takes the month-12 sum. Example: F11 0 and f11 250
        // give F11 250; F11 -5 stays -5.
        if (total_ff11 == 0) {
            total_ff11 = total_f11;
        }
        if (total_ff12 == 0) {
            total_ff12 = total_f12;
        }
        if (total_ff13 == 0) {
            total_ff13 = total_f13;
        }
        if (total_ff16 == 0) {
            total_ff16 = total_f16;
        }
        if (total_ff17 == 0) {
            total_ff17 = total_f17;
        }
        if (total_ff18 == 0) {
            total_ff18 = total_f18;
        }

        // Same zero fallback for the G totals.
        if (total_gg11 == 0) {
            total_gg11 = total_g11;
        }
        if (total_gg12 == 0) {
            total_gg12 = total_g12;
        }
        if (total_gg13 == 0) {
            total_gg13 = total_g13;
        }
        if (total_gg16 == 0) {
            total_gg16 = total_g16;
        }
        if (total_gg17 == 0) {
            total_gg17 = total_g17;
        }
        if (total_gg18 == 0) {
            total_gg18 = total_g18;
        }

        // Values go in as autoboxed Double under the keys the template reads.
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

        // The E totals are never added to, so these keys always carry 0.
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
     * Commits first when auto-commit is off, then closes; a null connection is ignored and SQL
     * errors are logged, not thrown.
     */
    private void fechar(Connection conexao) {
        if (conexao == null) {
            return;
        }
        try {
            if (!conexao.getAutoCommit()) {
                conexao.commit();
            }
            conexao.close();
        } catch (SQLException ex) {
            Logger.getLogger(RptDemonsRestosPagarAnexoXII_2_2019.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Data source over a list: next walks the list once, and the listar field returns a bean
     * collection source built from that same list.
     */
    public class OrcamentoDataSource implements JRDataSource {

        private List itens;
        /**
         * Starts before the first element so the first next moves to index 0.
         */
        private int i = -1;

        public OrcamentoDataSource(List arrayitens) {
            itens = arrayitens;
        }

        @Override
        public boolean next() throws JRException {
            // With one item this returns true once, then false.
            i++;
            return i < itens.size();
        }

        @Override
        public Object getFieldValue(JRField campo) throws JRException {
            // Any field other than listar reads as null; a new bean source is built on each call.
            if ("listar".equals(campo.getName())) {
                return new JRBeanCollectionDataSource(itens);
            }
            return null;
        }
    }

}
