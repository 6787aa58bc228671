/*
 * Turns the stored monthly current-account XML files of one organ, or of every organ, into the
 * totals of a bimonthly primary-result report, then fills a compiled Jasper report and shows it,
 * prints it or also stores it for transparency. The constructor keeps the options and opens a
 * progress dialog. exibirRelatorio then reads header data and signatures, calls preencherOrgao to
 * choose organs, getReceita to load the files into lstCorrente and sum revenue, and getDespesa to
 * sum expenses from that same list. Both summing methods write into one shared parameter map under
 * keys such as C11 or E48, and getDespesa relies on getReceita having filled lstCorrente first.
 */
package relatorio.balanco.syriria;

import syriria.FrmBalancetesExportados;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.AlteracaoDotacaoOrcamentaria_;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.contascorrentes.xml.DotacaoOrcamentaria_;
import syriria.contascorrentes.xml.DotacaoUtilizada_;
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
 * Builds the primary result report (resultado primário) from the SYRIRIA monthly current-account
 * XML files stored in CONTABIL_TRIBUNAL_ARQUIVO. Receipt and expense movements are summed into
 * columns C, D and E, and the totals go to the Jasper report as parameters.
 */
public class RptSyririaResPrimario_2020 {

    /**
     * Database access used for every query here, for the extra connection opened in getReceita and
     * for the connection passed to the transparency lookup.
     */
    private Acesso acesso;
    /**
     * Opened by the constructor and disposed by exibirRelatorio, both on the normal path and on
     * the early stop when receipt files are missing.
     */
    private DlgProgresso progress;
    /**
     * Holds whichever parsed monthly file a summing loop is on; it is reassigned on each pass and
     * read only inside those loops.
     */
    private DetalheMovimentoMensal_ corrente;
    /**
     * Raw list of parsed DetalheMovimentoMensal_ objects, one for each file that parsed, across
     * all selected organs and months; getReceita appends to it and both summing loops read it.
     */
    private ArrayList lstCorrente = new ArrayList();
    private int bim1;
    /**
     * Last month covered: getReceita loads files with MES_REFERENCIA up to this value, requires at
     * least this many rows for each organ, and the transparency copy is stored under it.
     */
    private int bim2;
    /**
     * Matched exactly against the six "Nº BIMESTRE" strings to build the report title; it does not
     * affect which months are loaded.
     */
    private String bimestre;
    /**
     * True opens the filled report in a viewer; false hides the progress dialog and sends it
     * straight to the printer.
     */
    private boolean ver_tela = true;
    /**
     * True restricts loading to the current organ and marks the title ISOLADO; false loads every
     * organ in CONTABIL_ORGAO and marks it CONSOLIDADO.
     */
    private boolean isolado = true;
    private String meses;
    /**
     * Organ ids whose files are loaded; filled only by preencherOrgao, which has to run before
     * getReceita iterates it.
     */
    private List<String> orgaos;

    /**
     * When set through setEnviarTransp, exibirRelatorio also stores the filled report through
     * Funcao.inserirRelatorioTransp before showing or printing it.
     */
    private boolean enviarTransp;

