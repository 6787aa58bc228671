/*
 * Builds a Jasper report whose header comes from the CONTABIL_ORGAO and EXERCICIO tables and whose
 * figures are sums taken from monthly XML documents stored in CONTABIL_TRIBUNAL_ARQUIVO. The
 * constructor picks which stored documents to read (isolated or consolidated) and shows a progress
 * dialog. exibirRelatorio fills the header parameters and reads ID_TRIBUNAL into the shared
 * tribunal field. It then calls getBalancoSyriria13, which puts thirty C/D/E/F/G totals into the
 * same parameter map, and finally fills the report and shows or prints it. Because tribunal is set
 * by exibirRelatorio and read by getBalancoSyriria13, the normal call order is exibirRelatorio
 * only.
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
 * One instance serves one report run: the constructor opens the progress dialog and
 * exibirRelatorio disposes of it at the end, so an instance is not meant to be reused.
 */
public class RptDemonsRestosPagarAnexoXII_1_2019 {
    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Parsed document for the requested month. It is replaced on every getBalancoSyriria13 call
     * and is the last slot of the array passed to the accumulation step.
     */
    private DetalheMovimentoMensal_ balancete__13;
    /**
     * Parsed document for month 12. It becomes the last of twelve slots accumulated in the second
     * pass.
     */
    private DetalheMovimentoMensal_ balancete__12;
    /**
     * Parsed document for month 14. It becomes the last of fourteen slots accumulated in the third
     * pass.
     */
    private DetalheMovimentoMensal_ balancete__14;
    private String cmd = "";
    private int mes;
    private String orgao;
    private Boolean ver_tela = true;
    /**
     * Account entries from the accumulated months 1..mes. They are the input of the first summing
     * loop, and this is null until that pass completes.
     */
    private List<ContaCorrente> contasCorrentes13;
    /**
     * Account entries accumulated over months 1..12, read by the second summing loop.
     */
    private List<ContaCorrente> contasCorrentes12;
    /**
     * Account entries accumulated over months 1..14, read by the third summing loop.
     */
    private List<ContaCorrente> contasCorrentes14;
    /**
     * SQL fragment appended to every CONTABIL_TRIBUNAL_ARQUIVO query. It selects the isolated or
     * consolidated document by DESCRICAO and is fixed once in the constructor.
     */
    private String where_sql;
    /**
     * Stays -1 until exibirRelatorio reads ID_TRIBUNAL. Calling getBalancoSyriria13 on its own with
     * isolado set therefore compares every entity against -1.
     */
    private int tribunal  = -1;
    /**
     * Has two effects. It selects the ISOL document (with a CONJ fallback when none is stored),
     * and it limits the summing loops to entries whose entity equals tribunal.
     */
    private boolean isolado;

