/*
 * Builds a bimonthly primary-result report for the current exercise. The report is either shown in
 * a viewer or sent to the printer, and it can also be stored as a transparency record.
 * exibirRelatorio first reads the organ header, the signatories and a stored target value into one
 * parameter map. It then calls preencherOrgao to pick the organs, getReceita to load their stored
 * monthly current-account XML files into lstCorrente and sum the revenue movements, and getDespesa
 * to sum the expense movements from that same list. The totals go into the map under keys such as
 * c11, d36 or e48, and the map fills the compiled template; getReceita must run before getDespesa.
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
 * The constructor and setEnviarTransp set the options. exibirRelatorio then does all of the
 * querying, parsing, summing and output in one sequential call, and the progress dialog stays open
 * from construction until that call ends.
 */
public class RptSyririaResPrimario_2018 {

    /**
     * Database access for every query in the class, including the transaction connection that
     * getReceita opens for each organ.
     */
    private Acesso acesso;
    /**
     * Progress dialog created and shown by the constructor. exibirRelatorio disposes of it both on
     * its early return and at its normal end.
     */
    private DlgProgresso progress;
    /**
     * Cursor for the file being read while getReceita and getDespesa walk lstCorrente. Each
     * iteration overwrites it, so after a loop it holds the last file.
     */
    private DetalheMovimentoMensal_ corrente;
    /**
     * Parsed monthly files from every selected organ. getReceita appends them and getDespesa reads
     * them again. Nothing in this class clears the list, so the totals cover every file added
     * since the instance was created.
     */
    private ArrayList lstCorrente = new ArrayList();
    /**
     * bim2 is the upper bound on MES_REFERENCIA for the stored files, the minimum row count each
     * organ must have, and the period number sent with the transparency record.
     */
    private int bim1, bim2;
    /**
     * Compared against six exact labels in exibirRelatorio to build the period title. Any other
     * text leaves the title empty.
     */
    private String bimestre;
    /**
     * true opens a viewer window. false hides the progress dialog and sends the filled report
     * straight to the printer.
     */
    private boolean ver_tela = true;
    /**
     * true restricts the report to Global.Orgao.id. false makes preencherOrgao read every organ
     * row in CONTABIL_ORGAO.
     */
    private boolean isolado = true;
    private String meses;
    /**
     * Organ ids filled by preencherOrgao, which exibirRelatorio calls right before getReceita.
     * getReceita iterates this list, so it must be filled before that loop runs.
     */
    private List<String> orgaos;
    /**
     * Defaults to false. Set it with setEnviarTransp before exibirRelatorio so that the filled
     * report is also inserted as a transparency record.
     */
    private boolean enviarTransp;

    /**
     * Stores the report options and opens a progress dialog owned by dlg before any work starts.
     * The dialog stays up until exibirRelatorio disposes of it.
     */
    public RptSyririaResPrimario_2018(Acesso a, boolean visualizar, int bim1, int bim2, String bimestre, String meses, boolean isolado, Dialog dlg) {
        this.acesso = a;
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
        // Paints the dialog at once through its own Graphics, so the preparing label is visible
        // without waiting for a normal repaint.
        progress.update(progress.getGraphics());
    }

