package relatorio.balanco.syriria;

import syriria.FrmBalancetesExportados;
import syriria.acerto.ArquivoAnteriorAcumulado;
import syriria.contascontabeis.ExportarContasContabeis;
import syriria.contascontabeis.xml.BalanceteContabilGeral_;
import syriria.contascontabeis.xml.CodigoContabil_;
import syriria.contascontabeis.xml.MovimentoMensal_;
import syriria.contascorrentes.ExportarContasCorrentes;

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
 * This builds the balance sheet report from the XML balancetes stored in
 * CONTABIL_TRIBUNAL_ARQUIVO. c/f parameters carry closing balances for the chosen month, d/g carry
 * opening balances from the January file, and f73..f83 come from the month-14 file when mes is 13.
 */
public class RptSyririaPatrimonial {

    private Acesso acesso;
    private DlgProgresso progress;
    private BalanceteContabilGeral_ balancete__;
    private String cmd = "";
    private int mes;
    private String orgao;
    private Boolean ver_tela = true;
    /**
     * This is appended to every stored-file query. It selects the isolated or the consolidated
     * descriptor, and it is fixed once in the constructor.
     */
    private String where_sql;
    private List<MovimentoMensal_> contasContabeis;
    /**
     * This stays -1 until exibirRelatorio reads ID_TRIBUNAL. In isolated mode the balance methods
     * keep only rows whose entity equals it.
     */
    private int tribunal = -1;
    private boolean isolado;
    /**
     * These lists are filled in exibirRelatorio before the balance methods run. getBalancoSyriria13
     * and getBalancoSyririaJaneiro call contains on them, so they must not be null at that point.
     */
    private List<String> contas12Financeiro;
    private List<String> contas12Patrimonial;
    private List<String> contas21Financeiro;
    private List<String> contas21Patrimonial;

    /**
     * The constructor shows the progress dialog immediately. Only exibirRelatorio disposes it, so
     * every instance is expected to be followed by that call.
     */
    public RptSyririaPatrimonial(
            Acesso acessoSistema, Boolean visualizar,
            Boolean isolado, Dialog dlg, int mes, String orgao) {

        acesso = acessoSistema;
        ver_tela = visualizar;
        this.isolado = isolado;
        this.mes = mes;
        this.orgao = orgao;

        // The isolated flag picks which stored file descriptor the month queries match.
        if (isolado) {
            where_sql = "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";
        } else {
            where_sql = "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL CONJ'";
        }

        //mensagem de progresso do relatorio
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // This paints the dialog at once with its own Graphics, so the label appears before the
        // report work holds the current thread.
        progress.update(progress.getGraphics());

    }