    /**
     * The visualizar flag chooses the on-screen viewer over direct printing, and dlg owns the
     * progress dialog. The orgao value is pasted unquoted into every query: after ID_ORGAO = in
     * most of them and inside IN (...) for the header list, so it must form valid SQL in both
     * spots. mes must be at least 1, because getBalancoSyriria13 sizes an array with it and writes
     * slot mes - 1.
     */
    public RptDemonsRestosPagarAnexoXII_1_2019(Acesso a, Boolean visualizar, Boolean isolado, Dialog dlg, int mes, String orgao) {
        acesso = a;
        ver_tela = visualizar;
        this.isolado = isolado;
        this.mes = mes;
        this.orgao = orgao;
        // Both strings start with a newline so they can be appended after the preceding
        // "MES_REFERENCIA = n" line of each query.
        if (isolado) {
            where_sql = "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'";
        } else {
            where_sql = "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";
        }
        // The dialog is created with a zero range and shown before any query runs. The
        // update(getGraphics()) call paints its label immediately, without waiting for a later
        // repaint.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * Collects header values into a raw Map and lets getBalancoSyriria13 add the numeric totals.
     * It then fills the bal_anexo12_1_Despesas report with a one-row data source and either opens
     * a viewer or prints without a dialog. Failures while reading the órgão are printed to stdout
     * and leave the header values null.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;

        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;

        // Only the first row is read. If the query fails or returns no row, the getters throw and
        // the catch leaves cidade, estado, nome_orgao and the crest null, with tribunal still -1.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ID_TRIBUNAL FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + orgao;
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
            // Setting tribunal here is what makes the isolado entity filter in getBalancoSyriria13
            // work. It must happen before that method is called.
            tribunal = qry.getInt(5);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // The icon is built only from non-null crest bytes. When there are none, the "logo" key is
        // never put, so the report receives no entry for it rather than an empty image.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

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
        // setor is never assigned in this method, so the "setor" parameter is always null.
        parametros.put("setor", setor);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        // For example, mes 3 is passed as a byte to Util.getNomeMes, while mes 13 prints the fixed
        // text "BALANÇO" in place of a month name.
        if (mes != 13) {
            parametros.put("mes", Util.getNomeMes((byte)mes));
        } else {
            parametros.put("mes", "BALANÇO");
        }

        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        // The branch tests the session's Global.Orgao.id, not the orgao passed to the constructor,
        // so the label follows whoever is logged in.
        if (Global.Orgao.id.startsWith("01")) {
            parametros.put("poder", "LEGISLATIVO");
        } else {
            parametros.put("poder", "EXCECUTIVO");
        }

        // Reads the first EXERCICIO row for the current exercise and copies the three signature
        // names and positions into the map unchanged. This block has no catch of its own.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO WHERE ID_EXERCICIO = "
                + Global.exercicio;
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

        // Unlike the first query, this one uses IN, so a comma-separated orgao lists several
        // bodies. Each returned row adds one line: the id passed through the "##.##.##" mask, " -
        // ", the name and a newline.
        sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN (" + orgao + ") order by 1";
        qry = acesso.getQuery(sql);
        String nome_do_orgao = "";
        try {
            // The lines are concatenated in ID_ORGAO order because of "order by 1". The final line
            // keeps its trailing newline.
            while (qry.next()) {
                nome_do_orgao += Util.mascarar("##.##.##", qry.getString(1)) + " - " + qry.getString(2) + "\n";
            }
        } catch (SQLException e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // When no órgão was found, the header falls back to the fixed text "Modelo SYRIRIA".
        if (nome_do_orgao.equals("")) {
            parametros.put("nome_orgao", "Modelo SYRIRIA");
        } else {
            parametros.put("nome_orgao", nome_do_orgao);
        }

        // Must run after the first query, because it reads tribunal. It adds the C11..G18 keys to
        // parametros. If it returns early because a month's XML is missing, none of those keys are
        // added and the report below is still filled without them.
        getBalancoSyriria13(parametros);

        // Only confirms the exercise row exists. Each returned row becomes a map with the single
        // key "exercicio", collected into lst_1.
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

            // The outer row map carries lst_1 under "listar". The list passed to the data source
            // holds just this one map, so the main report gets exactly one row.
            fields.put("listar", lst_1);

            ArrayList<HashMap> lst = new ArrayList<HashMap>();

            lst.add(fields);

            OrcamentoDataSource ds = new OrcamentoDataSource(lst);
            // The compiled report is loaded from the classpath. Any exception from filling,
            // viewing or printing is caught below and reported with a dialog and a stdout line.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/bal_anexo12_1_Despesas.jasper"), parametros, ds);

            if (ver_tela == true) {
                // The false argument keeps the application running when the viewer window is
                // closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden before printing because printReport with false
                // sends the job without showing a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null,"Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        // Runs after both the view and the print paths and after a caught failure. An exception
        // thrown outside the try, for example from getBalancoSyriria13, skips it.
        progress.dispose();
    }

    /**
     * Makes three passes, each loading one stored month and accumulating it with all earlier
     * months of the exercise: the requested mes, then 12, then 14. Each pass sums positive
     * balances of empenho entries by expense classification prefix and account prefix. D totals
     * come from the first pass and C totals from the second. E, F and G start from the first pass,
     * fall back to the December values when zero, and E also receives month-14 additions. Any
     * missing month shows an error and returns without touching param.
     */
    public void getBalancoSyriria13(Map param) {

        // Row suffixes map to classification prefixes in every pass: 11 to "31", 12 to "32", 13 to
        // "33", 16 to "44", 17 to "45" and 18 to "46". The letter names the output column.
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

        // Query for the requested month's document. Unlike the earlier-month queries below, it
        // does not require ARMAZENADO = 'S'.
        String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                + "where ID_ORGAO = " + orgao
                + "\nand ID_EXERCICIO = " + Global.exercicio
                + "\nand MES_REFERENCIA = " + mes
                + where_sql;
        Connection c = null;
        try {
            String xml = null;
            try {
                // A dedicated connection is opened for this read and closed in the finally block,
                // whether parsing succeeds, fails or returns early.
                c = acesso.novaTransacao();
                ResultSet rs = c.createStatement().executeQuery(sql);
                boolean achou = rs.next();
                // Only the isolated report falls back to the consolidated document when no ISOL
                // row exists. The consolidated report has no fallback.
                if (isolado == true) {
                    if (!achou) {
                        rs.getStatement().close();
                        sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                                + "where ID_ORGAO = " + orgao
                                + "\nand ID_EXERCICIO = " + Global.exercicio
                                + "\nand MES_REFERENCIA = " + mes
                                + "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";
                        rs = c.createStatement().executeQuery(sql);
                        // If the fallback query also finds nothing, the rs.getString(1) below
                        // throws on the empty result. The outer catch then sees xml still null and
                        // reports the month as not stored.
                        rs.next();
                    }
                }
                // A COMPACTADO value of "S" marks a compressed DOCUMENTO that must be expanded
                // before decoding. Any other value is read as plain bytes in the platform default
                // charset.
                if (Util.extrairStr(rs.getString(1)).equals("S")) {
                    xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                } else {
                    xml = new String(rs.getBytes(2));
                }
                rs.getStatement().close();
                
                try {
                    // First attempt: XStream with a replacer that writes '$' as "_-" and
                    // underscores as a single '_', configured by ExportarContasCorrentes for the
                    // current exercise. If this parse throws, a second attempt with default
                    // XStream naming follows.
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
                // Any failure while reading or decoding above ends up here. When xml was read, the
                // handler parses it, using the contas contábeis XStream setup.
                if (xml == null) {
                    Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
                    return;
                }
                // Last resort: the document is read with the contas contábeis configuration and
                // exercise 0. If this parse fails too, the exception leaves the method after the
                // finally block closes the connection.
                XStream x = new XStream(new XppDriver());
                ExportarContasContabeis.prepararXStream(x, null, 0);
                balancete__13 = (DetalheMovimentoMensal_) x.fromXML(xml);                
            }

        } finally {
            fecharConexao(c);
            // An explicit collection request after the XML strings go out of scope. It also runs
            // on the early returns above.
            System.gc();
        }
        
        // Builds the year-to-date view. For example, mes 3 gives a 3-slot array: slot 2 holds the
        // document just loaded, the loop fills slots 0 and 1 with months 1 and 2, and
        // getAcumulado(meses, 1, 3) merges them. Month 1 needs no merging and uses its own entries
        // directly.
        if (mes != 1) {

            // With mes 0 the array is empty and the store into slot -1 throws, which is why mes
            // must be at least 1.
            DetalheMovimentoMensal_[] meses = new DetalheMovimentoMensal_[mes];
            meses[mes - 1] = balancete__13;
            for (int m = 1; m < mes; m++) {
                // Earlier months must also be marked ARMAZENADO = 'S', and they use the same
                // ISOL/CONJ filter as the main read.
                sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"
                        + "where ARMAZENADO = 'S'\n"
                        + "and ID_ORGAO = " + orgao
                        + "\nand ID_EXERCICIO = " + Global.exercicio
                        + "\nand MES_REFERENCIA = " + m
                        + where_sql;
                Vector<Object[]> v1 = acesso.getVector(sql);
                if (isolado == true) {
                    // For the isolated report an absent ISOL row is retried with the CONJ
                    // description. Only when both are absent does the method show the error and
                    // return.
                    if (v1.isEmpty()) {
                        sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"
                                + "where ARMAZENADO = 'S'\n"
                                + "and ID_ORGAO = " + orgao
                                + "\nand ID_EXERCICIO = " + Global.exercicio
                                + "\nand MES_REFERENCIA = " + m
                                + "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";
                        v1 = acesso.getVector(sql);
                        if (v1.isEmpty()) {
                            Util.mensagemErro("O XML do mes " + m + " não foi armazenado");
                            return;
                        }
                    }
                }
                if (v1.isEmpty()) {
                    Util.mensagemErro("O XML do mes " + m + " não foi armazenado");
                    return;
                }
                // Only the first matching row is used. Each vector entry is ordered as the select
                // lists it: [0] is COMPACTADO and [1] is DOCUMENTO.
                byte[] data = (byte[]) v1.get(0)[1];
                String xml;
                if (Util.extrairStr(v1.get(0)[0]).equals("S")) {
                    try {
                        xml = new String(FrmBalancetesExportados.descompactar(data));
                    } catch (IOException ex) {
                        throw new RuntimeException(ex);
                    }
                } else {
                    xml = new String(data);
                }
                // Earlier months are parsed only with default XStream naming, without the replacer
                // or contas contábeis fallbacks used above. A decoding failure here propagates out
                // of the method, as does a failed decompression wrapped in a RuntimeException.
                XStream x = new XStream();
                ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                DetalheMovimentoMensal_ balancete = (DetalheMovimentoMensal_) x.fromXML(xml);
                meses[m - 1] = balancete;
            }
            // Every slot was either assigned or caused a return, so this check rejects only null
            // results. When one is found the method returns and param stays without totals.
            boolean ok = true;
            for (DetalheMovimentoMensal_ balancete : meses) {
                if (balancete == null) {
                    ok = false;
                    break;
                }
            }
            if (ok) {
                // Merges slots for months 1 through mes into one document, whose account entries
                // feed the first summing loop.
                DetalheMovimentoMensal_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, mes);
                contasCorrentes13 = balancete.getContasCorrentes();
            } else {
                return;
            }
        } else {
            contasCorrentes13 = balancete__13.getContasCorrentes();
        }

        String naturezaConta;
        double valor;
        
        // One connection serves every nature lookup in the loop and is closed after it. A lookup
        // SQLException is logged and the loop keeps going.
        Connection con = acesso.novaTransacao();
        
        int i = 0;
        for (ContaCorrente mm : contasCorrentes13) {
            
            // With isolado, only entries whose entity equals tribunal are summed. When tribunal is
            // still -1, every entry is skipped unless one really has entity -1. Without isolado,
            // entries from all entities count.
            if (mm.getCodigoContabil().getEntidadeCtb() != tribunal && isolado) {
                continue;
            }
            
            // Zero and negative final balances are skipped, so every summed amount starts from a
            // positive balance and only the sign rules below can make it negative.
            if (!(mm.getMovimentoContabil().getSaldoFinalDbl() > 0)) {
                continue;
            }
            
            // The prefix tests use the code from getCodigoContabil, while the plan lookup uses
            // mm.getContaContabil(). Both getters are used as they stand.
            String conta = mm.getCodigoContabil().getContaContabil();
            

            // Looks up the level-6 plan account of the current exercise and keeps only its
            // NATUREZA column.
            sql = "select NOME, NATUREZA from CONTABIL_PLANO_CONTA where nivel = 6 and ID_PLANO = " + Util.quotarStr(mm.getContaContabil()) + " and ID_EXERCICIO = " + Global.exercicio;

            // Reset on every entry so a value cannot carry over. After a failed lookup it stays
            // null, and since equals(null) is false the balance is negated below.
            naturezaConta = null;

            try {
                ResultSet rs_ = con.createStatement().executeQuery(sql);
                if (rs_.next()) {
                    naturezaConta = rs_.getString(2);
                } else {
                    // An account missing from the plan is treated as nature "D".
                    naturezaConta = "D";
                }
                rs_.getStatement().close();
            } catch (SQLException ex) {
                Logger.getLogger(RptSyririaFinanceiro.class.getName()).log(Level.SEVERE, null, ex);
            }

            // If the entry's final nature matches the plan nature, the balance counts as positive;
            // otherwise it is negated. For example, a balance of 100 with final nature "C" on a
            // "D" account yields -100.
            if (mm.getMovimentoMensal().getMovimentoContabil().getNatFinal().equals(naturezaConta)) {
                valor = mm.getMovimentoContabil().getSaldoFinalDbl();
            } else {
                valor = mm.getMovimentoContabil().getSaldoFinalDbl() * -1;
            }
            // Accounts starting with "6213" always count negatively, overriding the nature
            // comparison. A balance of 100 becomes -100 even when the natures match.
            if (conta.startsWith("6213")) {
                valor = mm.getMovimentoContabil().getSaldoFinalDbl() * -1;
            }

            // Only empenho entries reach the totals. Entries of other types are read and signed
            // but add nothing.
            if (mm instanceof EmissaoEmpenho_) {
                EmissaoEmpenho_ du = (EmissaoEmpenho_) mm;

                    // soma por grupo de despesa conforme a conta contabil
                    if (du.getClassificacaoDespesa().startsWith("31") && conta.startsWith("531700000")) {
                        // D totals take entries whose account starts with "531700000". The
                        // classification prefix chooses the row, so "3190..." lands in D11 and
                        // "4490..." in D16.
                        total_dd11 += valor;
                    }

                    if (du.getClassificacaoDespesa().startsWith("32") && conta.startsWith("531700000")) {
                        total_dd12 += valor;
                    }
               
                    if (du.getClassificacaoDespesa().startsWith("33") && conta.startsWith("531700000")) {
                        total_dd13 += valor;
                    }
                    
                    if (du.getClassificacaoDespesa().startsWith("44") && conta.startsWith("531700000")) {
                        total_dd16 += valor;
                    }
                    
                    if (du.getClassificacaoDespesa().startsWith("45") && conta.startsWith("531700000")) {
                        total_dd17 += valor;
                    }
        
                    if (du.getClassificacaoDespesa().startsWith("46") && conta.startsWith("531700000")) {
                        total_dd18 += valor;
                    }

                    // Each classification group tests account prefixes independently. E and F both
                    // take the "896220300" sum, so they get equal amounts from this pass, and G
                    // takes "896220400". Classifications outside the six listed prefixes are
                    // ignored.
                    if (du.getClassificacaoDespesa().startsWith("31")) {
                        if (conta.startsWith("896220300")) {
                            total_ee11 += valor;
                        }   
                        if (conta.startsWith("896220300")) {
                            total_ff11 += valor;
                        }   
                        if (conta.startsWith("896220400")) {
                            total_gg11 += valor;
                        }    
                    }
                    
                    if (du.getClassificacaoDespesa().startsWith("32")) {
                        if (conta.startsWith("896220300")) {
                            total_ee12 += valor;
                        }   
                        if (conta.startsWith("896220300")) {
                            total_ff12 += valor;
                        }   
                        if (conta.startsWith("896220400")) {
                            total_gg12 += valor;
                        }        
                    }
                    
                    if (du.getClassificacaoDespesa().startsWith("33")) {
                        if (conta.startsWith("896220300")) {
                            total_ee13 += valor;
                        }   
                        if (conta.startsWith("896220300")) {
                            total_ff13 += valor;
                        }   
                        if (conta.startsWith("896220400")) {
                            total_gg13 += valor;
                        }    
                    }
                    
                    if (du.getClassificacaoDespesa().startsWith("44")) {
                        if (conta.startsWith("896220300")) {
                            total_ee16 += valor;
                        }   
                        if (conta.startsWith("896220300")) {
                            total_ff16 += valor;
                        }   
                        if (conta.startsWith("896220400")) {
                            total_gg16 += valor;
                        }        
                    }                    
                    
                    if (du.getClassificacaoDespesa().startsWith("45")) {
                        if (conta.startsWith("896220300")) {
                            total_ee17 += valor;
                        }   
                        if (conta.startsWith("896220300")) {
                            total_ff17 += valor;
                        }   
                        if (conta.startsWith("896220400")) {
                            total_gg17 += valor;
                        }        
                    }                    

                    if (du.getClassificacaoDespesa().startsWith("46")) {
                        if (conta.startsWith("896220300")) {
                            total_ee18 += valor;
                        }   
                        if (conta.startsWith("896220300")) {
                            total_ff18 += valor;
                        }   
                        if (conta.startsWith("896220400")) {
                            total_gg18 += valor;
                        }        
                    }               
            }
            
        }
        
        fecharConexao(con);

        // Balancete de dezembro
        
        double total_e11 = 0;
        // December counterparts of E, F and G. They are used only as fallbacks for first-pass
        // totals that end at zero.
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
        // Same loading steps as the first pass, aimed at MES_REFERENCIA 12 with the same ISOL/CONJ
        // handling, decompression and parse attempts.
        String sql2 = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                + "where ID_ORGAO = " + orgao
                + "\nand ID_EXERCICIO = " + Global.exercicio
                + "\nand MES_REFERENCIA = " + mes12
                + where_sql;
        Connection cc = null;
        try {
            String xml2 = null;
            try {
                cc = acesso.novaTransacao();
                ResultSet rs2 = cc.createStatement().executeQuery(sql2);
                boolean achou2 = rs2.next();
                if (isolado == true) {
                    if (!achou2) {
                        rs2.getStatement().close();
                        sql2 = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                                + "where ID_ORGAO = " + orgao
                                + "\nand ID_EXERCICIO = " + Global.exercicio
                                + "\nand MES_REFERENCIA = " + mes12
                                + "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";
                        rs2 = cc.createStatement().executeQuery(sql2);
                        rs2.next();
                    }
                }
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
                        Util.mensagemErro("O XML do mes " + mes12 + " não foi armazenado");
                        return;
                    }
                }
            } catch (Exception ex) {
                // Here the contas contábeis parse runs without first checking whether xml2 was
                // read.
                XStream xx = new XStream(new XppDriver());
                ExportarContasContabeis.prepararXStream(xx, null, 0);
                balancete__12 = (DetalheMovimentoMensal_) xx.fromXML(xml2);                
            }

        } finally {
            fecharConexao(cc);
            System.gc();
        }
        
        // Since mes12 is fixed at 12, this always accumulates twelve documents: months 1 to 11
        // read in the loop plus month 12 loaded above.
        if (mes12 != 1) {

            DetalheMovimentoMensal_[] meses2 = new DetalheMovimentoMensal_[mes12];
            meses2[mes12 - 1] = balancete__12;
            for (int m = 1; m < mes12; m++) {
                // Reuses the shared sql variable. Each missing earlier month, after the CONJ retry
                // for isolado, ends the method without putting any keys.
                sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"
                        + "where ARMAZENADO = 'S'\n"
                        + "and ID_ORGAO = " + orgao
                        + "\nand ID_EXERCICIO = " + Global.exercicio
                        + "\nand MES_REFERENCIA = " + m
                        + where_sql;
                Vector<Object[]> v2 = acesso.getVector(sql);
                if (isolado == true) {
                    if (v2.isEmpty()) {
                        sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"
                                + "where ARMAZENADO = 'S'\n"
                                + "and ID_ORGAO = " + orgao
                                + "\nand ID_EXERCICIO = " + Global.exercicio
                                + "\nand MES_REFERENCIA = " + m
                                + "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";
                        v2 = acesso.getVector(sql);
                        if (v2.isEmpty()) {
                            Util.mensagemErro("O XML do mes " + m + " não foi armazenado");
                            return;
                        }
                    }
                }
                // The first matching row supplies the compression flag in [0] and the document
                // bytes in [1], exactly as in the first pass.
                byte[] data2 = (byte[]) v2.get(0)[1];
                String xml;
                if (Util.extrairStr(v2.get(0)[0]).equals("S")) {
                    try {
                        xml = new String(FrmBalancetesExportados.descompactar(data2));
                    } catch (IOException ex) {
                        throw new RuntimeException(ex);
                    }
                } else {
                    xml = new String(data2);
                }
                XStream x2 = new XStream();
                ExportarContasCorrentes.prepararXStream(x2, null, Global.exercicio);
                DetalheMovimentoMensal_ balancete2 = (DetalheMovimentoMensal_) x2.fromXML(xml);
                meses2[m - 1] = balancete2;
            }
            boolean ok = true;
            for (DetalheMovimentoMensal_ balancete2 : meses2) {
                if (balancete2 == null) {
                    ok = false;
                    break;
                }
            }
            if (ok) {
                // Merges all twelve slots, so the second loop works on balances accumulated for
                // the year through December.
                DetalheMovimentoMensal_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses2, 1, mes12);
                contasCorrentes12 = balancete.getContasCorrentes();
            } else {
                return;
            }
        } else {
            contasCorrentes12 = balancete__12.getContasCorrentes();
        }

