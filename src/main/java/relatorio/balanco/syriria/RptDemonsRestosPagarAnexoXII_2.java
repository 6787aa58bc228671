/*
 * Builds a Jasper report from stored SYRIRIA conta-corrente XML for one órgão, exercise and month,
 * and then shows it or prints it. exibirRelatorio puts the órgão header, signatures and names into
 * a parameter map. It then calls getBalancoSyriria13, which loads the month's XML and, past
 * January, merges it with earlier months. That method sums final balances of empenho accounts into
 * cells C, D, E, F and G by expense group. The constructor opens a progress dialog that
 * exibirRelatorio later disposes, and exibirRelatorio also loads the tribunal field that
 * getBalancoSyriria13 filters on, so the two must run in that order.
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

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptDemonsRestosPagarAnexoXII_2 {

    private Acesso acesso;
    private DlgProgresso progress;

    /**
     * Decoded balancete of the requested month; January uses it directly, later months use it as
     * the last slot of the months being merged.
     */
    private DetalheMovimentoMensal_ balancete__;

    private String cmd = "";
    private int mes;
    /**
     * Spliced unquoted into each SQL text, both in the = comparisons and in the IN list of
     * exibirRelatorio.
     */
    private String orgao;

    /**
     * When true the filled report opens in a viewer; when false it is sent to the printer.
     */
    private Boolean ver_tela = true;

    /**
     * Accounts to total, taken from the single month or from the merge of months 1 to mes.
     */
    private List<ContaCorrente> contasCorrentes;

    /**
     * Extra SQL condition, chosen by the constructor, that selects the isolated or the
     * consolidated stored file.
     */
    private String where_sql;
    /**
     * Entity code of the órgão, read by exibirRelatorio; it stays -1 until then, and in isolated
     * mode accounts of any other entity are skipped.
     */
    private int tribunal = -1;

    /**
     * True for the isolated view: only accounts of this órgão's entity are counted, and the
     * consolidated file is the fallback when no isolated file is stored.
     */
    private boolean isolado;

    /**
     * Stores the arguments and shows the progress dialog at once; update(getGraphics()) paints it
     * before the slower work starts. The dialog is disposed at the end of exibirRelatorio.
     */
    public RptDemonsRestosPagarAnexoXII_2(Acesso acesso, Boolean visualizar, Boolean isolado, Dialog dlg, int mes, String orgao) {
        this.acesso = acesso;
        this.ver_tela = visualizar;

        this.isolado = isolado;
        this.mes = mes;
        this.orgao = orgao;

        if (isolado) {
            where_sql = "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'";
        } else {
            where_sql = "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";
        }

        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * Gathers header parameters, computes totals through getBalancoSyriria13, fills the compiled
     * report and shows or prints it. Fill and print failures are caught and shown in an error
     * dialog before the progress dialog is disposed.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        //descrevendo o cabeçalho do relatorio
        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ID_TRIBUNAL FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + orgao;

        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;

        // Only the first row is read; any failure is printed and leaves the header values null and
        // tribunal at -1.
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
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Footer text: the user name, a dash, then today's date as formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data = usuario_data + Util.parseSqlToBrDate(new Date());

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
        // Month 13 stands for the closing balance and gets the label "BALANÇO" instead of a month
        // name.
        if (mes != 13) {
            parametros.put("mes", Util.getNomeMes((byte) mes));
        } else {
            parametros.put("mes", "BALANÇO");
        }
        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }
        // The power label depends on the current órgão id: prefix "01" gives legislative, any
        // other prefix executive.
        if (Global.Orgao.id.startsWith("01")) {
            parametros.put("poder", "LEGISLATIVO");
        } else {
            parametros.put("poder", "EXCECUTIVO");
        }

        //recuperar assinatura
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        // Signature names and titles of the current exercise; only the first row is read.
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

        // Builds one line per órgão, with the id masked as ##.##.## followed by the name.
        sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN (" + orgao + ") order by 1";

        qry = acesso.getQuery(sql);
        String nome_do_orgao = "";
        try {
            while (qry.next()) {
                nome_do_orgao += Util.mascarar("##.##.##", qry.getString(1)) + " - " + qry.getString(2) + "\n";
            }
        } catch (SQLException e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // An empty result, whether from no rows or a failed query, gives the label "Modelo
        // SYRIRIA".
        if (nome_do_orgao.equals("")) {
            parametros.put("nome_orgao", "Modelo SYRIRIA");
        } else {
            parametros.put("nome_orgao", nome_do_orgao);
        }
        // Adds the cell totals to this same map; if a month's XML is missing the method returns
        // early and the map lacks them.
        getBalancoSyriria13(parametros);

        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio ;
        qry = acesso.getQuery(sql);
        HashMap fields = new HashMap();
        net.sf.jasperreports.engine.JasperPrint impressao = null;
        try {
            //imprimir relatorio
            ArrayList<HashMap> lst_1 = new ArrayList<>();
            // The inner list holds one map per exercise row; the outer list wraps the single
            // fields map, so the report has one main row.
            while (qry.next()) {
                HashMap fields_1 = new HashMap();
                fields_1.put("exercicio", qry.getString(1));
                lst_1.add(fields_1);
            }
            fields.put("listar", lst_1);

            //Declarando variavel do tipo ArrayList para que possa pegar valor de uma lista de variaveis
            ArrayList<HashMap> lst = new ArrayList<>();
            lst.add(fields);
            OrcamentoDataSource ds = new OrcamentoDataSource(lst);

            // The compiled report is loaded from the classpath.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/bal_anexo12_2_Despesas.jasper"), parametros, ds);
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {

                // Before printing, the progress dialog is hidden; printReport with false prints
                // without showing a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            javax.swing.JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", javax.swing.JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        progress.dispose();

    }

    /**
     * Loads the month's stored XML, builds the account list, and sums signed final balances of
     * empenho accounts into parameter keys made of a column letter and a row, such as C11. Rows
     * 11, 12, 13, 16, 17 and 18 stand for expense classifications starting with 31, 32, 33, 44, 45
     * and 46.
     */
    public void getBalancoSyriria13(Map param) {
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

        // Selects the stored file for this órgão, exercise and month, restricted by where_sql to
        // the isolated or the consolidated description.
        String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                + "where ID_ORGAO = " + orgao + "\n"
                + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and MES_REFERENCIA = " + mes
                + where_sql;

        Connection c = null;
        try {
            String xml = null;
            try {
                c = acesso.novaTransacao();
                ResultSet rs = c.createStatement().executeQuery(sql);

                // In isolated mode with no isolated row, the query is repeated for the
                // consolidated file. When a row exists, this rs.next() has already moved onto it.
                if (isolado && !rs.next()) {
                    rs.getStatement().close();
                    sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                            + "where ID_ORGAO = " + orgao + "\n"
                            + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                            + "and MES_REFERENCIA = " + mes + "\n"
                            + "and DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";
                    rs = c.createStatement().executeQuery(sql);
                }
                // Moves to the first row only where rs.next() has not yet run: the non-isolated
                // path and the fallback query. In the isolated path with a row, getRow() is
                // already 1, so that row is kept. With no row at all, getString throws and control
                // reaches the outer catch with xml still null.
                if (rs.getRow() == 0) rs.next();

                // COMPACTADO "S" marks a compressed document, which is decompressed before being
                // turned into text.
                if (Util.extrairStr(rs.getString(1)).equals("S")) {
                    xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                } else {
                    xml = new String(rs.getBytes(2));
                }

                rs.getStatement().close();
                try {
                    // The first decoding attempt uses an XppDriver with an XmlFriendlyReplacer
                    // mapping "_-" to "_". If it throws, the same text is read again with a
                    // default XStream.
                    com.thoughtworks.xstream.XStream x = new com.thoughtworks.xstream.XStream(new com.thoughtworks.xstream.io.xml.XppDriver(new com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer("_-", "_")));
                    ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                    balancete__ = (DetalheMovimentoMensal_) x.fromXML(xml);
                } catch (Exception ex) {
                    com.thoughtworks.xstream.XStream x = new com.thoughtworks.xstream.XStream();
                    ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                    if (xml != null) {
                        balancete__ = (DetalheMovimentoMensal_) x.fromXML(xml);
                    } else {
                        Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
                        return;
                    }
                }
            } catch (Exception ex) {
                // Reached when reading the row or the inner retry throws. A null xml means no file
                // was read, so the method stops without adding totals. Otherwise a third attempt
                // uses the contas-contábeis XStream setup.
                com.thoughtworks.xstream.XStream x = new com.thoughtworks.xstream.XStream(new com.thoughtworks.xstream.io.xml.XppDriver());
                ExportarContasContabeis.prepararXStream(x, null, 0);
                if (xml == null) {
                    Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
                    return;
                }
                balancete__ = (DetalheMovimentoMensal_) x.fromXML(xml);
            }

        } finally {
            // The finally block closes the transaction connection on every path, including the
            // early returns.
            fecharConexao(c);
            System.gc();
        }

        // For mes above 1, the balancetes of months 1 to mes are merged. Example mes = 3: meses
        // has length 3, slot 2 holds the month just loaded, and the loop fills slots 0 and 1 from
        // months 1 and 2. Month 13 likewise loads months 1 to 12.
        if (mes != 1) {
            DetalheMovimentoMensal_[] meses = new DetalheMovimentoMensal_[mes];

            meses[mes - 1] = balancete__;

            for (int m = 1; m < mes; ++m) {
                DetalheMovimentoMensal_ balancete;

                // Earlier months also require ARMAZENADO = 'S'. In isolated mode, a missing
                // isolated file falls back to the consolidated one.
                sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"
                        + "where ARMAZENADO = 'S'\n"
                        + "and ID_ORGAO = " + orgao + "\n"
                        + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "and MES_REFERENCIA = " + m
                        + where_sql;

                Vector<Object[]> v = acesso.getVector(sql);
                if (isolado && v.isEmpty()) {
                    sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"
                            + "where ARMAZENADO = 'S'\n"
                            + "and ID_ORGAO = " + orgao + "\n"
                            + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                            + "and MES_REFERENCIA = " + m + "\n"
                            + "and DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";
                    v = acesso.getVector(sql);
                }
                // A month with no stored file shows a message and ends the loop, leaving its slot
                // and any later slots null.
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
                        // A decompression failure propagates as an unchecked exception out of this
                        // method and out of exibirRelatorio.
                        throw new RuntimeException(ex);
                    }
                } else {
                    xml = new String(data);
                }

                XStream xstream = new XStream();
                ExportarContasCorrentes.prepararXStream(xstream, null, Global.exercicio);

                balancete = (DetalheMovimentoMensal_) xstream.fromXML(xml);
                meses[m - 1] = balancete;
            }
            // Any null slot left by the break above makes the method return without adding totals.
            boolean ok = true;
            for (DetalheMovimentoMensal_ balancete : meses) {
                if (balancete == null) {
                    ok = false;
                    break;
                }
            }
            if (!ok) {
                return;
            }

            // Merges the array entries for months 1 to mes into one balancete whose accounts are
            // totalled below.
            DetalheMovimentoMensal_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, mes);

            contasCorrentes = balancete.getContasCorrentes();
        } else {
            contasCorrentes = balancete__.getContasCorrentes();
        }

        // A second connection serves the plan-of-accounts lookups and is closed after the loop.
        Connection con = acesso.novaTransacao();
        int i = 0;
        for (ContaCorrente contaCorrente : contasCorrentes) {
            // In isolated mode an account counts only when its entity equals tribunal, which is -1
            // unless exibirRelatorio has loaded it.
            if (contaCorrente.getCodigoContabil().getEntidadeCtb() != tribunal && isolado) {
                continue;
            }

            // Accounts whose final balance is zero or negative are skipped.
            if (!(contaCorrente.getMovimentoContabil().getSaldoFinalDbl() > 0)) {
                continue;
            }

            String conta = contaCorrente.getCodigoContabil().getContaContabil();
            // Reads the account nature from the level-6 plan entry. With no entry it defaults to
            // "D"; if the query throws it stays null.
            sql = "select NOME, NATUREZA from CONTABIL_PLANO_CONTA where nivel = 6 and ID_PLANO = " + Util.quotarStr(contaCorrente.getContaContabil()) + " and ID_EXERCICIO = " + Global.exercicio;
            String naturezaConta = null;
            try {
                ResultSet rs_ = con.createStatement().executeQuery(sql);
                if (rs_.next()) {
                    naturezaConta = rs_.getString(2);
                } else {
                    naturezaConta = "D";
                }
                rs_.getStatement().close();
            } catch (SQLException ex) {
                Logger.getLogger(RptSyririaFinanceiro.class.getName()).log(Level.SEVERE, null, ex);
            }
            double valor;
            // The balance keeps its sign when the final nature matches the account nature and is
            // negated otherwise. Example: a final balance of 100 with final nature C gives 100 on
            // a C account and -100 on a D account. A null account nature also gives -100.
            if (contaCorrente.getMovimentoMensal().getMovimentoContabil().getNatFinal().equals(naturezaConta)) {
                valor = contaCorrente.getMovimentoContabil().getSaldoFinalDbl();
            } else {
                valor = contaCorrente.getMovimentoContabil().getSaldoFinalDbl() * -1;
            }
            // Accounts starting with 6213 are always negated, whatever the nature comparison gave.
            if (conta.startsWith("6213")) {
                valor = contaCorrente.getMovimentoContabil().getSaldoFinalDbl() * -1;
            }
            // Only empenho accounts are totalled. The row comes from the first two digits of the
            // expense classification: 31→11, 32→12, 33→13, 44→16, 45→17, 46→18. The column comes
            // from the account prefix: C is 531200000 or 532200000, D is 531700000 or 532700000, F
            // is 896220300 or 896210200, G is 896220400 or 896210300. Since these prefixes differ,
            // one account adds to at most one cell. For example, classification 339030 on an
            // account starting 531200000 adds its value to C13.
            if (contaCorrente instanceof EmissaoEmpenho_) {
                EmissaoEmpenho_ empenho = (EmissaoEmpenho_) contaCorrente;
                //Coluna C
                if (empenho.getClassificacaoDespesa().startsWith("31") && (conta.startsWith("531200000") || conta.startsWith("532200000"))) {
                    total_cc11 += valor;
                }
                if (empenho.getClassificacaoDespesa().startsWith("32") && (conta.startsWith("531200000") || conta.startsWith("532200000"))) {
                    total_cc12 += valor;
                }
                if (empenho.getClassificacaoDespesa().startsWith("33") && (conta.startsWith("531200000") || conta.startsWith("532200000"))) {
                    total_cc13 += valor;
                }
                if (empenho.getClassificacaoDespesa().startsWith("44") && (conta.startsWith("531200000") || conta.startsWith("532200000"))) {
                    total_cc16 += valor;
                }
                if (empenho.getClassificacaoDespesa().startsWith("45") && (conta.startsWith("531200000") || conta.startsWith("532200000"))) {
                    total_cc17 += valor;
                }
                if (empenho.getClassificacaoDespesa().startsWith("46") && (conta.startsWith("531200000") || conta.startsWith("532200000"))) {
                    total_cc18 += valor;
                }
                //coluna D
                if (empenho.getClassificacaoDespesa().startsWith("31") && (conta.startsWith("531700000") || conta.startsWith("532700000"))) {
                    total_dd11 += valor;
                }
                if (empenho.getClassificacaoDespesa().startsWith("32") && (conta.startsWith("531700000") || conta.startsWith("532700000"))) {
                    total_dd12 += valor;
                }
                if (empenho.getClassificacaoDespesa().startsWith("33") && (conta.startsWith("531700000") || conta.startsWith("532700000"))) {
                    total_dd13 += valor;
                }
                if (empenho.getClassificacaoDespesa().startsWith("44") && (conta.startsWith("531700000") || conta.startsWith("532700000"))) {
                    total_dd16 += valor;
                }
                if (empenho.getClassificacaoDespesa().startsWith("45") && (conta.startsWith("531700000") || conta.startsWith("532700000"))) {
                    total_dd17 += valor;
                }
                if (empenho.getClassificacaoDespesa().startsWith("46") && (conta.startsWith("531700000") || conta.startsWith("532700000"))) {
                    total_dd18 += valor;
                }
                //parte F e G
                if (empenho.getClassificacaoDespesa().startsWith("31")) {
                    if (conta.startsWith("896220300") || conta.startsWith("896210200")) {
                        total_ff11 += valor;
                    }
                    if (conta.startsWith("896220400") || conta.startsWith("896210300")) {
                        total_gg11 += valor;
                    }
                }
                if (empenho.getClassificacaoDespesa().startsWith("32")) {
                    if (conta.startsWith("896220300") || conta.startsWith("896210200")) {
                        total_ff12 += valor;
                    }
                    if (conta.startsWith("896220400") || conta.startsWith("896210300")) {
                        total_gg12 += valor;
                    }
                }
                if (empenho.getClassificacaoDespesa().startsWith("33")) {
                    if (conta.startsWith("896220300") || conta.startsWith("896210200")) {
                        total_ff13 += valor;
                    }
                    if (conta.startsWith("896220400") || conta.startsWith("896210300")) {
                        total_gg13 += valor;
                    }
                }
                if (empenho.getClassificacaoDespesa().startsWith("44")) {
                    if (conta.startsWith("896220300") || conta.startsWith("896210200")) {
                        total_ff16 += valor;
                    }
                    if (conta.startsWith("896220400") || conta.startsWith("896210300")) {
                        total_gg16 += valor;
                    }
                }
                if (empenho.getClassificacaoDespesa().startsWith("45")) {
                    if (conta.startsWith("896220300") || conta.startsWith("896210200")) {
                        total_ff17 += valor;
                    }
                    if (conta.startsWith("896220400") || conta.startsWith("896210300")) {
                        total_gg17 += valor;
                    }
                }
                if (empenho.getClassificacaoDespesa().startsWith("46")) {
                    if (conta.startsWith("896220300") || conta.startsWith("896210200")) {
                        total_ff18 += valor;
                    }
                    if (conta.startsWith("896220400") || conta.startsWith("896210300")) {
                        total_gg18 += valor;
                    }
                }

            }
        }
        // Closes the lookup connection, then stores each total under its cell key; a cell that no
        // account reached keeps 0.
        fecharConexao(con);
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
     * Closes the connection when it is not null; a close failure is logged, not thrown.
     */
    private void fecharConexao(Connection conexao) {
        if (conexao != null) {
            try {
                conexao.close();
            } catch (SQLException ex) {
                Logger.getLogger(RptDemonsRestosPagarAnexoXII_2.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Minimal JRDataSource over a list. The index starts at -1 and next advances it, so a list of
     * n items yields n rows.
     */
    public class OrcamentoDataSource implements JRDataSource {

        private List itens;
        private int i = -1;

        public OrcamentoDataSource(List arrayitens) {
            this.itens = arrayitens;
        }

        @Override
        public boolean next() throws JRException {
            i++;
            return (i < itens.size());
        }

        @Override
        public Object getFieldValue(JRField campo) throws JRException {
            if ("listar".equals(campo.getName())) {
                return new JRBeanCollectionDataSource(itens);
            }
            return null;
        }
    }
}