    /**
     * In this variant the field isolado keeps its default false. where_sql therefore selects the
     * consolidated descriptor, and the isolated fallback queries never run.
     */
    public RptSyririaPatrimonial(
            Acesso acessoSistema, Boolean visualizar,
            Dialog dlg, int mes, String orgao) {
        acesso = acessoSistema;
        ver_tela = visualizar;
        isolado = this.isolado;
        this.mes = mes;
        this.orgao = orgao;

        if (isolado) {
            where_sql = "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";
        } else {
            where_sql = "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL CONJ'";
        }

        //mensagem de progresso do relatorio
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * The steps run in this order: organ header, signatures, list of organ names, superavit
     * account lists, the three balance steps, then filling and showing or printing. Any failure
     * while filling shows one generic message.
     */
    public void exibirRelatorio() {

        InputStream gif_data = null;

        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;
        // The header uses the logged-in organ from Global, not the orgao field, so it can differ
        // from the organs being totalled.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ID_TRIBUNAL FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;

        try {
            // If no row comes back, the getters throw and are caught. Name, city, state and logo
            // stay null, and tribunal stays -1.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
            // tribunal must be read here, before the balance methods, because their isolated-mode
            // filter compares every row against it.
            tribunal = qry.getInt(5);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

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
        parametros.put("setor", setor);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        // Month 13 is labelled "BALANÇO" instead of a month name. It is the annual balance, which
        // also makes getBalancoSyriria14 read month 14.
        if (mes != 13) {
            parametros.put("mes", Util.getNomeMes((byte) mes));
        } else {
            parametros.put("mes", "BALANÇO");
        }
        // The power label depends only on the "01" prefix of the logged-in organ's id.
        if (Global.Orgao.id.startsWith("01")) {
            parametros.put("poder", "LEGISLATIVO");
        } else {
            parametros.put("poder", "EXCECUTIVO");
        }

        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        //ASSINATURAS
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        // This expects a row for the current exercise. Its three signature and cargo pairs go
        // straight into the report parameters.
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

        // orgao is spliced unquoted both here inside IN (...) and as ID_ORGAO = ... in the file
        // queries. It must already be a single SQL literal ready to paste.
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

        // An empty result, from no rows or from a failed query, falls back to the fixed title
        // "Modelo SYRIRIA".
        if (nome_do_orgao.equals("")) {
            parametros.put("nome_orgao", "Modelo SYRIRIA");
        } else {
            parametros.put("nome_orgao", nome_do_orgao);
        }

        // Type 1 selects codes starting 11 or 12, and type 2 selects 21 or 22. The letter filters
        // on the SUPERAVIT flag.
        contas12Financeiro = getContas(1, "F");
        contas12Patrimonial = getContas(1, "P");
        contas21Financeiro = getContas(2, "F");
        contas21Patrimonial = getContas(2, "P");

        // Order matters here. Each of the three calls overwrites balancete__, and
        // getBalancoSyriria14 changes the field mes from 13 to 14. January and the chosen month
        // must therefore run before it, so that they still query the month the caller asked for.
        getBalancoSyririaJaneiro(parametros);
        getBalancoSyriria13(parametros);
        getBalancoSyriria14(parametros);

        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);
        HashMap fields = new HashMap();
        JasperPrint impressao = null;

        try {
            ArrayList<HashMap> listaItens = new ArrayList<>();

            // One map is built per exercise row, normally exactly one, holding the exercise id
            // under "exercicio".
            while (qry.next()) {
                HashMap fieldsItem = new HashMap();
                fieldsItem.put("exercicio", qry.getString(1));
                listaItens.add(fieldsItem);
            }

            fields.put("listar", listaItens);

            ArrayList<HashMap> lst = new ArrayList<>();

            lst.add(fields);

            // The outer source has a single row. All balance figures reach the report through
            // parametros, not through this source.
            PatrimonioDataSource ds = new PatrimonioDataSource(lst);
                            
            // The template is loaded from the classpath. Its parameter names must match the c, d,
            // f and g keys put by the balance methods.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/bal_patrimonial_2015.jasper"), parametros, ds);


            // The viewer path leaves the progress dialog up until the dispose below. The print
            // path hides it first, then prints without showing a print dialog.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Any failure while filling or showing ends here. The user sees one generic message
            // and the detail goes only to standard output.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        // This runs on both the success and the failure path, closing the dialog opened by the
        // constructor.
        progress.dispose();

    }

    /**
     * This puts c/f parameters from closing balances (saldo final) for the chosen month. For
     * months after January these are accumulated from January through mes.
     */
    public void getBalancoSyriria13(Map param) {

        double total_c11 = 0, total_c13 = 0, total_c14 = 0, total_c15 = 0, total_c16 = 0;
        double total_c17 = 0, total_c18 = 0, total_c19 = 0;
        double total_c21 = 0;
        double total_c22 = 0;
        double total_c23 = 0;
        double total_c24 = 0;
        double total_c26 = 0;
        double total_c27 = 0;
        double total_c28 = 0;
        double total_c29 = 0;
        double total_c30 = 0;
        double total_c31 = 0;
        double total_c32 = 0;
        double total_c33 = 0;
        double total_c39 = 0;
        double total_c40 = 0;
        double total_c41 = 0;
        double total_c42 = 0;
        double total_c43 = 0;
        double total_c44 = 0;
        double total_c46 = 0;
        double total_c47 = 0;
        double total_c48 = 0;
        double total_c49 = 0;
        double total_c51 = 0;
        double total_c52 = 0;
        double total_c53 = 0;
        double total_c54 = 0;
        double total_c55 = 0;
        double total_c56 = 0;
        double total_c57 = 0;
        double total_c60 = 0;
        double total_c61 = 0;
        double total_c62 = 0;
        double total_c64 = 0;
        double total_c65 = 0;
        double total_c66 = 0;
        double total_c67 = 0;
        double total_c69 = 0;
        double total_c70 = 0;
        double total_c71 = 0;
        double total_c72 = 0;
        double total_c75 = 0;
        double total_c76 = 0;
        double total_c77 = 0;
        double total_c78 = 0;
        double total_c80 = 0;
        double total_c81 = 0;
        double total_c82 = 0;
        double total_c83 = 0;
        double total_c84 = 0;
        double total_c85 = 0;
        double total_c88 = 0;
        double total_c89 = 0;
        double total_c96 = 0;
        double total_c97 = 0;
        double total_c98 = 0;
        double total_c99 = 0;
        double total_f12 = 0;
        double total_f13 = 0;
        double total_f14 = 0;
        double total_f15 = 0;
        double total_f17 = 0;
        double total_f18 = 0;
        double total_f19 = 0;
        double total_f20 = 0;
        double total_f21 = 0;
        double total_f22 = 0;
        double total_f23 = 0;
        double total_f24 = 0;
        double total_f38 = 0;
        double total_f39 = 0;
        double total_f40 = 0;
        double total_f41 = 0;
        double total_f43 = 0;
        double total_f44 = 0;
        double total_f45 = 0;
        double total_f46 = 0;
        double total_f47 = 0;
        double total_f48 = 0;
        double total_f49 = 0;
        double total_f50 = 0;
        double total_f51 = 0;
        double total_f88 = 0;
        double total_f89 = 0;
        double total_f96 = 0;
        double total_f97 = 0;
        double total_f98 = 0;
        double total_f99 = 0;

        String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                + "where ID_ORGAO = " + orgao + "\n"
                + "and ID_EXERCICIO = " + Global.exercicio + " \n"
                + "and MES_REFERENCIA = " + mes + where_sql;


        //carregando o XML do mes armazenado
        try {
            String xml = null;
            try {
                Connection c = acesso.novaTransacao();
                ResultSet rs = c.createStatement().executeQuery(sql);
                boolean encontrado = rs.next();

                //Se nao houver arquivo isolado, o sistema consulta o arquivo conjunto.
                if (isolado && !encontrado) {
                    rs.getStatement().close();
                    sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                            + "where ID_ORGAO = " + orgao + "\n"
                            + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                            + "and MES_REFERENCIA = " + mes + "\n"
                            + "and DESCRICAO = 'SYRIRIA - CONTA CONTABIL CONJ'";
                    rs = c.createStatement().executeQuery(sql);
                    // The result of next() is not checked. If the consolidated row is missing too,
                    // getString throws, the outer catch finds xml still null, shows the message
                    // and returns before any c/f parameter is put.
                    rs.next();
                }
                // A COMPACTADO value of "S" means DOCUMENTO is stored compressed. new String uses
                // the platform default charset for the decoded bytes.
                if (Util.extrairStr(rs.getString(1)).equals("S")) {
                    xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                } else {
                    xml = new String(rs.getBytes(2));
                }
                rs.getStatement().close();
                c.close();

                try {
                    // Passing "_" as the underscore replacement lets class names ending in "_",
                    // such as BalanceteContabilGeral_, match tags without the doubled underscore
                    // that XStream's default replacer expects.
                    com.thoughtworks.xstream.XStream x = new com.thoughtworks.xstream.XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                    // The current month is first read with the ExportarContasCorrentes setup for
                    // the current exercise. If that throws, the same text is retried with a
                    // default XStream.
                    ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                    balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
                } catch (Exception ex) {
                    com.thoughtworks.xstream.XStream x = new com.thoughtworks.xstream.XStream();
                    ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                    balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
                }
            } catch (Exception ex) {
                com.thoughtworks.xstream.XStream x = new com.thoughtworks.xstream.XStream(new XppDriver());
                ExportarContasContabeis.prepararXStream(x, null, 0);
                if (xml == null) {
                    Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
                    return;
                }
                balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
            }
        } finally {
            // This runs on every exit path, including the early return. It requests a collection
            // once the XML text, which can be large, is no longer referenced.
            System.gc();
        }

        // For any month after January, the closing figures are accumulated from January through
        // mes. For example, with mes = 4 the array has 4 slots; slot 3 holds the file already
        // loaded above, and the loop fills slots 0..2 with months 1..3.
        if (mes != 1) {
            BalanceteContabilGeral_[] meses = new BalanceteContabilGeral_[mes];

            meses[mes - 1] = balancete__;

            // m runs from 1 to mes - 1. For mes = 13 this loads months 1..12, and slot 12 keeps
            // the month-13 file loaded above.
            for (int m = 1; m < mes; m++) {
                // total do exercicio


                sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"
                        + "where ARMAZENADO = 'S'\n"
                        + "and ID_ORGAO = " + orgao + "\n"
                        + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "and MES_REFERENCIA = " + m + where_sql;

                Vector<Object[]> v = acesso.getVector(sql);
                //Se nao houver arquivo isolado, o sistema consulta o arquivo conjunto.
                if (isolado && v.isEmpty()) {
                    sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"
                            + "where ARMAZENADO = 'S'\n"
                            + "and ID_ORGAO = " + orgao + "\n"
                            + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                            + "and MES_REFERENCIA = " + m + "\n"
                            + "and DESCRICAO = 'SYRIRIA - CONTA CONTABIL CONJ'";

                    v = acesso.getVector(sql);
                }
                if (v.isEmpty()) {
                    Util.mensagemErro("O XML do mes " + m + " não foi armazenado");
                    return;
                }

                // Column 0 is COMPACTADO and column 1 is DOCUMENTO. The flag "S" means the
                // document bytes are compressed.
                byte[] data = (byte[]) v.get(0)[1];
                String xml;
                if (Util.extrairStr(v.get(0)[0]).equals("S")) {
                    try {
                        xml = new String(FrmBalancetesExportados.descompactar(data));
                    } catch (IOException ex) {
                        // A decompression failure becomes unchecked. It escapes this method and
                        // exibirRelatorio too, because that call sits outside exibirRelatorio's
                        // try.
                        throw new RuntimeException(ex);
                    }
                } else {
                    xml = new String(data);
                }

                // Earlier months are parsed with the default XStream driver only, without the
                // replacer or the retry used for the current month.
                com.thoughtworks.xstream.XStream xstream = new com.thoughtworks.xstream.XStream();
                ExportarContasContabeis.prepararXStream(xstream, null, 0);

                BalanceteContabilGeral_ balancete = (BalanceteContabilGeral_) xstream.fromXML(xml);

                meses[m - 1] = balancete;

            }

            // Accumulation runs only when every month from 1 to mes was loaded. A missing month
            // has already been reported above and the method has returned.
            boolean ok = true;
            for (BalanceteContabilGeral_ balancete : meses) {
                if (balancete == null) {
                    ok = false;
                    break;
                }
            }
            if (ok) {

                // This merges months 1..mes into one balancete. Its movement list becomes the
                // source of the closing balances summed below.
                BalanceteContabilGeral_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, mes);
                contasContabeis = balancete.getMovimentoContabil();
            }
        } else {
            // January needs no accumulation, so the single file's movements are used as is.
            contasContabeis = balancete__.getMovimentoContabil();
        }

        HashMap<CodigoContabil_, MovimentoMensal_> map = new HashMap<>();

        for (MovimentoMensal_ mm : this.contasContabeis) {
            map.put(mm.getCodigoContabil(), mm);
        }

        Connection con = acesso.novaTransacao();

        int i = 0;
        try {
            for (MovimentoMensal_ mm : this.contasContabeis) {

                // A row is skipped in three cases. The first is isolated mode when its entity
                // differs from tribunal. The second is when neither the opening nor the closing
                // balance is above zero; balances arrive unsigned, a D/C nature carries the sign,
                // and a NaN balance also fails "> 0". The third is consolidated mode when its
                // entity is not 0.
                if ((mm.getCodigoContabil().getEntidadeCtb() != tribunal
                        && isolado) //verifica se o orgao pertence ao tribunal relacionado ao arquivo.
                        || (!(mm.getMovimentoContabil().getSaldoInicialDbl() > 0)
                        && !(mm.getMovimentoContabil().getSaldoFinalDbl() > 0))
                        || (!isolado //verifica se o orgao pertence ao tribunal relacionado ao arquivo.
                        && mm.getCodigoContabil().getEntidadeCtb() != 0)//sendo este zerado quando está e conjunto no tribunal.
                        ) {//verificando se o saldo inicial ou final e maior que zero
                    continue;
                }

                double valor;
                String conta = mm.getCodigoContabil().getContaContabil();

                String naturezaConta;

                // This is the default normal nature. Codes starting with 1, 3, 5 or 7 are treated
                // as debit and every other leading digit as credit. The sign of each balance is
                // taken against this nature.
                if (!(conta.startsWith("1") || conta.startsWith("3") || conta.startsWith("5") || conta.startsWith("7"))) {
                    naturezaConta = "C";
                } else {
                    naturezaConta = "D";
                }

                // A balance counts as positive when its final nature matches the normal nature,
                // and negative otherwise. For example, code 211100000 is normally C, so a closing
                // balance of 500 with NatFinal "D" gives valor = -500.
                if (mm.getMovimentoContabil().getNatFinal().equals(naturezaConta)) {
                    valor = mm.getMovimentoContabil().getSaldoFinalDbl();
                } else {
                    valor = mm.getMovimentoContabil().getSaldoFinalDbl() * -1;
                }
                //
                //ATIVO
                //
                //CAIXA
                if (conta.startsWith("111100000")) {
                    total_c11 += valor;
                }
                //BANCOS C/MOVIMENTO
                if (conta.startsWith("112100000")) {
                    total_c13 += valor;
                }
                //PROVISOES BANCARIAS
                if (conta.startsWith("112210000")) {
                    total_c14 += valor;
                }
                //INVENTARIOS
                if (conta.startsWith("112300000")) {
                    total_c15 += valor;
                }
                //BENS MOVEIS
                if (conta.startsWith("112400000")) {
                    total_c16 += valor;
                }
                //BENS IMOVEIS
                if (conta.startsWith("112500000")) {
                    total_c17 += valor;
                }
                //DEPRECIACAO E EXAUSTAO ACUMULADAS
                if (conta.startsWith("112610000")) {
                    total_c18 += valor;
                }
                //VALORES REALIZAVEIS
                if (conta.startsWith("112900000")) {
                    total_c19 += valor;
                }
                //CONTAS A RECEBERE E RECEBIVEIS EM CURTO PRAZO
                if (conta.startsWith("113100000")) {
                    total_c21 += valor;
                }
                //CREDITOS DIVERSOS EM CURTO PRAZO
                if (conta.startsWith("113200000")) {
                    total_c22 += valor;
                }
                //INVESTIMENTOS NEGOCIAVEIS EM CURTO PRAZO
                if (conta.startsWith("113300000") || conta.startsWith("113400000")
                        || conta.startsWith("113500000") || conta.startsWith("113800000")) {
                    total_c23 += valor;
                }
                //DESVALORIZACAO E PERDAS ACUMULADAS
                if (conta.startsWith("113900000")) {
                    total_c24 += valor;
                }
                //DIREITOS DE CREDITOS DE LONGO PRAZO
                if (conta.startsWith("114110100")) {
                    total_c26 += valor;
                }
                //CREDITOS DIVERSOS DE LONGO PRAZO
                if (conta.startsWith("114110200")) {
                    total_c27 += valor;
                }
                //INVESTIMENTOS PERMANENTES
                if (conta.startsWith("114110500")) {
                    total_c28 += valor;
                }
                //BENS DE USO PERMANENTE
                if (conta.startsWith("114110900") || conta.startsWith("114111000") || conta.startsWith("114111100")
                        || conta.startsWith("114111200") || conta.startsWith("114111400")) {
                    total_c29 += valor;
                }
                //DIREITOS DE USO DE LONGO PRAZO
                //CONTAS A RECEBER EM LONGO PRAZO
                //INVESTIMENTOS NEGOCIAVEIS EM LONGO PRAZO
                //INVESTIMENTOS DE EMPRESAS DEPENDENTES
                //BENS DE USO ESPECIAL
                //BENS DE USO PERMANENTE
                if (conta.startsWith("114110300") || conta.startsWith("114110800") || conta.startsWith("114111500")
                        || conta.startsWith("114119900") || conta.startsWith("114210000")
                        || conta.startsWith("114310000")) {
                    total_c30 += valor;
                }
                //DESVALORIZACAO DE INVESTIMENTO E PERDA ACUMULADAS
                if (conta.startsWith("114900000")) {
                    total_c31 += valor;
                }
                //BENS INTANGIVEIS
                if (conta.startsWith("115000000")) {
                    total_c32 += valor;
                }
                //DEPRECIACAO E AMULACAO ACUMULADA
                if (conta.startsWith("119000000")) {
                    total_c33 += valor;
                }


                //
                //PASSIVO CIRCULANTE
                //
                //FORNECEDORES
                if (conta.startsWith("121110100") || conta.startsWith("121120100") || conta.startsWith("121130100")
                        || conta.startsWith("121140100") || conta.startsWith("121150100")) {
                    total_c39 += valor;
                }
                //EMPRESTIMOS E FINANCIAMENTOS
                if (conta.startsWith("121110200") || conta.startsWith("121120200") || conta.startsWith("121130200")
                        || conta.startsWith("121140200") || conta.startsWith("121150200")) {
                    total_c40 += valor;
                }
                //OBRIGACOES TRABALHISTAS
                if (conta.startsWith("121110300") || conta.startsWith("121120300") || conta.startsWith("121130300")
                        || conta.startsWith("121140300") || conta.startsWith("121150300")) {
                    total_c41 += valor;
                }
                //OBRIGACOES FISCAIS
                if (conta.startsWith("121110400") || conta.startsWith("121120400") || conta.startsWith("121130400")
                        || conta.startsWith("121140400") || conta.startsWith("121150400")) {
                    total_c42 += valor;
                }
                //OBRIGACOES DE REPARTICAO A OUTROS ENTES
                if (conta.startsWith("121110500") || conta.startsWith("121120500") || conta.startsWith("121130500")
                        || conta.startsWith("121140500") || conta.startsWith("121150500")) {
                    total_c43 += valor;
                }
                //OUTRAS OBRIGACOES
                if (conta.startsWith("121119900") || conta.startsWith("121129900") || conta.startsWith("121139900")
                        || conta.startsWith("121149900") || conta.startsWith("121159900")) {
                    total_c44 += valor;
                }
                //PRECATORIAS JUDICIARIAS A PAGAR
                if (conta.startsWith("121210100")) {
                    total_c46 += valor;
                }
                //D.B.C A PAGAR
                if (conta.startsWith("121210200")) {
                    total_c47 += valor;
                }
                //ENCARGOS FINANCEIROS JUDICIARIAS A PAGAR
                if (conta.startsWith("121210300") || conta.startsWith("121210400") || conta.startsWith("121210500")
                        || conta.startsWith("121210600") || conta.startsWith("121210700")
                        || conta.startsWith("121219800")) {
                    total_c48 += valor;
                }
                //OUTRAS OBRIGACOES JUDICIAIS A PAGAR
                if (conta.startsWith("121219900")) {
                    total_c49 += valor;
                }
                //PROVISAO PARA DECIMO TERCEIRO SALARIO
                if (conta.startsWith("121310100")) {
                    total_c51 += valor;
                }
                //PROVISAO PARA FERIAS
                if (conta.startsWith("121310200")) {
                    total_c52 += valor;
                }
                //FGTS
                if (conta.startsWith("121310300")) {
                    total_c53 += valor;
                }
                //CONTRINUICAO PREVIDENCIA A RECOLHER
                //CONTRIBUICAO A PREVIDENCIA PATRONAL A REC
                //CONTRIBUICAO A PREVIDENCIA RPPS A REC
                //CONTRIBUICAO A PREVIDENCIA FUNDO FINANCEIRO RPPS
                if (conta.startsWith("121310106") || conta.startsWith("121310199")) {
                    total_c54 += valor;
                }
                //OUTRAS OBRIGACOES EM CURTO PRAZO
                if (conta.startsWith("121319900")) {
                    total_c55 += valor;
                }
                //EMPRESTIMOS A CURTO PRAZO
                if (conta.startsWith("121400000")) {
                    total_c56 += valor;
                }
                //DEMAIS OBRIGACOES EM CURTO PRAZO
                if (conta.startsWith("121900000")) {
                    total_c57 += valor;
                }

                //
                //PASSIVO NAO CIRCULANTE
                //
                //OBRIGACOES EM LONGO PRAZO (CP)
                if (conta.startsWith("122110100") || conta.startsWith("122120100") || conta.startsWith("122130100")
                        || conta.startsWith("122140100") || conta.startsWith("122150100")) {
                    total_c60 += valor;
                }
                //EMPRESTIMOS A LONGO PRAZO
                if (conta.startsWith("122110200") || conta.startsWith("122120200") || conta.startsWith("122130200")
                        || conta.startsWith("122140200") || conta.startsWith("122150200")) {
                    total_c61 += valor;
                }
                //RECEITAS ANTECIPADAS
                if (conta.startsWith("122910100") || conta.startsWith("122920100") || conta.startsWith("122930100")
                        || conta.startsWith("122940100") || conta.startsWith("122950100")) {
                    total_c62 += valor;
                }
                //PRECATORIAS JUDICIARIAS (LP)
                if (conta.startsWith("122210100")) {
                    total_c64 += valor;
                }
                //D.B.C PRECATORIAS A PAGAR (LP)
                if (conta.startsWith("122210200")) {
                    total_c65 += valor;
                }
                //PROVISAO PARA PERDAS JUDICIAIS EM CURTO PRAZO
                if (conta.startsWith("122810100")) {
                    total_c66 += valor;
                }
                //OUTRAS OBRIGACOES JUDICIAIS (LP)
                if (conta.startsWith("122910200")) {
                    total_c67 += valor;
                }
                //REC A SUBSCREVER
                if (conta.startsWith("122310100")) {
                    total_c69 += valor;
                }
                //REC JA REALIZADAS
                if (conta.startsWith("122310200")) {
                    total_c70 += valor;
                }
                //PRECATORIAS A PAGAR (LP)
                if (conta.startsWith("122910300")) {
                    total_c71 += valor;
                }
                //DEMAIS PASSIVOS NAO CIRCULANTES
                if (conta.startsWith("122700000") || conta.startsWith("122910400") || conta.startsWith("122920400")
                        || conta.startsWith("122930400") || conta.startsWith("122940400")
                        || conta.startsWith("122950400")) {
                    total_c72 += valor;
                }

                //
                //PATRIMONIO LIQUIDO
                //
                //AMORTIZACOES DE PATRIMONIOS
                if (conta.startsWith("123100000")) {
                    total_c75 += valor;
                }
                //RESERVAS DE PATRIMONIOS
                if (conta.startsWith("123200000")) {
                    total_c76 += valor;
                }
                //MOVIMENTACAO INTERNA DE CONTAS PATRIMONIAL
                if (conta.startsWith("123800000")) {
                    total_c77 += valor;
                }
                //SOBRAS LIVRE DO PATRIMONIO LIQUIDO
                if (conta.startsWith("123900000")) {
                    total_c78 += valor;
                }
                //INCORPORACOES DE BENS AO PATRIMONIO
                if (conta.startsWith("124100000")) {
                    total_c80 += valor;
                }
                //DESINCORPORACOES DE BENS AO PATRIMONIO
                if (conta.startsWith("124200000")) {
                    total_c81 += valor;
                }
                //ATUALIZACOES DO ATIVO PERMANENTE
                if (conta.startsWith("124300000")) {
                    total_c82 += valor;
                }
                //VARIACAO DE PATRIMONIOS
                if (conta.startsWith("124800000")) {
                    total_c83 += valor;
                }
                //RECONHECIMENTO DE PASSIVOS NAO APRESENTADOS E DECORRENTES DE TRIBUNAIS DE JUSTICA
                if (conta.startsWith("124900000")) {
                    // This is the only total in this method that adds the balance with its sign
                    // flipped. Changing the sign convention in valor would therefore invert c84
                    // relative to its neighbours.
                    total_c84 += valor * -1;
                }
                //DESTINACAO DE ORGAOS E EXTINCAO DE CORRELATOS
                if (conta.startsWith("125000000")) {
                    total_c85 += valor;
                }
                //SUPERAVIT FINANCEIRO (FINANCEIRO)
                if (contas12Financeiro.contains(conta)) {
                    total_c88 += valor;
                }
                //SUPERAVIT FINANCEIRO (PATRIMONIAL)
                if (contas12Patrimonial.contains(conta)) {
                    total_c89 += valor;
                }

                //
                //COMPENSACOES
                //
                //FONTES DE POSICOES DE GARANTIAS RECEBIDAS A LIQUIDAR
                if (conta.startsWith("711110000")) {
                    total_c96 += valor;
                }
                //FONTES DE POSICOES DE GARANTIAS CONCEDIDAS A EXECUTAR
                if (conta.startsWith("711200000")) {
                    total_c97 += valor;
                }
                //FONTES DE POSICOES DE OBRIGACOES CONTRATUAIS A EXECUTAR
                if (conta.startsWith("711300000")) {
                    total_c98 += valor;
                }
                //FONTES DE POSICOES DE OUTRAS OBRIGACOES CONTROLAVEIS
                if (conta.startsWith("711900000")) {
                    total_c99 += valor;
                }

                //
                //BAL FINANCEIRO *PASSIVO CIRCULANTE*
                //
                //FINANCEIRO
                //
                //OBRIGACOES TRABALHISTAS A CONTROLAR (F)
                if (conta.startsWith("211100000")) {
                    total_f12 += valor;
                }
                //OBRIGACOES FISCAIS A CONTROLAR (F)
                if (conta.startsWith("211200000")) {
                    total_f13 += valor;
                }
                //OBRIGACOES DE REPARTICAO DE OUTROS ENTES (F)
                if (conta.startsWith("211300000")) {
                    total_f14 += valor;
                }
                //PRECATORIAS JUDICIARIAS A CONTROLAR (F)
                if ( Global.exercicio > 2015 && conta.startsWith("211400000")) {
                    total_f15 += valor;
                }else//Até exercício 2015 inclusive
                if ( Global.exercicio <= 2015 
                        && (conta.startsWith("211410000") || conta.startsWith("211420000") ||
                        conta.startsWith("211430000") || conta.startsWith("211440000") || conta.startsWith("211450000"))) {
                    total_f15 += valor;
                }
                //CONTA A PAGAR EM CURTO PRAZO (F)
                if (conta.startsWith("212100000") || conta.startsWith("212200000")) {
                    total_f17 += valor;
                }
                //EMPRESTIMOS A CURTO PRAZO (F)
                if (conta.startsWith("212300000") || conta.startsWith("212400000")) {
                    total_f18 += valor;
                }
                //OBRIGACOES A CURTO PRAZO (F)
                if (conta.startsWith("212500000") || conta.startsWith("212600000")) {
                    total_f19 += valor;
                }
                //RECEITAS ANTECIPADAS A CONTROLAR (F)
                if (conta.startsWith("212800000") || conta.startsWith("212900000")) {
                    total_f20 += valor;
                }
                //PROVISOES DE CURTO PRAZO (F)
                if (conta.startsWith("213000000")) {
                    total_f21 += valor;
                }
                //PRECATORIAS JUDICIARIAS A PAGAR A CURTO PRAZO
                if (conta.startsWith("214000000")) {
                    total_f22 += valor;
                }
                //COMPROMISSOS FINANCEIROS A LIQUIDAR
                if (conta.startsWith("217000000")) {
                    total_f23 += valor;
                }
                //DEMAIS PASSIVOS CIRCULANTES
                if (conta.startsWith("218000000")) {
                    total_f24 += valor;
                }

                //
                //BAL FINANCEIRO *PASSIVO NAO CIRCULANTE*
                //
                //FINANCEIRO
                //
                //OBRIGACOES TRABALHISTAS (LP)
                if (conta.startsWith("221100000")) {
                    total_f38 += valor;
                }
                //OBRIGACOES FISCAIS (LP)
                if (conta.startsWith("221200000")) {
                    total_f39 += valor;
                }
                //OBRIGACOES DE REPARTICAO DE OUTROS ENTES A CONTROLAR (LP)
                if (conta.startsWith("221300000")) {
                    total_f40 += valor;
                }
                //PRECATORIAS JUDICIARIAS (LP)
                if (Global.exercicio - 1 > 2015 && conta.startsWith("221400000")) {
                    total_f41 += valor;
                }else 
                if (Global.exercicio - 1 <= 2015 && (conta.startsWith("221410000") || conta.startsWith("221420000") || conta.startsWith("221430000") 
                        || conta.startsWith("221440000") || conta.startsWith("221450000"))) {
                    total_f41 += valor;
                }
                //CONTAS A PAGAR E OBRIGAÇOES (LP)
                if (conta.startsWith("222100000") || conta.startsWith("222200000")) {
                    total_f43 += valor;
                }
                //EMPRESTIMOS E FINANCIAMENTOS (LP)
                if (conta.startsWith("222300000") || conta.startsWith("222400000")) {
                    total_f44 += valor;
                }
                //SOBRA REC. DE EXERCICIOS ANTERIORES (LP)
                //R.A DE INVESTIMENTOS E APLICACOES (LP)
                if (conta.startsWith("222500000") || conta.startsWith("222600000")) {
                    total_f45 += valor;
                }
                //RECEITAS ANTECIPADAS (LP)
                if (conta.startsWith("222800000") || conta.startsWith("222900000")) {
                    total_f46 += valor;
                }
                //PROVISOES DE LONGO PRAZO
                if (conta.startsWith("223000000")) {
                    total_f47 += valor;
                }
                //PRECATORIAS JUDICIARIAS A PAGAR (LP)
                if (conta.startsWith("224000000")) {
                    total_f48 += valor;
                }
                //COMPROMISSOS FINANCEIROS (LP)
                if (conta.startsWith("227000000")) {
                    total_f49 += valor;
                }
                //PROVISOES PARA PERDAS JUDICIAIS (LP)
                if (conta.startsWith("228000000")) {
                    total_f50 += valor;
                }
                //DEMAIS OBRIGACOES A CONTROLAR (LP)
                if (conta.startsWith("229000000")) {
                    total_f51 += valor;
                }

                //
                //BAL FINANCEIRO *DESTINACAO DE RECURSOS*
                //
                //DISPONIBILIDADE (CAIXA)
                if (contas21Financeiro.contains(conta) || conta.startsWith("631100000")) {
                    total_f88 += valor;
                }
                if (contas21Patrimonial.contains(conta)) {
                    total_f89 += valor;
                }

                //
                //CONTROLES DAS RESPONSABILIDADES
                //
                //RESPONSABILIDADES POR GESTAO FISCAL A APROPRIAR
                if (conta.startsWith("712110000")) {
                    total_f96 += valor;
                }
                //RESPONSABILIDADE POR GESTAO FISCAL APROPRIADA
                if (conta.startsWith("712200000")) {
                    total_f97 += valor;
                }
                //DISPONIBILIDADES FINANCEIRAS X GARANTIAS DE VALORES
                if (conta.startsWith("712300000")) {
                    total_f98 += valor;
                }
                //DISPONIBILIDADES FINANCEIRAS X GARANTIAS DE VALORES E OUTRAS RESPONSABILIDADES
                if (conta.startsWith("712900000")) {
                    total_f99 += valor;
                }

            }
            con.close();

        } catch (SQLException ex) {
            Logger.getLogger(RptSyririaPatrimonial.class.getName()).log(Level.SEVERE, null, ex);
        }
        //FIM FOR
        //ATIVO
        //**
        param.put("c11", total_c11);
        param.put("c13", total_c13);
        param.put("c14", total_c14);
        param.put("c15", total_c15);
        param.put("c16", total_c16);
        param.put("c17", total_c17);
        param.put("c18", total_c18);
        param.put("c19", total_c19);
        //**
        param.put("c21", total_c21);
        param.put("c22", total_c22);
        param.put("c23", total_c23);
        param.put("c24", total_c24);
        //**
        param.put("c26", total_c26);
        param.put("c27", total_c27);
        param.put("c28", total_c28);
        param.put("c29", total_c29);
        param.put("c30", total_c30);
        param.put("c31", total_c31);
        param.put("c32", total_c32);
        param.put("c33", total_c33);

        //PASSIVO CIRCULANTE
        //**
        param.put("c39", total_c39);
        param.put("c40", total_c40);
        param.put("c41", total_c41);
        param.put("c42", total_c42);
        param.put("c43", total_c43);
        param.put("c44", total_c44);
        //**
        param.put("c46", total_c46);
        param.put("c47", total_c47);
        param.put("c48", total_c48);
        param.put("c49", total_c49);
        //**
        param.put("c51", total_c51);
        param.put("c52", total_c52);
        param.put("c53", total_c53);
        param.put("c54", total_c54);
        param.put("c55", total_c55);
        param.put("c56", total_c56);
        param.put("c57", total_c57);

        //PASSIVO NAO CIRCULANTE
        //**
        param.put("c60", total_c60);
        param.put("c61", total_c61);
        param.put("c62", total_c62);
        //**
        param.put("c64", total_c64);
        param.put("c65", total_c65);
        param.put("c66", total_c66);
        param.put("c67", total_c67);
        //**
        param.put("c69", total_c69);
        param.put("c70", total_c70);
        param.put("c71", total_c71);
        param.put("c72", total_c72);

        //Patrimonio LIQUIDO
        //**
        param.put("c75", total_c75);
        param.put("c76", total_c76);
        param.put("c77", total_c77);
        param.put("c78", total_c78);
        //**
        param.put("c80", total_c80);
        param.put("c81", total_c81);
        param.put("c82", total_c82);
        param.put("c83", total_c83);
        param.put("c84", total_c84);
        param.put("c85", total_c85);
        param.put("c88", total_c88);
        param.put("c89", total_c89);

        //COMPENSACOES
        //**
        param.put("c96", total_c96);
        param.put("c97", total_c97);
        param.put("c98", total_c98);
        param.put("c99", total_c99);
        //PASSIVOS FINANCEIROS
        //**
        param.put("f12", total_f12);
        param.put("f13", total_f13);
        param.put("f14", total_f14);
        param.put("f15", total_f15);
        //**
        param.put("f17", total_f17);
        param.put("f18", total_f18);
        param.put("f19", total_f19);
        param.put("f20", total_f20);
        //**
        param.put("f21", total_f21);
        param.put("f22", total_f22);
        param.put("f23", total_f23);
        param.put("f24", total_f24);

        //PASSIVOS NAO CIRCULANTES
        //**
        param.put("f38", total_f38);
        param.put("f39", total_f39);
        param.put("f40", total_f40);
        param.put("f41", total_f41);
        //**
        param.put("f43", total_f43);
        param.put("f44", total_f44);
        param.put("f45", total_f45);
        param.put("f46", total_f46);
        //**
        param.put("f47", total_f47);
        param.put("f48", total_f48);
        param.put("f49", total_f49);
        param.put("f50", total_f50);
        param.put("f51", total_f51);

        //DESTINACAO DE RECURSOS
        //**
        param.put("f88", total_f88);
        param.put("f89", total_f89);

        //RESPONSABILIDADES
        //**
        param.put("f96", total_f96);
        param.put("f97", total_f97);
        param.put("f98", total_f98);
        param.put("f99", total_f99);


    }

    /**
     * This puts f73..f83 from the closing balances of one file. When mes is 13, that file is month
     * 14, and mes is permanently changed to 14.
     */
    public void getBalancoSyriria14(Map param) {

        double total_f73 = 0;
        double total_f74 = 0;

        double total_f75 = 0;
        double total_f76 = 0;
        double total_f77 = 0;
        double total_f78 = 0;
        double total_f80 = 0;
        double total_f81 = 0;
        double total_f82 = 0;
        double total_f83 = 0;

        // This writes the field, not a local, so mes stays 14 after this call returns. Any code
        // that reads mes later, on this object or on a reused one, sees 14 instead of 13. Keep
        // this method last in exibirRelatorio.
        if (mes == 13) {
            mes = 14;
        }

        String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                + "where ID_ORGAO = " + orgao + "\n"
                + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and MES_REFERENCIA = " + mes + where_sql;
        //carregando o XML do mes armazenado
        try {
            String xml = null;
            try {
                Connection c = acesso.novaTransacao();
                ResultSet rs = c.createStatement().executeQuery(sql);
                boolean encontrado = rs.next();

                //Se nao houver arquivo isolado, o sistema consulta o arquivo conjunto.
                if (isolado && !encontrado) {
                    rs.getStatement().close();
                    sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                            + "where ID_ORGAO = " + orgao + "\n"
                            + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                            + "and MES_REFERENCIA = " + mes + "\n"
                            + "and DESCRICAO = 'SYRIRIA - CONTA CONTABIL CONJ'";
                    rs = c.createStatement().executeQuery(sql);
                    rs.next();
                }
                if (Util.extrairStr(rs.getString(1)).equals("S")) {
                    xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                } else {
                    xml = new String(rs.getBytes(2));
                }
                rs.getStatement().close();
                c.close();

                // This method parses only with the replacer driver and then the default driver.
                // The ExportarContasCorrentes setup is not tried here.
                com.thoughtworks.xstream.XStream x = new com.thoughtworks.xstream.XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                ExportarContasContabeis.prepararXStream(x, null, 0);
                balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);

            } catch (Exception ex) {
                com.thoughtworks.xstream.XStream x = new com.thoughtworks.xstream.XStream(new XppDriver());
                ExportarContasContabeis.prepararXStream(x, null, 0);
                if (xml == null) {
                    Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
                    return;
                }
                balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
            }
        } finally {
            System.gc();
        }

        Connection con = acesso.novaTransacao();

        int i = 0;
        try {
            // This iterates the single file just loaded, with no accumulation across months,
            // unlike getBalancoSyriria13.
            for (MovimentoMensal_ mm : this.balancete__.getMovimentoContabil()) {

                if ((mm.getCodigoContabil().getEntidadeCtb() != tribunal
                        && isolado) //verifica se o orgao pertence ao tribunal relacionado ao arquivo.
                        || (!(mm.getMovimentoContabil().getSaldoInicialDbl() > 0)
                        && !(mm.getMovimentoContabil().getSaldoFinalDbl() > 0))
                        || (!isolado //verifica se o orgao pertence ao tribunal relacionado ao arquivo.
                        && mm.getCodigoContabil().getEntidadeCtb() != 0)//sendo este zerado quando está e conjunto no tribunal.
                        ) {//verificando se o saldo inicial ou final e maior que zero
                    continue;
                }

                double valor;
                String conta = mm.getCodigoContabil().getContaContabil();

                String naturezaConta;

                if (!(conta.startsWith("1") || conta.startsWith("3") || conta.startsWith("5") || conta.startsWith("7"))) {
                    naturezaConta = "C";
                } else {
                    naturezaConta = "D";
                }

                if (mm.getMovimentoContabil().getNatFinal().equals(naturezaConta)) {
                    valor = mm.getMovimentoContabil().getSaldoFinalDbl();
                } else {
                    valor = mm.getMovimentoContabil().getSaldoFinalDbl() * -1;
                }
                //
                //PASSIVO NCP
                //


                //FINANCEIROS
                //OBRIGACOES TRABALHISTAS
                //Exercicio de 2015 em diante
                if (Global.exercicio >= 2015 && conta.startsWith("231000000")) {
                    total_f73 += valor;
                } else//Antes de 2015 utiliza-se o plano de contas anterior
                if (Global.exercicio < 2015 && ( conta.startsWith("231110000") || conta.startsWith("23121000")
                        || conta.startsWith("23122000") || conta.startsWith("23123000")
                        || conta.startsWith("23124000") || conta.startsWith("23125000"))) {
                    total_f73 += valor;
                }
                //OBRIGACOES FISCAIS
                if (conta.startsWith("232000000")) {
                    total_f74 += valor;
                }
                //OBRIGACOES DE REP. DE OUTROS ENTES
                if (conta.startsWith("233000000")) {
                    total_f75 += valor;
                }
                //PRECATORIAS JUDICIARIAS
                if (conta.startsWith("234000000")) {
                    total_f76 += valor;
                }
                //CONTAS A PAGAR E EMPRESTIMOS
                if (conta.startsWith("235000000")) {
                    total_f77 += valor;
                }
                //RECEITAS ANTECIPADAS
                if (conta.startsWith("236000000")) {
                    total_f78 += valor;
                }
                //NAO FINANCEIROS
                //OBRIGACOES TRABALHISTAS
                if (conta.startsWith("237110100") || conta.startsWith("237110400") || conta.startsWith("237120100")
                        || conta.startsWith("237120400") || conta.startsWith("237120100")
                        || conta.startsWith("237130100") || conta.startsWith("237130400")
                        || conta.startsWith("237140100") || conta.startsWith("237140400")
                        || conta.startsWith("237150100") || conta.startsWith("237150400")
                        || conta.startsWith("237210100") || conta.startsWith("237210400")
                        || conta.startsWith("237210600") || conta.startsWith("237220100")
                        || conta.startsWith("237220400") || conta.startsWith("237220600")
                        || conta.startsWith("237230100") || conta.startsWith("237230400")
                        || conta.startsWith("237230600") || conta.startsWith("237240100")
                        || conta.startsWith("237240400") || conta.startsWith("237240600")
                        || conta.startsWith("237250100") || conta.startsWith("237250400")
                        || conta.startsWith("237250600")) {
                    total_f80 += valor;
                }

                //PRECATORIAS JUDICIARIAS
                if (conta.startsWith("2371102") || conta.startsWith("2371202")
                        || conta.startsWith("2371302") || conta.startsWith("2371402")
                        || conta.startsWith("2371502") || conta.startsWith("2372102")
                        || conta.startsWith("2372105") || conta.startsWith("2372202")
                        || conta.startsWith("2372205") || conta.startsWith("2372302")
                        || conta.startsWith("2372305") || conta.startsWith("2372402")
                        || conta.startsWith("2372405") || conta.startsWith("2372502")
                        || conta.startsWith("2372505")) {
                    total_f81 += valor;
                }
                //OBRIGACOES FISCAIS
                if (conta.startsWith("237110300") || conta.startsWith("237120300") || conta.startsWith("237130300")
                        || conta.startsWith("237140300") || conta.startsWith("237150300")
                        || conta.startsWith("237210300") || conta.startsWith("237220300")
                        || conta.startsWith("237230300") || conta.startsWith("237240300")
                        || conta.startsWith("237250300")) {
                    total_f82 += valor;
                }
                //DEMAIS PASSIVOS NC
                if (conta.startsWith("239000000")) {
                    total_f83 += valor;
                }

                // These puts run inside the loop, after each accepted row. If no row passes the
                // skip filter, none of f73..f83 is put at all, and the report receives no value
                // for them.
                param.put("f73", total_f73);
                param.put("f74", total_f74);
                param.put("f75", total_f75);
                param.put("f76", total_f76);
                param.put("f77", total_f77);
                param.put("f78", total_f78);
                param.put("f74", total_f74);
                //NAO FINANCEIROS
                //OBRIGACOES TRABALHISTAS
                param.put("f80", total_f80);
                //PRECATORIAS JUDICIARIAS
                param.put("f81", total_f81);
                //OBRIGACOES FISCAIS
                param.put("f82", total_f82);
                //DEMAIS PASSIVOS NC
                param.put("f83", total_f83);

            }
            con.close();

        } catch (SQLException ex) {
            Logger.getLogger(RptSyririaPatrimonial.class.getName()).log(Level.SEVERE, null, ex);
        }


    }