        String naturezaConta2;
        double valor2;
        
        // A fresh connection for the second loop's lookups, closed after the loop. Filtering, plan
        // lookup and sign rules match the first pass.
        Connection con2 = acesso.novaTransacao();
        
        int j = 0;
        for (ContaCorrente mm : contasCorrentes12) {
            
            if (mm.getCodigoContabil().getEntidadeCtb() != tribunal && isolado) {
                continue;
            }
            
            if (!(mm.getMovimentoContabil().getSaldoFinalDbl() > 0)) {
                continue;
            }
            
            String conta = mm.getCodigoContabil().getContaContabil();
            

            sql = "select NOME, NATUREZA from CONTABIL_PLANO_CONTA where nivel = 6 and ID_PLANO = " + Util.quotarStr(mm.getContaContabil()) + " and ID_EXERCICIO = " + Global.exercicio;

            naturezaConta2 = null;

            try {
                ResultSet rs_ = con2.createStatement().executeQuery(sql);
                if (rs_.next()) {
                    naturezaConta2 = rs_.getString(2);
                } else {
                    naturezaConta2 = "D";
                }
                rs_.getStatement().close();
            } catch (SQLException ex) {
                Logger.getLogger(RptSyririaFinanceiro.class.getName()).log(Level.SEVERE, null, ex);
            }

            if (mm.getMovimentoMensal().getMovimentoContabil().getNatFinal().equals(naturezaConta2)) {
                valor2 = mm.getMovimentoContabil().getSaldoFinalDbl();
            } else {
                valor2 = mm.getMovimentoContabil().getSaldoFinalDbl() * -1;
            }     
            if (conta.startsWith("6213")) {
                valor2 = mm.getMovimentoContabil().getSaldoFinalDbl() * -1;
            }                

            if (mm instanceof EmissaoEmpenho_) {
                EmissaoEmpenho_ du = (EmissaoEmpenho_) mm;

                    // C totals come from the December accumulation. Rows 11, 12, 17 and 18 require
                    // the account prefix "531200000", while rows 13 and 16 accept any account
                    // starting with "5312", which is a wider match.
                    if (du.getClassificacaoDespesa().startsWith("31") && conta.startsWith("531200000")) {
                        total_cc11 += valor2;
                    }

                    if (du.getClassificacaoDespesa().startsWith("32") && conta.startsWith("531200000")) {
                        total_cc12 += valor2;
                    }
               
                    if (du.getClassificacaoDespesa().startsWith("33") && conta.startsWith("5312")) {
                        total_cc13 += valor2;
                    }
                    
                    if (du.getClassificacaoDespesa().startsWith("44") && conta.startsWith("5312")) {
                        total_cc16 += valor2;
                    }
                    
                    
                    if (du.getClassificacaoDespesa().startsWith("45") && conta.startsWith("531200000")) {
                        total_cc17 += valor2;
                    }
        
                    if (du.getClassificacaoDespesa().startsWith("46") && conta.startsWith("531200000")) {
                        total_cc18 += valor2;
                    }
                    
                    // Fills the December E, F and G locals with the same prefixes the first pass
                    // used for ee, ff and gg.
                    if (du.getClassificacaoDespesa().startsWith("31")) {
                        if (conta.startsWith("896220300")) {
                            total_e11 += valor2;
                        }   
                        if (conta.startsWith("896220300")) {
                            total_f11 += valor2;
                        }   
                        if (conta.startsWith("896220400")) {
                            total_g11 += valor2;
                        }    
                    }
                    
                    if (du.getClassificacaoDespesa().startsWith("32")) {
                        if (conta.startsWith("896220300")) {
                            total_e12 += valor2;
                        }   
                        if (conta.startsWith("896220300")) {
                            total_f12 += valor2;
                        }   
                        if (conta.startsWith("896220400")) {
                            total_g12 += valor2;
                        }        
                    }
                    
                    if (du.getClassificacaoDespesa().startsWith("33")) {
                        if (conta.startsWith("896220300")) {
                            total_e13 += valor2;
                        }   
                        if (conta.startsWith("896220300")) {
                            total_f13 += valor2;
                        }   
                        if (conta.startsWith("896220400")) {
                            total_g13 += valor2;
                        }    
                    }
                    
                    if (du.getClassificacaoDespesa().startsWith("44")) {
                        if (conta.startsWith("896220300")) {
                            total_e16 += valor2;
                        }   
                        if (conta.startsWith("896220300")) {
                            total_f16 += valor2;
                        }   
                        if (conta.startsWith("896220400")) {
                            total_g16 += valor2;
                        }        
                    }                    
                    
                    if (du.getClassificacaoDespesa().startsWith("45")) {
                        if (conta.startsWith("896220300")) {
                            total_e17 += valor2;
                        }   
                        if (conta.startsWith("896220300")) {
                            total_f17 += valor2;
                        }   
                        if (conta.startsWith("896220400")) {
                            total_g17 += valor2;
                        }        
                    }                    

                    if (du.getClassificacaoDespesa().startsWith("46")) {
                        if (conta.startsWith("896220300")) {
                            total_e18 += valor2;
                        }   
                        if (conta.startsWith("896220300")) {
                            total_f18 += valor2;
                        }   
                        if (conta.startsWith("896220400")) {
                            total_g18 += valor2;
                        }        
                    }       
                    
            }
        }