    /**
     * Runs the whole report in this order: header and signature parameters, the stored target
     * value, the organ list, the revenue totals, the expense totals, then the fill and the output.
     * If getReceita stops over missing files, no report is produced and the method returns after
     * closing the progress dialog.
     */
    public void exibirRelatorio() {

        //******* VARIAVEIS ******//
        String cidade = null;
        String secretaria = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        String nome_bim = "";

        //******* CABECALHO *********//
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        // Header row for the logged organ. The quoted organ id is placed directly into the SQL
        // text.
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        // If no row exists, next() returns false and the getString calls fail. The catch only logs
        // the error, so orgao, cidade, estado and brasao_bytes stay null and the report still goes
        // on.
        try {
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // An empty ImageIcon is kept when no coat-of-arms bytes were read, so the logo parameter
        // then receives a null image.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Footer text made of the user name, a dash and today's date as formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data = usuario_data + Util.parseSqlToBrDate(new Date());
        // Maps the bimester label to a cumulative title. For example, "3º BIMESTRE" gives a period
        // from January to June with the exercise year, and names May-June as the bimester.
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

        // Raw map shared with getReceita and getDespesa, which add their totals to it. The
        // template receives every entry by key name.
        Map parametros = new HashMap();
        // The "orgao" parameter gets the city column. "exercicio" and "ano" both carry the same
        // year as text.
        parametros.put("orgao", cidade);
        parametros.put("titulo", nome_bim);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        // secretaria and setor are still null at this point, so these two parameters are passed as
        // null.
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("ano", String.valueOf(Global.exercicio));

//ASSINATURAS
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTROLE, CARGO_CONTROLE  FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        // Reads the signatory names and titles from the current exercise row. They go to the
        // template under role-named keys for mayor, finance secretary, accountant and internal
        // control.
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
        parametros.put("nomePrefeito", assinal);
        parametros.put("cargoPrefeito", cargo_assinal);
        parametros.put("nomeSecretarioFinanca", assina2);
        parametros.put("cargoSecretarioFinanca", cargo_assina2);
        parametros.put("nomeContador", assina3);
        parametros.put("cargoContador", cargo_assina3);
        parametros.put("nomeControleInterno", conInterno);
        parametros.put("cargoControleInterno", cargo_conInterno);

//RESULTADO PRIMARIO
        sql = "SELECT VALOR1\n"
                + "FROM PPA_DEMONSTRATIVO \n"
                + "WHERE TIPO = 'D01' AND EXERCICIO = " + Global.exercicio + "\n"
                + "AND DESCRICAO = 'RESULTADO PRIMÁRIO'";
        // Stored primary-result value of the exercise, taken from demonstrative rows of type D01.
        // With several matching rows, each put replaces the one before, so i99 holds the last.
        // With none, i99 is never put.
        EddyDataSource.Query qry2 = acesso.newQuery(sql);
        while (qry2.next()) {
            parametros.put("i99", qry2.getDouble(1));
        }

     //PARAMETROS DA RECEITA
        preencherOrgao();
        // preencherOrgao has to run first because getReceita loops over the list it builds.
        // getReceita also fills lstCorrente, which getDespesa reads later.
        getReceita(parametros);
        // getReceita puts c11 only in its final step, so a missing key means the load returned
        // early over missing files. The dialog is closed here because this path skips the dispose
        // at the end of the method.
        if (!parametros.containsKey("c11")) {
            progress.dispose();
            return;
        }

        //PARAMETROS DA DESPESA
        getDespesa(parametros);

        // The exercise row, one row when it exists, acts as the fill's data source. The computed
        // figures travel in parametros rather than in the rows.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);
        JasperPrint impressao = null;
        try {
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            // The compiled template is loaded from the classpath. If the resource is absent the
            // stream is null, the fill fails, and control goes to the catch below.
            impressao = JasperFillManager.fillReport(this.getClass().getResourceAsStream("/rpt/anexoV_syriria_2018.jasper"), parametros, jrRS);
            // The transparency insert happens before viewing or printing. It uses the filled
            // report, the exercise, bim2 as the period, the logged organ and the user name. An
            // exception here also skips the display.
            if (isEnviarTransp()) {
                // The report type id comes from Funcao.getIdTipoRelTransp, given the connection, a
                // fixed description and a fixed number. The inserted record is tied to that id.
                int id = Funcao.getIdTipoRelTransp(acesso.getConexao(), "RESULTADO PRIMÁRIO - VER.  07/04/2020", 74);
                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, bim2, Global.Orgao.id, id, Global.Usuario.nome);
            }
            if (ver_tela) {
                // With false as the second argument, closing the viewer does not exit the
                // application.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden before printing. printReport with false prints
                // without showing a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Any failure in filling, inserting, viewing or printing shows the same generic
            // message. The exception detail goes only to standard output.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Reached both after success and after a caught failure, so the dialog closes in either
        // case.
        progress.dispose();
    }

    /**
     * Rebuilds the organ list on each call. When isolado is true the list holds only the logged
     * organ; otherwise it holds every id in CONTABIL_ORGAO in ascending order.
     */
    private void preencherOrgao() {
        orgaos = new ArrayList();
        if (isolado) {
            orgaos.add(Global.Orgao.id);
        } else {
            //Obter orgaos
            String sql = "SELECT ID_ORGAO FROM CONTABIL_ORGAO \n"
                    + "ORDER BY ID_ORGAO";
            EddyDataSource.Query qry = acesso.newQuery(sql);
            while (qry.next()) {
                orgaos.add(qry.getString("ID_ORGAO"));
            }
        }
    }

    /**
     * Loads the stored current-account files of every listed organ into lstCorrente, then sums the
     * PrevisaoReceitaOrcamentaria_ movements into 42 totals in param. The c group uses accounts
     * starting with 52111, plus 52112 for c31. The d group uses 52111, 5212101 and 5212102, with
     * its own account list for d31. The e group uses 6212, with its own list for e31. Each group
     * is split by economic classification prefix.
     */
    public void getReceita(Map param) {

        //Obter dados do banco
        for (String org : orgaos) {
            // A failure for one organ is reported and the loop moves on to the next organ. The
            // missing-files check is the exception, because it leaves the method entirely.
            try {
                String sql = "SELECT COMPACTADO, DOCUMENTO FROM CONTABIL_TRIBUNAL_ARQUIVO \n"
                        + "WHERE ID_ORGAO = " + Util.quotarStr(org) + "\n"
                        + "AND ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "AND MES_REFERENCIA <= " + bim2 + "\n"
                        + "AND ARMAZENADO = 'S'\n"
                        + "AND DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'";

                Connection c = null;
                try {
                    // A transaction connection is opened for the organ. The finally block closes
                    // it once that organ's rows have been read or the check has failed.
                    c = acesso.novaTransacao();
                    // Selects this organ's stored files for the exercise whose reference month is
                    // at or before bim2, marked as stored and carrying the isolated
                    // current-account description.
                    EddyDataSource.Query rs = acesso.newQuery(sql);
                    // At least bim2 rows are required. For bim2 = 6, an organ with five stored
                    // months is rejected. Extra rows, such as two files for one month, pass the
                    // check and are all loaded.
                    if (rs.getRowCount() < bim2) {
                        Util.erro("Faltam arquivos correntes no Orgão \"" + org + "\"", "");
                        // This return leaves the whole method, not just this organ. Later organs
                        // are skipped and no receita totals are put into param. Files already
                        // added from earlier organs stay in lstCorrente, and exibirRelatorio stops
                        // without filling the report.
                        return;
                    }
                    // Reads every returned row. Each valid row adds one DetalheMovimentoMensal_ to
                    // lstCorrente, so all months up to bim2 are summed together later.
                    while (rs.next()) {
                        String xml;
                        // COMPACTADO = 'S' marks a compressed document, which is decompressed
                        // before it is turned into text. Otherwise the bytes are used as they are.
                        // Both paths decode with the platform default charset.
                        if (Util.extrairStr(rs.getString(1)).equals("S")) {
                            xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                        } else {
                            xml = new String(rs.getBytes(2));
                        }

                        try {
                            // A new XStream is built for each file and configured by
                            // ExportarContasCorrentes.prepararXStream for the exercise year, so
                            // that the XML maps to a DetalheMovimentoMensal_.
                            XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                            ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                            lstCorrente.add((DetalheMovimentoMensal_) x.fromXML(xml));
                        } catch (Exception ex) {
                            Util.erro("Arquivo Inválido", ex);
                        }
                    };
                } finally {
                    // Closes the organ's transaction connection and requests a garbage collection
                    // after that organ's XML strings have been loaded.
                    c.close();
                    System.gc();
                }
            } catch (Exception ex) {
                Util.erro("Falha ao imprimir relatório.", ex);
            }
        }

        //***********RECEITA*************//
        double total_c11 = 0.00;
        double total_c13 = 0.00;
        double total_c14 = 0.00;
        double total_c16 = 0.00;
        double total_c17 = 0.00;
        double total_c18 = 0.00;
        double total_c21 = 0.00;
        double total_c23 = 0.00;
        double total_c24 = 0.00;
        double total_c25 = 0.00;
        double total_c27 = 0.00;
        double total_c28 = 0.00;
        double total_c29 = 0.00;
        double total_c31 = 0.00;

        double total_d11 = 0.00;
        double total_d13 = 0.00;
        double total_d14 = 0.00;
        double total_d16 = 0.00;
        double total_d17 = 0.00;
        double total_d18 = 0.00;
        double total_d21 = 0.00;
        double total_d23 = 0.00;
        double total_d24 = 0.00;
        double total_d25 = 0.00;
        double total_d27 = 0.00;
        double total_d28 = 0.00;
        double total_d29 = 0.00;
        double total_d31 = 0.00;

        double total_e11 = 0.00;
        double total_e13 = 0.00;
        double total_e14 = 0.00;
        double total_e16 = 0.00;
        double total_e17 = 0.00;
        double total_e18 = 0.00;
        double total_e21 = 0.00;
        double total_e23 = 0.00;
        double total_e24 = 0.00;
        double total_e25 = 0.00;
        double total_e27 = 0.00;
        double total_e28 = 0.00;
        double total_e29 = 0.00;
        double total_e31 = 0.00;

        // Walks every entry of every loaded file across all organs and months, so each total is a
        // sum over the whole selection.
        for (int j = 0; j < lstCorrente.size(); j++) {
            corrente = (DetalheMovimentoMensal_) lstCorrente.get(j);
            for (ContaCorrente mm : corrente.getContasCorrentes()) {
                //-- Conta Previsão Receita
                if (mm instanceof PrevisaoReceitaOrcamentaria_) {
                    // Only PrevisaoReceitaOrcamentaria_ entries count in this method. getDespesa
                    // reads the appropriation types from the same files.
                    PrevisaoReceitaOrcamentaria_ pr = (PrevisaoReceitaOrcamentaria_) mm;

//CONTA CONTABIL 52111 - Previsão da approvada
                    if (pr.getContaContabil().startsWith("52111")) {
                        //COLUNA C11 - Impostos(1), Taxas (7)
                        if (pr.getClassificacaoEconomicaReceita().startsWith("11") || pr.getClassificacaoEconomicaReceita().startsWith("71")) {
                            // Entries on accounts starting with 52111 feed the c columns as debit
                            // minus credit. For example, debit 1000.00 and credit 200.00 add
                            // 800.00 to the matching column. The same entries feed the d columns
                            // further down as well.
                            total_c11 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        // COLUNA C13 - Código 121004 - Receitas do ICMS para o Fundeb; e, Código 721004 - Receitas do ICMS para o FUNDEB - Intra - Orçamentária
                        if (pr.getClassificacaoEconomicaReceita().startsWith("121004") || pr.getClassificacaoEconomicaReceita().startsWith("721004")) {
                            // The ICMS-for-Fundeb codes also start with 12 or 72, so the c14 test
                            // below excludes them explicitly. A 121004 entry therefore counts in
                            // c13 and not in c14.
                            total_c13 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        //COLUNA C14 - Contribuições (2),(7)
                        if ((pr.getClassificacaoEconomicaReceita().startsWith("12") || (pr.getClassificacaoEconomicaReceita().startsWith("72"))) && !(pr.getClassificacaoEconomicaReceita().startsWith("121004") || pr.getClassificacaoEconomicaReceita().startsWith("721004"))) {
                            total_c14 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        //COLUNA C16 - Patrimonial (3),(7)
                        if (pr.getClassificacaoEconomicaReceita().startsWith("13") || pr.getClassificacaoEconomicaReceita().startsWith("73")) {
                            total_c16 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();

                        }
                        //COLUNA C17 - Patrimonial FUNDEB (3)
                        if (pr.getClassificacaoEconomicaReceita().startsWith("1321") || pr.getClassificacaoEconomicaReceita().startsWith("1322") || pr.getClassificacaoEconomicaReceita().startsWith("1323") || pr.getClassificacaoEconomicaReceita().startsWith("7322") || pr.getClassificacaoEconomicaReceita().startsWith("7323")) {
                            // Codes starting with 1321, 1322, 1323, 7322 or 7323 also pass the
                            // 13/73 test above, so their amounts appear in c16 as well as in c17.
                            total_c17 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        //COLUNA C18 - Transferências (7), (4), (5)
                        if (pr.getClassificacaoEconomicaReceita().startsWith("17") || pr.getClassificacaoEconomicaReceita().startsWith("77")) {
                            total_c18 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }

                        //COLUNA C21 - Outras Receitas Correntes (9)
                        if (pr.getClassificacaoEconomicaReceita().startsWith("14") || pr.getClassificacaoEconomicaReceita().startsWith("15") || pr.getClassificacaoEconomicaReceita().startsWith("16") || pr.getClassificacaoEconomicaReceita().startsWith("19")) {
                            // Four current-revenue prefixes, 14, 15, 16 and 19, are pooled into
                            // c21. The other current prefixes have their own columns above.
                            total_c21 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }

                        //COLUNA C23 - Operação de Crédito (Tipo 2)
                        if (pr.getClassificacaoEconomicaReceita().startsWith("21") || pr.getClassificacaoEconomicaReceita().startsWith("81")) {
                            total_c23 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        //COLUNA C24 - AlienaçãO de Bens (Tipo 23) (Tipo 8)
                        if (pr.getClassificacaoEconomicaReceita().startsWith("23") || pr.getClassificacaoEconomicaReceita().startsWith("83")) {
                            total_c24 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        //COLUNA C25 - Amortização de Empréstimo (Tipo 22) e (8) 
                        if (pr.getClassificacaoEconomicaReceita().startsWith("22") || pr.getClassificacaoEconomicaReceita().startsWith("82")) {
                            total_c25 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        //COLUNA C27 - TRANSFERENCIAS DE CAPITAL DO CONVENIO (Tipo 7), (4), (5)
                        if (pr.getClassificacaoEconomicaReceita().startsWith("241810") || pr.getClassificacaoEconomicaReceita().startsWith("242810") || pr.getClassificacaoEconomicaReceita().startsWith("243810") || pr.getClassificacaoEconomicaReceita().startsWith("244810") || pr.getClassificacaoEconomicaReceita().startsWith("841810") || pr.getClassificacaoEconomicaReceita().startsWith("842810") || pr.getClassificacaoEconomicaReceita().startsWith("843810") || pr.getClassificacaoEconomicaReceita().startsWith("844810")) {
                            // All eight convenio prefixes begin with 24 or 84. The c28 test below
                            // excludes exactly these eight, so c27 and c28 never overlap, and
                            // together they cover every 24 and 84 code.
                            total_c27 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        //COLUNA C28 - Outras Transferências de Capital : Tipo (7), (4), (5)
                        if ((pr.getClassificacaoEconomicaReceita().startsWith("24") || (pr.getClassificacaoEconomicaReceita().startsWith("84"))) && !(pr.getClassificacaoEconomicaReceita().startsWith("241810") || pr.getClassificacaoEconomicaReceita().startsWith("242810") || pr.getClassificacaoEconomicaReceita().startsWith("243810") || pr.getClassificacaoEconomicaReceita().startsWith("244810") || pr.getClassificacaoEconomicaReceita().startsWith("841810") || pr.getClassificacaoEconomicaReceita().startsWith("842810") || pr.getClassificacaoEconomicaReceita().startsWith("843810") || pr.getClassificacaoEconomicaReceita().startsWith("844810"))) {
                            total_c28 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        //COLUNA C29 - Outras Receitas de Capital (9) e (89)
                        if (pr.getClassificacaoEconomicaReceita().startsWith("29") || pr.getClassificacaoEconomicaReceita().startsWith("89")) {
                            total_c29 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                    }

                    //COLUNA C31 - SALDO DE EXERCICIOS ANTERIORES (DEDUCAO)
                    if (pr.getContaContabil().startsWith("52112")) {
                        // For 52112, (credit - debit) * -1 equals debit minus credit. For example,
                        // credit 500.00 with no debit adds -500.00 to c31. This test sits outside
                        // the 52111 block, so the classification plays no part.
                        total_c31 += ((pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()) * -1);
                    }

//CONTA CONTABIL 5221 - Receita na publicação do decreto.
                    //COLUNA D31 - SALDO DE EXERCICIOS ANTERIORES (SUPERAVIT FINANCEIRO);SUPERAVIT CONTABIL APURADO NO BALANCO PATRIMONIAL DE EXERCICIO ANTERIORES; RECEITA REALIZADA - EXERCÍCIOS ANTERIORES
                    if (pr.getContaContabil().startsWith("52112") || pr.getContaContabil().startsWith("521210301") || pr.getContaContabil().startsWith("521210400") || pr.getContaContabil().startsWith("521219900")) {
                        // d31 takes the 52112 entries again, plus three other account prefixes,
                        // with the same sign as c31. A 52112 entry therefore appears in both c31
                        // and d31.
                        total_d31 += ((pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()) * -1);
                    }
//CONTA CONTABIL 6213 - Receita na realizada.
                    //COLUNA E31 - DEFICIT FINANCEIRO DE EXERCICIOS ANTERIORES; DEFICI CONTABIL DE EXERCICIOS ANTERIORES;  
                    if (pr.getContaContabil().startsWith("6213101") || pr.getContaContabil().startsWith("62132") || pr.getContaContabil().startsWith("62139")) {
                        // The sign is reversed here, credit minus debit. For example, debit 300.00
                        // with credit 50.00 adds -250.00 to e31.
                        total_e31 += ((pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()) * -1);
                    }

                    //OUTRAS COLUNAS   
                    if (pr.getContaContabil().startsWith("52111") || pr.getContaContabil().startsWith("5212101") || pr.getContaContabil().startsWith("5212102")) {
                        //COLUNA D11 - Impostos(1), Taxas (7)
                        if (pr.getClassificacaoEconomicaReceita().startsWith("11") || pr.getClassificacaoEconomicaReceita().startsWith("71")) {
                            // On accounts 52111, 5212101 or 5212102, the d columns repeat the c
                            // prefix tests with the same debit-minus-credit sign. So d11 through
                            // d29 include every 52111 amount that c holds, plus the 5212101 and
                            // 5212102 movements, with the same overlaps such as d16 and d17.
                            total_d11 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        // COLUNA D13 - Código 121004 - Receitas do ICMS para o Fundeb; e, Código 721004 - Receitas do ICMS para o FUNDEB - Intra - Orçamentária
                        if (pr.getClassificacaoEconomicaReceita().startsWith("121004") || pr.getClassificacaoEconomicaReceita().startsWith("721004")) {
                            total_d13 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        //COLUNA D14 - Contribuições (2),(7)     
                        if ((pr.getClassificacaoEconomicaReceita().startsWith("12") || (pr.getClassificacaoEconomicaReceita().startsWith("72"))) && !(pr.getClassificacaoEconomicaReceita().startsWith("121004") || pr.getClassificacaoEconomicaReceita().startsWith("721004"))) {
                            total_d14 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();

                        }
                        //COLUNA D16 - Patrimonial (3),(7)
                        if (pr.getClassificacaoEconomicaReceita().startsWith("13") || pr.getClassificacaoEconomicaReceita().startsWith("73")) {
                            total_d16 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();

                        }
                        //COLUNA D17 - Patrimonial FUNDEB (3)
                        if (pr.getClassificacaoEconomicaReceita().startsWith("1321") || pr.getClassificacaoEconomicaReceita().startsWith("1322") || pr.getClassificacaoEconomicaReceita().startsWith("1323") || pr.getClassificacaoEconomicaReceita().startsWith("7322") || pr.getClassificacaoEconomicaReceita().startsWith("7323")) {
                            total_d17 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        //COLUNA D18 - Transferências (7), (4), (5)
                        if (pr.getClassificacaoEconomicaReceita().startsWith("17") || pr.getClassificacaoEconomicaReceita().startsWith("77")) {
                            total_d18 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        //COLUNA D21 - Outras Receitas Correntes (9)
                        if (pr.getClassificacaoEconomicaReceita().startsWith("14") || pr.getClassificacaoEconomicaReceita().startsWith("15") || pr.getClassificacaoEconomicaReceita().startsWith("16") || pr.getClassificacaoEconomicaReceita().startsWith("19")) {
                            total_d21 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        //COLUNA D23 - Operação de Crédito (Tipo 2)
                        if (pr.getClassificacaoEconomicaReceita().startsWith("21") || pr.getClassificacaoEconomicaReceita().startsWith("81")) {
                            total_d23 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        //COLUNA D24 - AlienaçãO de Bens (Tipo 23)
                        if (pr.getClassificacaoEconomicaReceita().startsWith("23") || pr.getClassificacaoEconomicaReceita().startsWith("83")) {
                            total_d24 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        //COLUNA D25 - Amortização de Empréstimo (Tipo 22)  
                        if (pr.getClassificacaoEconomicaReceita().startsWith("22") || pr.getClassificacaoEconomicaReceita().startsWith("82")) {
                            total_d25 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        //COLUNA D27 - TRANSFERENCIAS DE CAPITAL DO CONVENIO 
                        if (pr.getClassificacaoEconomicaReceita().startsWith("241810") || pr.getClassificacaoEconomicaReceita().startsWith("242810") || pr.getClassificacaoEconomicaReceita().startsWith("243810") || pr.getClassificacaoEconomicaReceita().startsWith("244810") || pr.getClassificacaoEconomicaReceita().startsWith("841810") || pr.getClassificacaoEconomicaReceita().startsWith("842810") || pr.getClassificacaoEconomicaReceita().startsWith("843810") || pr.getClassificacaoEconomicaReceita().startsWith("844810")) {
                            total_d27 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        //COLUNA D28 - Outras Transferências de Capital
                        if ((pr.getClassificacaoEconomicaReceita().startsWith("24") || (pr.getClassificacaoEconomicaReceita().startsWith("84"))) && !(pr.getClassificacaoEconomicaReceita().startsWith("241810") || pr.getClassificacaoEconomicaReceita().startsWith("242810") || pr.getClassificacaoEconomicaReceita().startsWith("243810") || pr.getClassificacaoEconomicaReceita().startsWith("244810") || pr.getClassificacaoEconomicaReceita().startsWith("841810") || pr.getClassificacaoEconomicaReceita().startsWith("842810") || pr.getClassificacaoEconomicaReceita().startsWith("843810") || pr.getClassificacaoEconomicaReceita().startsWith("844810"))) {
                            total_d28 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        //COLUNA D29 - Outras Receitas de Capital
                        if (pr.getClassificacaoEconomicaReceita().startsWith("29") || pr.getClassificacaoEconomicaReceita().startsWith("89")) {
                            total_d29 += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                    }

//CONTA CONTABIL 6212
                    if (pr.getContaContabil().startsWith("6212")) {

                        //OUTRAS COLUNAS   
                        //COLUNA E11 - Impostos(1), Taxas(7)       
                        if (pr.getClassificacaoEconomicaReceita().startsWith("11") || pr.getClassificacaoEconomicaReceita().startsWith("71")) {
                            // Realised entries on accounts starting with 6212 use credit minus
                            // debit. For example, credit 900.00 with debit 100.00 adds 800.00 to
                            // e11. The prefix tests are the same as for c and d.
                            total_e11 += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        // COLUNA E13 - Código 121004 - Receitas do ICMS para o Fundeb; e, Código 721004 - Receitas do ICMS para o FUNDEB - Intra - Orçamentária       
                        if (pr.getClassificacaoEconomicaReceita().startsWith("121004") || pr.getClassificacaoEconomicaReceita().startsWith("721004")) {
                            total_e13 += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        //COLUNA E14 - Contribuições (2),(7)
                        if ((pr.getClassificacaoEconomicaReceita().startsWith("12") || (pr.getClassificacaoEconomicaReceita().startsWith("72"))) && !(pr.getClassificacaoEconomicaReceita().startsWith("121004") || pr.getClassificacaoEconomicaReceita().startsWith("721004"))) {
                            total_e14 += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        //COLUNA E16 - Patrimonial (3),(7)
                        if (pr.getClassificacaoEconomicaReceita().startsWith("13") || pr.getClassificacaoEconomicaReceita().startsWith("73")) {
                            total_e16 += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        //COLUNA E17 - Patrimonial FUNDEB (3)
                        if (pr.getClassificacaoEconomicaReceita().startsWith("1321") || pr.getClassificacaoEconomicaReceita().startsWith("1322") || pr.getClassificacaoEconomicaReceita().startsWith("1323") || pr.getClassificacaoEconomicaReceita().startsWith("7322") || pr.getClassificacaoEconomicaReceita().startsWith("7323")) {
                            total_e17 += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        //COLUNA E18 - Transferências (7), (4), (5)
                        if (pr.getClassificacaoEconomicaReceita().startsWith("17") || pr.getClassificacaoEconomicaReceita().startsWith("77")) {
                            total_e18 += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }

                        //COLUNA E21 - Outras Receitas Correntes (9)
                        if (pr.getClassificacaoEconomicaReceita().startsWith("14") || pr.getClassificacaoEconomicaReceita().startsWith("15") || pr.getClassificacaoEconomicaReceita().startsWith("16") || pr.getClassificacaoEconomicaReceita().startsWith("19")) {
                            total_e21 += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        //COLUNA E23 - Operação de Crédito (Tipo 2)
                        if (pr.getClassificacaoEconomicaReceita().startsWith("21") || pr.getClassificacaoEconomicaReceita().startsWith("81")) {
                            total_e23 += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        //COLUNA E24 - AlienaçãO de Bens (Tipo 23) (Tipo 8)
                        if (pr.getClassificacaoEconomicaReceita().startsWith("23") || pr.getClassificacaoEconomicaReceita().startsWith("83")) {
                            total_e24 += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        //COLUNA E25 - Amortização de Empréstimo (Tipo 22) e (8) 
                        if (pr.getClassificacaoEconomicaReceita().startsWith("22") || pr.getClassificacaoEconomicaReceita().startsWith("82")) {
                            total_e25 += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        //COLUNA E27 - TRANSFERENCIAS DE CAPITAL DO CONVENIO (Tipo 7), (4), (5)
                        if (pr.getClassificacaoEconomicaReceita().startsWith("241810") || pr.getClassificacaoEconomicaReceita().startsWith("242810") || pr.getClassificacaoEconomicaReceita().startsWith("243810") || pr.getClassificacaoEconomicaReceita().startsWith("244810") || pr.getClassificacaoEconomicaReceita().startsWith("841810") || pr.getClassificacaoEconomicaReceita().startsWith("842810") || pr.getClassificacaoEconomicaReceita().startsWith("843810") || pr.getClassificacaoEconomicaReceita().startsWith("844810")) {
                            total_e27 += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        //COLUNA E28 - Outras Transferências de Capital : Tipo (7), (4), (5)
                        if ((pr.getClassificacaoEconomicaReceita().startsWith("24") || (pr.getClassificacaoEconomicaReceita().startsWith("84"))) && !(pr.getClassificacaoEconomicaReceita().startsWith("241810") || pr.getClassificacaoEconomicaReceita().startsWith("242810") || pr.getClassificacaoEconomicaReceita().startsWith("243810") || pr.getClassificacaoEconomicaReceita().startsWith("244810") || pr.getClassificacaoEconomicaReceita().startsWith("841810") || pr.getClassificacaoEconomicaReceita().startsWith("842810") || pr.getClassificacaoEconomicaReceita().startsWith("843810") || pr.getClassificacaoEconomicaReceita().startsWith("844810"))) {
                            // As in c and d, e27 and e28 split the 24 and 84 codes between them
                            // through the same exclusion list.
                            total_e28 += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        //COLUNA E29 - Outras Receitas de Capital 
                        if (pr.getClassificacaoEconomicaReceita().startsWith("29") || pr.getClassificacaoEconomicaReceita().startsWith("89")) {
                            total_e29 += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                    }

                }//fim do mm
            }
        }//fim do for

        // The totals are put as boxed Double values, and put replaces any earlier value under the
        // same key. c11, put here, is the key that exibirRelatorio checks for.
        param.put("c11", total_c11);
        param.put("c13", total_c13);
        param.put("c14", total_c14);
        param.put("c16", total_c16);
        param.put("c17", total_c17);
        param.put("c18", total_c18);
        param.put("c21", total_c21);
        param.put("c23", total_c23);
        param.put("c24", total_c24);
        param.put("c25", total_c25);
        param.put("c27", total_c27);
        param.put("c28", total_c28);
        param.put("c29", total_c29);
        param.put("c31", total_c31);

        param.put("d11", total_d11);
        param.put("d13", total_d13);
        param.put("d14", total_d14);
        param.put("d16", total_d16);
        param.put("d17", total_d17);
        param.put("d18", total_d18);
        param.put("d21", total_d21);
        param.put("d23", total_d23);
        param.put("d24", total_d24);
        param.put("d25", total_d25);
        param.put("d27", total_d27);
        param.put("d28", total_d28);
        param.put("d29", total_d29);
        param.put("d31", total_d31);

        // The e totals close the revenue block. getDespesa then adds the expense keys to this same
        // map.
        param.put("e11", total_e11);
        param.put("e13", total_e13);
        param.put("e14", total_e14);
        param.put("e16", total_e16);
        param.put("e17", total_e17);
        param.put("e18", total_e18);
        param.put("e21", total_e21);
        param.put("e23", total_e23);
        param.put("e24", total_e24);
        param.put("e25", total_e25);
        param.put("e27", total_e27);
        param.put("e28", total_e28);
        param.put("e29", total_e29);
        param.put("e31", total_e31);
    }//fim do método

    /**
     * Sums expense movements from the files getReceita left in lstCorrente, reading no database
     * rows itself; with an empty list every total is 0.0. The c group comes from
     * DotacaoOrcamentaria_ on 522110100. The d group comes from DotacaoOrcamentaria_ and
     * AlteracaoDotacaoOrcamentaria_ on 5221 accounts outside 52213. The e group comes from
     * DotacaoUtilizada_ on 622130300 and 622130400.
     */
    public void getDespesa(Map param) {
        //DESPESAS     
        double total_c36 = 0.00;
        double total_c37 = 0.00;
        double total_c38 = 0.00;

        double total_c41 = 0.00;
        double total_c43 = 0.00;
        double total_c44 = 0.00;
        double total_c45 = 0.00;
        double total_c46 = 0.00;

        double total_c48 = 0.00;

        double total_d36 = 0.00;
        double total_d37 = 0.00;
        double total_d38 = 0.00;

        double total_d41 = 0.00;
        double total_d43 = 0.00;
        double total_d44 = 0.00;
        double total_d45 = 0.00;
        double total_d46 = 0.00;

        double total_d48 = 0.00;

        double total_e36 = 0.00;
        double total_e37 = 0.00;
        double total_e38 = 0.00;

        double total_e41 = 0.00;
        double total_e43 = 0.00;
        double total_e44 = 0.00;
        double total_e45 = 0.00;
        double total_e46 = 0.00;

        double total_e48 = 0.00;

        for (int j = 0; j < lstCorrente.size(); j++) {
            corrente = (DetalheMovimentoMensal_) lstCorrente.get(j);
            for (ContaCorrente mm : corrente.getContasCorrentes()) {

                //------------------- DOTAÇÃO ORÇAMENTARIA
                if (mm instanceof DotacaoOrcamentaria_) {
                    // Account 522110100 is an exact match, not a prefix. Because it also starts
                    // with 5221, the same entry feeds both this c group and the d group below.
                    DotacaoOrcamentaria_ dot = (DotacaoOrcamentaria_) mm;

                    //VARIAVEL DA CONTA CONTABIL CONTROLE- DOTAÇÃO APROVADA; SALDO DE EXERCICIOS ANTERIORES (DEDUCAO)              
                    if (dot.getContaContabil().equals("522110100")) {
                        //COLUNA C36 - PESSOAL E ENCARGOS - Classificações econômicas: 3.1
                        if (dot.getClassificacaoEconomicaDespesa().startsWith("31")) {
                            // The 31, 32 and 33 tests form one else-if chain, so an entry lands in
                            // at most one of c36, c37 or c38. The amount is debit minus credit;
                            // for example, debit 5000.00 with no credit adds 5000.00.
                            total_c36 += dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
                        } //COLUNA C37 - JUROS E ENCARGOS DA DIVIDA - Classificações econômicas: 3.2
                        else if (dot.getClassificacaoEconomicaDespesa().startsWith("32")) {
                            total_c37 += dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
                        } //COLUNA C38 - OUTRAS DESPESAS CORRENTES - Classificações econômicas: 3.3
                        else if (dot.getClassificacaoEconomicaDespesa().startsWith("33")) {
                            total_c38 += dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
                        }

                        //COLUNA C41 - INVESTIMENTOS - Classificações econômicas: 4.4
                        if (dot.getClassificacaoEconomicaDespesa().startsWith("44")) {
                            // Second chain: 44, then 459066, then 459064. A code starting with 44
                            // cannot start with 4590, so the order of these tests does not change
                            // any total.
                            total_c41 += dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
                        }//COLUNA C43 - INVESTIMENTO FUNDEB COM RECEITA RECEBIDAS DE OUTROS ENTES DA FEDERAÇÃO - Classificações econômicas: 4.5.9.0.66
                        else if (dot.getClassificacaoEconomicaDespesa().startsWith("459066")) {
                            total_c43 += dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
                        }//COLUNA C44 - INVESTIMENTOS DO ORGAO COM RECEITAS DE OUTROS ENTES DA FEDERAÇÃO - Classificações econômicas: 4.5.9.0.64
                        else if (dot.getClassificacaoEconomicaDespesa().startsWith("459064")) {
                            total_c44 += dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
                        }

                        //COLUNA C45 - INVESTIMENTO CORRENTE - Classificações econômicas: 4.5.X.0.50.XX ou 4.5.X.0.90.XX -EXCETO - 4.5.9.0.64.XX e 4.5.9.0.66.XX
                        if (dot.getClassificacaoEconomicaDespesa().startsWith("45") && ((dot.getClassificacaoEconomicaDespesa().substring(2, 4).equals("50")) || dot.getClassificacaoEconomicaDespesa().substring(2, 4).equals("90")) && !(dot.getClassificacaoEconomicaDespesa().substring(4, 6).equals("64")) && !(dot.getClassificacaoEconomicaDespesa().substring(4, 6).equals("66"))) {
                            // The substring calls run only after startsWith("45") passes, because
                            // && short-circuits. For example, "459052" has "90" at positions 2-4
                            // and "52" at 4-6, so it goes to c45. "459064" fails the last test and
                            // stays only in c44.
                            total_c45 += dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
                        }//COLUNA C46 - INVERSÕES FINANCIERAS - Classificações econômicas: 4.6
                        else if (dot.getClassificacaoEconomicaDespesa().startsWith("46")) {
                            // A code starting with 46 or 9 always fails the 45 test above, so
                            // these else-if branches receive every such entry.
                            total_c46 += dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
                        } //COLUNA C48 - RESERVA DO RPPS - Classificacoes econômicas 9
                        else if (dot.getClassificacaoEconomicaDespesa().startsWith("9")) {
                            total_c48 += dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                    }

                    //VARIAVEL DA CONTA CONTABIL CONTROLE- DOTAÇÃO APROVADA; ALTEARACAO DA DOTACAO (suplementação, redução e cancelamento) 
                    if (dot.getContaContabil().startsWith("5221") && (!dot.getContaContabil().startsWith("52213"))) {
                        //COLUNA D36 -PESSOAL E ENCARGOS - Classificações econômicas: 3.1
                        if (dot.getClassificacaoEconomicaDespesa().startsWith("31")) {
                            // Accounts starting with 5221, except 52213, feed the d columns with
                            // the same chains, substring checks and debit-minus-credit sign as the
                            // c group.
                            total_d36 += dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
                        } //COLUNA D37 - JUROS E ENCARGOS DA DIVIDA - Classificações econômicas: 3.2
                        else if (dot.getClassificacaoEconomicaDespesa().startsWith("32")) {
                            total_d37 += dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
                        } //COLUNA D38 - OUTRAS DESPESAS CORRENTES - Classificações econômicas: 3.3
                        else if (dot.getClassificacaoEconomicaDespesa().startsWith("33")) {
                            total_d38 += dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
                        }

                        //COLUNA D41 - INVESTIMENTOS - Classificações econômicas: 4.4
                        if (dot.getClassificacaoEconomicaDespesa().startsWith("44")) {
                            total_d41 += dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
                        } //COLUNA D43 - INVESTIMENTO FUNDEB COM RECEITA RECEBIDAS DE OUTROS ENTES DA FEDERAÇÃO - Classificações econômicas: 4.5.9.0.66
                        else if (dot.getClassificacaoEconomicaDespesa().startsWith("459066")) {
                            total_d43 += dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
                        } //COLUNA D44 - INVESTIMENTOS DO ORGAO COM RECEITAS DE OUTROS ENTES DA FEDERAÇÃO - Classificações econômicas: 4.5.9.0.64
                        else if (dot.getClassificacaoEconomicaDespesa().startsWith("459064")) {
                            total_d44 += dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
                        }

                        //COLUNA D45 - INVESTIMENTO CORRENTE - Classificações econômicas: 4.5.X.0.50.XX ou 4.5.X.0.90.XX -EXCETO - 4.5.9.0.64.XX e 4.5.9.0.66.XX
                        if (dot.getClassificacaoEconomicaDespesa().startsWith("45") && ((dot.getClassificacaoEconomicaDespesa().substring(2, 4).equals("50")) || dot.getClassificacaoEconomicaDespesa().substring(2, 4).equals("90")) && !(dot.getClassificacaoEconomicaDespesa().substring(4, 6).equals("64")) && !(dot.getClassificacaoEconomicaDespesa().substring(4, 6).equals("66"))) {
                            total_d45 += dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
                        }//COLUNA D46 - INVERSÕES FINANCIERAS - Classificações econômicas: 4.6
                        else if (dot.getClassificacaoEconomicaDespesa().startsWith("46")) {
                            total_d46 += dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
                        } //COLUNA D48 - RESERVA DO RPPS - Classificacoes econômicas 9
                        else if (dot.getClassificacaoEconomicaDespesa().startsWith("9")) {
                            total_d48 += dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                    }
                }

                //------------------DOTACAO UTILIZADA;DOTACAO UTILIZADA INTRAORCAM.;DOTACOES A EXECUTAR;ALTERACOES DA DOTACAO A EXECUTAR;
                if (mm instanceof DotacaoUtilizada_) {
                    // DotacaoUtilizada_ entries use credit minus debit, the reverse of the c and d
                    // groups. For example, credit 1200.00 with debit 200.00 adds 1000.00 to the
                    // matching e column. The classification comes from getClassificacaoDespesa.
                    DotacaoUtilizada_ du = (DotacaoUtilizada_) mm;

                    // Both accounts are exact matches. Here 31 and 33 are separate ifs rather than
                    // a chain, and 32 is left to the e37 test below.
                    if (du.getContaContabil().equals("622130300") || du.getContaContabil().equals("622130400")) {
                        //COLUNA E36 - PESSOAL E ENCARGOS - Classificações econômicas: 3.1
                        if (du.getClassificacaoDespesa().startsWith("31")) {
                            total_e36 += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        //COLUNA E38 - OUTRAS DESPESAS CORRENTES - Classificações econômicas: 3.3
                        if (du.getClassificacaoDespesa().startsWith("33")) {
                            total_e38 += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        //COLUNA E41 -INVESTIMENTOS -Classificações económicas:4.4;contas contabeis: 622130300 e 622130400;
                        if ((du.getClassificacaoDespesa().startsWith("44"))) {
                            total_e41 += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                        } //COLUNA E43 - INVESTIMENTO FUNDEB COM RECEITA RECEBIDAS DE OUTROS ENTES DA FEDERAÇÃO - Classificações econômicas: 4.5.9.0.66
                        else if (du.getClassificacaoDespesa().startsWith("459066")) {
                            total_e43 += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                        } //COLUNA E44 - INVESTIMENTOS DO ORGAO COM RECEITAS DE OUTROS ENTES DA FEDERAÇÃO - Classificações econômicas: 4.5.9.0.64
                        else if (du.getClassificacaoDespesa().startsWith("459064")) {
                            total_e44 += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }

                        //COLUNA E45 - INVESTIMENTO CORRENTE - Classificações econômicas: 4.5.X.0.50.XX ou 4.5.X.0.90.XX -EXCETO - 4.5.9.0.64.XX e 4.5.9.0.66.XX
                        if (du.getClassificacaoDespesa().startsWith("45") && ((du.getClassificacaoDespesa().substring(2, 4).equals("50")) || du.getClassificacaoDespesa().substring(2, 4).equals("90")) && !(du.getClassificacaoDespesa().substring(4, 6).equals("64")) && !(du.getClassificacaoDespesa().substring(4, 6).equals("66"))) {
                            total_e45 += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }//COLUNA E46 - INVERSÕES FINANCIERAS - Classificações econômicas: 4.6
                        else if (du.getClassificacaoDespesa().startsWith("46")) {
                            total_e46 += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                        } //COLUNA E48 - RESERVA DO RPPS - Classificacoes econômicas 9
                        else if (du.getClassificacaoDespesa().startsWith("9")) {
                            total_e48 += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                    }
                    //COLUNA E37 - JUROS E ENCARGOS DA DIVIDA - Classificações econômicas: 3.2
                    if ((du.getContaContabil().equals("622130300")) && (du.getClassificacaoDespesa().startsWith("32"))) {
                        // e37 counts 32 classifications on account 622130300 only. A 32 entry on
                        // 622130400 adds to no e column.
                        total_e37 += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                    }
                }

                //------------------ALTERAÇÕES DA DOTAÇÃO APROVADA
                if (mm instanceof AlteracaoDotacaoOrcamentaria_) {
                    // Changes to the appropriation are added into the same d36 to d48 totals as
                    // the DotacaoOrcamentaria_ entries above.
                    AlteracaoDotacaoOrcamentaria_ ad = (AlteracaoDotacaoOrcamentaria_) mm;

                    // The account filter, the branch chains and the debit-minus-credit sign match
                    // the DotacaoOrcamentaria_ d block exactly, so both entry types combine under
                    // one rule.
                    if (ad.getContaContabil().startsWith("5221") && (!ad.getContaContabil().startsWith("52213"))) {
                        //COLUNA D36 -PESSOAL E ENCARGOS - Classificações econômicas: 3.1
                        if (ad.getClassificacaoEconomicaDespesa().startsWith("31")) {
                            total_d36 += ad.getMovimentoContabil().getMovimentoDebitoDbl() - ad.getMovimentoContabil().getMovimentoCreditoDbl();
                        } //COLUNA D37 - JUROS E ENCARGOS DA DIVIDA - Classificações econômicas: 3.2
                        else if (ad.getClassificacaoEconomicaDespesa().startsWith("32")) {
                            total_d37 += ad.getMovimentoContabil().getMovimentoDebitoDbl() - ad.getMovimentoContabil().getMovimentoCreditoDbl();
                        } //COLUNA D38 - OUTRAS DESPESAS CORRENTES - Classificações econômicas: 3.3
                        else if (ad.getClassificacaoEconomicaDespesa().startsWith("33")) {
                            total_d38 += ad.getMovimentoContabil().getMovimentoDebitoDbl() - ad.getMovimentoContabil().getMovimentoCreditoDbl();
                        }

                        //COLUNA D41 - INVESTIMENTOS - Classificações econômicas: 4.4
                        if (ad.getClassificacaoEconomicaDespesa().startsWith("44")) {
                            total_d41 += ad.getMovimentoContabil().getMovimentoDebitoDbl() - ad.getMovimentoContabil().getMovimentoCreditoDbl();
                        } //COLUNA D43 - INVESTIMENTO FUNDEB COM RECEITA RECEBIDAS DE OUTROS ENTES DA FEDERAÇÃO - Classificações econômicas: 4.5.9.0.66
                        else if (ad.getClassificacaoEconomicaDespesa().startsWith("459066")) {
                            total_d43 += ad.getMovimentoContabil().getMovimentoDebitoDbl() - ad.getMovimentoContabil().getMovimentoCreditoDbl();
                        } //COLUNA D44 - INVESTIMENTOS DO ORGAO COM RECEITAS DE OUTROS ENTES DA FEDERAÇÃO - Classificações econômicas: 4.5.9.0.64
                        else if (ad.getClassificacaoEconomicaDespesa().startsWith("459064")) {
                            total_d44 += ad.getMovimentoContabil().getMovimentoDebitoDbl() - ad.getMovimentoContabil().getMovimentoCreditoDbl();
                        }

                        //COLUNA D45 - INVESTIMENTO CORRENTE - Classificações econômicas: 4.5.X.0.50.XX ou 4.5.X.0.90.XX -EXCETO - 4.5.9.0.64.XX e 4.5.9.0.66.XX
                        if (ad.getClassificacaoEconomicaDespesa().startsWith("45") && ((ad.getClassificacaoEconomicaDespesa().substring(2, 4).equals("50")) || ad.getClassificacaoEconomicaDespesa().substring(2, 4).equals("90")) && !(ad.getClassificacaoEconomicaDespesa().substring(4, 6).equals("64")) && !(ad.getClassificacaoEconomicaDespesa().substring(4, 6).equals("66"))) {
                            total_d45 += ad.getMovimentoContabil().getMovimentoDebitoDbl() - ad.getMovimentoContabil().getMovimentoCreditoDbl();
                        }//COLUNA D46 - INVERSÕES FINANCIERAS - Classificações econômicas: 4.6
                        else if (ad.getClassificacaoEconomicaDespesa().startsWith("46")) {
                            total_d46 += ad.getMovimentoContabil().getMovimentoDebitoDbl() - ad.getMovimentoContabil().getMovimentoCreditoDbl();
                        } //COLUNA D48 - RESERVA DO RPPS - Classificacoes econômicas 9
                        else if (ad.getClassificacaoEconomicaDespesa().startsWith("9")) {
                            total_d48 += ad.getMovimentoContabil().getMovimentoDebitoDbl() - ad.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                    }
                }

            }//fim do for
        }//fim do for

        // Twenty-seven expense totals are put, nine per group, into the map that already holds the
        // revenue keys.
        param.put("c36", total_c36);
        param.put("c37", total_c37);
        param.put("c38", total_c38);

        param.put("c41", total_c41);
        param.put("c43", total_c43);
        param.put("c44", total_c44);
        param.put("c45", total_c45);
        param.put("c46", total_c46);

        param.put("c48", total_c48);

        param.put("d36", total_d36);
        param.put("d37", total_d37);
        param.put("d38", total_d38);

        param.put("d41", total_d41);
        param.put("d43", total_d43);
        param.put("d44", total_d44);
        param.put("d45", total_d45);
        param.put("d46", total_d46);

        param.put("d48", total_d48);

        param.put("e36", total_e36);
        param.put("e37", total_e37);
        param.put("e38", total_e38);

        param.put("e41", total_e41);
        param.put("e43", total_e43);
        param.put("e44", total_e44);
        param.put("e45", total_e45);
        param.put("e46", total_e46);

        param.put("e48", total_e48);
    }

    /**
     * Read by exibirRelatorio after the fill to decide whether the report is also inserted as a
     * transparency record.
     */
    public boolean isEnviarTransp() {
        return enviarTransp;
    }

    /**
     * Takes effect only if called before exibirRelatorio, which reads the flag once, right after
     * filling the report.
     */
    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }
}//fim da classe
