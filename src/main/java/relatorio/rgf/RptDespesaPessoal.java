/*
 * Builds a personnel-expense report with JasperReports and shows it in a viewer or prints it.
 * Almost all figures reach the template as parameters, not rows. exibirRelatorio collects the
 * header data: organ, crest, signatures, dates and an optional publication notice. It then gets a
 * net current revenue figure from getCorrenteLiquida and calls getRelatorio, which fills twelve
 * monthly columns per expense row and two following-period totals. getRelatorio gets its numbers
 * from getValorDiario, getValorDiarioIRPNP, getValorTransferenciaObrigatoria and getValorDTP,
 * which net credit against debit journal sums filtered by the shared where organ list, a
 * plan-account prefix, a caller SQL fragment and one month. The setters must run before
 * exibirRelatorio to take effect.
 */
package relatorio.rgf;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

import relatorio.reo.RptREO_AnexoIII;
import relatorio.reo.RptREO_AnexoIII_2018;
import relatorio.reo.RptREO_AnexoIII_2019;

/**
 * Holds the filter state for one report run. Building an instance already opens and paints the
 * progress dialog, so each run needs a new instance.
 */
public class RptDespesaPessoal {

    /**
     * Created and shown by the constructor, hidden early when mostrar_tela is false, and disposed
     * at the end of exibirRelatorio.
     */
    private DlgProgresso progress;
    private Acesso acesso;
    private String titulo = "";  // titulo do relatório a ser exibido
    private String cmd = "";     // comando sql
    /**
     * Pasted verbatim inside "IN (...)" by the value queries and by getCorrenteLiquida, so it must
     * be a comma-separated list of quoted organ ids. The inactivity block in getRelatorio also
     * compares it exactly with "'020000'" and "'010000'", so a list holding one of those with
     * other ids gets no extra filter.
     */
    private String where = "";   // lista de orgaos usada nas consultas
    private String ano;          // execicio inicial do filtro
    /**
     * Month number as text, parsed with Integer.parseInt. Every twelve-month window in
     * getRelatorio starts at this month.
     */
    private String referencia;   // mes do filtro

    /**
     * Read only when mostrar_tela is true: true opens a JasperViewer, false sends the filled
     * report straight to the printer.
     */
    private Boolean ver_tela = true;  // se true exibe o relatório em tela

    /**
     * Set through setPublica. When true, exibirRelatorio adds the vlPublicacao notice, which also
     * costs one extra EXERCICIO query through getDescricaoCusto.
     */
    private boolean publica; //true => verifica se é pra publicar nesse relatório
    private String vlPublicacao;  //guarda o valor da publicação informado pelo usuário

    private int semestre;   //guarda o semestre selecionado
    /**
     * Month of the report period as text. It drives the period title, nomeMes, the month passed to
     * getCorrenteLiquida for valor1, the transparency call and the starting months of the DTP
     * windows.
     */
    private String refMes;
    /**
     * When true, exibirRelatorio stores the filled print through Funcao.inserirRelatorioTransp
     * before showing or printing it.
     */
    private boolean enviarTransp;

    private double total; // total do relatório
    /**
     * When false, the progress dialog is hidden at once and the Jasper fill is skipped.
     * getRelatorio and all its queries still run.
     */
    private boolean mostrar_tela = true;

    /**
     * Year shown in the "referencia" and "exercicio" parameters and used to compute the
     * following-period years. The value queries themselves use Global.exercicio.
     */
    private int anoRef;//exercicio selecionado pelo usuario para fazer o filtro 
    /**
     * Chooses which quadrimestre labels getRelatorio puts in the map. Values up to 4 give the
     * first, up to 8 the second, and anything higher the third.
     */
    private int mesAtual;

    /**
     * Maps the arguments to fields: mes to referencia (window start), ref to refMes (period
     * month), ano to anoRef, condicao to where.
     */
    RptDespesaPessoal(Dialog dlg, Acesso a, Boolean visualizar, String mes, int mesAtual, int ano, String condicao, String ref, int semestre) {
        acesso = a;
        ver_tela = visualizar;
        referencia = mes;
        anoRef = ano;
        this.mesAtual = mesAtual;
        refMes = ref;
        where = condicao;
        this.semestre = semestre;
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog immediately, so its label shows while the calling thread stays busy
        // with the queries that follow.
        progress.update(progress.getGraphics());
    }

    /**
     * ***************** EXIBIR RELATORIO **************************
     */
    public void exibirRelatorio() {

        // Order matters: header parameters go in first, then valor1, then getRelatorio, which
        // overwrites "exercicio". The fill runs only after all queries have finished.
        if (!(mostrar_tela)) {
            progress.setVisible(false);
        }

        // dados iniciais
        String cidade = null;
        String secretaria = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        String nome_bim = "";
        boolean isCamara = false;

        // obtem os dados do orgao
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, TIPO_ORGAO FROM CONTABIL_ORGAO"
                + " WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        // Only the first row is read. The columns are read by position: 1 name, 2 crest bytes, 3
        // city, 4 state, 5 organ type.
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // The result of next() is not checked. With no row the getters throw, the catch only
            // logs it, and orgao, cidade, estado and the crest stay null while isCamara stays
            // false.
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
            // A TIPO_ORGAO of "C" switches the "poder" header to the legislative text; any other
            // type gets the executive text.
            isCamara = (qry.getString(5).equals("C"));
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // converte brasão de bytes para imagem
        ImageIcon brasao = new ImageIcon();
        // Without crest bytes the ImageIcon stays empty, so the "logo" parameter gets whatever
        // getImage returns for an empty icon.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        // monta rodape (usuario e data)
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        // informa referencia
        int ref = Integer.parseInt(refMes);
        // The title combines the refMes month name from Util with Global.exercicio. For example,
        // "4" with exercicio 2020 gives "PERÍODO: " plus that month name and " 2020".
        nome_bim = "PERÍODO: " + Util.getNomeMes((byte) ref) + " " + Global.exercicio;

        // Raw map shared with getRelatorio, which adds the data columns to it. Later puts with the
        // same key replace earlier ones.
        Map parametros = new HashMap();
        parametros.put("orgao", orgao); // nome do orgão
        parametros.put("logo", brasao.getImage());  // imagem
        parametros.put("empresa", Global.getRodape()); // software em nome de
        parametros.put("usuario_data", usuario_data);  // rodapé (usuario/data)
        parametros.put("secretaria", secretaria); // cabeçalho secretaria
        parametros.put("setor", setor); // sub cabeçalho secretaria
        parametros.put("estado", estado); // localidade
        // getRelatorio later replaces this String with anoRef as an Integer under the same key, so
        // the template receives the Integer.
        parametros.put("exercicio", String.valueOf(Global.exercicio)); // seleciona o exercicio
        parametros.put("titulo", nome_bim); // para poder manter a distribuição do titulo

        if (isCamara) {
            parametros.put("poder", "PODER - LEGISLATIVO"); // Poder
        } else {
            parametros.put("poder", "PODER - EXECUTIVO"); // Poder
        }

        //Busca assinaturas do relatorio 
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTROLE, CARGO_CONTROLE  FROM EXERCICIO"
                + " WHERE ID_EXERCICIO = " + Global.exercicio;
        // Reads the EXERCICIO row for Global.exercicio. The eight signature and title columns go
        // into the map unchanged, nulls included.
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

        //ASSINATURAS
        parametros.put("nomePrefeito", assinal);
        parametros.put("cargoPrefeito", cargo_assinal);
        parametros.put("nomeSecretarioFinanca", assina2);
        parametros.put("cargoSecretarioFinanca", cargo_assina2);
        parametros.put("nomeContador", assina3);
        parametros.put("cargoContador", cargo_assina3);
        parametros.put("nomeControleInterno", conInterno);
        parametros.put("cargoControleInterno", cargo_conInterno);

        //Preenche os campos com as datas e hora da emissão do relatório. 
        Date data = new Date();
        // Issue date and time come from one Date instance, so both fields describe the same
        // moment.
        SimpleDateFormat formatadorData = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat formatadorHora = new SimpleDateFormat("HH:mm");
        String dataAtual = formatadorData.format(data);
        String horaAtual = formatadorHora.format(data);
        // DADOS DO RELATORIO
        String nome = "";
        // nome and responsavel are always passed as empty strings.
        String responsavel = "";
        parametros.put("nome", nome);
        parametros.put("responsavel", responsavel);
        parametros.put("data_emissao", dataAtual);
        parametros.put("hora_emissao", horaAtual);

        //pega o mes de referencia para poder mostrar no periodo
        String mesReferencia = nomeMes(refMes);
        // nomeMes reads the refMes field. For refMes "4" and anoRef 2020 this gives "Abril 2020",
        // and a value outside "1" to "12" gives just " 2020".
        parametros.put("referencia", mesReferencia + " " + anoRef);

        // AVISO DE PUBLICAÇÃO passado para o relatorio 
        if (publica) {
            // vlPublicacao is inserted verbatim after "Custo: R$ ", followed by the PUBLICA_REO
            // text for the year.
            parametros.put("vlPublicacao", "Publicação " + Global.Orgao.nome + ". Custo: R$ " + vlPublicacao + " " + getDescricaoCusto());
        }

        // Runs a whole background REO report, chosen by year in getCorrenteLiquida, to get one
        // total for the refMes month. This is one of the slowest steps.
        double rcl = getCorrenteLiquida(ref, Global.exercicio);
        parametros.put("valor1", rcl);

        // --- imprime relatório --- //
        progress.setMaxProgress(7);

        //preenche os dados das contas
        getRelatorio(parametros);

        // The template's data source is this EXERCICIO lookup. The report content comes from the
        // parameters; this result only supplies the rows the fill iterates.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);

        try {
            if (mostrar_tela) {
                JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
                JasperPrint impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/despesa_pessoal_federal.jasper"), parametros, jrRS);
                if (enviarTransp) {
                    // Runs before the viewer or printer, so the stored copy exists even if the
                    // user then cancels or closes the view.
                    Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, Util.extrairInteiro(refMes), Global.Orgao.id, 7, Global.Usuario.login);
                }

                // exibe em tela
                if (ver_tela) {
                    // The false flag keeps the application running when the viewer window is
                    // closed.
                    JasperViewer viewer = new JasperViewer(impressao, false);
                    viewer.setVisible(true);
                } else {
                    progress.setVisible(false);
                    // Printing uses no print dialog, so the default printer is used directly. The
                    // progress dialog is hidden first so it does not cover anything.
                    JasperPrintManager.printReport(impressao, false);
                }
            }

        } catch (Exception e) {
            // Any fill, transparency or print failure ends here. The user gets one generic message
            // and details go only to standard output.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        // Reached after both success and a caught failure, so the dialog closes either way.
        progress.dispose();
    }