        fecharConexao(con2);

                // totais zerados assumem os valores de dezembro
                if (total_ee11 == 0) {
                    // The test is exact equality with 0.0. A first-pass total whose signed amounts
                    // cancel out is replaced as well. For example, ee11 of 0 with e11 of 250
                    // becomes 250, while ee11 of 0.01 keeps 0.01. This runs before the month-14
                    // pass, so those additions never prevent the fallback.
                    total_ee11 = total_e11;
                }
                if (total_ee12 == 0) {
                    total_ee12 = total_e12;
                }
                if (total_ee13 == 0) {
                    total_ee13 = total_e13;
                }
                if (total_ee16 == 0) {
                    total_ee16 = total_e16;
                }  
                if (total_ee17 == 0) {
                    total_ee17 = total_e17;
                }         
                if (total_ee18 == 0) {
                    total_ee18 = total_e18;
                }           
                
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
        
        // Balancete do mes 14
        
        int mes14 = 14;
        
        // Third load, for MES_REFERENCIA 14, with the same fallback, decompression and three parse
        // attempts as the first pass.
        String sql3 = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                + "where ID_ORGAO = " + orgao
                + "\nand ID_EXERCICIO = " + Global.exercicio
                + "\nand MES_REFERENCIA = " + mes14
                + where_sql;
        Connection c3 = null;
        try {
            String xml3 = null;
            try {
                c3 = acesso.novaTransacao();
                ResultSet rs3 = c3.createStatement().executeQuery(sql3);
                boolean achou3 = rs3.next();
                if (isolado == true) {
                    if (!achou3) {
                        rs3.getStatement().close();
                        sql3 = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                                + "where ID_ORGAO = " + orgao
                                + "\nand ID_EXERCICIO = " + Global.exercicio
                                + "\nand MES_REFERENCIA = " + mes14
                                + "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";
                        rs3 = c3.createStatement().executeQuery(sql3);
                        rs3.next();
                    }
                }
                if (Util.extrairStr(rs3.getString(1)).equals("S")) {
                    xml3 = new String(FrmBalancetesExportados.descompactar(rs3.getBytes(2)));
                } else {
                    xml3 = new String(rs3.getBytes(2));
                }
                rs3.getStatement().close();
                
                try {
                    XStream x3 = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                    ExportarContasCorrentes.prepararXStream(x3, null, Global.exercicio);
                    balancete__14 = (DetalheMovimentoMensal_) x3.fromXML(xml3);

                } catch (Exception ex) {        
                    XStream x3 = new XStream();

                    ExportarContasCorrentes.prepararXStream(x3, null, Global.exercicio);

                    if (xml3 != null) {                        
                        balancete__14 = (DetalheMovimentoMensal_) x3.fromXML(xml3);                        
                    } else {
                        Util.mensagemErro("O XML do mes " + mes14 + " não foi armazenado");
                        return;
                    }
                }
            } catch (Exception ex) {
                if (xml3 == null) {
                    Util.mensagemErro("O XML do mes " + mes14 + " não foi armazenado");
                    return;
                }
                XStream x3 = new XStream(new XppDriver());
                ExportarContasContabeis.prepararXStream(x3, null, 0);
                balancete__14 = (DetalheMovimentoMensal_) x3.fromXML(xml3);                
            }

        } finally {
            fecharConexao(c3);
            System.gc();
        }
        