    /**
     * Keeps the options and shows the progress dialog at once, owned by dlg, so the caller must
     * follow with exibirRelatorio, the only place the dialog is disposed.
     */
    public RptSyririaResPrimario_2020(Acesso acesso, boolean visualizar, int bim1, int bim2, String bimestre, String meses, boolean isolado, Dialog dlg) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.isolado = isolado;
        this.bim1 = bim1;
        this.bim2 = bim2;
        this.bimestre = bimestre;
        this.meses = meses;

        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Painting the dialog directly makes the label appear right away, before the caller starts
        // the long report work.
        progress.update(progress.getGraphics());
    }

    /**
     * Runs the whole report: header values and signatures are read, organs chosen, revenue and
     * expense totals computed into parametros, and the template filled. If getReceita leaves out
     * its keys, the method disposes the progress dialog and returns without producing a report.
     */
    public void exibirRelatorio() {

        String cidade = null;
        String secretaria = null, setor = null, estado = null, orgao = null, nome_bim = "";

        // obter orgao
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        // The organ row supplies the name, coat-of-arms image bytes, city and state; if there is
        // no row or a read fails, the exception is only printed and these values stay null.
        ResultSet qry = null;
        qry = acesso.getQuery(sql);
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
        // Without image bytes the icon has no image set, and its getImage result is what the logo
        // parameter receives.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Footer text is the user name, a dash and today's date as formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        //Definir bimestre pelas opções escolhidas pelo usuário
        if ((bimestre).equals("1º BIMESTRE")) {
            // Each title covers January through the bimester's last month, e.g. "3º BIMESTRE"
            // gives JANEIRO A JUNHO with the exercise year and the pair MAIO-JUNHO. A label
            // matching none of the six leaves nome_bim empty, so the title is only the ISOLADO or
            // CONSOLIDADO suffix.
            nome_bim = "PERÍODO: JANEIRO A FEVEREIRO " + Global.exercicio + "/BIMESTRE JANEIRO-FEVEREIRO";
        } else if ((bimestre).equals("2º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A ABRIL " + Global.exercicio + "/BIMESTRE MARÇO-ABRIL";
        } else if ((bimestre).equals("3º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A JUNHO " + Global.exercicio + "/BIMESTRE MAIO-JUNHO";
        } else if ((bimestre).equals("4º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A AGOSTO " + Global.exercicio + "/BIMESTRE JULHO-AGOSTO";
        } else if ((bimestre).equals("5º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A OUTUBRO " + Global.exercicio + "/BIMESTRE SETEMBRO-OUTUBRO";
        } else if ((bimestre).equals("6º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A DEZEMBRO " + Global.exercicio + "/BIMESTRE NOVEMBRO-DEZEMBRO";
        }

        String tipoRelatorio = "";
        // The suffix is appended after the bimester text when the titulo parameter is built.
        if (isolado) {
            tipoRelatorio = " /ISOLADO";
        } else {
            tipoRelatorio = " /CONSOLIDADO";
        }

        // Values reach the report only under parameter names the reo_anexoV_2020_xml template
        // declares; getReceita and getDespesa add the C, D and E totals to this same map later.
        Map parametros = new HashMap();
        parametros.put("orgao", cidade);
        parametros.put("titulo", nome_bim + tipoRelatorio);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        // exercicio and ano both carry the exercise year as text.
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("ano", String.valueOf(Global.exercicio));


        //Consultando assinaturas.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTROLE, CARGO_CONTROLE  FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        // Reads three signers with their roles plus the internal-control signer from the exercise
        // row; next() is not checked, so the row for Global.exercicio is expected to exist.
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

        // The three signature pairs map in order to the mayor, finance secretary and accountant
        // parameters, and the CONTROLE pair to internal control.
        parametros.put("nomePrefeito", assinal);
        parametros.put("cargoPrefeito", cargo_assinal);
        parametros.put("nomeSecretarioFinanca", assina2);
        parametros.put("cargoSecretarioFinanca", cargo_assina2);
        parametros.put("nomeContador", assina3);
        parametros.put("cargoContador", cargo_assina3);
        parametros.put("nomeControleInterno", conInterno);
        parametros.put("cargoControleInterno", cargo_conInterno);

        //Pegar dados do PPA referente ao resultado primario
        sql = "SELECT VALOR1\n" +
                "FROM PPA_DEMONSTRATIVO \n" +
                "WHERE TIPO = 'D01' AND EXERCICIO = " + Global.exercicio + "\n" +
                "AND DESCRICAO = 'RESULTADO PRIMÁRIO'";
        // If several PPA rows match, each put overwrites i99, so the last row read wins; with no
        // row, i99 is simply absent from the map.
        EddyDataSource.Query qry2 = acesso.newQuery(sql);
        while (qry2.next()) {
            parametros.put("i99", qry2.getDouble(1));
        }

        // Must come before getReceita, which iterates the organ list this fills.
        preencherOrgao();

        getReceita(parametros);
        // C11 serves as a marker: getReceita writes all its keys at its end and returns earlier
        // only when an organ has fewer files than bim2. A file that fails to parse, or a database
        // error caught for one organ, does not stop the keys from being written.
        if (!parametros.containsKey("C11")) {
            progress.dispose();
            return;
        }
        // Sums expenses from the files getReceita left in lstCorrente, so these two calls must
        // stay in this order.
        getDespesa(parametros);

        // This single-column query only gives the report a row source; every figure shown comes
        // from parametros.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);

        JasperPrint impressao = null;
        try {
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            // The compiled template is loaded from the classpath under /rpt, and fillReport merges
            // parametros with the rows of qry.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/reo_anexoV_2020_xml.jasper"), parametros, jrRS);

            if (isEnviarTransp()) {
                // The report type id is looked up by this exact title text, so changing the text
                // changes which type is found; the filled print is then stored with the exercise,
                // bim2, the current organ and the user name.
                int id = Funcao.getIdTipoRelTransp(acesso.getConexao(), "RESULTADO PRIMÁRIO - VER.  07/04/2020", 74);
                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, bim2, Global.Orgao.id, id, Global.Usuario.nome);
            }

            if (ver_tela) {
                // The false argument keeps the application running when the viewer window is
                // closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // printReport with false sends the job to the default printer without showing a
                // print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);

        }
        // Closes the progress dialog on both the normal path and the error path; the early stop
        // after getReceita closes it separately.
        progress.dispose();
    }

    /**
     * Rebuilds orgaos on each call: only Global.Orgao.id when isolado, otherwise every ID_ORGAO in
     * ascending order, so consolidated totals add up the files of every organ.
     */
    private void preencherOrgao() {
        orgaos = new ArrayList<String>();
        if (isolado) {
            orgaos.add(Global.Orgao.id);
        } else {
            String sql = "SELECT ID_ORGAO FROM CONTABIL_ORGAO \n" +
                    "ORDER BY ID_ORGAO";

            EddyDataSource.Query qry = acesso.newQuery(sql);

            while (qry.next()) {
                orgaos.add(qry.getString("ID_ORGAO"));
            }
        }
    }

    /**
     * Loads every stored current-account file of each selected organ up to month bim2 into
     * lstCorrente, then sums the PrevisaoReceitaOrcamentaria_ entries into the C, D and E revenue
     * totals and puts them in param. Each entry is tested against every bucket on its own, so one
     * entry can add to more than one total.
     */
    public void getReceita(Map param) {

        // Each organ has its own try, so a database failure for one organ is reported and the loop
        // goes on to the next, keeping the files already added.
        for (String org : orgaos) {
            try {
                // Only rows marked stored and carrying this description are loaded, and
                // MES_REFERENCIA <= bim2 makes the totals run from the first month, e.g. bim2 = 6
                // takes months 1 to 6.
                String sql = "SELECT COMPACTADO, DOCUMENTO FROM CONTABIL_TRIBUNAL_ARQUIVO \n" +
                        "WHERE ID_ORGAO = " + Util.quotarStr(org) + "\n" +
                        "AND ID_EXERCICIO = " + Global.exercicio + "\n" +
                        "AND MES_REFERENCIA <= " + bim2 + "\n" +
                        "AND ARMAZENADO = 'S'\n" +
                        "AND DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'";

                Connection c;
                c = null;
                try {

                    c = acesso.novaTransacao();

                    EddyDataSource.Query rs = acesso.newQuery(sql);

                    // Requires at least as many rows as months: with bim2 = 4 and three rows the
                    // error fires. Four or more rows pass, and every row is parsed and added, so
                    // two files for the same month both count.
                    if (rs.getRowCount() < bim2) {
                        Util.erro("Faltam arquivos correntes no Orgão \"" + org + "\"", "");
                        // Leaves getReceita entirely, for this and every later organ. None of the
                        // C, D or E receipt keys are put in param. The finally block still closes
                        // c. exibirRelatorio then stops without filling the report.
                        return;
                    }

                    // Each row's document becomes one parsed object appended to lstCorrente.
                    while (rs.next()) {

                        String xml;
                        // COMPACTADO "S", after Util.extrairStr, means the DOCUMENTO bytes are
                        // decompressed first; both branches decode the bytes with the platform
                        // default charset.
                        if (Util.extrairStr(rs.getString(1)).equals("S")) {
                            xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                        } else {
                            xml = new String(rs.getBytes(2));
                        }

                        try {
                            // A new XStream is built for each file; element names are read with
                            // "_-" standing for "$" and "_" kept as a single underscore, and
                            // prepararXStream sets up the mappings for the exercise.
                            XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                            ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);

                            lstCorrente.add((DetalheMovimentoMensal_) x.fromXML(xml));
                        } catch (Exception ex) {
                            // A file that fails to parse, or parses to something other than
                            // DetalheMovimentoMensal_, is reported and skipped while the remaining
                            // rows keep loading.
                            Util.erro("Arquivo Inválido", ex);
                        }
                    }
                } finally {
                    // Runs whether the organ's files loaded or the early return fired; System.gc
                    // only requests a collection.
                    c.close();
                    System.gc();
                }
            } catch (Exception ex) {
                // Database errors for one organ end here and stop neither the organ loop nor the
                // summing below.
                Util.erro("Falha ao imprimir relatório.", ex);
            }
        }

        //RECEITAS

        double total_c11 = 0;
        // Every total starts at zero, so an empty list or a bucket with no matching entry still
        // puts 0.0 in param.
        double total_c13 = 0;
        double total_c14 = 0;
        double total_c16 = 0;
        double total_c17 = 0;
        double total_c18 = 0;
        double total_c21 = 0;
        double total_c23 = 0;
        double total_c24 = 0;
        double total_c25a = 0;
        double total_c25b = 0;
        double total_c25c = 0;
        double total_c27 = 0;
        double total_c28 = 0;
        double total_c29 = 0;
        double total_c31 = 0;

        double total_d11 = 0;
        double total_d13 = 0;
        double total_d14 = 0;
        double total_d16 = 0;
        double total_d17 = 0;
        double total_d18 = 0;
        double total_d21 = 0;
        double total_d23 = 0;
        double total_d24 = 0;
        double total_d25a = 0;
        double total_d25b = 0;
        double total_d25c = 0;
        double total_d27 = 0;
        double total_d28 = 0;
        double total_d29 = 0;
        double total_d31 = 0;

        double total_e11 = 0;
        double total_e13 = 0;
        double total_e14 = 0;
        double total_e16 = 0;
        double total_e17 = 0;
        double total_e18 = 0;
        double total_e21 = 0;
        double total_e23 = 0;
        double total_e24 = 0;
        double total_e25a = 0;
        double total_e25b = 0;
        double total_e25c = 0;
        double total_e27 = 0;
        double total_e28 = 0;
        double total_e29 = 0;
        double total_e31 = 0;


        // Only PrevisaoReceitaOrcamentaria_ entries count for revenue; the dotação types are left
        // to getDespesa.
        for (int j = 0; j < lstCorrente.size(); j++) {
            // The casts rely on every element being a DetalheMovimentoMensal_, which holds because
            // getReceita adds nothing else.
            corrente = (DetalheMovimentoMensal_) lstCorrente.get(j);
            for (ContaCorrente mm : corrente.getContasCorrentes()) {
                if (mm instanceof PrevisaoReceitaOrcamentaria_) {
                    PrevisaoReceitaOrcamentaria_ pr = (PrevisaoReceitaOrcamentaria_) mm;

                    //coluna C (meta valor)
                    if (pr.getContaContabil().startsWith("52111")) {

                        // Column C takes only accounts starting 52111 and adds debit minus credit;
                        // e.g. debit 1000 and credit 200 on class "1112..." raise C11 by 800.
                        if (pr.getClassificacaoEconomicaReceita().startsWith("11")) {
                            total_c11 = total_c11 + pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        // Class 12 is split in two, with codes starting 1218 going to C13 and
                        // every other 12 code to C14, so the pair together covers all of class 12.
                        if (pr.getClassificacaoEconomicaReceita().startsWith("1218")) {
                            total_c13 = total_c13 + pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        if ((pr.getClassificacaoEconomicaReceita().startsWith("12")) && (!pr.getClassificacaoEconomicaReceita().startsWith("1218"))) {
                            total_c14 = total_c14 + pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        // C16 takes all of class 13, and codes starting 1321, 1322 or 1323 also go
                        // to C17, so "13210000" is counted in both C16 and C17.
                        if (pr.getClassificacaoEconomicaReceita().startsWith("13")) {
                            total_c16 = total_c16 + pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        if ((pr.getClassificacaoEconomicaReceita().startsWith("1321")) || (pr.getClassificacaoEconomicaReceita().startsWith("1322")) || (pr.getClassificacaoEconomicaReceita().startsWith("1323"))) {
                            total_c17 = total_c17 + pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        if (pr.getClassificacaoEconomicaReceita().startsWith("17")) {
                            total_c18 = total_c18 + pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        // C21 gathers classes 14, 15, 16 and 19 into a single total.
                        if (pr.getClassificacaoEconomicaReceita().startsWith("14") ||
                                pr.getClassificacaoEconomicaReceita().startsWith("15") ||
                                pr.getClassificacaoEconomicaReceita().startsWith("16") ||
                                pr.getClassificacaoEconomicaReceita().startsWith("19")) {
                            total_c21 = total_c21 + pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        if (pr.getClassificacaoEconomicaReceita().startsWith("21")) {
                            total_c23 = total_c23 + pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        if (pr.getClassificacaoEconomicaReceita().startsWith("23")) {
                            total_c24 = total_c24 + pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        // Class 22 is split three ways: 22180111 to C25a, 22180121 to C25b and the
                        // rest of 22 to C25c, so each 22 code lands in exactly one of them.
                        if (pr.getClassificacaoEconomicaReceita().startsWith("22180111")) {
                            total_c25a = total_c25a + pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        if (pr.getClassificacaoEconomicaReceita().startsWith("22180121")) {
                            total_c25b = total_c25b + pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        if (pr.getClassificacaoEconomicaReceita().startsWith("22") &&
                                !pr.getClassificacaoEconomicaReceita().startsWith("22180121") &&
                                !pr.getClassificacaoEconomicaReceita().startsWith("22180111")) {
                            total_c25c = total_c25c + pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        // Class 24 codes starting with one of these four 810 prefixes go to C27,
                        // and the remainder of class 24 goes to C28.
                        if (pr.getClassificacaoEconomicaReceita().startsWith("241810") ||
                                pr.getClassificacaoEconomicaReceita().startsWith("242810") ||
                                pr.getClassificacaoEconomicaReceita().startsWith("243810") ||
                                pr.getClassificacaoEconomicaReceita().startsWith("244810")) {
                            total_c27 = total_c27 + pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }

                        if ((pr.getClassificacaoEconomicaReceita().startsWith("24")) &&
                                !pr.getClassificacaoEconomicaReceita().startsWith("241810") &&
                                !pr.getClassificacaoEconomicaReceita().startsWith("242810") &&
                                !pr.getClassificacaoEconomicaReceita().startsWith("243810") &&
                                !pr.getClassificacaoEconomicaReceita().startsWith("244810")) {
                            total_c28 = total_c28 + pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        // Classes matched by none of these tests, such as 18, add to no C total.
                        if (pr.getClassificacaoEconomicaReceita().startsWith("29")) {
                            total_c29 = total_c29 + pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                    }

                    // C31 uses accounts starting 52112 for any class; (credit - debit) * -1 equals
                    // debit minus credit, so debit 500 and credit 100 add 400.
                    if (pr.getContaContabil().startsWith("52112")) {
                        total_c31 = total_c31 + ((pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()) * -1);
                    }

                    //coluna D (valor realizado)
                    if (pr.getContaContabil().startsWith("52112") || pr.getContaContabil().startsWith("521210301") ||
                            pr.getContaContabil().startsWith("521210400") || pr.getContaContabil().startsWith("521219900")) {
                        // D31 adds the same debit minus credit for accounts starting 52112,
                        // 521210301, 521210400 or 521219900, so a 52112 entry feeds both C31 and
                        // D31.
                        total_d31 = total_d31 + ((pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()) * -1);
                    }

                    // E31 takes accounts starting 6213; (debit - credit) * -1 is credit minus
                    // debit, so credit 300 and debit 50 add 250.
                    if (pr.getContaContabil().startsWith("6213")) {
                        total_e31 = total_e31 + ((pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()) * -1);
                    }

                    // Column D repeats column C's class buckets over more accounts: 52111 plus
                    // those starting 5212101, 5212102 or 52129, so every entry in a C bucket also
                    // appears in the matching D bucket.
                    if (pr.getContaContabil().startsWith("52111") || pr.getContaContabil().startsWith("5212101") ||
                            pr.getContaContabil().startsWith("5212102") || pr.getContaContabil().startsWith("52129")) {

                        if (pr.getClassificacaoEconomicaReceita().startsWith("11")) {
                            total_d11 = total_d11 + pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        if (pr.getClassificacaoEconomicaReceita().startsWith("1218")) {
                            total_d13 = total_d13 + pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        if ((pr.getClassificacaoEconomicaReceita().startsWith("12")) && (!pr.getClassificacaoEconomicaReceita().startsWith("1218"))) {
                            total_d14 = total_d14 + pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        if (pr.getClassificacaoEconomicaReceita().startsWith("13")) {
                            total_d16 = total_d16 + pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }

                        if ((pr.getClassificacaoEconomicaReceita().startsWith("1321")) || (pr.getClassificacaoEconomicaReceita().startsWith("1322")) || (pr.getClassificacaoEconomicaReceita().startsWith("1323"))) {
                            total_d17 = total_d17 + pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        if (pr.getClassificacaoEconomicaReceita().startsWith("17")) {
                            total_d18 = total_d18 + pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        if (pr.getClassificacaoEconomicaReceita().startsWith("14") ||
                                pr.getClassificacaoEconomicaReceita().startsWith("15") ||
                                pr.getClassificacaoEconomicaReceita().startsWith("16") ||
                                pr.getClassificacaoEconomicaReceita().startsWith("19")) {
                            total_d21 = total_d21 + pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        if (pr.getClassificacaoEconomicaReceita().startsWith("21")) {
                            total_d23 = total_d23 + pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        if (pr.getClassificacaoEconomicaReceita().startsWith("23")) {
                            total_d24 = total_d24 + pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        if (pr.getClassificacaoEconomicaReceita().startsWith("22180111")) {
                            total_d25a = total_d25a + pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        if (pr.getClassificacaoEconomicaReceita().startsWith("22180121")) {
                            total_d25b = total_d25b + pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        if (pr.getClassificacaoEconomicaReceita().startsWith("22") &&
                                !pr.getClassificacaoEconomicaReceita().startsWith("22180121") &&
                                !pr.getClassificacaoEconomicaReceita().startsWith("22180111")) {
                            total_d25c = total_d25c + pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        if (pr.getClassificacaoEconomicaReceita().startsWith("241810") ||
                                pr.getClassificacaoEconomicaReceita().startsWith("242810") ||
                                pr.getClassificacaoEconomicaReceita().startsWith("243810") ||
                                pr.getClassificacaoEconomicaReceita().startsWith("244810")) {
                            total_d27 = total_d27 + pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }

                        if ((pr.getClassificacaoEconomicaReceita().startsWith("24")) &&
                                !pr.getClassificacaoEconomicaReceita().startsWith("241810") &&
                                !pr.getClassificacaoEconomicaReceita().startsWith("242810") &&
                                !pr.getClassificacaoEconomicaReceita().startsWith("243810") &&
                                !pr.getClassificacaoEconomicaReceita().startsWith("244810")) {
                            total_d28 = total_d28 + pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        if (pr.getClassificacaoEconomicaReceita().startsWith("29")) {
                            total_d29 = total_d29 + pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                    }

                    //coluna E (total recebido)
                    if (pr.getContaContabil().startsWith("6212")) {
                        // Column E takes accounts starting 6212 and, unlike C and D, adds credit
                        // minus debit; e.g. credit 900 and debit 100 add 800.
                        if (pr.getClassificacaoEconomicaReceita().startsWith("11")) {
                            total_e11 = total_e11 + pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        // In column E the class 12 split uses prefix 1215: E13 takes codes
                        // starting 1215 and E14 every other 12 code.
                        if (pr.getClassificacaoEconomicaReceita().startsWith("1215")) {
                            total_e13 = total_e13 + pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        if ((pr.getClassificacaoEconomicaReceita().startsWith("12")) && (!pr.getClassificacaoEconomicaReceita().startsWith("1215"))) {
                            total_e14 = total_e14 + pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        if (pr.getClassificacaoEconomicaReceita().startsWith("13")) {
                            total_e16 = total_e16 + pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        if ((pr.getClassificacaoEconomicaReceita().startsWith("1321")) || (pr.getClassificacaoEconomicaReceita().startsWith("1322")) || (pr.getClassificacaoEconomicaReceita().startsWith("1323"))) {
                            total_e17 = total_e17 + pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        if (pr.getClassificacaoEconomicaReceita().startsWith("17")) {
                            total_e18 = total_e18 + pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        if (pr.getClassificacaoEconomicaReceita().startsWith("14") ||
                                pr.getClassificacaoEconomicaReceita().startsWith("15") ||
                                pr.getClassificacaoEconomicaReceita().startsWith("16") ||
                                pr.getClassificacaoEconomicaReceita().startsWith("19")) {
                            total_e21 = total_e21 + pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        if (pr.getClassificacaoEconomicaReceita().startsWith("21")) {
                            total_e23 = total_e23 + pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        if (pr.getClassificacaoEconomicaReceita().startsWith("23")) {
                            total_e24 = total_e24 + pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        if (pr.getClassificacaoEconomicaReceita().startsWith("22180111")) {
                            total_e25a = total_e25a + pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        if (pr.getClassificacaoEconomicaReceita().startsWith("22180121")) {
                            total_e25b = total_e25b + pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        if (pr.getClassificacaoEconomicaReceita().startsWith("22") &&
                                !pr.getClassificacaoEconomicaReceita().startsWith("22180121") &&
                                !pr.getClassificacaoEconomicaReceita().startsWith("22180111")) {
                            total_e25c = total_e25c + pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        if (pr.getClassificacaoEconomicaReceita().startsWith("241810") ||
                                pr.getClassificacaoEconomicaReceita().startsWith("242810") ||
                                pr.getClassificacaoEconomicaReceita().startsWith("243810") ||
                                pr.getClassificacaoEconomicaReceita().startsWith("244810")) {
                            total_e27 = total_e27 + pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }

                        if ((pr.getClassificacaoEconomicaReceita().startsWith("24")) &&
                                !pr.getClassificacaoEconomicaReceita().startsWith("241810") &&
                                !pr.getClassificacaoEconomicaReceita().startsWith("242810") &&
                                !pr.getClassificacaoEconomicaReceita().startsWith("243810") &&
                                !pr.getClassificacaoEconomicaReceita().startsWith("244810")) {
                            total_e28 = total_e28 + pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        if (pr.getClassificacaoEconomicaReceita().startsWith("29")) {
                            total_e29 = total_e29 + pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                    }
                }
            }
        }

        // C11 is also the key exibirRelatorio checks to tell whether this method reached its end.
        param.put("C11", total_c11);
        param.put("C13", total_c13);
        param.put("C14", total_c14);
        param.put("C16", total_c16);
        param.put("C17", total_c17);
        param.put("C18", total_c18);
        param.put("C21", total_c21);
        param.put("C23", total_c23);
        param.put("C24", total_c24);
        param.put("C25a", total_c25a);
        param.put("C25b", total_c25b);
        param.put("C25c", total_c25c);
        param.put("C27", total_c27);
        param.put("C28", total_c28);
        param.put("C29", total_c29);
        param.put("C31", total_c31);

        // Column D totals, under the same key pattern as column C.
        param.put("D11", total_d11);
        param.put("D13", total_d13);
        param.put("D14", total_d14);
        param.put("D16", total_d16);
        param.put("D17", total_d17);
        param.put("D18", total_d18);
        param.put("D21", total_d21);
        param.put("D23", total_d23);
        param.put("D24", total_d24);
        param.put("D25a", total_d25a);
        param.put("D25b", total_d25b);
        param.put("D25c", total_d25c);
        param.put("D27", total_d27);
        param.put("D28", total_d28);
        param.put("D29", total_d29);
        param.put("D31", total_d31);

        // Column E totals, written only after every file has been scanned.
        param.put("E11", total_e11);
        param.put("E13", total_e13);
        param.put("E14", total_e14);
        param.put("E16", total_e16);
        param.put("E17", total_e17);
        param.put("E18", total_e18);
        param.put("E21", total_e21);
        param.put("E23", total_e23);
        param.put("E24", total_e24);
        param.put("E25a", total_e25a);
        param.put("E25b", total_e25b);
        param.put("E25c", total_e25c);
        param.put("E27", total_e27);
        param.put("E28", total_e28);
        param.put("E29", total_e29);
        param.put("E31", total_e31);
    }

    /**
     * Sums expenses over lstCorrente as loaded by getReceita, which must have run first; with an
     * empty list every key is still put as 0.0. DotacaoOrcamentaria_ entries feed columns C and D,
     * DotacaoUtilizada_ feeds E, and AlteracaoDotacaoOrcamentaria_ adds further D amounts.
     */
    public void getDespesa(Map param) {
        //DESPESAS

        double total_c36 = 0;
        // Nine buckets per column, keyed by the same numbers used in the parameter names; every
        // total begins at zero.
        double total_c37 = 0;
        double total_c38 = 0;
        double total_c41 = 0;
        double total_c43 = 0;
        double total_c44 = 0;
        double total_c45 = 0;
        double total_c46 = 0;
        double total_c48 = 0;

        double total_d36 = 0;
        double total_d37 = 0;
        double total_d38 = 0;
        double total_d41 = 0;
        double total_d43 = 0;
        double total_d44 = 0;
        double total_d45 = 0;
        double total_d46 = 0;
        double total_d48 = 0;

        double total_e36 = 0;
        double total_e37 = 0;
        double total_e38 = 0;
        double total_e41 = 0;
        double total_e43 = 0;
        double total_e44 = 0;
        double total_e45 = 0;
        double total_e46 = 0;
        double total_e48 = 0;

        for (int j = 0; j < lstCorrente.size(); j++) {
            corrente = (DetalheMovimentoMensal_) lstCorrente.get(j);
            for (ContaCorrente mm : corrente.getContasCorrentes()) {
                if (mm instanceof DotacaoOrcamentaria_) {
                    DotacaoOrcamentaria_ dot = (DotacaoOrcamentaria_) mm;
                    // Matches the account by equality, not by prefix, and adds debit minus credit.
                    if (dot.getContaContabil().equals("522110100")) {
                        //coluna C coleta valores apenas das dotações sem deduções da LOA (Conta Contabil 522110100)
                        // DESPESAS CORRENTES - FISCAL

                        if ((dot.getClassificacaoEconomicaDespesa().startsWith("31") && (!dot.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91")))) {
                            // Codes whose third and fourth characters are "91" are kept out of
                            // classes 31 to 45, e.g. "31901100" goes to C36 while "31911300" goes
                            // to no C total. substring(2, 4) needs at least four characters, or
                            // StringIndexOutOfBoundsException is thrown out of getDespesa.
                            total_c36 = total_c36 + dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if ((dot.getClassificacaoEconomicaDespesa().startsWith("32") && (!dot.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91")))) {
                            total_c37 = total_c37 + dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if ((dot.getClassificacaoEconomicaDespesa().startsWith("33") && (!dot.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91")))) {
                            total_c38 = total_c38 + dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();

                        }

                        // DESPESAS DE CAPITAL - FISCAL
                        //Para coluna C e D Observar se possuem depreciação PPP
                        else if ((dot.getClassificacaoEconomicaDespesa().startsWith("44") && (!dot.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91")))) {
                            // This if-else chain gives each entry at most one of C36 to C44.
                            total_c41 = total_c41 + dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();

                        } else if (dot.getClassificacaoEconomicaDespesa().startsWith("45")
                                && dot.getClassificacaoEconomicaDespesa().substring(4, 6).equals("66")
                                && !dot.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91")) {
                            // For class 45, characters five and six decide: "66" goes to C43 and
                            // "64" to C44, e.g. "45906600" lands in C43; substring(4, 6) needs at
                            // least six characters.
                            total_c43 = total_c43 + dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();

                        } else if (dot.getClassificacaoEconomicaDespesa().startsWith("45") && dot.getClassificacaoEconomicaDespesa().substring(4, 6).equals("64") && !dot.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91")) {
                            total_c44 = total_c44 + dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();

                        }

                        // This second chain runs separately: the rest of class 45 outside 91, 64
                        // and 66 goes to C45, and because 64 and 66 are excluded a class 45 entry
                        // still reaches only one of C43, C44 or C45.
                        if (dot.getClassificacaoEconomicaDespesa().startsWith("45")
                                && !dot.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91")
                                && !dot.getClassificacaoEconomicaDespesa().substring(4, 6).equals("64")
                                && !dot.getClassificacaoEconomicaDespesa().substring(4, 6).equals("66")) {
                            total_c45 = total_c45 + dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();

                        } else if ((dot.getClassificacaoEconomicaDespesa().startsWith("46"))) {                           //  DESPESAS DE CAPITAL - FISCAL (PARTE 2)
                            // Classes 46 and 9 have no "91" exclusion, so every 46 code goes to
                            // C46 and every code starting 9 to C48.
                            total_c46 = total_c46 + dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();

                        } else if ((dot.getClassificacaoEconomicaDespesa().startsWith("9"))) {
                            total_c48 = total_c48 + dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                    }

                    // Entries on 522110100 also fall within this range, so amounts counted in
                    // column C are counted in column D too.
                    if (dot.getContaContabil().startsWith("5221") && !dot.getContaContabil().startsWith("52213")) {
                        //coluna D coleta valores das dotações das contas 5221, exceto 52213 (deduções LOA)
                        // DESPESAS CORRENTES - FISCAL
                        if ((dot.getClassificacaoEconomicaDespesa().startsWith("31") && (!dot.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91")))) {
                            // Same class routing as column C; splitting the current and capital
                            // chains into two ifs changes nothing, because the prefixes 31, 32, 33
                            // and 44, 45 never overlap.
                            total_d36 = total_d36 + dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if ((dot.getClassificacaoEconomicaDespesa().startsWith("32") && (!dot.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91")))) {
                            total_d37 = total_d37 + dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if ((dot.getClassificacaoEconomicaDespesa().startsWith("33") && (!dot.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91")))) {
                            total_d38 = total_d38 + dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
                        }

                        // DESPESAS DE CAPITAL - FISCAL
                        //Para coluna C e D Observar se possuem depreciação PPP
                        if ((dot.getClassificacaoEconomicaDespesa().startsWith("44") && (!dot.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91")))) {
                            total_d41 = total_d41 + dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (dot.getClassificacaoEconomicaDespesa().startsWith("45") && dot.getClassificacaoEconomicaDespesa().substring(4, 6).equals("66") && !dot.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91")) {
                            total_d43 = total_d43 + dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();

                        } else if ((dot.getClassificacaoEconomicaDespesa().startsWith("45") && dot.getClassificacaoEconomicaDespesa().substring(4, 6).equals("64") && !dot.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91"))) {
                            total_d44 = total_d44 + dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();

                        }
                        // The remainder of class 45, and classes 46 and 9, go to D45, D46 and D48
                        // as in column C.
                        if ((dot.getClassificacaoEconomicaDespesa().startsWith("45") && (!dot.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91"))) && !dot.getClassificacaoEconomicaDespesa().substring(4, 6).equals("64") && !dot.getClassificacaoEconomicaDespesa().substring(4, 6).equals("66")) {
                            total_d45 = total_d45 + dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();

                        } else if ((dot.getClassificacaoEconomicaDespesa().startsWith("46"))) {      //  DESPESAS DE CAPITAL - FISCAL (PARTE 2)
                            total_d46 = total_d46 + dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();

                        } else if ((dot.getClassificacaoEconomicaDespesa().startsWith("9"))) {
                            total_d48 = total_d48 + dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                    }
                } else if (mm instanceof DotacaoUtilizada_) {

                    // This type reads its class through getClassificacaoDespesa, not the getter
                    // used for the other two types.
                    DotacaoUtilizada_ du = (DotacaoUtilizada_) mm;
                    // Both accounts match by equality and add credit minus debit, e.g. credit 700
                    // and debit 0 on "33903900" add 700 to E38.
                    if ((du.getContaContabil().equals("622130300") || (du.getContaContabil().equals("622130400")))) {

                        //coluna E (contas 622130300 e 622130400) coleta valores da dotação utilizada
                        //DESPESAS CORRENTES - FISCAL
                        if ((du.getClassificacaoDespesa().startsWith("31") && (!du.getClassificacaoDespesa().substring(2, 4).equals("91")))) {
                            // Class 32 has no branch in this chain; the separate test after this
                            // block sums it into E37 with the same account and "91" rules.
                            total_e36 = total_e36 + du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();

                        } else if ((du.getClassificacaoDespesa().startsWith("33") && (!du.getClassificacaoDespesa().substring(2, 4).equals("91")))) {
                            total_e38 = total_e38 + du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();

                        } else if ((du.getClassificacaoDespesa().startsWith("44") && (!du.getClassificacaoDespesa().substring(2, 4).equals("91")))) {
                            total_e41 = total_e41 + du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();

                        } else if (du.getClassificacaoDespesa().startsWith("45") && du.getClassificacaoDespesa().substring(4, 6).equals("66") && !du.getClassificacaoDespesa().substring(2, 4).equals("91")) {
                            total_e43 = total_e43 + du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();

                        } else if ((du.getClassificacaoDespesa().startsWith("45") && du.getClassificacaoDespesa().substring(4, 6).equals("64") && !du.getClassificacaoDespesa().substring(2, 4).equals("91"))) {
                            total_e44 = total_e44 + du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();

                        }

                        // As in columns C and D, the remaining class 45 codes and the classes 46
                        // and 9 go to E45, E46 and E48.
                        if ((du.getClassificacaoDespesa().startsWith("45") && (!du.getClassificacaoDespesa().substring(2, 4).equals("91"))) && !du.getClassificacaoDespesa().substring(4, 6).equals("64") && !du.getClassificacaoDespesa().substring(4, 6).equals("66")) {
                            total_e45 = total_e45 + du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();

                        } else if ((du.getClassificacaoDespesa().startsWith("46"))) {              //  DESPESAS DE CAPITAL - FISCAL (PARTE 2)
                            total_e46 = total_e46 + du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();

                        } else if ((du.getClassificacaoDespesa().startsWith("9"))) {
                            total_e48 = total_e48 + du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                    }

                    // Covers class 32 for column E with the same two accounts and the same "91"
                    // exclusion as the chain above.
                    if ((du.getContaContabil().equals("622130300") || (du.getContaContabil().equals("622130400"))) && du.getClassificacaoDespesa().startsWith("32") && !du.getClassificacaoDespesa().substring(2, 4).equals("91")) {
                        total_e37 = total_e37 + du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                    }

                } else if (mm instanceof AlteracaoDotacaoOrcamentaria_) {

                    // Budget alterations add to column D only, under the same 5221-but-not-52213
                    // account rule as the D dotação block, so D sums dotação and alteration
                    // entries together.
                    AlteracaoDotacaoOrcamentaria_ ad = (AlteracaoDotacaoOrcamentaria_) mm;

                    //coluna D (outras conta contabeis 5221)
                    if (ad.getContaContabil().startsWith("5221") && !ad.getContaContabil().startsWith("52213")) {

                        // DESPESAS CORRENTES - FISCAL
                        if ((ad.getClassificacaoEconomicaDespesa().startsWith("31") && (!ad.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91")))) {
                            // Same class routing as column C, adding debit minus credit; e.g. an
                            // alteration with debit 2000 on "44905200" adds 2000 to D41.
                            total_d36 = total_d36 + ad.getMovimentoContabil().getMovimentoDebitoDbl() - ad.getMovimentoContabil().getMovimentoCreditoDbl();

                        } else if ((ad.getClassificacaoEconomicaDespesa().startsWith("32") && (!ad.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91")))) {
                            total_d37 = total_d37 + ad.getMovimentoContabil().getMovimentoDebitoDbl() - ad.getMovimentoContabil().getMovimentoCreditoDbl();

                        } else if ((ad.getClassificacaoEconomicaDespesa().startsWith("33") && (!ad.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91")))) {
                            total_d38 = total_d38 + ad.getMovimentoContabil().getMovimentoDebitoDbl() - ad.getMovimentoContabil().getMovimentoCreditoDbl();

                        }

                        // DESPESAS DE CAPITAL - FISCAL
                        //Para coluna C e D Observar se possuem depreciação PPP
                        else if ((ad.getClassificacaoEconomicaDespesa().startsWith("44") && (!ad.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91")))) {
                            total_d41 = total_d41 + ad.getMovimentoContabil().getMovimentoDebitoDbl() - ad.getMovimentoContabil().getMovimentoCreditoDbl();

                        } else if (ad.getClassificacaoEconomicaDespesa().startsWith("45") && ad.getClassificacaoEconomicaDespesa().substring(4, 6).equals("66") && !ad.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91")) {
                            total_d43 = total_d43 + ad.getMovimentoContabil().getMovimentoDebitoDbl() - ad.getMovimentoContabil().getMovimentoCreditoDbl();

                        } else if ((ad.getClassificacaoEconomicaDespesa().startsWith("45") && ad.getClassificacaoEconomicaDespesa().substring(4, 6).equals("64") && !ad.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91"))) {
                            total_d44 = total_d44 + ad.getMovimentoContabil().getMovimentoDebitoDbl() - ad.getMovimentoContabil().getMovimentoCreditoDbl();
                        }

                        if ((ad.getClassificacaoEconomicaDespesa().startsWith("45") && (!ad.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91"))) && !ad.getClassificacaoEconomicaDespesa().substring(4, 6).equals("64") && !ad.getClassificacaoEconomicaDespesa().substring(4, 6).equals("66")) {
                            total_d45 = total_d45 + ad.getMovimentoContabil().getMovimentoDebitoDbl() - ad.getMovimentoContabil().getMovimentoCreditoDbl();

                        } else if ((ad.getClassificacaoEconomicaDespesa().startsWith("46"))) {       //  DESPESAS DE CAPITAL - FISCAL (PARTE 2)
                            total_d46 = total_d46 + ad.getMovimentoContabil().getMovimentoDebitoDbl() - ad.getMovimentoContabil().getMovimentoCreditoDbl();

                        } else if ((ad.getClassificacaoEconomicaDespesa().startsWith("9"))) {
                            total_d48 = total_d48 + ad.getMovimentoContabil().getMovimentoDebitoDbl() - ad.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                    }
                }
            }
        }

        // All expense keys are written only after the loop, so a partial pass never leaves some
        // keys unset.
        param.put("C36", total_c36);
        param.put("C37", total_c37);
        param.put("C38", total_c38);
        param.put("C41", total_c41);
        param.put("C43", total_c43);
        param.put("C44", total_c44);
        param.put("C45", total_c45);
        param.put("C46", total_c46);
        param.put("C48", total_c48);

        param.put("D36", total_d36);
        param.put("D37", total_d37);
        param.put("D38", total_d38);
        param.put("D41", total_d41);
        param.put("D43", total_d43);
        param.put("D44", total_d44);
        param.put("D45", total_d45);
        param.put("D46", total_d46);
        param.put("D48", total_d48);

        param.put("E36", total_e36);
        param.put("E37", total_e37);
        param.put("E38", total_e38);
        param.put("E41", total_e41);
        param.put("E43", total_e43);
        param.put("E44", total_e44);
        param.put("E45", total_e45);
        param.put("E46", total_e46);
        param.put("E48", total_e48);
    }

    /**
     * Read by exibirRelatorio after filling and before showing or printing; false unless
     * setEnviarTransp(true) was called.
     */
    public boolean isEnviarTransp() {
        return enviarTransp;
    }

    /**
     * Takes effect only when called before exibirRelatorio.
     */
    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }
}