    /**
     * ***************** GET RELATORIO **************************
     */
    public void getRelatorio(java.util.Map param) {
        // Fills the param map in place and returns nothing. It writes the period labels, the
        // column headers a0–a11, eleven expense rows b through l with twelve monthly values each
        // plus one IRPNP total each, two transfer totals (valor2, valor3) and the DTP and RCL of
        // the two following periods. Each block recomputes mes and ano_ from referencia, so the
        // blocks are independent and can be reordered.
        double valor = 0;
        double valorIRPNP = 0;
        int mes = Integer.parseInt(referencia);
        int PrimeiroMesRef = 0;
        int SegundoMesRef = 0;
        int PrimeiroAnoRef = 0;
        int SegundoAnoRef = 0;

        // Overwrites the String "exercicio" put by exibirRelatorio.
        param.put("exercicio", anoRef);

        // Example: mesAtual 6 gives "2º Quadrimestre"; the following periods are labelled 3º with
        // year anoRef and 1º with year anoRef+1.
        if (mesAtual <= 4) {
            PrimeiroMesRef = 8;
            SegundoMesRef = 12;
            PrimeiroAnoRef = anoRef;
            SegundoAnoRef = anoRef;
            param.put("quadrimestre", "1º Quadrimestre");
            param.put("primeiro_periodo_seguinte", "2º Quadrimestre");
            param.put("segundo_periodo_seguinte", "3º Quadrimestre");
            param.put("exercicio_primeiro_periodo", PrimeiroAnoRef);
            param.put("exercicio_segundo_periodo", SegundoAnoRef);
        } else if (mesAtual <= 8) {
            PrimeiroMesRef = 12;
            SegundoMesRef = 4;
            PrimeiroAnoRef = anoRef;
            SegundoAnoRef = anoRef + 1;
            param.put("quadrimestre", "2º Quadrimestre");
            param.put("primeiro_periodo_seguinte", "3º Quadrimestre");
            param.put("segundo_periodo_seguinte", "1º Quadrimestre");
            param.put("exercicio_primeiro_periodo", PrimeiroAnoRef);
            param.put("exercicio_segundo_periodo", SegundoAnoRef);
        } else {
            PrimeiroMesRef = 4;
            SegundoMesRef = 8;
            PrimeiroAnoRef = anoRef + 1;
            SegundoAnoRef = anoRef + 1;
            param.put("quadrimestre", "3º Quadrimestre");
            param.put("primeiro_periodo_seguinte", "1º Quadrimestre");
            param.put("segundo_periodo_seguinte", "2º Quadrimestre");
            param.put("exercicio_primeiro_periodo", anoRef + 1);
            param.put("exercicio_segundo_periodo", anoRef + 1);
        }

        int ano_;
        // The window ends in the month before referencia of the next year. For example, referencia
        // 5 with exercicio 2020 starts at 5/2019, while referencia 1 starts at 1/2020 and stays
        // inside that year.
        if (mes > 1) {
            ano_ = Global.exercicio - 1;
        } else {
            ano_ = Global.exercicio;
        }
        // Trace for referencia 5 and exercicio 2020: a0 to a7 are "05/2019" to "12/2019". At month
        // 12 the year moves to 2020 and mes resets to 0, then increments to 1, so a8 to a11 are
        // "01/2020" to "04/2020".
        for (int i = 0; i <= 11; i++) {

            if (mes == 13) {
                // A referencia of 13 is labelled as month 12; the following test then wraps it to
                // January of the next year.
                param.put("a" + i, Util.formatar("00", (mes - 1)) + "/" + ano_);
            } else {
                param.put("a" + i, Util.formatar("00", mes) + "/" + ano_);
            }

            if (mes > 11) { // se for dezembro avança o ano e volta para o mes zero
                ano_++;
                mes = 0;
            }
            mes++;
        }

        /**
         * Preenche os dados de vencimentos e vantagens fixas e variáveis
         */
        //************************************************
        mes = Integer.parseInt(referencia);
        if (mes > 1) {
            ano_ = Global.exercicio - 1;
        } else {
            ano_ = Global.exercicio;
        }
        double valorVenVant = 0;
        for (int i = 0; i <= 11; i++) {
            // Each condition starts with a newline and "AND" because the value methods append it
            // straight after their plan-account predicate and before the month filter. The
            // prefixes are matched at lengths 6, 8 and 4 on DE.ID_DESPESA, so a code needs to
            // match only one of the lists.
            String condicaoDespesa = "\nAND (SUBSTRING(DE.ID_DESPESA FROM 1 FOR 6 ) IN ('318004', '319004', '319104', '319504', '319604', '319011', '319511', '319611', '319012', '319016', \n"
                    + "'319516', '319616', '319017', '313041', '317041', '319067', '319567', '319667', '319096', '319196', '319596', '319696', '313099', '317099', '318099', \n"
                    + "'319099', '319199', '319599', '319699', '319591', '319592', '319594', '319691', '319692', '319694') \n"
                    + "OR SUBSTRING(DE.ID_DESPESA FROM 1 FOR 8 ) IN ('31909101', '31909102', '31909108', '31909111', '31909114', '31909117', '31909120', '31909125', '31909126', \n"
                    + "'31909127', '31909197', '31909199', '31909204', '31909211', '31909212', '31909216', '31909217', '31909291', '31909294', '31909296', '31909298', '31909299', \n"
                    + "'31909401', '31909402', '31909414', '31909415', '31909498', '31909499', '31919199', '31919204', \n"
                    + "'31919291', '31919296', '31919298', '31919299', '31919498', '31919499') OR SUBSTRING(DE.ID_DESPESA FROM 1 FOR 4) IN ('3120', '3140', '3150', '3160', '3122', \n"
                    + "'3131', '3132', '3135', '3136', '3141', '3142', '3145', '3146', '3167', '3171', '3172', '3173', '3174', '3175', '3176', '3193', '3194', '3199'))";
            // b_i is the net credit minus debit for exactly one month of the window, under the
            // accounts fixed inside getValorDiario.
            valor = getValorDiario(mes, ano_, condicaoDespesa, "C");
            param.put("b" + i, valor);
            // Calcula os Valores das Inscrições em RPNP
            valorVenVant += getValorDiarioIRPNP(mes, ano_, condicaoDespesa, "C");
            // Same wrap as the label loop, so b_i lines up with the header a_i for every i.
            if (mes > 11) { // se for dezembro avança o ano e volta para o mes zero
                ano_++;
                mes = 0;
            }
            mes++;
        }
        param.put("IRPNPb", valorVenVant); // Passa o valor preenchido na base de dados do sistema, de acordo com a alinea           

        //************************************************
        // Preenche os dados de Obrigacoes patronais
        mes = Integer.parseInt(referencia);
        if (mes > 1) {
            ano_ = Global.exercicio - 1;
        } else {
            ano_ = Global.exercicio;
        }
        double valorObriPatro = 0;
        for (int i = 0; i <= 11; i++) {
            String condicaoDespesa = "\nAND (SUBSTRING(DE.ID_DESPESA FROM 1 FOR 8 ) IN ('31909207', '31909213', '31919151', '31919152', '31919153', '31919154', '31919213', '31919451', '31919205', '31919206', '31919207', '31919208', '31919209', '31919210', '31919211', '31919212', '31919251' ) \n"
                    + "OR SUBSTRING(DE.ID_DESPESA FROM 1 FOR 6 ) IN ('319007', '319507', '319607', '319013', '319113', '319513', '319613' ))";
            valor = getValorDiario(mes, ano_, condicaoDespesa, "C");
            // Same month walk as row b, so c_i sits under header a_i.
            param.put("c" + i, valor); // Passa o valor preenchido na base de dados do sistema, de acordo com a alinea       
            // Calcula os Valores das Inscrições em RPNP
            valorObriPatro += getValorDiarioIRPNP(mes, ano_, condicaoDespesa, "C");
            if (mes > 11) { // se for dezembro avança o ano e volta para o mes zero
                ano_++;
                mes = 0;
            }
            mes++;
        }
        // Twelve-month IRPNP sum for row c.
        param.put("IRPNPc", valorObriPatro); // Passa o valor preenchido na base de dados do sistema, de acordo com a alinea           

        //************************************************
        // Preenche os dados de Beneficios previdenciarios
        mes = Integer.parseInt(referencia);
        if (mes > 1) {
            ano_ = Global.exercicio - 1;
        } else {
            ano_ = Global.exercicio;
        }

        double valorBenefPrevi = 0;
        for (int i = 0; i <= 11; i++) {
            // Row d filters only on 8-character prefixes, so the condition needs no surrounding
            // parentheses.
            String condicaoDespesa = "\nAND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 8 ) IN ('31900501', '31900503', '31900504', '31900509', '31900510', '31909205')";
            valor = getValorDiario(mes, ano_, condicaoDespesa, "C");
            param.put("d" + i, valor);

            // Calcula os Valores das Inscrições em RPNP
            valorBenefPrevi += getValorDiarioIRPNP(mes, ano_, condicaoDespesa, "C");

            if (mes > 11) {
                ano_++;
                mes = 0;
            }
            mes++;
        }
        param.put("IRPNPd", valorBenefPrevi); // Passa o valor preenchido na base de dados do sistema, de acordo com a alinea

        //************************************************
        // Preenche os dados de Aposentadorias e reformas
        mes = Integer.parseInt(referencia);
        if (mes > 1) {
            ano_ = Global.exercicio - 1;
        } else {
            ano_ = Global.exercicio;
        }
        double valorAposenReser = 0;
        for (int i = 0; i <= 11; i++) {
            // The 6-character prefix '319001' here also appears in the inactivity condition of row
            // l and in the DTP deductions, so those entries count in several rows.
            String condicaoDespesa = "\nAND (SUBSTRING(DE.ID_DESPESA FROM 1 FOR 6 ) IN ('319001')\n"
                    + "OR SUBSTRING(DE.ID_DESPESA FROM 1 FOR 8 ) IN ('31909109', '31909112', '31909115', '31909118', '31909123', '31909124', '31909128', '31909129', '31909201', '31909403', '31909404'))";
            valor = getValorDiario(mes, ano_, condicaoDespesa, "C");
            // Row e values follow the same twelve-month walk as the headers.
            param.put("e" + i, valor);

            // Calcula os Valores das Inscrições em RPNP
            valorAposenReser += getValorDiarioIRPNP(mes, ano_, condicaoDespesa, "C");

            if (mes > 11) {
                ano_++;
                mes = 0;
            }
            mes++;
        }
        param.put("IRPNPe", valorAposenReser); // Passa o valor preenchido na base de dados do sistema, de acordo com a alinea

        //************************************************
        // Preenche os dados de Pensoes
        mes = Integer.parseInt(referencia);
        if (mes > 1) {
            ano_ = Global.exercicio - 1;
        } else {
            ano_ = Global.exercicio;
        }
        double valorPensoes = 0;
        for (int i = 0; i <= 11; i++) {
            // Like row e, the 6-character list and the 8-character list are OR'ed inside one
            // parenthesis, so the whole group stays one AND term.
            String condicaoDespesa = "\nAND (SUBSTRING(DE.ID_DESPESA FROM 1 FOR 6 ) IN ('319003')\n"
                    + "OR SUBSTRING(DE.ID_DESPESA FROM 1 FOR 8 ) IN ('31909110', '31909113', '31909116', '31909119', '31909130', '31909131', '31909136', '31909137', '31909259', '31909406', '31909413', '31909203' ))";
            valor = getValorDiario(mes, ano_, condicaoDespesa, "C");
            // Row f, one month per column.
            param.put("f" + i, valor);

            // Calcula os Valores das Inscrições em RPNP
            valorPensoes += getValorDiarioIRPNP(mes, ano_, condicaoDespesa, "C");

            if (mes > 11) {
                ano_++;
                mes = 0;
            }
            mes++;
        }
        param.put("IRPNPf", valorPensoes); // Passa o valor preenchido na base de dados do sistema, de acordo com a alinea

        //************************************************
        // Preenche os dados de Outros beneficios
        mes = Integer.parseInt(referencia);
        if (mes > 1) {
            ano_ = Global.exercicio - 1;
        } else {
            ano_ = Global.exercicio;
        }
        double valorOutrosBene = 0;
        for (int i = 0; i <= 11; i++) {
            // Row g uses 8-character prefixes only.
            String condicaoDespesa = "\nAND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 8 ) IN ('31900505', '31900506', '31900507', '31900508', '31900598', '31900599')";
            valor = getValorDiario(mes, ano_, condicaoDespesa, "C");
            // Row g, one month per column.
            param.put("g" + i, valor);

            // Calcula os Valores das Inscrições em RPNP
            valorOutrosBene += getValorDiarioIRPNP(mes, ano_, condicaoDespesa, "C");

            if (mes > 11) {
                ano_++;
                mes = 0;
            }
            mes++;
        }
        param.put("IRPNPg", valorOutrosBene); // Passa o valor preenchido na base de dados do sistema, de acordo com a alinea

        //************************************************
        // Preenche os dados de Outras despesas com terceiros
        mes = Integer.parseInt(referencia);
        if (mes > 1) {
            ano_ = Global.exercicio - 1;
        } else {
            ano_ = Global.exercicio;
        }
        double valorOutrosDespTerce = 0;
        for (int i = 0; i <= 11; i++) {
            // '33909234' also appears in the row k condition, so an entry with that prefix is
            // counted in both rows h and k.
            String condicaoDespesa = "\nAND (SUBSTRING(DE.ID_DESPESA FROM 1 FOR 8 ) IN ('33909234')\n"
                    + "OR SUBSTRING(DE.ID_DESPESA FROM 1 FOR 6 ) IN ('338034', '339034', '339534', '339634'))";
            valor = getValorDiario(mes, ano_, condicaoDespesa, "C");
            // Row h, one month per column.
            param.put("h" + i, valor);

            // Calcula os Valores das Inscrições em RPNP
            valorOutrosDespTerce += getValorDiarioIRPNP(mes, ano_, condicaoDespesa, "C");

            if (mes > 11) {
                ano_++;
                mes = 0;
            }
            mes++;
        }
        param.put("IRPNPh", valorOutrosDespTerce); // Passa o valor preenchido na base de dados do sistema, de acordo com a alinea

        //************************************************
        // Preenche os dados de Indenizacao por Demissao
        mes = Integer.parseInt(referencia);
        if (mes > 1) {
            ano_ = Global.exercicio - 1;
        } else {
            ano_ = Global.exercicio;
        }
        double valorIndeDemiss = 0;
        for (int i = 0; i <= 11; i++) {
            // These four prefixes are also among the 6-character deductions subtracted in the DTP
            // calculation further down.
            String condicaoDespesa = "\nAND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 6 ) IN ('319094', '319194', '319594', '319694')";
            valor = getValorDiario(mes, ano_, condicaoDespesa, "C");
            // Row i, one month per column.
            param.put("i" + i, valor);

            // Calcula os Valores das Inscrições em RPNP
            valorIndeDemiss += getValorDiarioIRPNP(mes, ano_, condicaoDespesa, "C");

            if (mes > 11) {
                ano_++;
                mes = 0;
            }
            mes++;
        }
        param.put("IRPNPi", valorIndeDemiss); // Passa o valor preenchido na base de dados do sistema, de acordo com a alinea 

        //************************************************
        // Preenche os dados de Decorrentes de Decisao Judicial
        mes = Integer.parseInt(referencia);
        if (mes > 1) {
            ano_ = Global.exercicio - 1;
        } else {
            ano_ = Global.exercicio;
        }
        double valorDecorDeciJudicial = 0;
        for (int i = 0; i <= 11; i++) {
            // Also part of the DTP deduction list below.
            String condicaoDespesa = "\nAND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 6 ) IN ('319091', '319191', '319591', '319691')";
            valor = getValorDiario(mes, ano_, condicaoDespesa, "C");
            // Row j, one month per column.
            param.put("j" + i, valor);

            // Calcula os Valores das Inscrições em RPNP
            valorDecorDeciJudicial += getValorDiarioIRPNP(mes, ano_, condicaoDespesa, "C");

            if (mes > 11) {
                ano_++;
                mes = 0;
            }
            mes++;
        }
        param.put("IRPNPj", valorDecorDeciJudicial); // Passa o valor preenchido na base de dados do sistema, de acordo com a alinea

        //************************************************
        // Preenche os dados de Despesas de Exercícios Anteriores
        mes = Integer.parseInt(referencia);
        if (mes > 1) {
            ano_ = Global.exercicio - 1;
        } else {
            ano_ = Global.exercicio;
        }
        double valorDespExerAnte = 0;
        for (int i = 0; i <= 11; i++) {
            // The NOT IN sits outside the OR group, so it removes the three 8-character prefixes
            // even when they match a 6-character prefix in the group.
            String condicaoDespesa = "\nAND (SUBSTRING(DE.ID_DESPESA FROM 1 FOR 6 ) IN ('319092', '319192', '319592', '319692')\n"
                    + "OR SUBSTRING(DE.ID_DESPESA FROM 1 FOR 8 ) IN ('33909234'))\n"
                    + "AND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 8 ) NOT IN ('31909201', '31909203', '31909205')";
            valor = getValorDiario(mes, ano_, condicaoDespesa, "C");
            // Row k, one month per column.
            param.put("k" + i, valor);

            // Calcula os Valores das Inscrições em RPNP
            valorDespExerAnte += getValorDiarioIRPNP(mes, ano_, condicaoDespesa, "C");

            if (mes > 11) {
                ano_++;
                mes = 0;
            }
            mes++;
        }
        param.put("IRPNPk", valorDespExerAnte); // Passa o valor preenchido na base de dados do sistema, de acordo com a alinea 

        //************************************************
        // Preenche os dados de Inatividade e pensoes
        mes = Integer.parseInt(referencia);
        if (mes > 1) {
            ano_ = Global.exercicio - 1;
        } else {
            ano_ = Global.exercicio;
        }
        double valorInatiPens = 0;
        for (int i = 0; i <= 11; i++) {
            // This string opens a parenthesis after AND and leaves it open. Each of the three
            // branches below must close exactly one parenthesis, or the generated SQL becomes
            // invalid.
            String condicaoDespesa = "\nAND (SUBSTRING(DE.ID_DESPESA FROM 1 FOR 6 ) IN ('319001', '319005') "
                    + "OR SUBSTRING(DE.ID_DESPESA FROM 1 FOR 8 ) IN ('31909201', '31909203', '31909205')";

            // filtro adicional por fonte de recurso conforme o orgao
            if (where.equals("'020000'")) {
                condicaoDespesa += "\nOR SUBSTRING(FD.FONTE_RECURSO_DALLELIX FROM 2 FOR 7 ) IN ('4100111', '4100121', '4100131', '4100611', '4100621') \n"
                        + "OR SUBSTRING(FD.FONTE_RECURSO_DALLELIX FROM 2 FOR 7 ) IN ('4200111', '4200121', '4200131', '4200611', '4200621'))";
            } else if (where.equals("'010000'")) {
                // The 8-character and 7-character funding-source prefixes are read from position 2
                // of FONTE_RECURSO_DALLELIX, so its first character is ignored.
                condicaoDespesa += "\nOR SUBSTRING(FD.FONTE_RECURSO_DALLELIX FROM 2 FOR 8 ) IN ('41002014', '42002014') \n"
                        + "OR SUBSTRING(FD.FONTE_RECURSO_DALLELIX FROM 2 FOR 7 ) IN ('4100211', '4100211', '4100213', '4100215', '4100221', '4100223', '4100231', '4100232')\n"
                        + "OR SUBSTRING(FD.FONTE_RECURSO_DALLELIX FROM 2 FOR 7 ) IN ('4200211', '4200211', '4200213', '4200215', '4200221', '4200223', '4200231', '4200232'))";
            } else {
                condicaoDespesa += ")";
            }

            valor = getValorDiario(mes, ano_, condicaoDespesa, "C");
            // Row l, one month per column.
            param.put("l" + i, valor);

            // Calcula os Valores das Inscrições em RPNP
            valorInatiPens += getValorDiarioIRPNP(mes, ano_, condicaoDespesa, "C");

            if (mes > 11) {
                ano_++;
                mes = 0;
            }
            mes++;
        }
        param.put("IRPNPl", valorInatiPens); // Passa o valor preenchido na base de dados do sistema, de acordo com a alinea             

        //************************************************
        // Preenche os dados de Transferencias obrigatorias (CF_DALLELIX 3110)
        mes = Integer.parseInt(referencia);
        if (mes > 1) {
            ano_ = Global.exercicio - 1;
        } else {
            ano_ = Global.exercicio;
        }
        double valorTransfObrig = 0;
        for (int i = 0; i <= 11; i++) {

            // Revenue-side sum over the same 12-month window: revenue codes starting 171, with
            // CF_DALLELIX 3110 here and 3120 in the next loop, netted on plan accounts starting
            // 6212.
            String condicaoTransfObrig = "\nAND SUBSTRING(DE.ID_RECEITA FROM 1 FOR 3 ) IN ('171') \n"
                    + "AND FD.CF_DALLELIX = 3110";
            // Revenue transfers get no per-month column. Only the twelve-month net sum goes to the
            // template, as valor2.
            valorTransfObrig += getValorTransferenciaObrigatoria(mes, ano_, condicaoTransfObrig, "C");

            if (mes > 11) {
                ano_++;
                mes = 0;
            }
            mes++;
        }
        // Total for CF_DALLELIX 3110 over the twelve-month window.
        param.put("valor2", valorTransfObrig); // Passa o valor preenchido na base de dados do sistema, de acordo com a alinea 

        //************************************************
        // Preenche os dados de Transferencias obrigatorias (CF_DALLELIX 3120)
        mes = Integer.parseInt(referencia);
        if (mes > 1) {
            ano_ = Global.exercicio - 1;
        } else {
            ano_ = Global.exercicio;
        }
        double valorTransfObrig1 = 0;
        for (int i = 0; i <= 11; i++) {

            // Same filter as the previous block except CF_DALLELIX 3120. The result goes to
            // valor3.
            String condicaoTransfObrig = "\nAND SUBSTRING(DE.ID_RECEITA FROM 1 FOR 3 ) IN ('171') \n"
                    + "AND FD.CF_DALLELIX = 3120";
            valorTransfObrig1 += getValorTransferenciaObrigatoria(mes, ano_, condicaoTransfObrig, "C");

            if (mes > 11) {
                ano_++;
                mes = 0;
            }
            mes++;
        }
        param.put("valor3", valorTransfObrig1); // Passa o valor preenchido na base de dados do sistema, de acordo com a alinea 

        //QUADRIMESTRE    
        //Primeira Colunas Referente do Primeiro Periodo
        //Despesas com Pessoal - DTP - Limite
        mes = Integer.parseInt(referencia);
        // Here ano_ only seeds the following-period years below. The month walk uses
        // proximoQuadrimestre, not mes.
        if (mes > 1) {
            ano_ = Global.exercicio - 1;
        } else {
            ano_ = Global.exercicio;
        }
        double totalDividaLiquidaPI = 0;
        double totalDividaLiquidaPII = 0;
        double totalDividaLiquidaPrimeiro = 0;
        double restosPagarPI = 0;
        double restosPagarPII = 0;
        double totalrestosPagarPrimeiro = 0;
        double totalMesesRestos = 0;
        int proximoQuadrimestre = 0;
        int proximoAno = 0;

        double totalDividaLiquidaSI = 0;
        double totalDividaLiquidaSII = 0;
        double totalDividaLiquidaSegundo = 0;
        double restosPagarSI = 0;
        double restosPagarSII = 0;
        double totalrestosPagarSegundo = 0;
        double totalMesesRestosSegundo = 0;
        int proximoQuadrimestreSegundo = 0;
        int proximoAnoSegundo = 0;

        // This local refMes hides the field of the same name for the rest of the method.
        int refMes = Integer.parseInt(this.refMes);

        // Example: refMes 6 with ano_ 2019 starts the first window at month 12 of 2019 and the
        // second at month 4 of 2020. refMes 10 starts both in ano_+1, at months 4 and 8.
        if (refMes <= 4) {
            proximoQuadrimestre = 8;
            proximoQuadrimestreSegundo = 12;
            proximoAno = ano_;
            proximoAnoSegundo = ano_;

        } else if (refMes <= 8) {
            proximoQuadrimestre = 12;
            proximoQuadrimestreSegundo = 4;
            proximoAno = ano_;
            proximoAnoSegundo = ano_ + 1;

        } else if (refMes <= 12) {
            proximoQuadrimestre = 4;
            proximoQuadrimestreSegundo = 8;
            proximoAno = ano_ + 1;
            proximoAnoSegundo = ano_ + 1;
        }
        // Each pass queries one month of each of the two windows. It makes eight getValorDTP
        // calls, four per window, with the same conditions, so twelve passes run 96 query pairs.
        for (int i = 0; i <= 11; i++) {
            //Dividas Totais (Primeiro Periodo)
            String condicaoDtpI = "\nAND (SUBSTRING(DE.ID_DESPESA FROM 1 FOR 2 ) IN ('31') OR SUBSTRING(DE.ID_DESPESA FROM 1 FOR 6 ) IN ('338034', '339034', '339534', '339634' ) OR SUBSTRING(DE.ID_DESPESA FROM 1 FOR 8 ) IN ('33909234'))";
            String contaDtpI = "'6221303', '6221304', '6221307'";

            totalDividaLiquidaPI += getValorDTP(proximoQuadrimestre, proximoAno, condicaoDtpI, "C", 7, contaDtpI);

            //Dividas Totais (Segundo Periodo)
            totalDividaLiquidaSI += getValorDTP(proximoQuadrimestreSegundo, proximoAnoSegundo, condicaoDtpI, "C", 7, contaDtpI);

            // The "II" conditions select amounts that are later subtracted from the "I" totals.
            // These are the listed expense prefixes plus the funding sources read from position 2
            // of FONTE_RECURSO_DALLELIX.
            String condicaoDtpII = "\nAND (SUBSTRING(DE.ID_DESPESA FROM 1 FOR 6 ) IN ('319094', '319194', '319594', '319694', '319091', '319191', '319591', '319691', '319092', '319192', '319592', '319692', '319001', '319003','319005')\n"
                    + " OR SUBSTRING(FD.FONTE_RECURSO_DALLELIX FROM 2 FOR 8 ) IN ('41002014')\n"
                    + " OR SUBSTRING(FD.FONTE_RECURSO_DALLELIX FROM 2 FOR 8 ) IN ('42002014')";
            condicaoDtpII += "OR SUBSTRING(FD.FONTE_RECURSO_DALLELIX FROM 2 FOR 7 ) IN ('4100111', '4100121', '4100131', '4100611', '4100621', '4100211', '4100212', '4100213', '4100215', '4100221', '4100223', '4100231', '4100232', '4100390', '4100391', '4100511', '4100611', '4100621', '4200111', '4200121', '4200131', '4200611', '4200621', '4200211', '4200212', '4200213', '4200215', '4200221', '4200223', '4200231', '4200232', '4200390', '4200391', '4200511', '4200611', '4200621'))";
            String contaDtpII = "'6221303', '6221304', '6221307'";
            totalDividaLiquidaPII += getValorDTP(proximoQuadrimestre, proximoAno, condicaoDtpII, "C", 7, contaDtpII);

            //Dividas Totais (Segundo Periodo)
            totalDividaLiquidaSII += getValorDTP(proximoQuadrimestreSegundo, proximoAnoSegundo, condicaoDtpII, "C", 7, contaDtpII);

            //RESTOS A PAGAR (PRIMEIRO PERIDO)
            String condicaoRestosI = "\nAND (SUBSTRING(DE.ID_DESPESA FROM 1 FOR 2 ) IN ('31') OR SUBSTRING(DE.ID_DESPESA FROM 1 FOR 6 ) IN ('338034', '339034', '339534', '339634' ) OR SUBSTRING(DE.ID_DESPESA FROM 1 FOR 8 ) IN ('33909234'))";
            // Restos use the plan prefixes that getValorDiarioIRPNP also uses, while the debt
            // totals above use those of getValorDiario.
            String contaRestosI = "'6221305', '6221306'";

            //Total Resto a Pagar Primeiro Periodo (Credep + Devep)
            restosPagarPI += getValorDTP(proximoQuadrimestre, proximoAno, condicaoRestosI, "C", 7, contaRestosI);

            //RESTOS A PAGAR (SEGUNDO PERIDO)
            //Total Resto a Pagar Segundo Periodo
            restosPagarSI += getValorDTP(proximoQuadrimestreSegundo, proximoAnoSegundo, condicaoRestosI, "C", 7, contaRestosI);

            String condicaoRestosII = "\nAND (SUBSTRING(DE.ID_DESPESA FROM 1 FOR 6 ) IN ('319094', '319194', '319594', '319694', '319091', '319191', '319591', '319691', '319092', '319192', '319592', '319692', '319001', '319003','319005')\n"
                    + " OR SUBSTRING(FD.FONTE_RECURSO_DALLELIX FROM 2 FOR 8 ) IN ('41002014')\n"
                    + " OR SUBSTRING(FD.FONTE_RECURSO_DALLELIX FROM 2 FOR 8 ) IN ('42002014')";
            condicaoRestosII += "OR SUBSTRING(FD.FONTE_RECURSO_DALLELIX FROM 2 FOR 7 ) IN ('4100111', '4100121', '4100131', '4100611', '4100621', '4100211', '4100212', '4100213', '4100215', '4100221', '4100223', '4100231', '4100232', '4100390', '4100391', '4100511', '4100611', '4100621', '4200111', '4200121', '4200131', '4200611', '4200621', '4200211', '4200212', '4200213', '4200215', '4200221', '4200223', '4200231', '4200232', '4200390', '4200391', '4200511', '4200611', '4200621'))";
            String contaRestosII = "'6221305', '6221306'";

            //Total Resto a Pagar(Credep + Devep)
            restosPagarPII += getValorDTP(proximoQuadrimestre, proximoAno, condicaoRestosII, "C", 7, contaRestosII);

            //Total Resto a Pagar Segundo Periodo (Credep + Devep)
            restosPagarSII += getValorDTP(proximoQuadrimestreSegundo, proximoAnoSegundo, condicaoRestosII, "C", 7, contaRestosII);

            // Each window wraps after month 12 to month 1 of the next year, the same way as the
            // monthly rows.
            if (proximoQuadrimestre > 11) {
                proximoAno++;
                proximoQuadrimestre = 0;
            }
            proximoQuadrimestre++;

            if (proximoQuadrimestreSegundo > 11) {
                proximoAnoSegundo++;
                proximoQuadrimestreSegundo = 0;
            }
            proximoQuadrimestreSegundo++;

        }

        //RCL PRIMEIRO QUADRIMESTRE
        double rclPrimeiroPeriodo = getCorrenteLiquida(proximoQuadrimestre, Global.exercicio);

        //Total Divida Liquida (Primeiro Periodo)
        totalDividaLiquidaPrimeiro = totalDividaLiquidaPI - totalDividaLiquidaPII;

        //Total Resto a Pagar Primeiro Periodo
        totalrestosPagarPrimeiro = restosPagarPI - restosPagarPII;

        //Despesa Total c/ Pessoal (Sem Deducao)
        totalMesesRestos = totalDividaLiquidaPrimeiro + totalrestosPagarPrimeiro;
        // DTPprimeiro = (PI − PII) + (restosPI − restosPII). For example, 1000 − 100 + 50 − 10 =
        // 940. Just before this, proximoQuadrimestre is back at its start value after twelve
        // increments, so the RCL above was requested for the window's first month with
        // Global.exercicio as the year.
        param.put("DTPprimeiro", totalMesesRestos);

        // The RCL comes from a full background REO report run inside getCorrenteLiquida.
        param.put("rclPrimeiroPeriodo", rclPrimeiroPeriodo);

        //SEGUNDA COLUNA DO PERIODO
        //RCL SEGUNDO PERIODO
        double rclSegundoPeriodo = getCorrenteLiquida(proximoQuadrimestreSegundo, Global.exercicio);

        //Total Divida Liquida (Segundo Periodo)
        totalDividaLiquidaSegundo = totalDividaLiquidaSI - totalDividaLiquidaSII;

        //Total Resto a Pagar Segundo Periodo
        totalrestosPagarSegundo = restosPagarSI - restosPagarSII;

        //Despesa Total c/ Pessoal (Sem Deducao)
        totalMesesRestosSegundo = totalDividaLiquidaSegundo + totalrestosPagarSegundo;
        // Same formula as DTPprimeiro, using the second-window sums.
        param.put("DTPsegundo", totalMesesRestosSegundo);

        // Requested like the first period's RCL, for the second window's start month and
        // Global.exercicio.
        param.put("rclSegundoPeriodo", rclSegundoPeriodo);
    }