        // With mes14 fixed at 14, the array has fourteen slots: months 1 to 13 come from the loop
        // and slot 13 holds the month-14 document.
        if (mes14 != 1) {

            DetalheMovimentoMensal_[] meses3 = new DetalheMovimentoMensal_[mes14];
            meses3[mes14 - 1] = balancete__14;
            for (int m = 1; m < mes14; m++) {
                sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"
                        + "where ARMAZENADO = 'S'\n"
                        + "and ID_ORGAO = " + orgao
                        + "\nand ID_EXERCICIO = " + Global.exercicio
                        + "\nand MES_REFERENCIA = " + m
                        + where_sql;
                Vector<Object[]> v3 = acesso.getVector(sql);
                if (isolado == true) {
                    if (v3.isEmpty()) {
                        sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"
                                + "where ARMAZENADO = 'S'\n"
                                + "and ID_ORGAO = " + orgao
                                + "\nand ID_EXERCICIO = " + Global.exercicio
                                + "\nand MES_REFERENCIA = " + m
                                + "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";
                        v3 = acesso.getVector(sql);
                        if (v3.isEmpty()) {
                            Util.mensagemErro("O XML do mes " + m + " não foi armazenado");
                            return;
                        }
                    }
                }
                if (v3.isEmpty()) {
                    Util.mensagemErro("O XML do mes " + m + " não foi armazenado");
                    return;
                }
                byte[] data3 = (byte[]) v3.get(0)[1];
                String xml3;
                if (Util.extrairStr(v3.get(0)[0]).equals("S")) {
                    try {
                        xml3 = new String(FrmBalancetesExportados.descompactar(data3));
                    } catch (IOException ex) {
                        throw new RuntimeException(ex);
                    }
                } else {
                    xml3 = new String(data3);
                }
                XStream x3 = new XStream();
                ExportarContasCorrentes.prepararXStream(x3, null, Global.exercicio);
                DetalheMovimentoMensal_ balancete3 = (DetalheMovimentoMensal_) x3.fromXML(xml3);
                meses3[m - 1] = balancete3;
            }
            boolean ok = true;
            for (DetalheMovimentoMensal_ balancete3 : meses3) {
                if (balancete3 == null) {
                    ok = false;
                    break;
                }
            }
            if (ok) {
                // Merges months 1 through 14 into the entries used by the third loop.
                DetalheMovimentoMensal_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses3, 1, mes14);
                contasCorrentes14 = balancete.getContasCorrentes();
            } else {
                return;
            }
        } else {
            contasCorrentes14 = balancete__14.getContasCorrentes();
        }

        String naturezaConta3;
        double valor3;
        
        // Connection for the third loop's lookups, closed once the loop ends. Filtering and sign
        // rules match the earlier passes.
        Connection con3 = acesso.novaTransacao();
        
        int y = 0;
        for (ContaCorrente mm : contasCorrentes14) {
            
            if (mm.getCodigoContabil().getEntidadeCtb() != tribunal && isolado) {
                continue;
            }
            
            if (!(mm.getMovimentoContabil().getSaldoFinalDbl() > 0)) {
                continue;
            }
            
            String conta = mm.getCodigoContabil().getContaContabil();
            

            sql = "select NOME, NATUREZA from CONTABIL_PLANO_CONTA where nivel = 6 and ID_PLANO = " + Util.quotarStr(mm.getContaContabil()) + " and ID_EXERCICIO = " + Global.exercicio;

            naturezaConta3 = null;

            try {
                ResultSet rs_ = con3.createStatement().executeQuery(sql);
                if (rs_.next()) {
                    naturezaConta3 = rs_.getString(2);
                } else {
                    naturezaConta3 = "D";
                }
                rs_.getStatement().close();
            } catch (SQLException ex) {
                Logger.getLogger(RptSyririaFinanceiro.class.getName()).log(Level.SEVERE, null, ex);
            }

            if (mm.getMovimentoMensal().getMovimentoContabil().getNatFinal().equals(naturezaConta3)) {
                valor3 = mm.getMovimentoContabil().getSaldoFinalDbl();
            } else {
                valor3 = mm.getMovimentoContabil().getSaldoFinalDbl() * -1;
            }     
            if (conta.startsWith("6213")) {
                valor3= mm.getMovimentoContabil().getSaldoFinalDbl() * -1;
            }       

            if (mm instanceof EmissaoEmpenho_) {
                EmissaoEmpenho_ du = (EmissaoEmpenho_) mm;
                   
                    // The month-14 pass adds only to the E totals, for accounts starting with
                    // "896220200", on top of whatever value survived the December fallback. For
                    // example, ee11 of 250 after the fallback plus 40 here gives E11 = 290. F and
                    // G are unchanged by this pass.
                    if (du.getClassificacaoDespesa().startsWith("31")) {
                        if (conta.startsWith("896220200")) {
                            total_ee11 += valor3;
                        }   
                        
                    }
                    
                    if (du.getClassificacaoDespesa().startsWith("32")) {
                        if (conta.startsWith("896220200")) {
                            total_ee12 += valor3;
                        }           
                    }
                    
                    if (du.getClassificacaoDespesa().startsWith("33")) {
                        if (conta.startsWith("896220200")) {
                            total_ee13 += valor3;
                        }   
                    }
                    
                    if (du.getClassificacaoDespesa().startsWith("44")) {
                        if (conta.startsWith("896220200")) {
                            total_ee16 += valor3;
                        }     
                    }                    
                    
                    if (du.getClassificacaoDespesa().startsWith("45")) {
                        if (conta.startsWith("896220200")) {
                            total_ee17 += valor3;
                        }   
                    }                    

                    if (du.getClassificacaoDespesa().startsWith("46")) {
                        if (conta.startsWith("896220200")) {
                            total_ee18 += valor3;
                        }     
                    }               
            }
        }
        
        fecharConexao(con3);

        // Publishes thirty report parameters, five letters times six row suffixes, as boxed Double
        // values. They are written only when every month loaded, because each missing-data path
        // returns earlier.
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
     * Closes a connection if one was opened. A null argument, as when novaTransacao threw before
     * assignment, is ignored, and a close failure is only logged.
     */
    private void fecharConexao(Connection conexao) {
        if (conexao != null) {
            try {
                conexao.close();
            } catch (SQLException ex) {
                Logger.getLogger(RptDemonsRestosPagarAnexoXII_1_2019.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Minimal report data source over a list of row maps. The main report walks the list, and the
     * field "listar" supplies a nested data source.
     */
    public class OrcamentoDataSource implements JRDataSource {

        private List itens;
        /**
         * The cursor starts before the first row, so the first next() moves it to row 0.
         */
        private int i = -1;

        public OrcamentoDataSource(List arrayitens) {
            this.itens = arrayitens;
        }

        /**
         * Advances the cursor and reports whether it still points inside the list. With the
         * single-map list built in exibirRelatorio, it returns true once and then false.
         */
        public boolean next() throws JRException {            
            i++;
            return (i < itens.size());
        }

        /**
         * For "listar" it returns a fresh JRBeanCollectionDataSource over the whole item list, not
         * the "listar" value stored in the current map, so each request starts a new iteration.
         * Every other field name yields null.
         */
        public Object getFieldValue(JRField campo) throws JRException {
            if ("listar".equals(campo.getName())) {
                return new JRBeanCollectionDataSource(itens);
            }
            return null;
        }
    }
}