    /**
     * This puts d/g parameters from the opening balances (saldo inicial) of the January file,
     * whatever month the report is for.
     */
    public void getBalancoSyririaJaneiro(Map param) {

        String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                + "where ID_ORGAO = " + orgao + "\n"
                + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and MES_REFERENCIA = " + 1 + where_sql;

        //carregando o XML de janeiro armazenado
        Connection c = null;
        try {
            String xml = null;
            try {
                c = acesso.novaTransacao();
                ResultSet rs = c.createStatement().executeQuery(sql);
                boolean encontrado = rs.next();

                //Se nao houver arquivo isolado, o sistema consulta o arquivo conjunto.
                if (isolado && !encontrado) {
                    rs.getStatement().close();
                    sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                            + "where ID_ORGAO = " + orgao + "\n"
                            + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                            + "and MES_REFERENCIA = " + 1 + "\n"
                            + "and DESCRICAO = 'SYRIRIA - CONTA CONTABIL CONJ'";
                    rs = c.createStatement().executeQuery(sql);
                    rs.next();
                }
                if (Util.extrairStr(rs.getString(1)).equals("S")) {
                    xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                } else {
                    xml = new String(rs.getBytes(2));
                }
                rs.getStatement().close();

                com.thoughtworks.xstream.XStream x = new com.thoughtworks.xstream.XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                ExportarContasContabeis.prepararXStream(x, null, 0);
                balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);

            } catch (Exception ex) {
                com.thoughtworks.xstream.XStream x = new com.thoughtworks.xstream.XStream(new XppDriver());
                ExportarContasContabeis.prepararXStream(x, null, 0);
                if (xml == null) {
                    Util.mensagemErro("O XML do mes 1 não foi armazenado");
                    // If January is missing, the method returns before any d/g parameter is put.
                    // The report then receives no value for them.
                    return;
                }
                balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
            }
        } finally {
            if (c != null) {
                try {
                    c.close();
                } catch (SQLException ex) {
                    Logger.getLogger(RptSyririaPatrimonial.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            System.gc();
        }



        double total_d11 = 0, total_d13 = 0,     total_d14 = 0, total_d15 = 0, total_d16 = 0;
        double total_d17 = 0, total_d18 = 0, total_d19 = 0, total_d21 = 0,       total_d22 = 0,   total_d23 = 0;
        double total_d24 = 0; double total_d26 = 0;      double total_d27 = 0;   double total_d28 = 0;
        double total_d29 = 0; double total_d30 = 0;      double total_d31 = 0;   double total_d32 = 0;
        double total_d33 = 0; double total_d39 = 0;      double total_d40 = 0;   double total_d41 = 0;
        double total_d42 = 0; double total_d43 = 0;      double total_d44 = 0;   double total_d46 = 0;
        double total_d47 = 0; double total_d48 = 0;      double total_d49 = 0;   double total_d51 = 0;
        double total_d52 = 0; double total_d53 = 0;      double total_d54 = 0;   double total_d55 = 0;
        double total_d56 = 0; double total_d57 = 0;      double total_d60 = 0;   double total_d61 = 0;
        double total_d62 = 0; double total_d64 = 0;      double total_d65 = 0;   double total_d66 = 0;
        double total_d67 = 0; double total_d69 = 0;      double total_d70 = 0;   double total_d71 = 0;
        double total_d72 = 0; double total_d75 = 0;      double total_d76 = 0;   double total_d77 = 0;
        double total_d78 = 0; double total_d80 = 0;      double total_d81 = 0;   double total_d82 = 0;
        double total_d83 = 0; double total_d84 = 0;      double total_d85 = 0;   double total_d88 = 0;
        double total_d89 = 0; double total_d96 = 0;      double total_d97 = 0;   double total_d98 = 0;
        double total_d99 = 0; 
        double total_g12 = 0; double total_g13 = 0;      double total_g14 = 0;   double total_g15 = 0;
        double total_g17 = 0; double total_g18 = 0;      double total_g19 = 0;   double total_g20 = 0;
        double total_g21 = 0; double total_g22 = 0;      double total_g23 = 0;   double total_g24 = 0;
        double total_g38 = 0; double total_g39 = 0;      double total_g40 = 0;   double total_g41 = 0;
        double total_g43 = 0; double total_g44 = 0;      double total_g45 = 0;   double total_g46 = 0;
        double total_g47 = 0; double total_g48 = 0;      double total_g49 = 0;   double total_g50 = 0;
        double total_g51 = 0; double total_g73 = 0;      double total_g74 = 0;   double total_g75 = 0;
        double total_g76 = 0; double total_g77 = 0;      double total_g78 = 0;   double total_g80 = 0;
        double total_g81 = 0; double total_g82 = 0;      double total_g83 = 0;   double total_g88 = 0;
        double total_g89 = 0; double total_g96 = 0;      double total_g97 = 0;   double total_g98 = 0;
        double total_g99 = 0; 
        
        Connection con = acesso.novaTransacao();

        int i = 0;
        try {
            for (MovimentoMensal_ mm : this.balancete__.getMovimentoContabil()) {
                                
                // This is the same three-way skip as in getBalancoSyriria13. A row survives with a
                // zero opening balance if its closing balance is positive, and it then adds 0 to
                // the opening totals below.
                if ((mm.getCodigoContabil().getEntidadeCtb() != tribunal
                        && isolado) //verifica se o orgao pertence ao tribunal relacionado ao arquivo.
                        || (!(mm.getMovimentoContabil().getSaldoInicialDbl() > 0)
                        && !(mm.getMovimentoContabil().getSaldoFinalDbl() > 0))
                        || (!isolado //verifica se o orgao pertence ao tribunal relacionado ao arquivo.
                        && mm.getCodigoContabil().getEntidadeCtb() != 0)//sendo este zerado quando está e conjunto no tribunal.
                        ) {//verificando se o saldo inicial ou final e maior que zero
                    continue;
                }
               
                double valor;
                String conta = mm.getCodigoContabil().getContaContabil();

                String naturezaConta;
                // Nature comes from the chart of accounts when one is found. The query takes any
                // level-6 row with a non-null NATUREZA whose ID_PLANO starts with the same first
                // digit, excluding names that begin with "(-)". The lookup uses only that first
                // digit and has no ORDER BY, so every account of a class gets the same nature from
                // whichever row comes first.
                sql = "select NOME, NATUREZA from CONTABIL_PLANO_CONTA where nivel = 6 and NATUREZA is not null and ID_PLANO like " + Util.quotarStr(mm.getCodigoContabil().getContaContabil().substring(0,1)+"%") +
                        " and nome not like '(-)%' and ID_EXERCICIO = " + Global.exercicio;

                // This runs one query per accepted row on con. It is closed right after reading,
                // so statements do not pile up across the loop.
                ResultSet rs_ = con.createStatement().executeQuery(sql);
                
                if (rs_.next()) {
                    naturezaConta = rs_.getString(2);
                }else if (!(conta.startsWith("1") || conta.startsWith("3") || conta.startsWith("5") || conta.startsWith("7"))) {
                    naturezaConta = "C";
                } else {
                    naturezaConta = "D";
                }
                rs_.getStatement().close();
                
                //saldo inicial com sinal pela natureza final
                if (mm.getMovimentoContabil().getNatFinal().equals(naturezaConta)) {
                    valor = mm.getMovimentoContabil().getSaldoInicialDbl();
                } else {
                    valor = mm.getMovimentoContabil().getSaldoInicialDbl() * -1;
                }
                //saldo inicial com sinal pela natureza inicial
                double valor_anterior;
                if (mm.getMovimentoContabil().getNatInicial().equals(naturezaConta)) {
                    valor_anterior = mm.getMovimentoContabil().getSaldoInicialDbl();
                } else {
                    valor_anterior = mm.getMovimentoContabil().getSaldoInicialDbl() * -1;
                }

                
                //ATIVO
                //
                //CAIXA
                if (conta.startsWith("111100000")) {
                    total_d11 += valor_anterior;
                }
                //BANCOS C/MOVIMENTO
                if (conta.startsWith("112100000")) {
                    total_d13 += valor;
                }
                //PROVISOES BANCARIAS
                if (conta.startsWith("112210000")) {
                    total_d14 += valor;
                }
                //INVENTARIOS
                if (conta.startsWith("112300000")) {
                    total_d15 += valor;
                }
                //BENS MOVEIS
                if (conta.startsWith("112400000")) {
                    total_d16 += valor;
                }
                if (conta.startsWith("112500000")){
                    total_d17 += valor;
                }
                //BENS IMOVEIS
                if (conta.startsWith("112610000")) {
                    total_d18 += valor;
                }
                if (conta.startsWith("112910100") || conta.startsWith("112910200") || conta.startsWith("112910400") || 
                        conta.startsWith("112920100") || conta.startsWith("112920200") || conta.startsWith("112920300") || 
                        conta.startsWith("112920400") || conta.startsWith("112930100") || conta.startsWith("112930200") || 
                        conta.startsWith("112930300") || conta.startsWith("112930400") || conta.startsWith("112940100") ||
                        conta.startsWith("112940200") || conta.startsWith("112940300") || conta.startsWith("112940400") ) {
                    total_d19 += valor_anterior;
                }
                //CONTAS A RECEBER E RECEBIVEIS EM CURTO PRAZO
                if (conta.startsWith("113100000")) {
                    total_d21 += valor_anterior;
                }
                //CREDITOS DIVERSOS EM CURTO PRAZO
                if (conta.startsWith("113200000")) {
                    total_d22 += valor_anterior;
                }
                //INVESTIMENTOS NEGOCIAVEIS EM CURTO PRAZO
                if (Global.exercicio -1 > 2015 && (conta.startsWith("113300000") || conta.startsWith("113400000")
                        || conta.startsWith("113500000") || conta.startsWith("113800000"))) {
                    total_d23 += mm.getMovimentoContabil().getSaldoInicialDbl();
                }else
                if (Global.exercicio -1 <= 2015 && (conta.startsWith("113300000") || conta.startsWith("113400000") ||
                        conta.startsWith("113500000") || conta.startsWith("113600000") || conta.startsWith("113800000"))) {
                    if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                        total_d23 += mm.getMovimentoContabil().getSaldoInicialDbl();
                    } else{
                        total_d23 -= mm.getMovimentoContabil().getSaldoInicialDbl();
                    }
                }
                //DESVALORIZACAO E PERDAS ACUMULADAS
                if (conta.startsWith("113900000")) {
                    total_d24 += valor_anterior;
                }else
                if (conta.startsWith("113920000")) {
                    total_d24 -= valor_anterior;
                }
                //DIREITOS DE CREDITOS DE LONGO PRAZO
                if (conta.startsWith("114110100")) {
                    total_d26 += valor_anterior;
                }
                //CREDITOS DIVERSOS DE LONGO PRAZO
                if (conta.startsWith("114110200")) {
                    total_d27 += valor_anterior;
                }
                //INVESTIMENTOS PERMANENTES
                if (conta.startsWith("114110500")) {
                    total_d28 += valor_anterior;
                }
                //BENS DE USO PERMANENTE
                if (conta.startsWith("114110900") || conta.startsWith("114111000") || 
                        conta.startsWith("114111200") || conta.startsWith("114111400")) {
                    total_d29 += valor_anterior;
                }
                //DIREITOS DE USO DE LONGO PRAZO
                //CONTAS A RECEBER EM LONGO PRAZO
                //INVESTIMENTOS NEGOCIAVEIS EM LONGO PRAZO
                //INVESTIMENTOS DE EMPRESAS DEPENDENTES
                //BENS DE USO ESPECIAL
                //BENS DE USO PERMANENTE
                if (conta.startsWith("114110300") || conta.startsWith("114110800") || conta.startsWith("114111500")
                        || conta.startsWith("114119900") || conta.startsWith("114210000") || 
                        conta.startsWith("114310000")) {
                    total_d30 += valor_anterior;
                }
                //DESVALORIZACAO DE INVESTIMENTO E PERDA ACUMULADAS
                if (conta.startsWith("114900000")) {
                    total_d31 += valor_anterior;
                }
                //BENS INTANGIVEIS
                if (conta.startsWith("115000000")) {
                    total_d32 += valor_anterior;
                }
                //DEPRECIACAO E AMULACAO ACUMULADA
                if (conta.startsWith("119000000")) {
                    total_d33 += valor_anterior;
                }

                //PASSIVO CIRCULANTE 
                //FORNECEDORES
                if (conta.startsWith("121110100") || conta.startsWith("121120100") || 
                        conta.startsWith("121130100") || conta.startsWith("121140100") || 
                        conta.startsWith("121150100")) {
                    total_d39 += valor_anterior;
                }
                //EMPRESTIMOS E FINANCIAMENTOS
                if (conta.startsWith("121110200") || conta.startsWith("121130200") || 
                        conta.startsWith("121140200") || conta.startsWith("121150200")) {
                    total_d40 += valor_anterior;
                }
                //OBRIGACOES TRABALHISTAS
                if (conta.startsWith("121110300")
                        || conta.startsWith("121120300") || conta.startsWith("121130300")
                        || conta.startsWith("121140300") || conta.startsWith("121150300")) {
                    total_d41 += valor;
                }
                //OBRIGACOES FISCAIS
                if (conta.startsWith("121110400") || conta.startsWith("121130400")
                        || conta.startsWith("121140400") || conta.startsWith("121150400")) {
                    total_d42 += valor_anterior;
                }
                if (!conta.startsWith("121110400")) {
                    if (conta.startsWith("121120400")) {
                    }
                }
                //OBRIGACOES DE REPARTICAO A OUTROS ENTES
                if (conta.startsWith("121110500") || conta.startsWith("121130500")
                        || conta.startsWith("121140500") || conta.startsWith("121150500")) {
                    total_d43 += valor;
                }
                //OUTRAS OBRIGACOES
                if (conta.startsWith("121119900") || conta.startsWith("121139900")
                        || conta.startsWith("121149900") || conta.startsWith("121159900")) {
                    total_d44 += valor_anterior;
                }
                //PRECATORIAS JUDICIARIAS A PAGAR
                if (conta.startsWith("121210100")) {
                    total_d46 += valor_anterior;
                }
                //D.B.C A PAGAR
                if (conta.startsWith("121210200")) {
                    total_d47 += valor_anterior;
                }
                //ENCARGOS FINANCEIROS JUDICIARIAS A PAGAR
                if (conta.startsWith("121210300") || conta.startsWith("121210400") || conta.startsWith("121210500")
                        || conta.startsWith("121210600") || conta.startsWith("121210700")
                        || conta.startsWith("121219800")) {
                    total_d48 += valor_anterior;
                }
                //OUTRAS OBRIGACOES JUDICIAIS A PAGAR
                if (conta.startsWith("121219900")) {
                    total_d49 += valor_anterior;
                }
                //PROVISAO PARA DECIMO TERCEIRO SALARIO
                if (conta.startsWith("121310100")) {
                    total_d51 += valor_anterior;
                }
                //PROVISAO PARA FERIAS
                if (conta.startsWith("121310200")) {
                    total_d52 += valor_anterior;
                }
                //FGTS
                if (conta.startsWith("121310300")) {
                    total_d53 += valor_anterior;
                }
                //CONTRINUICAO PREVIDENCIA A RECOLHER
                //CONTRIBUICAO A PREVIDENCIA PATRONAL A REC
                //CONTRIBUICAO A PREVIDENCIA RPPS A REC
                //CONTRIBUICAO A PREVIDENCIA FUNDO FINANCEIRO RPPS
                if (conta.startsWith("121310106") || conta.startsWith("121310199")) {
                    total_d54 += valor_anterior;
                }
                //OUTRAS OBRIGACOES A PAGAR
                if (conta.startsWith("121319900")) {
                    total_d55 += valor_anterior;
                }
                //EMPRESTIMOS A CURTO PRAZO
                if (conta.startsWith("121400000")) {
                    total_d56 += valor_anterior;
                }
                //DEMAIS OBRIGACOES EM CURTO PRAZO
                if (conta.startsWith("121900000")) {
                    total_d57 += valor_anterior;
                }
                
                //PASSIVO NAO CIRCULANTE
                //OBRIGACOES EM LONGO PRAZO (CP)
                if (conta.startsWith("122110100") || conta.startsWith("122130100") 
                        || conta.startsWith("122140100") || conta.startsWith("122150100")) {
                    total_d60 += valor_anterior;
                }
                //EMPRESTIMOS A LONGO PRAZO
                if (conta.startsWith("122110200") || conta.startsWith("122130200") 
                        || conta.startsWith("122140200") || conta.startsWith("122150200")) {
                    total_d61 += valor_anterior;
                }
                //RECEITAS ANTECIPADAS
                if (conta.startsWith("122910100") || conta.startsWith("122930100") || 
                        conta.startsWith("122940100") || conta.startsWith("122950100")) {
                    total_d62 += valor_anterior;
                }
                //PRECATORIAS JUDICIAS (LP)
                if (conta.startsWith("122210100")) {
                    total_d64 += valor_anterior;
                }
                //D.B.C PRECATORIAS A PAGAR (LP)
                if (conta.startsWith("122210200")) {
                    total_d65 += valor_anterior;
                }
                //PROVISAO PARA PERDAS JUDICIAIS EM CURTO PRAZO
                if (conta.startsWith("122810100")) {
                    total_d66 += valor_anterior;
                }
                //OUTRAS OBRIGACOES JUDICIAIS A PAGAR
                if (conta.startsWith("122910200")) {
                    total_d67 += valor_anterior;
                }
                //REC A SUBSCREVER
                if (conta.startsWith("122310100")) {
                    total_d69 += valor_anterior;
                }
                //REC JA REALIZADAS
                if (conta.startsWith("122310200")) {
                    total_d70 += valor_anterior;
                }
                //PRECATORIAS A PAGAR (LP)
                if (conta.startsWith("122910300")) {
                    total_d71 += valor_anterior;
                }
                //DEMAIS PASSIVOS NAO CIRCULANTES
                if (conta.startsWith("122700000") || conta.startsWith("122910400") || conta.startsWith("122920400")
                        || conta.startsWith("122930400") || conta.startsWith("122940400")
                        || conta.startsWith("122950400")) {
                    total_d72 += valor_anterior;
                }
                //PATRIMONIO LIQUIDO
                //AMORTIZACOES DE PATRIMONIOS
                if (conta.startsWith("123100000")) {
                    total_d75 += valor_anterior;
                }
                //RESERVAS DE PATRIMONIOS
                if (conta.startsWith("123200000")) {
                    total_d76 += valor_anterior;
                }
                //MOV. INTERNA DE CONTAS PATRIMONIAL
                if (conta.startsWith("123800000")) {
                    total_d77 += valor_anterior;
                }
                //SOBRAS LIVRES DO PATRIMONIO LIQUIDO
                if (conta.startsWith("123900000")) {
                    total_d78 += valor_anterior;
                }
                //INCORPORACOES DE BENS AO PATRIMONIO
                if (conta.startsWith("124100000")) {
                    total_d80 += valor_anterior;
                }
                //DESINCORPORACOES DE BENS AO PATRIMONIO
                if (conta.startsWith("124200000")) {
                    total_d81 += valor_anterior;
                }
                //ATUALIZACOES DO ATIVO PERMANENTE
                if (conta.startsWith("124300000")) {
                    total_d82 += valor_anterior;
                }
                //VARIACAO DE PATRIMONIOS
                if (conta.startsWith("124800000")) {
                    total_d83 += valor_anterior;
                }
                //RECONHEC. DE PASSIVOS NAO APRESENTADOS
                //E DECORRENTES DE TRIBUNAIS DE JUSTICA
                if (conta.startsWith("124900000")) {
                    total_d84 += valor_anterior;
                }
                //DESTINACAO DE ORGAOS E EXTINCAO DE CORRELATOS
                if (conta.startsWith("125000000")) {
                    total_d85 += valor_anterior;
                }
                //SUPERAVIT FINANCEIRO ( FINANCEIRO )
                if (contas12Financeiro.contains(conta)) {
                    // d88 takes valor_anterior while d89 just below takes valor. For accounts
                    // whose initial and final natures differ, the two superavit lines use opposite
                    // sign rules.
                    total_d88 += valor_anterior;
                }
                //SUPERAVIT FINANCEIRO (PATRIMONIAL )
                if (contas12Patrimonial.contains(conta)) {
                    total_d89 += valor;
                }

                //
                //COMPENSACOES
                //
                //FONTES DE POSICOES DE GARANTIAS RECEBIDAS A LIQ.
                if (conta.startsWith("711110000")) {
                    total_d96 += valor;
                }
                //FONTES DE POSICOES DE GARANTIAS CONCEDIDAS A EXECUTAR
                if (conta.startsWith("711200000")) {
                    total_d97 += valor;
                }
                //FONTES DE POSICOES DE OBRIGACOES CONTRATUAIS A EXECUTAR
                if (conta.startsWith("711300000")) {
                    total_d98 += valor;
                }
                //FONTES DE POSICOES DE OUTRAS OBRIGACOES CONTROLAVEIS
                if (conta.startsWith("711900000")) {
                    total_d99 += valor;
                }

                //
                //BAL FINANCEIRO *PASSIVO CIRCULANTE*
                //
                //FINANCEIRO
                //
                //OBRIGACOES TRABALHISTAS A CONTROLAR (F)
                if (conta.startsWith("211100000") && Global.exercicio -1 > 2015) {
                    total_g12 += valor_anterior;
                }else
                    if ( (conta.startsWith("211110000") || conta.startsWith("211120000") ||
                        conta.startsWith("211130000") || conta.startsWith("211140000") || 
                        conta.startsWith("211150000")) && Global.exercicio -1 <= 2015) {
                    total_g12 += valor_anterior;
                }
                //OBRIGACOES FISCAIS A CONTROLAR (F)
                if (conta.startsWith("211200000")) {
                    total_g13 += valor_anterior;
                }
                //OBRIGACOES DE REPARTICAO DE OUTROS ENTES (F)
                if (conta.startsWith("211300000")) {
                    total_g14 += valor_anterior;
                }
                //PRECATORIAS JUDICIARIAS A CONTROLAR (F)
                if (conta.startsWith("211400000") && Global.exercicio -1 > 2015) {
                    total_g15 += valor_anterior;
                }
                if ((conta.startsWith("211410000") || conta.startsWith("211420000") ||
                        conta.startsWith("211430000") || conta.startsWith("211440000") || 
                        conta.startsWith("211450000")) && Global.exercicio -1 <= 2015) {
                    total_g15 += valor_anterior;
                }
                //CONTA A PAGAR EM CURTO PRAZO (F)
                if (conta.startsWith("212100000") || conta.startsWith("212200000")) {
                    total_g17 += valor_anterior;
                }
                //EMPRESTIMOS A CURTO PRAZO (F)
                if (conta.startsWith("212300000") || conta.startsWith("212400000")) {
                    total_g18 += valor_anterior;
                }
                //OBRIGACOES A CURTO PRAZO (F)
                if (conta.startsWith("212500000") || conta.startsWith("212600000")) {
                    total_g19 += valor_anterior;
                }
                //RECEITAS ANTECIPADAS A CONTROLAR (F)
                if (conta.startsWith("212800000") || conta.startsWith("212900000")) {
                    total_g20 += valor_anterior;
                }
                //PROVISOES DE CURTO PRAZO (F)
                if (conta.startsWith("213000000")) {
                    total_g21 += valor_anterior;
                }
                //PRECATORIAS JUDICIARIAS A PAGAR A CURTO PRAZO
                if (conta.startsWith("214000000")) {
                    total_g22 += valor_anterior;
                }
                //COMPROMISSOS FINANCEIROS A LIQUIDAR
                if (conta.startsWith("217000000")) {
                    total_g23 += valor_anterior;
                }
                //DEMAIS PASSIVOS CIRCULANTES
                if (conta.startsWith("21800000") && Global.exercicio -1 > 2015) {
                    total_g24 += valor_anterior;
                }else
                if ((conta.startsWith("21810000") || conta.startsWith("21820000") || conta.startsWith("21830000") ||
                        conta.startsWith("21840000") || conta.startsWith("21850000") || conta.startsWith("21881000") ||
                        conta.startsWith("21882000") || conta.startsWith("21891000") || conta.startsWith("21892000") || 
                        conta.startsWith("21893000") || conta.startsWith("21894000") ) && Global.exercicio -1 <= 2015) {
                    total_g24 += valor_anterior;
                }
                //
                //BAL FINANCEIRO *PASSIVO NAO CIRCULANTE*
                //
                //FINANCEIRO
                //OBRIGACOES TRABALHISTAS (LP)
                if (conta.startsWith("221100000")) {
                    total_g38 += valor_anterior;
                }
                //OBRIGACOES FISCAIS (LP)
                if (conta.startsWith("221200000")) {
                    total_g39 += valor_anterior;
                }
                //OBRIGACOES DE REPARTICAO DE OUTROS ENTES A CONTROLAR (LP)
                if (conta.startsWith("221300000")) {
                    total_g40 += valor_anterior;
                }
                //PRECATORIAS JUDICIARIAS (LP)
                if (conta.startsWith("221400000") && Global.exercicio -1 > 2015) {
                    total_g41 += valor_anterior;
                }else 
                if ( (conta.startsWith("221410000") || conta.startsWith("221420000") || conta.startsWith("221430000") || 
                        conta.startsWith("221440000") || conta.startsWith("221450000")) && Global.exercicio -1 <= 2015) {
                    total_g41 += valor_anterior;
                }
                //CONTAS A PAGAR E OBRIGAÇOES (LP)
                if (conta.startsWith("222100000") || conta.startsWith("222200000")) {
                    total_g43 += valor_anterior;
                }
                //EMPRESTIMOS E FINANCIAMENTOS (LP)
                if (conta.startsWith("222300000") || conta.startsWith("222400000")) {
                    total_g44 += valor_anterior;
                }
                //SOBRA REC. DE EXERCICIOS ANTERIORES (LP)
                //R.A DE INVESTIMENTOS E APLICACOES (LP)
                if (conta.startsWith("222500000") || conta.startsWith("222600000")) {
                    total_g45 += valor_anterior;
                }
                //RECEITAS ANTECIPADAS (LP)
                if (conta.startsWith("222800000") || conta.startsWith("222900000")) {
                    total_g46 += valor_anterior;
                }
                //PROVISOES DE LONGO PRAZO
                if (conta.startsWith("223000000")) {
                    total_g47 += valor_anterior;
                }
                //PRECATORIAS JUDICIARIAS A PAGAR (LP)
                if (conta.startsWith("224000000")) {
                    total_g48 += valor_anterior;
                }
                //COMPROMISSOS FINANCEIROS (LP)
                if (conta.startsWith("227000000")) {
                    total_g49 += valor_anterior;
                }
                //PROVISOES PARA PERDAS JUDICIAIS (LP)
                if (conta.startsWith("228000000")) {
                    total_g50 += valor_anterior;
                }
                //DEMAIS OBRIGACOES A CONTROLAR (LP)
                if (conta.startsWith("229000000")) {
                    total_g51 += valor_anterior;
                }

                //
                //BAL FINANCEIRO *PASSIVO NAO CIRCULANTE*
                //
                //FINANCEIRO
                //OBRIGACOES TRABALHISTAS (NC)
                //Exercicio de 2015 em diante
                if (Global.exercicio >= 2015 && conta.startsWith("231000000")) {
                    total_g73 += valor_anterior;
                }else
                //Antes de 2015 utiliza-se o plano de contas anterior
                if (Global.exercicio < 2015 && (conta.startsWith("231110000") || conta.startsWith("23121000")
                        || conta.startsWith("23122000") || conta.startsWith("23123000")
                        || conta.startsWith("23124000") || conta.startsWith("23125000"))) {
                    total_g73 += valor_anterior;
                }
                //OBRIGACOES FISCAIS (NC)
                if (conta.startsWith("232000000")) {
                    total_g74 += valor_anterior;
                }
                //OBRIGACOES DE REP. DE OUTROS ENTES (NC)
                if (conta.startsWith("233000000")) {
                    total_g75 += valor_anterior;
                }
                //PRECATORIAS JUDICIARIAS (NC)
                if (conta.startsWith("234000000")) {
                    total_g76 += valor_anterior;
                }
                //CONTAS A PAGAR E EMPRESTIMOS (NC)
                if (conta.startsWith("235000000")) {
                    total_g77 += valor_anterior;
                }
                //RECEITAS ANTECIPADAS (NC)
                if (conta.startsWith("236000000")) {
                    total_g78 += valor_anterior;
                }
                //NAO FINANCEIROS
                //PRECATORIAS JUDICIARIAS
                if (conta.startsWith("237110200") || conta.startsWith("237120200") 
                        || conta.startsWith("237130200") || conta.startsWith("237140200")
                        || conta.startsWith("237150200") || conta.startsWith("237210200")
                        || conta.startsWith("237210500") || conta.startsWith("237220200")
                        || conta.startsWith("237220500") || conta.startsWith("237230200")
                        || conta.startsWith("237230500") || conta.startsWith("237240200")
                        || conta.startsWith("237240500") || conta.startsWith("237250200")
                        || conta.startsWith("237250500")) {
                    total_g81 += valor_anterior;
                }
                //OBRIGACOES TRABALHISTAS
                if (conta.startsWith("237110100") || conta.startsWith("237110400") || conta.startsWith("237120100")
                        || conta.startsWith("237120400") || conta.startsWith("237120100")
                        || conta.startsWith("237130100") || conta.startsWith("237130400")
                        || conta.startsWith("237140100") || conta.startsWith("237140400")
                        || conta.startsWith("237150100") || conta.startsWith("237150400")
                        || conta.startsWith("237210100") || conta.startsWith("237210400")
                        || conta.startsWith("237210600") || conta.startsWith("237220100")
                        || conta.startsWith("237220400") || conta.startsWith("237220600")
                        || conta.startsWith("237230100") || conta.startsWith("237230400")
                        || conta.startsWith("237230600") || conta.startsWith("237240100")
                        || conta.startsWith("237240400") || conta.startsWith("237240600")
                        || conta.startsWith("237250100") || conta.startsWith("237250400")
                        || conta.startsWith("237250600")) {
                    total_g80 += valor_anterior;
                }
                
                //OBRIGACOES FISCAIS
                if (conta.startsWith("237110300") || conta.startsWith("237120300") 
                        || conta.startsWith("237130300") || conta.startsWith("237140300")
                        || conta.startsWith("237150300") || conta.startsWith("237210300")
                        || conta.startsWith("237220300") || conta.startsWith("237230300") 
                        || conta.startsWith("237240300") || conta.startsWith("237250300")) {
                    total_g82 += valor_anterior;
                }
                //DEMAIS PASSIVOS NC
                if (conta.startsWith("239000000")) {
                    total_g83 += valor_anterior;
                }
                //
                //SUPERAVIT
                //
                //DISPONIBILIDADE (CAIXA)
                if (contas21Financeiro.contains(conta) || conta.startsWith("631100000")) {
                    total_g88 += valor_anterior;
                }
                if ( contas21Patrimonial.contains(conta) ) {
                    total_g89 += valor_anterior;
                }
                //
                //COMPENSACOES
                //
                //RESPONSABILIDADES POR GESTAO FISCAL A APROPRIAR
                if (conta.startsWith("712110000")) {
                    total_g96 += valor_anterior;
                }
                //RESPONSABILIDADE POR GESTAO FISCAL APROPRIADA
                if (conta.startsWith("712200000")) {
                    total_g97 += valor_anterior;
                }
                //DISPONIBILIDADES FINANCEIRAS X GARANTIAS DE VALORES
                if (conta.startsWith("712300000")) {
                    total_g98 += valor_anterior;
                }
                //OUTRAS RESPONSABILIDADES
                if (conta.startsWith("712900000")) {
                    total_g99 += valor_anterior;
                }

            }
            con.close();

        } catch (SQLException ex) {
            // An SQLException ends the loop early. The totals accumulated up to that row are still
            // put below.
            Logger.getLogger(RptSyririaPatrimonial.class.getName()).log(Level.SEVERE, null, ex);
        }
        //ATIVO
        //CAIXA
        param.put("d11", total_d11);
        //BANCOS C/MOVIMENTO
        param.put("d13", total_d13);
        //PROVISOES BANCARIAS
        param.put("d14", total_d14);
        //INVENTARIOS
        param.put("d15", total_d15);
        //BENS MOVEIS
        param.put("d16", total_d16);
        param.put("d17", total_d17);
        //BENS IMOVEIS
        param.put("d18", total_d18);
        param.put("d19", total_d19);
        //CONTAS A RECEBER E RECEBIVEIS EM CURTO PRAZO
        param.put("d21", total_d21);
        //CREDITOS DIVERSOS EM CURTO PRAZO
        param.put("d22", total_d22);
        
        //INVESTIMENTOS NEGOCIAVEIS EM CURTO PRAZO
        param.put("d23", total_d23);
        //DESVALORIZACAO E PERDAS ACUMULADAS
        param.put("d24", total_d24);
        //DIREITOS DE CREDITOS EM LP
        param.put("d26", total_d26);
        //CREDITOS DIVERSOS EM LP
        param.put("d27", total_d27);
        //INVESTIMENTOS PERMANENTES
        param.put("d28", total_d28);
        //BENS DE USO PERMANENTE
        param.put("d29", total_d29);
        param.put("d30", total_d30);
        //DESVALORIZACAO DE INVESTIMENTO E PERDA ACUMULADAS
        param.put("d31", total_d31);
        //BENS INTANGIVEIS
        param.put("d32", total_d32);
        //DEPRECIACAO E AMULACAO ACUMULADA
        param.put("d33", total_d33);

        //PASSIVO CIRCULANTE
        //FORNECEDORES
        param.put("d39", total_d39);
        //EMPRESTIMOS E FINANCIAMENTOS
        param.put("d40", total_d40);
        //OBRIGACOES TRABALHISTAS
        param.put("d41", total_d41);
        //OBRIGACOES FISCAIS
        param.put("d42", total_d42);
        //OBRIGACOES DE REPARTICAO A OUTROS ENTES
        param.put("d43", total_d43);
        //OUTRAS OBRIGACOES
        param.put("d44", total_d44);

        //PRECATORIAS JUDICIARIAS 
        param.put("d46", total_d46);
        //D.B.C
        param.put("d47", total_d47);
        //ENCARGOS FINANCEIROS JUDICIARIAS A PAGAR
        param.put("d48", total_d48);
        //OUTRAS OBRIGACOES JUDICIAIS A PAGAR
        param.put("d49", total_d49);

        //PROVISAO P DECIMO TERCEIRO SALARIO
        param.put("d51", total_d51);
        //PROVISAO PARA FERIAS
        param.put("d52", total_d52);
        //FGTS
        param.put("d53", total_d53);
        //CONTRIBUICAO A PREVIDENCIA A RECOLHER
        param.put("d54", total_d54);
        //OUTRAS OBRIGACOES EM CURTO PRAZO
        param.put("d55", total_d55);
        //EMPRESTIMOS A CURTO PRAZO
        param.put("d56", total_d56);
        //DEMAIS OBRIGACOES EM CURTO PRAZO
        param.put("d57", total_d57);

        //PASSIVO NAO CIRCULANTE
        //OBRIGACOES EM LONGO PRAZO
        param.put("d60", total_d60);
        //EMPRESTIMOS E FINANCIAMENTOS
        param.put("d61", total_d61);
        //RECEITAS ANTECIPADAS
        param.put("d62", total_d62);
        //PRECATORIAS JUDICIAS
        param.put("d64", total_d64);
        //D.B.C PRECATORIAS A PAGAR
        param.put("d65", total_d65);
        //PROVISAO PARA PERDAS JUDICIAIS
        param.put("d66", total_d66);
        //OUTRAS OBRIGACOES JUDICIAIS A PAGAR
        param.put("d67", total_d67);
        //REC A SUBSCREVER
        param.put("d69", total_d69);
        //REC JA REALIZADAS
        param.put("d70", total_d70);
        //PRECATORIAS A PAGAR
        param.put("d71", total_d71);
        //OUTROS PASSIVOS NAO CIRCULANTES
        param.put("d72", total_d72);

        //Patrimonio Liquido
        //AMORTIZACOES DE PATRIMONIOS
        param.put("d75", total_d75);
        //RESERVAS DE PATRIMONIOS
        param.put("d76", total_d76);
        //MOVI. INTERNA DE CONTAS PATRIMONIAL
        param.put("d77", total_d77);
        //SOBRAS LIVRE DO PATRIMONIO LIQUIDO
        param.put("d78", total_d78);
        //INCORPORACOES DE BENS AO PATRIMONIO
        param.put("d80", total_d80);
        //DESINCORPORACOES AO PATRIMONIO
        param.put("d81", total_d81);
        //ATUALIZACOES DO ATIVO PERMANENTE
        param.put("d82", total_d82);
        //VARIACOES DE PATRIMONIOS
        param.put("d83", total_d83);
        //RECONHECIMENTO DE PASSIVOS NAO APRESENTADOS
        param.put("d84", total_d84);
        //DESTINACAO DE ORGAOS E EXTINCAO DE CORRELATOS
        param.put("d85", total_d85);
        //SUPERAVIT FINANCEIRO ( FINANCEIRO )
        param.put("d88", total_d88);
        //SUPERAVIT FINANCEIRO (PATRIMONIAL )
        param.put("d89", total_d89);
        //COMPENSACOES
        //**
        param.put("d96", total_d96);
        param.put("d97", total_d97);
        param.put("d98", total_d98);
        param.put("d99", total_d99);
        
        //REFERENTE ANO ANTERIOR
        //BAL. FINANCEIRO - PASSIVO CIRCULANTE
        //OBRIGACOES TRABALHISTAS A CONTROLAR
        param.put("g12", total_g12);
        //OBRIGACOES FISCAIS A CONTROLAR
        param.put("g13", total_g13);
        //OBRIGACOES DE REPARTICAO DE OUTROS ENTES
        param.put("g14", total_g14);
        //PRECATORIAS JUDICIARIAS A CONTROLAR
        param.put("g15", total_g15);
        //CONTAS A PAGAR EM CURTO PRAZO
        param.put("g17", total_g17);
        //EMPRESTIMOS A CURTO PRAZO
        param.put("g18", total_g18);

        //OBRIGACOES A CURTO PRAZO
        param.put("g19", total_g19);
        //RECEITAS ANTECIPADAS A CONTROLAR
        param.put("g20", total_g20);
        //PROVISOES DE CURTO PRAZO
        param.put("g21", total_g21);
        //PRECATORIAS JUDICIARIAS A PAGAR A CURTO
        param.put("g22", total_g22);
        //COMPROMISSOS FINANCEIROS A LIQUIDAR
        param.put("g23", total_g23);
        //DEMAIS PASSIVOS CIRCULANTES
        param.put("g24", total_g24);

        //PASSIVO NAO CIRCULANTE
        //OBRIGACOES TRABALHISTAS
        param.put("g38", total_g38);
        //OBRIGACOES FISCAIS
        param.put("g39", total_g39);
        //OBRIGACOES DE REPARTICAO DE OUTROS ENTES
        param.put("g40", total_g40);

        //PRECATORIAS JUDICIARIAS
        param.put("g41", total_g41);
        //CONTAS A PAGAR E OBRIGAÇOES
        param.put("g43", total_g43);
        //EMPRESTIMOS E FINANCIAMENTOS
        param.put("g44", total_g44);

        //R.A DE INVESTIMENTOS E APLICAÇOES
        param.put("g45", total_g45);
        //RECEITAS ANTECIPADAS
        param.put("g46", total_g46);
        //PROVISOES DE LONGO PRAZO
        param.put("g47", total_g47);
        //PRECATORIAS JUDICIARIAS A PAGAR
        param.put("g48", total_g48);

        //COMPROMISSOS FINANCEIROS
        param.put("g49", total_g49);
        //PROVISOES PARA PERDAS JUDICIAIS
        param.put("g50", total_g50);
        //DEMAIS OBRIGAÇOES
        param.put("g51", total_g51);

        param.put("g73", total_g73);
        param.put("g74", total_g74);
        param.put("g75", total_g75);
        param.put("g76", total_g76);
        param.put("g77", total_g77);
        param.put("g78", total_g78);
        param.put("g74", total_g74);

        param.put("g80", total_g80);
        param.put("g81", total_g81);
        param.put("g82", total_g82);
        param.put("g83", total_g83);

        //DISPONIBILIDADE (CAIXA)
        param.put("g88", total_g88);
        param.put("g89", total_g89);
        //COMPENSACOES
        param.put("g96", total_g96);
        param.put("g97", total_g97);
        param.put("g98", total_g98);
        param.put("g99", total_g99);

    }

    /**
     * This returns the full ID_PLANO codes of the exercise with the given SUPERAVIT flag. Type 1
     * limits them to the 11/12 prefixes and type 2 to the 21/22 prefixes; any other type applies
     * no prefix limit. The result is an empty list when nothing matches.
     */
    private List<String> getContas(int tipo, String superavit) {
        String and = "";
        List<String> result = new ArrayList<>();

        if (tipo == 1) {
            and = "\n"
                    + "AND (SUBSTRING(P.ID_PLANO FROM 1 FOR 2) = '11' OR SUBSTRING(P.ID_PLANO FROM 1 FOR 2) = '12')";

        } else if (tipo == 2) {
            and = "\n"
                    + "AND (SUBSTRING(P.ID_PLANO FROM 1 FOR 2) = '21' or SUBSTRING(P.ID_PLANO FROM 1 FOR 2) = '22')";

        }

        String sql;

        // The codes are compared with contains against XML account codes, so they must use the
        // same format as the XML codes.
        sql = "SELECT P.ID_PLANO\n"
                + "FROM CONTABIL_PLANO_CONTA P \n"
                + "WHERE P.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND P.SUPERAVIT = " + Util.quotarStr(superavit) + and;

        EddyDataSource.Query qry = acesso.newQuery(sql);
        while (qry.next()) {
            result.add(qry.getString("ID_PLANO"));
        }

        return result;
    }
    
    /**
     * This is a single-pass Jasper source over the given list. The cursor starts before the first
     * item, and only the field "listar" returns a value.
     */
    public class PatrimonioDataSource implements JRDataSource {
        private List itens;
        private int i = -1;

        public PatrimonioDataSource(List arrayitens) {
            itens = arrayitens;
        }

        @Override
        public boolean next() throws JRException {
            // The cursor is advanced before the check, so the first call moves to index 0. An
            // empty list gives false immediately.
            i++;
            return i < itens.size();
        }

        @Override
        public Object getFieldValue(JRField campo) throws JRException {
            if ("listar".equals(campo.getName())) {
                // Each call returns a new bean source over the whole list, not over the current
                // item. Every other field name yields null.
                return (new JRBeanCollectionDataSource(itens));
            }
            return null;
        }
    }
}