    /**
     * Returns the credit total minus the debit total (natureza "C") or the reverse, for journal
     * entries of one month and year. It counts only entries whose account has a plan prefix of
     * '6221303', '6221304' or '6221307', belongs to the where organs and matches condicao. For
     * example, a credit of 1500 and a debit of 200 gives 1300 for "C" and −1300 otherwise.
     */
    public double getValorDiario(int mes, int ano, String condicao, String natureza) {
        double saldo = 0;
        double vl_credito = 0;
        double vl_debito = 0;
        String where_sql = "";

        // Appended after condicao, so condicao must leave no open parenthesis and no trailing OR.
        where_sql = "\nAND D.MES = " + mes;

        // The LEFT JOINs let condicao refer to FD and DE. Entries with no matching fiscal record
        // get NULL columns there, so a condition that only tests DE.ID_DESPESA drops them.
        String sql_credito
                = "SELECT SUM(VALOR) AS VALOR FROM CONTABIL_DIARIO D \n"
                + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_CREDORA\n"
                + "LEFT JOIN contabil_ficha_despesa FD ON FD.ID_FICHA = D.ID_FICHA "
                + "AND FD.ID_EXERCICIO = D.ID_EXERCICIO AND FD.ID_ORGAO = D.ID_ORGAO\n"
                + "LEFT JOIN contabil_despesa DE ON de.ID_REGDESPESA = FD.ID_REGDESPESA "
                + "AND DE.ID_EXERCICIO = FD.ID_EXERCICIO\n"
                + "WHERE D.ID_EXERCICIO = " + ano + "\n"
                + "AND D.ID_ORGAO in (" + where + ")\n"
                + "AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 7) IN ('6221303', '6221304', '6221307')" + condicao + where_sql;

        // Identical except that it joins the plan account through ID_DEVEDORA, so it sums entries
        // where these accounts are debited.
        String sql_debito
                = "SELECT SUM(VALOR) AS VALOR FROM CONTABIL_DIARIO D \n"
                + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_DEVEDORA\n"
                + "LEFT JOIN contabil_ficha_despesa FD ON FD.ID_FICHA = D.ID_FICHA "
                + "AND FD.ID_EXERCICIO = D.ID_EXERCICIO AND FD.ID_ORGAO = D.ID_ORGAO\n"
                + "LEFT JOIN contabil_despesa DE ON de.ID_REGDESPESA = FD.ID_REGDESPESA "
                + "AND DE.ID_EXERCICIO = FD.ID_EXERCICIO\n"
                + "WHERE D.ID_EXERCICIO = " + ano + "\n"
                + "AND D.ID_ORGAO in (" + where + ")\n"
                + "AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 7) IN ('6221303', '6221304', '6221307')" + condicao + where_sql;
        try {
            ResultSet rs1
                    = acesso.createStatement().executeQuery(sql_credito);
            // SUM over no rows yields NULL, which getDouble turns into 0, so an empty month
            // contributes nothing.
            if (rs1.next()) {
                vl_credito = rs1.getDouble("VALOR");
            }
            // Each call opens two statements and closes both here. When a query throws, the
            // statement it came from is left to the catch path.
            rs1.getStatement().close();

            ResultSet rs2
                    = acesso.createStatement().executeQuery(sql_debito);
            if (rs2.next()) {
                vl_debito = rs2.getDouble("VALOR");
            }
            rs2.getStatement().close();

            // Any natureza other than "C" gives debit minus credit. All callers in this class pass
            // "C".
            if (natureza.equals("C")) {
                saldo = (vl_credito - vl_debito);
            } else {
                saldo = (vl_debito - vl_credito);
            }
        } catch (Exception ex) {
            // saldo is assigned only after both queries succeed, so any failure returns 0 and
            // prints the stack trace.
            ex.printStackTrace();
        }
        return saldo;
    }

