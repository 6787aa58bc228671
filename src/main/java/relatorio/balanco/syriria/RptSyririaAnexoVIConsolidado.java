/*
 * Builds a consolidated JasperReports report from the current-account XML files that every orgão
 * has stored for the exercise, then shows it, prints it, or also stores it. The constructor opens
 * a progress dialog. exibirRelatorio reads the header data and signatures, turns the bimester
 * label into a closing month, and then calls preencherOrgao and getRelatorio. getRelatorio parses
 * the stored files into lstCorrente, loads resource names through getRecursos, and turns each
 * EmissaoEmpenho_ entry into a sorted Tabela row. getOrgao and getFonteRecursoDescricao supply
 * each row's labels. They rely on orgaos and recursosDescricao being filled first.
 */
package relatorio.balanco.syriria;

import syriria.FrmBalancetesExportados;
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

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptSyririaAnexoVIConsolidado {
    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * The DetalheMovimentoMensal_ whose entries are being turned into rows. It is reassigned for
     * each element of lstCorrente inside getRelatorio.
     */
    private DetalheMovimentoMensal_ corrente;
    /**
     * Parsed DetalheMovimentoMensal_ objects from the files of all orgãos. Rows are built from
     * them in the order they were loaded.
     */
    private ArrayList lstCorrente = new ArrayList();
    /**
     * Only bim2 is read in the shown code. It is the highest MES_REFERENCIA loaded and the minimum
     * number of stored files required per orgão.
     */
    private int bim1;
    private int bim2;
    private String bimestre;
    /**
     * True opens an on-screen viewer. False sends the report straight to the printer.
     */
    private boolean ver_tela = true;
    private String meses;
    /**
     * Every ID_ORGAO from CONTABIL_ORGAO, filled by preencherOrgao. getRelatorio iterates over it,
     * so it must be filled before getRelatorio runs.
     */
    private List<String> orgaos;
    /**
     * Pairs of {ID_RECURSO, NOME} loaded by getRecursos and scanned linearly by
     * getFonteRecursoDescricao.
     */
    private String[][] recursosDescricao;
    private boolean enviarTransp;
    /**
     * Closing month derived from the bimester label in exibirRelatorio. It is passed along when
     * the filled report is stored, and stays 0 if the label matches none of the six cases.
     */
    private int mes = 0;

    public RptSyririaAnexoVIConsolidado(Acesso acesso, boolean visualizar,int bim1, int bim2, String bimestre, String meses, Dialog dlg) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.bim1 = bim1;
        this.bim2 = bim2;
        this.bimestre = bimestre;
        this.meses = meses;
        // The dialog is shown and painted at construction, so it stays visible through all of
        // exibirRelatorio until the final dispose.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * Exibe o relatorio de acordo com o bimestre informado.
     */
    public void exibirRelatorio() {
        String cidade = null;
        String secretaria = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        String nome_bim = "";
        // Reads name, coat of arms, city and state for the logged-in orgão. If the query fails,
        // the error is only printed and these values stay null.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO " +
                "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. "+e);
        }
        ImageIcon brasao = new ImageIcon();
        // With no stored image, the logo parameter gets the empty ImageIcon's image instead.
        if(brasao_bytes != null) {
         brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        String usuario_data = Global.Usuario.nome+" - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        // Maps the label to the cumulative period title and the last month of the bimester. For
        // example, "3º BIMESTRE" gives a January-to-June title and mes = 6.
        if (bimestre.equals("1º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A FEVEREIRO " + contabil.Global.exercicio + "/BIMESTRE JANEIRO-FEVEREIRO";
            mes = 2;
        } else if (bimestre.equals("2º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A ABRIL " + contabil.Global.exercicio + "/BIMESTRE MARÇO-ABRIL";
            mes = 4;
        } else if (bimestre.equals("3º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A JUNHO " + contabil.Global.exercicio + "/BIMESTRE MAIO-JUNHO";
            mes = 6;
        } else if (bimestre.equals("4º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A AGOSTO " + contabil.Global.exercicio + "/BIMESTRE JULHO-AGOSTO";
            mes = 8;
        } else if (bimestre.equals("5º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A OUTUBRO " + contabil.Global.exercicio + "/BIMESTRE SETEMBRO-OUTUBRO";
            mes = 10;
        } else if (bimestre.equals("6º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A DEZEMBRO " + contabil.Global.exercicio + "/BIMESTRE NOVEMBRO-DEZEMBRO";
            mes = 12;
        }

        Map parametros = new HashMap();
        parametros.put("orgao", cidade);
        parametros.put("titulo", nome_bim);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa",contabil.Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        // secretaria and setor are never assigned after their null initialisation, so the template
        // receives null for both.
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        // Signature names and job titles come from the EXERCICIO row of the current exercise and
        // go into the footer parameters below.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTROLE, CARGO_CONTROLE  FROM EXERCICIO WHERE ID_EXERCICIO = "+contabil.Global.exercicio;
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
        parametros.put("periodo", "Bimestre");
        // preencherOrgao must run before getRelatorio, which loops over orgaos.
        preencherOrgao();
        List lista = getRelatorio();
        // Null means getRelatorio found an orgão with too few stored files and has already shown
        // the error, so the report is abandoned here.
        if (lista == null) {
            progress.dispose();
            return;
        }
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);
        JasperPrint impressao = null;
        try {
            // The compiled template is loaded from the classpath. Its field names must match the
            // Tabela getters.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/anexoVI_syriria.jasper"), parametros, ds);

            // When enabled, the filled print is also recorded through
            // Funcao.inserirRelatorioTransp together with the exercise, closing month, orgão and
            // user.
            if (isEnviarTransp()) {
                int id = Funcao.getIdTipoRelTransp(acesso.getConexao(), "RESTOS A PAGAR - VER. 06/08/2018", 72);
                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, mes, Global.Orgao.id, id, Global.Usuario.nome);
            }

            if(ver_tela) {
                // The second argument false keeps the application running when the viewer window
                // is closed.
                JasperViewer viewer = new JasperViewer(impressao,false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden first so it does not cover the printing, and
                // printReport is called with no print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao,false);
            }
        }catch (Exception e) {
            // Any failure while filling, storing or showing the report ends here with a message
            // box. The progress dialog is still disposed afterwards.
            JOptionPane.showMessageDialog(null,"Falha ao gerar relatório!","Erro",JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. "+ e);
        }
        progress.dispose();
    }

    
    private void preencherOrgao() {
        //Preenche a lista de orgaos
       
            orgaos = new ArrayList<String>();
            // Ordering by ID_ORGAO fixes the order in which orgãos are loaded in getRelatorio. The
            // final sort makes the row order independent of it.
            String sql = "SELECT ID_ORGAO FROM CONTABIL_ORGAO \n" +
                         "ORDER BY ID_ORGAO";
            EddyDataSource.Query qry = acesso.newQuery(sql);
            while(qry.next()){
                orgaos.add(qry.getString("ID_ORGAO"));
            }
        
    }

    /**
     * For each órgão, loads every stored "SYRIRIA - CONTA CORRENTE ISOL" file of the exercise up to
     * month bim2 and builds one row per EmissaoEmpenho_ entry. lstCorrente is only appended to
     * here, so each call adds to whatever earlier calls loaded.
     */
    public List getRelatorio(){
        for (String org : orgaos) {
            try {
                // Selects the stored current-account files of this orgão and exercise for months
                // up to bim2. The DOCUMENTO bytes may be compressed, as flagged by COMPACTADO.
                String sql = "SELECT COMPACTADO, DOCUMENTO FROM CONTABIL_TRIBUNAL_ARQUIVO \n"
                        + "WHERE ID_ORGAO = " + Util.quotarStr(org) + "\n"
                        + "AND ID_EXERCICIO = " + contabil.Global.exercicio + "\n"
                        + "AND MES_REFERENCIA <= " + bim2 + "\n"
                        + "AND ARMAZENADO = 'S'\n"
                        + "AND DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'";
                Connection conexao = null;
                try {
                    conexao = acesso.novaTransacao();
                    EddyDataSource.Query rs = acesso.newQuery(sql);
                    // At least one file per month is required. For example, bim2 = 6 needs 6 rows.
                    // A shortfall in any orgão aborts the whole report with null, even if earlier
                    // orgãos already loaded files.
                    if (rs.getRowCount() < bim2) {
                        Util.erro("Faltam arquivos corrente no Orgão " + org, "");
                        return null;
                    }
                    while (rs.next()) {
                        String xml;
                        // If COMPACTADO is "S", the bytes are decompressed before being read as
                        // text. Otherwise they are used as-is. Both paths use the platform default
                        // charset.
                        if (Util.extrairStr(rs.getString(1)).equals("S")) {
                            xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                        } else {
                            xml = new String(rs.getBytes(2));
                        }
                        try {
                            // A new XStream is built for each file and passed to
                            // ExportarContasCorrentes.prepararXStream before fromXML. A file that
                            // fails to parse only shows an error and is skipped.
                            XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                            ExportarContasCorrentes.prepararXStream(x, null, contabil.Global.exercicio);
                            this.lstCorrente.add((DetalheMovimentoMensal_) x.fromXML(xml));
                        } catch (Exception ex) {
                            Util.erro("Arquivo Invalido", "");
                        }

                    }
                } finally{
                    conexao.close();
                    System.gc();
                }
            } catch (Exception ex) {
                // Errors other than a parse failure are reported, and the loop moves on to the
                // next orgão.
                Util.erro("Falha ao imprimir relatório.", ex);
            }
        }
        // Resource names must be loaded before any row calls getFonteRecursoDescricao.
        getRecursos();
        List lista = new ArrayList();
        for (int j = 0; j < lstCorrente.size(); j++) {
            this.corrente = (DetalheMovimentoMensal_) this.lstCorrente.get(j);
            // Each EmissaoEmpenho_ entry becomes its own row. Only the column tied to its account
            // gets a value, and every other column stays 0.0.
            for (ContaCorrente conta : this.corrente.getContasCorrentes()) {

                if (conta instanceof EmissaoEmpenho_){
                    // Older exercises read the 8912 account group and keep every row, even an
                    // all-zero one. Later exercises read the 8962 group and drop all-zero rows.
                    if(contabil.Global.exercicio < 2018) {
                        Tabela tab = new Tabela();
                        EmissaoEmpenho_ emissao = (EmissaoEmpenho_) conta;
                        tab.setCodEntidade(this.corrente.getDescritor().Entidade);
                        tab.setOrgao(getOrgao(this.corrente.getDescritor().Entidade));
                        // Entity code 2 is labelled legislative, and any other code executive. The
                        // label is also the first sort key.
                        tab.setEntidade(this.corrente.getDescritor().Entidade == 2 ? "PODER LEGISLATIVO" : "PODER EXECUTIVO");

                        String aplicacao = emissao.getCodigoAplicacao();
                        // Short application codes are reduced to their first three digits plus
                        // four zeros. For example, "110" becomes "1100000" before masking.
                        if (emissao.getCodigoAplicacao().length() < 6) {
                            aplicacao = emissao.getCodigoAplicacao().substring(0, 3) + "0000";
                        }

                        String montando = emissao.getFonteRecursos() + " " + Util.mascarar("###.#####", aplicacao) + " - " + getFonteRecursoDescricao(emissao.getFonteRecursos(), emissao.getCodigoAplicacao());
                        tab.setRecurso(montando);
                        // COLUNA 1 - Valor de exercicios anteriores
                        if (emissao.getContaContabil().equals("891210100") && this.corrente.getDescritor().getMesExercicio() == 1) {
                            if (emissao.getMovimentoContabil().getNatInicial().equals("D")
                                    && emissao.getMovimentoContabil().getSaldoInicialDbl() > 0) {
                                tab.setVlanterior1(emissao.getMovimentoContabil().getSaldoInicialDbl() * -1);
                            } else {
                                tab.setVlanterior1(emissao.getMovimentoContabil().getSaldoInicialDbl());
                            }
                        }
                        // COLUNA 2
                        if ((emissao.getContaContabil().equals("891220100") || emissao.getContaContabil().equals("891220200")

                                || emissao.getContaContabil().equals("891220500"))) {
                            if (this.corrente.getDescritor().getMesExercicio() == 1) {
                                if (emissao.getMovimentoContabil().getNatInicial().equals("D")
                                        && emissao.getMovimentoContabil().getSaldoInicialDbl() > 0) {
                                    tab.setVlanterior2(emissao.getMovimentoContabil().getSaldoInicialDbl() * -1);
                                } else {
                                    tab.setVlanterior2(emissao.getMovimentoContabil().getSaldoInicialDbl());
                                }
                            }
                        }
                        // COLUNA 3 - Valor liquidado
                        if (emissao.getContaContabil().equals("891220200")) {
                            // In this branch the liquidated column takes only the credit movement,
                            // with no debit subtracted.
                            tab.setVlliquidado(
                                    emissao.getMovimentoContabil().getMovimentoCreditoDbl());
                        }
                        // COLUNA 4 - Valor Pago
                        if (emissao.getContaContabil().equals("891210200")) {
                            // Paid and cancelled columns hold credit minus debit. For example,
                            // credit 500 and debit 20 give 480.
                            tab.setVlpagamento1
                                    (
                                            emissao.getMovimentoContabil().getMovimentoCreditoDbl()
                                            - emissao.getMovimentoContabil().getMovimentoDebitoDbl()
                                    );
                        } else if (emissao.getContaContabil().equals("891220300")) {
                            tab.setVlpagamento2(
                                    emissao.getMovimentoContabil().getMovimentoCreditoDbl()
                                            - emissao.getMovimentoContabil().getMovimentoDebitoDbl()
                            );

                        }

                        // COLUNA 5 - Cancelados

                        if (emissao.getContaContabil().equals("891210300")) {
                            tab.setVlcancelado1(
                                    emissao.getMovimentoContabil().getMovimentoCreditoDbl()
                                            - emissao.getMovimentoContabil().getMovimentoDebitoDbl()
                            );

                        } else if (emissao.getContaContabil().equals("891220400")) {
                            tab.setVlcancelado2(
                                    emissao.getMovimentoContabil().getMovimentoCreditoDbl()
                                            - emissao.getMovimentoContabil().getMovimentoDebitoDbl()
                            );
                        }


                        // Columns 6 and 7 are filled only from a descriptor whose month is 13, and
                        // only from the debit movement.
                        if (this.corrente.getDescritor().getMesExercicio() == 13) {

                            // COLUNA 6 - Processados
                            if (emissao.getContaContabil().equals("532700000")) {
                                tab.setVlprocessado1(emissao.getMovimentoContabil().getMovimentoDebitoDbl()
                                );

                            }

                            // COLUNA 7 - Não processados
                            if (emissao.getContaContabil().equals("531700000")) {
                                tab.setVlprocessado2(emissao.getMovimentoContabil().getMovimentoDebitoDbl()
                                );
                            }
                        }

                        // Rows are added here without checking whether all values are zero.
                        lista.add(tab);
                    }else{
                        Tabela tab = new Tabela();
                        EmissaoEmpenho_ emissao = (EmissaoEmpenho_) conta;
                        tab.setCodEntidade(this.corrente.getDescritor().Entidade);
                        tab.setOrgao(getOrgao(this.corrente.getDescritor().Entidade));
                        tab.setEntidade(this.corrente.getDescritor().Entidade == 2 ? "PODER LEGISLATIVO" : "PODER EXECUTIVO");
                        String aplicacao = emissao.getCodigoAplicacao();
                        if (emissao.getCodigoAplicacao().length() < 6) {
                            aplicacao = emissao.getCodigoAplicacao().substring(0, 3) + "0000";
                        }

                        String montando = emissao.getFonteRecursos() + " " + Util.mascarar("###.#####", aplicacao) + " - " + getFonteRecursoDescricao(emissao.getFonteRecursos(), emissao.getCodigoAplicacao());
                        tab.setRecurso(montando);
                        // COLUNA 1 - Valor de exercicios anteriores
                        if (emissao.getContaContabil().equals("896210100") && this.corrente.getDescritor().getMesExercicio() == 1) {
                            if (emissao.getMovimentoContabil().getNatInicial().equals("D")
                                    && emissao.getMovimentoContabil().getSaldoInicialDbl() > 0) {
                                tab.setVlanterior1(emissao.getMovimentoContabil().getSaldoInicialDbl() * -1);
                            } else {
                                tab.setVlanterior1(emissao.getMovimentoContabil().getSaldoInicialDbl());
                            }
                        }
                        // COLUNA 2
                        if ((emissao.getContaContabil().equals("896220100") || emissao.getContaContabil().equals("896220200")

                                || emissao.getContaContabil().equals("896220500"))) {
                            if (this.corrente.getDescritor().getMesExercicio() == 1) {
                                if (emissao.getMovimentoContabil().getNatInicial().equals("D")
                                        && emissao.getMovimentoContabil().getSaldoInicialDbl() > 0) {
                                    tab.setVlanterior2(emissao.getMovimentoContabil().getSaldoInicialDbl() * -1);
                                } else {
                                    tab.setVlanterior2(emissao.getMovimentoContabil().getSaldoInicialDbl());
                                }
                            }
                        }
                        // COLUNA 3 - Valor liquidado

                        if(contabil.Global.exercicio >= 2021) {
                            if (emissao.getContaContabil().equals("896220200")) {
                                if (this.corrente.getDescritor().getMesExercicio() == 1) {
                                    // In month 1 the opening balance is added to the net movement,
                                    // and other months use only credit minus debit. For example,
                                    // balance 100, credit 40 and debit 10 give 130 in month 1 and
                                    // 30 otherwise.
                                    tab.setVlliquidado((emissao.getMovimentoContabil().getSaldoInicialDbl()) + (emissao.getMovimentoContabil().getMovimentoCreditoDbl()
                                            - (emissao.getMovimentoContabil().getMovimentoDebitoDbl())));
                                } else {

                                    tab.setVlliquidado(
                                            (emissao.getMovimentoContabil().getMovimentoCreditoDbl()
                                                    - (emissao.getMovimentoContabil().getMovimentoDebitoDbl())));
                                }
                            }

                        }else {

                            if (emissao.getContaContabil().equals("896220200") || emissao.getContaContabil().equals("896220300")) {
                                if (this.corrente.getDescritor().getMesExercicio() == 1) {
                                    tab.setVlliquidado((emissao.getMovimentoContabil().getSaldoInicialDbl()) + (emissao.getMovimentoContabil().getMovimentoCreditoDbl()
                                            - (emissao.getMovimentoContabil().getMovimentoDebitoDbl())));
                                } else {

                                    tab.setVlliquidado(
                                            (emissao.getMovimentoContabil().getMovimentoCreditoDbl()
                                                    - (emissao.getMovimentoContabil().getMovimentoDebitoDbl())));
                                }
                            }
                        }
                        // COLUNA 4 - Valor Pago
                        if (emissao.getContaContabil().equals("896210200")) {
                            tab.setVlpagamento1
                                    ((
                                            (emissao.getMovimentoContabil().getMovimentoCreditoDbl()
                                            - (emissao.getMovimentoContabil().getMovimentoDebitoDbl()))));
                        } else if (emissao.getContaContabil().equals("896220300")) {
                            tab.setVlpagamento2(
                                    emissao.getMovimentoContabil().getMovimentoCreditoDbl()
                            - (emissao.getMovimentoContabil().getMovimentoDebitoDbl()));
                        }

                        // COLUNA 5 - Cancelados

                        if (emissao.getContaContabil().equals("896210300")) {
                            tab.setVlcancelado1(
                                    emissao.getMovimentoContabil().getMovimentoCreditoDbl()
                            - (emissao.getMovimentoContabil().getMovimentoDebitoDbl()));

                        } else if (emissao.getContaContabil().equals("896220400")) {
                            tab.setVlcancelado2(
                                    emissao.getMovimentoContabil().getMovimentoCreditoDbl()
                            - (emissao.getMovimentoContabil().getMovimentoDebitoDbl()));
                        }


                        if (this.corrente.getDescritor().getMesExercicio() == 13) {

                            // COLUNA 6 - Processados
                            if (emissao.getContaContabil().equals("532700000")) {
                                tab.setVlprocessado1(emissao.getMovimentoContabil().getMovimentoDebitoDbl()
                                );

                            }

                            // COLUNA 7 - Não processados
                            if (emissao.getContaContabil().equals("531700000")) {
                                tab.setVlprocessado2(emissao.getMovimentoContabil().getMovimentoDebitoDbl()
                                );
                            }
                        }

                        // Linhas sem nenhum valor nao entram no relatorio
                        if (Util.parseSqlToBrFloat(tab.getVlanterior1()).equals("0,00") &&
                                Util.parseSqlToBrFloat(tab.getVlanterior2()).equals("0,00") &&
                                Util.parseSqlToBrFloat(tab.getVlliquidado()).equals("0,00") &&
                                Util.parseSqlToBrFloat(tab.getVlpagamento1()).equals("0,00") &&
                                Util.parseSqlToBrFloat(tab.getVlpagamento2()).equals("0,00") &&
                                Util.parseSqlToBrFloat(tab.getVlcancelado1()).equals("0,00") &&
                                Util.parseSqlToBrFloat(tab.getVlcancelado2()).equals("0,00") &&
                                Util.parseSqlToBrFloat(tab.getVlprocessado1()).equals("0,00") &&
                                Util.parseSqlToBrFloat(tab.getVlprocessado2()).equals("0,00")){

                        }else{
                            lista.add(tab);
                        }




                  }
                }
            }
        }

        // Rows are ordered by entity label, so executive comes before legislative. Within that
        // they go by entity code, then by the recurso text.
        Collections.sort(lista, new Comparator<Tabela>() {
            @Override
            public int compare(Tabela o1, Tabela o2) {
                int dif = o1.getEntidade().compareTo(o2.getEntidade());
                // Subtraction works as a comparator here because entity codes are small ints and
                // cannot overflow.
                if (dif == 0) dif = o1.getCodEntidade() - o2.getCodEntidade();
                if (dif == 0) dif = o1.getRecurso().compareTo(o2.getRecurso());
                return dif;
            }
        });

        return lista;
    }

    /**
     * Looks up the orgão whose ID_TRIBUNAL equals the entity code and prefixes its name with the
     * code. For example, code 2 gives "002 - name" and code 15 gives "15 - name". Without a match
     * it returns "".
     */
    private String getOrgao(int org) {
        String orgao = "";
        String sql = "SELECT NOME FROM CONTABIL_ORGAO \n" +
                "WHERE ID_TRIBUNAL = " + org;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            orgao = org + " - " + qry.getString("NOME");
            // Only codes below 10 are padded, and always with two zeros, so the result is three
            // characters only for single-digit codes.
            if (org < 10) {
                orgao = "00" + org + " - " + qry.getString("NOME");
            }
        }
        return orgao;
    }

    /**
     * One report row. JRBeanCollectionDataSource reads it through the getters, so the property
     * names must match the field names used by anexoVI_syriria.jasper.
     */
    public class Tabela {
        private int codEntidade;
        private String entidade;
        private String orgao;
        private String recurso;
        /**
         * Each value field is one report column. The "1" and "2" variants of anterior, pagamento
         * and cancelado come from different account codes in getRelatorio.
         */
        private double vlanterior1;
        private double vlanterior2;
        private double vlprocessado1;
        private double vlprocessado2;
        private double vlcancelado1;
        private double vlcancelado2;
        private double vlpagamento1;
        private double vlpagamento2;
        private double vlliquidado;

        public int getCodEntidade() {
            return codEntidade;
        }

        public void setCodEntidade(int codEntidade) {
            this.codEntidade = codEntidade;
        }

        public String getRecurso() {
            return recurso;
        }

        public void setRecurso(String recurso) {
            this.recurso = recurso;
        }

        public String getEntidade() {
            return entidade;
        }

        public void setEntidade(String entidade) {
            this.entidade = entidade;
        }

        public String getOrgao() {
            return orgao;
        }

        public void setOrgao(String orgao) {
            this.orgao = orgao;
        }

        public double getVlanterior1() {
            return vlanterior1;
        }

        public void setVlanterior1(double vlanterior1) {
            this.vlanterior1 = vlanterior1;
        }

        public double getVlanterior2() {
            return vlanterior2;
        }

        public void setVlanterior2(double vlanterior2) {
            this.vlanterior2 = vlanterior2;
        }

        public double getVlprocessado1() {
            return vlprocessado1;
        }

        public void setVlprocessado1(double vlprocessado1) {
            this.vlprocessado1 = vlprocessado1;
        }

        public double getVlprocessado2() {
            return vlprocessado2;
        }

        public void setVlprocessado2(double vlprocessado2) {
            this.vlprocessado2 = vlprocessado2;
        }

        public double getVlcancelado1() {
            return vlcancelado1;
        }

        public void setVlcancelado1(double vlcancelado1) {
            this.vlcancelado1 = vlcancelado1;
        }

        public double getVlcancelado2() {
            return vlcancelado2;
        }

        public void setVlcancelado2(double vlcancelado2) {
            this.vlcancelado2 = vlcancelado2;
        }

        public double getVlpagamento1() {
            return vlpagamento1;
        }

        public void setVlpagamento1(double vlpagamento1) {
            this.vlpagamento1 = vlpagamento1;
        }

        public double getVlpagamento2() {
            return vlpagamento2;
        }

        public void setVlpagamento2(double vlpagamento2) {
            this.vlpagamento2 = vlpagamento2;
        }

        public double getVlliquidado() {
            return vlliquidado;
        }

        public void setVlliquidado(double vlliquidado) {
            this.vlliquidado = vlliquidado;
        }
    }


    /**
     * Finds the name of the resource whose ID equals the source code followed by the application
     * code, in the form that matches the ID's length. Nine-character IDs are compared with
     * aplicacaoCaso9, seven-character IDs with aplicacaoCaso7, and IDs of any other length with
     * the last code built. The first match in recursosDescricao order wins, and an empty string is
     * returned when nothing matches.
     */
    String getFonteRecursoDescricao(String fonteRecurso, String aplicacao) {
        String resposta = "não encontrada";
        aplicacao = aplicacao.trim();

        String codigo = fonteRecurso + aplicacao;
        String aplicacaoCaso7 = aplicacao.trim();
        String aplicacaoCaso9;

        if(contabil.Global.naoArredondaCodAplicacao) {
            aplicacaoCaso9 = aplicacao;
        } else {
            // Keeps the first three digits and rebuilds the rest from its numeric value with
            // Util.Texto.strZero at width 4. The naoArredondaCodAplicacao flag skips this rewrite
            // and uses the code unchanged.
            aplicacaoCaso9 = aplicacao.substring(0, 3) + Util.Texto.strZero((Integer.parseInt(aplicacao.substring(3))), 4);
        }

        // Five-or-fewer-digit codes keep three digits plus "00". A seven-digit code with "00"
        // after the first three loses those two zeros. For example, "1100000" becomes "110" + "00"
        // = "11000", which with a two-character source such as "01" gives the seven-character ID
        // "0111000".
        if (aplicacao.length() < 6) {
            aplicacaoCaso7 = aplicacao.substring(0, 3) + "00";
        } else if (aplicacao.length() == 7 && aplicacao.startsWith("00", 3)) {
            aplicacaoCaso7 = aplicacao.substring(0, 3) + aplicacao.substring(5);
        }
        int i = 0;
        // The loop stops on the first match. It also stops at the end of the array, where the
        // sentinel text is replaced by "" to leave the loop.
        while (resposta.equals("não encontrada")) {
            if (recursosDescricao[i][0].length() == 9) {
                codigo = fonteRecurso + aplicacaoCaso9;
            } else if (recursosDescricao[i][0].length() == 7) {
                codigo = fonteRecurso + aplicacaoCaso7;
            }
            if (recursosDescricao[i][0].equals(codigo)) {
                resposta = recursosDescricao[i][1];
            }
            i++;
            if (i == recursosDescricao.length && resposta.equals("não encontrada")) {
                resposta = "";
            }
        }
        return resposta;
    }

    /**
     * Carrega o descricao das fontes de recursos.
     */
    private void getRecursos() {
        // The count uses the same NIVEL filter as the second query, so the array is sized to the
        // rows filled below.
        String sql = "Select count(id_recurso) as qtde from contabil_recurso where NIVEL <> 0 ";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        int tamanho = 0;
        if (qry.next()) {
            tamanho = qry.getInt("qtde");
        }
        recursosDescricao = new String[tamanho][2];
        sql = "select ID_RECURSO, NOME from contabil_recurso where NIVEL <> 0  ";
        qry = acesso.newQuery(sql);
        int i = 0;
        while (qry.next()) {
            // Column 0 holds ID_RECURSO and column 1 holds NOME, the layout
            // getFonteRecursoDescricao reads.
            recursosDescricao[i][0] = qry.getString("ID_RECURSO");
            recursosDescricao[i][1] = qry.getString("NOME");
            i++;
        }
        String stop = "";
    }

    /**
     * Read by exibirRelatorio after the report is filled. The setter must be called before
     * exibirRelatorio for the storing step to happen.
     */
    public boolean isEnviarTransp() {
        return enviarTransp;
    }

    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }
}