    /**
     * Same netting as getValorDiario but over the plan prefixes '6221305' and '6221306'.
     * getRelatorio sums this into the IRPNP totals for rows b through l.
     */
    public double getValorDiarioIRPNP(int mes, int ano, String condicao, String natureza) {
        double saldo = 0;
        double vl_credito = 0;
        double vl_debito = 0;
        String where_sql = "";

        where_sql = "\nAND D.MES = " + mes;

        String sql_credito
                = "SELECT SUM(VALOR) AS VALOR FROM CONTABIL_DIARIO D \n"
                + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_CREDORA\n"
                + "LEFT JOIN contabil_ficha_despesa FD ON FD.ID_FICHA = D.ID_FICHA "
                + "AND FD.ID_EXERCICIO = D.ID_EXERCICIO AND FD.ID_ORGAO = D.ID_ORGAO\n"
                + "LEFT JOIN contabil_despesa DE ON de.ID_REGDESPESA = FD.ID_REGDESPESA "
                + "AND DE.ID_EXERCICIO = FD.ID_EXERCICIO\n"
                + "WHERE D.ID_EXERCICIO = " + ano + "\n"
                + "AND D.ID_ORGAO in (" + where + ")\n"
                + "AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 7) IN ('6221305', '6221306')" + condicao + where_sql;

        String sql_debito
                = "SELECT SUM(VALOR) AS VALOR FROM CONTABIL_DIARIO D \n"
                + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_DEVEDORA\n"
                + "LEFT JOIN contabil_ficha_despesa FD ON FD.ID_FICHA = D.ID_FICHA "
                + "AND FD.ID_EXERCICIO = D.ID_EXERCICIO AND FD.ID_ORGAO = D.ID_ORGAO\n"
                + "LEFT JOIN contabil_despesa DE ON de.ID_REGDESPESA = FD.ID_REGDESPESA "
                + "AND DE.ID_EXERCICIO = FD.ID_EXERCICIO\n"
                + "WHERE D.ID_EXERCICIO = " + ano + "\n"
                + "AND D.ID_ORGAO in (" + where + ")\n"
                + "AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 7) IN ('6221305', '6221306')" + condicao + where_sql;
        try {
            ResultSet rs
                    = acesso.createStatement().executeQuery(sql_credito);
            if (rs.next()) {
                vl_credito = rs.getDouble("VALOR");
            }
            rs.getStatement().close();

            // Reuses the rs variable for the debit query; the credit statement is already closed
            // at this point.
            rs = acesso.createStatement().executeQuery(sql_debito);
            if (rs.next()) {
                vl_debito = rs.getDouble("VALOR");
            }
            rs.getStatement().close();

            if (natureza.equals("C")) {
                saldo = (vl_credito - vl_debito);
            } else {
                saldo = (vl_debito - vl_credito);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return saldo;
    }

    /**
     * Revenue-side version of the netting. It joins contabil_ficha_receita and contabil_receita
     * under the same aliases FD and DE, so conditions written as DE.ID_RECEITA and FD.CF_DALLELIX
     * fit. Accounts are matched on the 4-character prefix '6212'.
     */
    public double getValorTransferenciaObrigatoria(int mes, int ano, String condicao, String natureza) {
        double saldo = 0;
        double vl_credito = 0;
        double vl_debito = 0;
        String where_sql = "";

        where_sql = "\nAND D.MES = " + mes;

        // LEFT JOINs as in the expense methods: entries without a revenue record have NULL DE and
        // FD columns and fail the ID_RECEITA and CF_DALLELIX tests that getRelatorio passes.
        String sql_credito
                = "SELECT SUM(VALOR) AS VALOR FROM CONTABIL_DIARIO D \n"
                + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_CREDORA\n"
                + "LEFT JOIN contabil_ficha_receita FD ON FD.ID_FICHA = D.ID_FICHA AND "
                + "FD.ID_EXERCICIO = D.ID_EXERCICIO AND FD.ID_ORGAO = D.ID_ORGAO\n"
                + "LEFT JOIN contabil_receita DE ON de.ID_REGRECEITA = FD.ID_REGRECEITA "
                + "AND DE.ID_EXERCICIO = FD.ID_EXERCICIO\n"
                + "WHERE D.ID_EXERCICIO = " + ano + "\n"
                + "AND D.ID_ORGAO in (" + where + ")\n"
                + "AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 4) IN ('6212')" + condicao + where_sql;

        String sql_debito
                = "SELECT SUM(VALOR) AS VALOR FROM CONTABIL_DIARIO D \n"
                + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_DEVEDORA\n"
                + "LEFT JOIN contabil_ficha_receita FD ON FD.ID_FICHA = D.ID_FICHA AND "
                + "FD.ID_EXERCICIO = D.ID_EXERCICIO AND FD.ID_ORGAO = D.ID_ORGAO\n"
                + "LEFT JOIN contabil_receita DE ON de.ID_REGRECEITA = FD.ID_REGRECEITA "
                + "AND DE.ID_EXERCICIO = FD.ID_EXERCICIO\n"
                + "WHERE D.ID_EXERCICIO = " + ano + "\n"
                + "AND D.ID_ORGAO in (" + where + ")\n"
                + "AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 4) IN ('6212')" + condicao + where_sql;
        try {
            ResultSet rs1
                    = acesso.createStatement().executeQuery(sql_credito);
            if (rs1.next()) {
                vl_credito = rs1.getDouble("VALOR");
            }
            rs1.getStatement().close();

            ResultSet rs2
                    = acesso.createStatement().executeQuery(sql_debito);
            if (rs2.next()) {
                vl_debito = rs2.getDouble("VALOR");
            }
            rs2.getStatement().close();

            // Same sign rule and zero-on-failure behaviour as getValorDiario.
            if (natureza.equals("C")) {
                saldo = (vl_credito - vl_debito);
            } else {
                saldo = (vl_debito - vl_credito);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return saldo;
    }

    /**
     * Generalises getValorDiario: tam sets the prefix length and conta is pasted into IN (...)
     * unchanged. Example: tam 7 with "'6221305', '6221306'" produces the same account predicate as
     * getValorDiarioIRPNP.
     */
    public double getValorDTP(int mes, int ano, String condicao, String natureza, int tam, String conta) {
        double saldo = 0;
        double vl_credito = 0;
        double vl_debito = 0;
        String where_sql = "";

        where_sql = "\nAND D.MES = " + mes;

        // conta must already be quoted and comma-separated, because it is concatenated without
        // escaping.
        String sql_credito
                = "SELECT SUM(VALOR) AS VALOR FROM CONTABIL_DIARIO D \n"
                + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_CREDORA\n"
                + "LEFT JOIN contabil_ficha_despesa FD ON FD.ID_FICHA = D.ID_FICHA AND "
                + "FD.ID_EXERCICIO = D.ID_EXERCICIO AND FD.ID_ORGAO = D.ID_ORGAO\n"
                + "LEFT JOIN contabil_despesa DE ON de.ID_REGDESPESA = FD.ID_REGDESPESA "
                + "AND DE.ID_EXERCICIO = FD.ID_EXERCICIO\n"
                + "WHERE D.ID_EXERCICIO = " + ano + "\n"
                + "AND D.ID_ORGAO in (" + where + ")\n"
                + "AND SUBSTRING(PC.ID_PLANO FROM 1 FOR " + tam + ") IN (" + conta + ")" + condicao + where_sql;

        String sql_debito
                = "SELECT SUM(VALOR) AS VALOR FROM CONTABIL_DIARIO D \n"
                + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_DEVEDORA\n"
                + "LEFT JOIN contabil_ficha_despesa FD ON FD.ID_FICHA = D.ID_FICHA AND "
                + "FD.ID_EXERCICIO = D.ID_EXERCICIO AND FD.ID_ORGAO = D.ID_ORGAO\n"
                + "LEFT JOIN contabil_despesa DE ON de.ID_REGDESPESA = FD.ID_REGDESPESA "
                + "AND DE.ID_EXERCICIO = FD.ID_EXERCICIO\n"
                + "WHERE D.ID_EXERCICIO = " + ano + "\n"
                + "AND D.ID_ORGAO in (" + where + ")\n"
                + "AND SUBSTRING(PC.ID_PLANO FROM 1 FOR " + tam + ") IN (" + conta + ")" + condicao + where_sql;
        try {
            ResultSet rs1
                    = acesso.createStatement().executeQuery(sql_credito);
            if (rs1.next()) {
                vl_credito = rs1.getDouble("VALOR");
            }
            rs1.getStatement().close();

            ResultSet rs2
                    = acesso.createStatement().executeQuery(sql_debito);
            if (rs2.next()) {
                vl_debito = rs2.getDouble("VALOR");
            }
            rs2.getStatement().close();

            // Same sign rule and zero-on-failure behaviour as the other value methods.
            if (natureza.equals("C")) {
                saldo = (vl_credito - vl_debito);
            } else {
                saldo = (vl_debito - vl_credito);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return saldo;
    }

    // METODO PARA PEGAR O TEXTO DO AVISO DE PUBLICACAO DO EXERCICIO
    public String getDescricaoCusto() {
        // Returns the PUBLICA_REO text for Global.exercicio, used only in the publication notice.
        // The result of next() is not checked before reading.
        String sql = "SELECT E.PUBLICA_REO AS DESCRICAO\n"
                + "FROM EXERCICIO E \n"
                + "WHERE E.ID_EXERCICIO = " + Global.exercicio;

        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        return qry.getString("DESCRICAO");

    }// final Get Descricao Publicacao/Custo

    /**
     * Collects the organ types present in where and passes one flag per type to a REO report class
     * chosen by ano_receita. It calls that report's exibirRelatorio and then reads its total.
     * Every caller in this class passes Global.exercicio as ano_receita.
     */
    public double getCorrenteLiquida(int mes, int ano_receita) {
        // Each flag stays "'X'" unless an organ of that type appears in where. Only the letters C,
        // P, A and F are recognised; any other TIPO_ORGAO is ignored.
        String prefeitura = "'X'";
        String camara = "'X'";
        String autarquia = "'X'";
        String fundacao = "'X'";
        String sql = "SELECT DISTINCT TIPO_ORGAO FROM CONTABIL_ORGAO\n"
                + "WHERE ID_ORGAO IN ( " + where + ")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // DISTINCT means each type is seen at most once, and several organs of one type set the
        // same flag.
        while (qry.next()) {
            if (qry.getString(1).equals("C")) {
                camara = "'C'";
            } else if (qry.getString(1).equals("P")) {
                prefeitura = "'P'";
            } else if (qry.getString(1).equals("A")) {
                autarquia = "'A'";
            } else if (qry.getString(1).equals("F")) {
                fundacao = "'F'";
            }
        }
        double totalRCL = 0;
        // Year selection: up to 2017 uses RptREO_AnexoIII and reads getTotalFinal; 2018 uses the
        // 2018 class; any later year uses the 2019 class. The two later classes expose
        // getTotalFinalDespesaPessoal.
        if (ano_receita <= 2017) {
            RptREO_AnexoIII rpt = new RptREO_AnexoIII(null, acesso, false, String.valueOf(mes), camara, prefeitura, autarquia, fundacao, true, ano_receita);

            rpt.exibirRelatorio();
            totalRCL = rpt.getTotalFinal();
        } else if (ano_receita <= 2018) {
            RptREO_AnexoIII_2018 rpt = new RptREO_AnexoIII_2018(null, acesso, false, String.valueOf(mes), camara, prefeitura, autarquia, fundacao, true, ano_receita);

            rpt.exibirRelatorio();
            totalRCL = rpt.getTotalFinalDespesaPessoal();

        } else {//ano_receita > 2018
            RptREO_AnexoIII_2019 rpt = new RptREO_AnexoIII_2019(null, acesso, false, String.valueOf(mes), camara, prefeitura, autarquia, fundacao, true, ano_receita);

            rpt.exibirRelatorio();
            totalRCL = rpt.getTotalFinalDespesaPessoal();
        }
        return totalRCL;
    }

    /**
     * Maps the refMes field, text "1" to "12", to the Portuguese month name. It reads refMes
     * rather than its mes argument, and any other text returns an empty string.
     */
    public String nomeMes(String mes) {
        String mesRef = "";

        switch (refMes) {
            case "1":
                mesRef = "Janeiro";
                break;
            case "2":
                mesRef = "Fevereiro";
                break;
            case "3":
                mesRef = "Março";
                break;
            case "4":
                mesRef = "Abril";
                break;
            case "5":
                mesRef = "Maio";
                break;
            case "6":
                mesRef = "Junho";
                break;
            case "7":
                mesRef = "Julho";
                break;
            case "8":
                mesRef = "Agosto";
                break;
            case "9":
                mesRef = "Setembro";
                break;
            case "10":
                mesRef = "Outubro";
                break;
            case "11":
                mesRef = "Novembro";
                break;
            case "12":
                mesRef = "Dezembro";
                break;
        }

        return mesRef;
    }

    /**
     * Must be called before exibirRelatorio to add the publication notice.
     */
    public void setPublica(boolean publica) {
        this.publica = publica;
    }

    /**
     * Text inserted verbatim after "Custo: R$ " in the notice, with no formatting.
     */
    public void setVlPublicacao(String vlPublicacao) {
        this.vlPublicacao = vlPublicacao;
    }

    public boolean isEnviarTransp() {
        return enviarTransp;
    }

    /**
     * Must be called before exibirRelatorio. The transparency copy is stored only when
     * mostrar_tela is also true.
     */
    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }

    /**
     * total is read and written only through this getter and setTotal in this class.
     */
    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public boolean isMostrar_tela() {
        return mostrar_tela;
    }

    /**
     * Must be called before exibirRelatorio. False skips the fill, display and printing, but every
     * query still runs.
     */
    public void setMostrar_tela(boolean mostrar_tela) {
        this.mostrar_tela = mostrar_tela;
    }
}//FINAL CLASSE
