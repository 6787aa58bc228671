/*
 * Starts the accounting desktop application and prepares the shared static state in `Global` that
 * the rest of the program reads. `main` checks the registration, redirects the error stream to a
 * log, loads `acesso.ini` and shows a splash screen whose callback opens the login dialog built in
 * `exibirLogin`. The anonymous login subclass works through hooks. After the connection it
 * registers and runs jar updates, then fills the selection combos. After the user logs in it
 * copies user, organ, exercise and month into `Global`, calls `inicializarGlobal` and
 * `carregarDratetor`, and opens one of three main windows. Both loaders build their queries from
 * `Global.exercicio` and `Global.Orgao.id`, so `aposLogar` must set those first.
 */
package contabil;

import br.inSystem.InfoPlugin;

import componente.Acesso;
import componente.Callback;
import componente.InfoComponente;
import componente.Parceiro;
import componente.Propriedades;
import componente.Util;

import comum.basedados.Atualizacoes2;

import contabil.menuprincipal.FrmPrincipal;
import contabil.menuprincipal.menu.FrmPrincipal2;

import eddydata.atualizador.AtualizacaoBd;
import eddydata.atualizador.Atualizador;
import eddydata.errorlog.ErrorLog;
import eddydata.modelo.Login3;
import eddydata.modelo.Splash;
import eddydata.modelo.abstrato.ModeloAtualizarEstruturaBdAbstrato;
import eddydata.registro.Registro;
import eddydata.registro.RegistroException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import jaybird_lib.Jaybird_Info;

import jcifs_lib.Jcifs_Info;

import parser_lib.Parser_Info;

/**
 * Holds only static entry points; none of them returns a result, and every value they load is
 * written to static fields of `Global`.
 */
public class Main {
    
    /**
     * Builds a schema-update hook and an anonymous `Login3` subclass, then constructs it without
     * keeping a reference. The flow after that is carried by the overridden hooks:
     * `aposInstanciar`, `aposConectar`, `permitirLogar` and `aposLogar`.
     */
    public static void exibirLogin(Propriedades propriedades) {
        // This hook is handed to `Login3` and runs `Atualizacoes2` against the given access. Any
        // exception is shown as an error message and not rethrown, so the login dialog keeps going
        // even if the structure update fails.
        ModeloAtualizarEstruturaBdAbstrato atualizarEstruturaBd = new ModeloAtualizarEstruturaBdAbstrato() {
            @Override
            public void atualizar(Acesso gAcesso) {
                try {
                    new Atualizacoes2(gAcesso);
                } catch (Exception e) {
                    Util.mensagemErro(e.getMessage());
                }
            }
        };
        
        // The arguments are the window title, the loaded properties, the application id
        // `CONTABIL`, and the current and minimum versions taken from `Global`, followed by the
        // structure-update hook defined above.
        new Login3("Sistema Exemplo", propriedades, "CONTABIL", contabil.Global.versao, contabil.Global.versaoMinima, atualizarEstruturaBd) {
            // Created in `aposInstanciar`. `aposConectar`, `permitirLogar` and `aposLogar` all
            // dereference it, so `aposInstanciar` has to run before any of them.
            private CorpoLogin corpoLogin;
            // Replaced with a new instance on every call to `atualizar`, so updates registered in
            // an earlier call are not carried over.
            private Atualizador atualizador;

            // Registers one `AtualizacaoBd` per jar and then runs the updater. Each entry pairs an
            // application id and a local jar path with the version number currently loaded, and
            // all entries share the updater's transaction. Version `-1` marks a library that could
            // not be found.
            private void atualizar(Acesso acesso) {
                atualizador = new Atualizador(acesso);
                try {
                    // The release-note resource is named after the integer version. For example, a
                    // version whose `getIntValue` is 250 reads `/contabil/notasversao/250.txt`. If
                    // the note is missing, only a console message is printed and the updates still
                    // run.
                    atualizador.setNotaVersao(Util.lerTxt("/contabil/notasversao/" + Global.versao.getIntValue() + ".txt", getClass()));
                } catch (Exception ex) {
                    System.out.println("Versão não possui nota de versão.");
                }
                
                // The three jars below are skipped when the organ name equals this fixed literal.
                // The comparison uses whatever `Global.Orgao.nome` holds at the moment this runs;
                // in this file it is assigned only in `aposLogar`.
                if (!Global.Orgao.nome.equals("MUNICÍPIO EXEMPLO")) {
                    AtualizacaoBd upt = new AtualizacaoBd(atualizador.getTransacao(), "CONTABIL", "./contabil.jar", contabil.Global.versao.getIntValue());
                    atualizador.addAtualizacao(upt);
                    // The component jar is registered under the component's own id and version,
                    // not under `CONTABIL`.
                    upt = new AtualizacaoBd(atualizador.getTransacao(), InfoComponente.getId_aplicativo(), "./lib/componente.jar", InfoComponente.getVersaoComponente().getIntValue());
                    atualizador.addAtualizacao(upt);
                    // `comum_administracao.jar` is tracked under the `CONTABIL` id with the
                    // application's own version, so it is versioned together with `contabil.jar`.
                    upt = new AtualizacaoBd(atualizador.getTransacao(), "CONTABIL", "./lib/comum_administracao.jar", contabil.Global.versao.getIntValue());
                    atualizador.addAtualizacao(upt);
                }
                
                // The plugin jar is registered only when the partner read from the registration in
                // `main` is this enum value.
                if (Global.getParceiro().getParceiria() == Parceiro.Parceiria.inSystem) {
                    AtualizacaoBd upt = new AtualizacaoBd(atualizador.getTransacao(), InfoPlugin.getId_aplicativo(), "./lib/InSystem.jar", InfoPlugin.getVersaoComponente().getIntValue());
                    atualizador.addAtualizacao(upt);
                }
                
                // Versão -1 quando a biblioteca não está no classpath
                Integer versao_parser = null;
                String idParser = "JBCPARSER";
                try {
                    // Loading the class by name through the system class loader tests for it
                    // before `Parser_Info` is referenced. A missing library then ends up in this
                    // catch as `ClassNotFoundException`, instead of a `NoClassDefFoundError`
                    // raised at the static call.
                    ClassLoader.getSystemClassLoader().loadClass("parser_lib.Parser_Info");
                    versao_parser = Parser_Info.getVersaoJbcParser().getIntValue();
                } catch (ClassNotFoundException ex) {
                    versao_parser = -1;
                }
                // All three jars share the parser id and the parser version, so they are checked
                // as one group. `ireport_lib.jar` is also registered under the `JAYBIRD` and
                // `JCIFS` ids below, each time with that group's version.
                AtualizacaoBd upt = new AtualizacaoBd(atualizador.getTransacao(), idParser, "./lib/JbcParser.jar", versao_parser);
                atualizador.addAtualizacao(upt);
                upt = new AtualizacaoBd(atualizador.getTransacao(), idParser, "./lib/ireport_lib.jar", versao_parser);
                atualizador.addAtualizacao(upt);
                upt = new AtualizacaoBd(atualizador.getTransacao(), idParser, "./lib/DynamicJasper-3.1.1.jar", versao_parser);
                atualizador.addAtualizacao(upt);
                
                String idJaybird = "JAYBIRD";
                Integer versao_jaybird;
                try {
                    // Same presence probe as for the parser. A version of `-1` is passed when the
                    // library is absent.
                    ClassLoader.getSystemClassLoader().loadClass("jaybird_lib.Jaybird_Info");
                    versao_jaybird = Jaybird_Info.getVersaoJayBird().getIntValue();
                } catch (ClassNotFoundException ex) {
                    versao_jaybird = -1;
                }
                upt = new AtualizacaoBd(atualizador.getTransacao(), idJaybird, "./lib/jaybird-full-2.1.2.jar", versao_jaybird);
                atualizador.addAtualizacao(upt);
                upt = new AtualizacaoBd(atualizador.getTransacao(), idJaybird, "./lib/jaybird.jar", versao_jaybird);
                atualizador.addAtualizacao(upt);
                upt = new AtualizacaoBd(atualizador.getTransacao(), idJaybird, "./lib/ireport_lib.jar", versao_jaybird);
                atualizador.addAtualizacao(upt);
                
                String idAgendador = "AGENDADOR_ADM";
                Integer versao_agendador;
                try {
                    // Written fully qualified because this `Global` class is a different one from
                    // `contabil.Global`, which the rest of this file uses.
                    ClassLoader.getSystemClassLoader().loadClass("eddydata.agendador.Global");
                    versao_agendador = eddydata.agendador.Global.versao.getIntValue();
                } catch (ClassNotFoundException ex) {
                    versao_agendador = -1;
                }
                upt = new AtualizacaoBd(atualizador.getTransacao(), idAgendador, "./lib/agendador.jar", versao_agendador);
                atualizador.addAtualizacao(upt);
                
                String idJcifs = "JCIFS";
                Integer versao_jcifs;
                try {
                    // Same probe-then-read pattern. Both JCIFS jars receive the version found
                    // here, or `-1`.
                    ClassLoader.getSystemClassLoader().loadClass("jcifs_lib.Jcifs_Info");
                    versao_jcifs = Jcifs_Info.getVersaoJcifs().getIntValue();
                } catch (ClassNotFoundException ex) {
                    versao_jcifs = -1;
                }
                upt = new AtualizacaoBd(atualizador.getTransacao(), idJcifs, "./lib/jcifs-1.3.14.jar", versao_jcifs);
                atualizador.addAtualizacao(upt);
                upt = new AtualizacaoBd(atualizador.getTransacao(), idJcifs, "./lib/ireport_lib.jar", versao_jcifs);
                atualizador.addAtualizacao(upt);
                
                // Downloads `java-json.jar` on every call and overwrites `./lib/java-json.jar`,
                // copying in 4096-byte chunks. The output file is opened only after `openStream`
                // succeeds, so an unreachable server leaves the existing file untouched. Any
                // `IOException` is printed and the rest of the update continues.
                try {
                    File f = new File("./lib/java-json.jar");
                    URL url = new URL("https://updates.example/atualizacao_javase/contabil_dev_exemplo/sqlserver/java-json.jar");
                    InputStream is = url.openStream();
                    FileOutputStream fos = new FileOutputStream(f);
                    try {
                        byte[] buffer = new byte[4096];
                        int readCount;
                        while ((readCount = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, readCount);
                        }
                    } finally {
                        is.close();
                        fos.close();
                    }
                } catch (IOException io) {
                    System.out.println("Erro -> " + io);
                }                
                
                // Decides whether the registered updates run. If the `VERSAO_BD` table has no
                // `ATUALIZA_SISTEMA` column, they always run. If it has one, they run only when
                // the first row holds null or `"S"`. For example, `"N"` skips the update, and so
                // does an empty table, because `rs.next()` is false. SQL and I/O errors are
                // swallowed, so login continues either way.
                try {
                    if (acesso.campoExiste("VERSAO_BD", "ATUALIZA_SISTEMA")) {
                        String sql = "SELECT ATUALIZA_SISTEMA FROM VERSAO_BD ";
                        ResultSet rs = acesso.createStatement().executeQuery(sql);
                        if (rs.next() && (rs.getString(1) == null || rs.getString(1).equals("S"))) {
                            atualizador.atualizar();
                        }
                        // Closing the statement also closes its result set.
                        rs.getStatement().close();
                    } else {
                        atualizador.atualizar();
                    }
                    
                } catch (SQLException | IOException e) {}
                
            }

            // Updates run before the combos are filled, so the combos read data from the database
            // state after the update. The animation starts only after both steps.
            @Override
            public void aposConectar(Acesso acesso, Connection transacao) {
                atualizar(acesso);
                corpoLogin.preencherCombos(transacao);
                super.iniciarAnimacao();
            }

            // Checks the selections in a fixed order (organ, exercise, month) and stops at the
            // first missing one with an alert. Returning false keeps the dialog open. A month of 0
            // means none was chosen.
            @Override
            public boolean permitirLogar() {
                if (corpoLogin.getOrgao() == null) {
                    Util.mensagemAlerta("Selecione um órgão!");
                    return false;
                }
                if (corpoLogin.getExercicio() == null) {
                    Util.mensagemAlerta("Selecione um exercício!");
                    return false;
                }
                if (corpoLogin.getMes() == 0) {
                    Util.mensagemAlerta("Selecione um mês de trabalho!");
                    return false;
                }
                return true;
            }

            // Embeds `CorpoLogin` as the dialog's extra panel and grows the height by the panel's
            // height before `pack()`. The superclass hook is called only after the panel is in
            // place.
            @Override
            protected void aposInstanciar() {
                corpoLogin = new CorpoLogin(this);
                this.setExtra(corpoLogin);
                corpoLogin.setVisible(true);
                this.setSize(getWidth(), getHeight() + corpoLogin.getHeight());
                pack();
                super.aposInstanciar();
            }

            // The order of the assignments matters. `Global.exercicio` and `Global.Orgao.id` must
            // be set before `inicializarGlobal` and `carregarDratetor`, which use them in their
            // `WHERE` clauses. `menuSetor` and `novoMenu`, read at the end to choose the window,
            // are set by `inicializarGlobal`.
            @Override
            public void aposLogar(Acesso acesso, Connection c, int id_usuario, int id_perfil) {
                new Thread() {
                    @Override
                    public void run() {
                    }
                }.start();

                corpoLogin.salvarPropriedades();
                // Any profile id of zero or below counts as administrator.
                contabil.Global.administrador = id_perfil <= 0;
                contabil.Global.Usuario.perfil = id_perfil;
                contabil.Global.id_usuario = id_usuario;

                // `permitirLogar` has already rejected a null exercise, so the cast does not unbox
                // a missing value.
                contabil.Global.exercicio = (Integer) corpoLogin.getExercicio();

                try {
                    String sql = "select ID_ESTOQUE, ID_UNIDADE from ADMINISTRACAO_USUARIO where ID_USUARIO = " + id_usuario + " and ID_EXERCICIO = " + contabil.Global.exercicio;
                    ResultSet rs = c.createStatement().executeQuery(sql);
                    if (rs.next()) {
                        // `getObject` is checked first because `getInt` returns 0 for SQL NULL. A
                        // NULL stock or a missing user row both become `-1`. `id_unidade` is
                        // assigned only when a row exists.
                        contabil.Global.id_estoque = rs.getObject("ID_ESTOQUE") == null ? -1 : rs.getInt("ID_ESTOQUE");
                        contabil.Global.id_unidade = rs.getString("ID_UNIDADE");
                    } else {
                        contabil.Global.id_estoque = -1;
                    }
                    rs.getStatement().close();

                    // The organ id is the `toString()` of the item selected in the combo, and it
                    // is quoted as text in every query that uses it.
                    contabil.Global.Orgao.id = corpoLogin.getOrgao().toString();
                    sql = "select NOME, UF, CNPJ from CONTABIL_ORGAO where ID_ORGAO = " + Util.quotarStr(contabil.Global.Orgao.id);
                    rs = c.createStatement().executeQuery(sql);
                    // If the organ has no row, name, UF and CNPJ keep their previous values. The
                    // UF check in `inicializarGlobal` then reports an empty UF if none was ever
                    // set.
                    if (rs.next()) {
                        contabil.Global.Orgao.nome = rs.getString(1);
                        contabil.Global.Orgao.uf = rs.getString(2);
                        contabil.Global.Orgao.cnpj = rs.getString(3);
                    }
                    rs.getStatement().close();
                } catch (SQLException ex) {
                    // `SQLException`s are wrapped as unchecked so the overridden signature stays
                    // unchanged. The exception leaves `aposLogar` before any main window is
                    // opened.
                    throw new RuntimeException(ex);
                }

                // The month is narrowed to `byte`; months 1 to 12 fit without loss. The competence
                // year always equals the chosen exercise.
                contabil.Global.Competencia.mes = (byte) corpoLogin.getMes();
                contabil.Global.Competencia.ano = contabil.Global.exercicio;

                String sql = "select NOME, LOGIN, ADMIN_SISTEMA from USUARIO where ID_USUARIO = " + id_usuario;
                try {                    
                    ResultSet rs = c.createStatement().executeQuery(sql);
                    rs.next();
                    contabil.Global.Usuario.nome = rs.getString(1);
                    contabil.Global.Usuario.login = rs.getString(2);
                    // `adminSistema` is true only for exactly `"S"`. NULL or any other text gives
                    // false.
                    contabil.Global.Usuario.adminSistema = rs.getString(3) != null ? rs.getString(3).equals("S") : false;
                    rs.getStatement().close();

                    // These two loaders run only after the organ and exercise are set.
                    // `Global.gAcesso` is assigned only when both finish without an
                    // `SQLException`.
                    inicializarGlobal(c);
                    carregarDratetor(c);

                    Global.gAcesso = acesso;
                } catch (SQLException ex) {
                    throw new RuntimeException(ex);
                }

                // The profile name is trimmed and upper-cased in SQL before it is stored.
                sql = "SELECT TRIM(UPPER(up.NOME)) AS nome FROM USUARIO_PERFIL up WHERE up.ID_PERFIL = " + id_perfil;
                try {                    
                    ResultSet rs = c.createStatement().executeQuery(sql);
                    rs.next();
                    contabil.Global.Usuario.nomePerfil = rs.getString(1);
                } catch (SQLException ex) {
                    throw new RuntimeException(ex);
                }
                System.out.println(Global.entidade);
                // `novoMenu` wins: when it is true, `FrmPrincipal` opens regardless of
                // `menuSetor`. Otherwise `menuSetor` chooses between them; for example,
                // `menuSetor=true, novoMenu=false` opens `FrmPrincipal1`, and `false, false` opens
                // `FrmPrincipal2`. The opened window is kept in `Global.principal`.
                if (contabil.Global.menuSetor) {
                    if (contabil.Global.novoMenu) {
                        FrmPrincipal principal = new FrmPrincipal(acesso);
                        principal.setVisible(true);
                        contabil.Global.principal = principal;
                    } else {
                        FrmPrincipal1 principal = new FrmPrincipal1(acesso);
                        principal.setVisible(true);
                        contabil.Global.principal = principal;
                    }
                } else {
                    if (contabil.Global.novoMenu) {
                        FrmPrincipal principal = new FrmPrincipal(acesso);
                        principal.setVisible(true);
                        contabil.Global.principal = principal;
                    } else {
                        FrmPrincipal2 principal = new FrmPrincipal2(acesso);
                        principal.setVisible(true);
                        contabil.Global.principal = principal;
                    }
                }
            }
        };
    }

    /**
     * Copies contact and tax settings of the current organ from the first row of
     * `CONTABIL_DRATETOR` into `Global.Dratetor`. Every value is read as a string. An
     * `SQLException` is logged at SEVERE and not rethrown, so fields assigned before the failure
     * keep their new values and the rest keep their old ones.
     */
    public static void carregarDratetor(Connection c) {
        try {
            String sql = "SELECT * FROM CONTABIL_DRATETOR WHERE ID_ORGAO = " + Util.quotarStr(contabil.Global.Orgao.id);
            ResultSet rs = c.createStatement().executeQuery(sql);

            rs.next();

            contabil.Global.Dratetor.classificacaoTributaria = rs.getString("CLASSIFICACAO_TRIBUTARIA");
            contabil.Global.Dratetor.nomeCttContrib = rs.getString("NOME_CONTATO");
            contabil.Global.Dratetor.cpfCttContrib = rs.getString("CPF_CONTATO");
            contabil.Global.Dratetor.cellCttContrib = rs.getString("CELL_CONTATO");
            contabil.Global.Dratetor.foneCttContrib = rs.getString("FONE_CONTATO");
            contabil.Global.Dratetor.emailCttContrib = rs.getString("EMAIL_CONTATO");
            contabil.Global.Dratetor.EFR = rs.getString("EFR");
            contabil.Global.Dratetor.EFRCnpj = rs.getString("CNPJ_EFR");
            contabil.Global.Dratetor.desoneracaoFolha = rs.getString("DESONERACAO_FOLHA");
            contabil.Global.Dratetor.acordoIsencaoMulta = rs.getString("ACORDO_INSENCAO_MULTA");

        } catch (SQLException ex) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Loads the parameters of the current exercise and organ into `Global`, then reads the
     * purchase parameters, the PPA id and the bidding configuration. It ends by choosing a SQL
     * fragment based on the exercise year. `SQLException`s from the first three queries propagate
     * to the caller.
     */
    public static void inicializarGlobal(Connection transacao) throws SQLException {
        String sql = "SELECT IMPRIMIR_OF, LIQUIDAR_PAGAR_EMPENHO, PAGAR_SEM_SALDO, MENU_EMPENHO, USAR_LIMITE_SUPLEMENTACAO, LIMITE_SUPLEMENTACAO_VALOR, DADOS_ULTIMO_EMPENHO, VALIDAR_LICITACAO, LANCAR_REO, USAR_FONTE_ORIGEM, USAR_META, IMPRIMIR_RETENCAO, PARCELAR_PAGTO, SOMAR_BAR, IMPRIMIR_EMPENHO_SALVAR, CAMPOS_COMP_FORNECEDOR, VL_ALIQUOTA_ICMS, PREEMPENHO, ADIANTAMENTO, LANCTO_RECEITA, EMPEXTRA_AUTO, IMP_ANUL_FICHASSALDO_COMP, COTA_MENSAL, MENU, LICITACAO, RECURSO_EMPENHO,\n"
                + "ALTERAR_EMPENHO, PRAZO_PGTO, NUM_SUBRESTO, FORNECEDOR_C, ANULAR_OF, ALERTA_RESTO, EMISSAO_NOTA, CHECAR_ESTOQUE ,NOVO_MENU, ABERTURA_RESTO, VALIDAR_DT_HOMOLOGA, REALIZADO_ABERTURA, SIOPS, VALIDAR_FORNECEDOR_DOC, NAO_MOSTRA_DATA_EMPENHO,  ALTERAR_DT_ADIANTAMENTO, IMPRIMIR_SUBEMPENHO, TELA_LIQUIDAR_EMPENHO,RELAT_ADIANTAMENTO_FAVORAVEL,CONCL_ADIANTAMENTO_FAVORAVEL,RELAT_ADIANTAMENTO_DESFAVORAVEL, CONCL_ADIANTAMENTO_DESFAVORAVEL,ASS_RESP_PROCES_NT_EMPENHO, IMPRIMIR_EMP_SUBEMPENHO, ENVIAR_EMPENHO_EMAIL, ASSINATURA_SETORIZADA, PERMITIR_SUBEMPENHO,DETALHAMENTO_EXCESSO, EMITIR_USUARIO_NOTA_EMPENHO, \n"
                + "ASSINATURA_ADIANTAMENTO, DESVINCULAR_CONTRATO_FORNECEDOR, VINCULAR_ATA_REGISTRO, IMPRIMIR_EMP_EXTRA_SALVAR_LIQ, \n"
                + "PERMITIR_CADASTRO_ATA_REGISTRO, CONTRATANTE_FIXO, RCMS_FICHA, ASSINA_ADIANTAMENTO, NUMERO_CHEQUE, SUBELEMENTO_FICHA_FOLHA, CAMINHO_BD_ANEXO, \n"
                + "NOTA_EMPENHO_SEM_DATA, ALERTA_OF_IMPORTACAO, PERMITIR_CADASTRO_MODALIDADE, NAO_ARREDONDA_COD_APLICACAO, GERAR_MSC_APLICACAO, DESDOBRAMENTO_BAIXA, VERIFICAR_CONTRATO_EMPENHO, VERIFICAR_DATA_CONTRATO_EMPENHO, \n"
                + "NOTA_EMPENHO_SEM_DATA, ALERTA_OF_IMPORTACAO, PERMITIR_CADASTRO_MODALIDADE, NAO_ARREDONDA_COD_APLICACAO, GERAR_MSC_APLICACAO, DESDOBRAMENTO_BAIXA, TIPO_CONTRATACAO, BLOQFORNDOC,\n"
                + "BLOQ_MOVIMENTO_ANTES_FORN, ALTERAR_FICHA_VAR, ANULAR_ITEMOF_VAR, EXIBIR_USUARIO_DATA_RELATORIO, EXIBIR_FRASE_RELATORIO_MINUTA, OMITIR_COD_APLICACAO, OBRIGATORIEDADE_SIOPE,ASSINATURA_POR_FUNCAO, REGRA_ESTOQUE_LIQ,  \n"
                + "NAO_VINCULAR_PROC_LIC, ASSINATURA_APENAS_CONTADOR, VALIDAR_COD_APLICACAO, chkConsideraFaseIV, BLOQ_ANULACAO_RETENCAO, IMPRIMIR_LIQUIDACAO_SALVAR \n"
                + "FROM CONTABIL_PARAMETRO WHERE ID_EXERCICIO = " + contabil.Global.exercicio + " AND ID_ORGAO = " + Util.quotarStr(contabil.Global.Orgao.id);
        // If no parameter row exists, none of the fields below is assigned, so each keeps its
        // previous value.
        ResultSet rs = transacao.createStatement().executeQuery(sql);

        if (rs.next()) {
            // Each flag is set to true only when the extracted text equals `"S"`.
            contabil.Global.imprimirOf = Util.extrairStr(rs.getString("IMPRIMIR_OF")).equals("S");
            contabil.Global.liquidarPagto = Util.extrairStr(rs.getString("LIQUIDAR_PAGAR_EMPENHO")).equals("S");
            contabil.Global.pagarSemSaldo = Util.extrairStr(rs.getString("PAGAR_SEM_SALDO")).equals("S");
            contabil.Global.menuEmpenho = Util.extrairStr(rs.getString("MENU_EMPENHO")).equals("S");
            contabil.Global.usarLimiteSuplementacao = Util.extrairStr(rs.getString("USAR_LIMITE_SUPLEMENTACAO")).equals("S");
            // The limit is stored as a number; JDBC `getDouble` returns 0 for SQL NULL.
            contabil.Global.limiteSuplementacao = rs.getDouble("LIMITE_SUPLEMENTACAO_VALOR");
            contabil.Global.repetirDadosUltimoEmpenho = Util.extrairStr(rs.getString("DADOS_ULTIMO_EMPENHO")).equals("S");
            contabil.Global.validarLicitacao = Util.extrairStr(rs.getString("VALIDAR_LICITACAO")).equals("S");
            contabil.Global.lancto_reo = Util.extrairStr(rs.getString("LANCAR_REO")).equals("S");
            contabil.Global.usarOrigem = Util.extrairStr(rs.getString("USAR_FONTE_ORIGEM")).equals("S");
            contabil.Global.imprimirRetencao = Util.extrairStr(rs.getString("IMPRIMIR_RETENCAO")).equals("S");
            contabil.Global.parcelarPagto = Util.extrairStr(rs.getString("PARCELAR_PAGTO")).equals("S");
            contabil.Global.usarMeta = Util.extrairStr(rs.getString("USAR_META")).equals("S");
            contabil.Global.somarBAR = Util.extrairStr(rs.getString("SOMAR_BAR")).equals("S");
            contabil.Global.imprimirEmpenhoAoSalvar = Util.extrairStr(rs.getString("IMPRIMIR_EMPENHO_SALVAR")).equals("S");
            contabil.Global.camposComplementaresFornecedor = Util.extrairStr(rs.getString("CAMPOS_COMP_FORNECEDOR")).equals("S");
            // The rate is stored in the table as a percentage and converted to a fraction, for
            // example 18 becomes 0.18.
            contabil.Global.vl_aliquota_icms = rs.getDouble("VL_ALIQUOTA_ICMS") / 100.0;
            contabil.Global.preempenho = Util.extrairStr(rs.getString("PREEMPENHO")).equals("S");
            contabil.Global.adiantamento = Util.extrairStr(rs.getString("ADIANTAMENTO")).equals("S");
            contabil.Global.lancto_receita = Util.extrairStr(rs.getString("LANCTO_RECEITA")).equals("S");
            contabil.Global.emp_extra = Util.extrairStr(rs.getString("EMPEXTRA_AUTO")).equals("S");
            contabil.Global.impedirAnularFichaSemSaldoCompras = Util.extrairStr(rs.getString("IMP_ANUL_FICHASSALDO_COMP")).equals("S");
            contabil.Global.cotaMensal = Util.extrairStr(rs.getString("COTA_MENSAL")).equals("S");
            contabil.Global.menuSetor = Util.extrairStr(rs.getString("MENU")).equals("S");
            contabil.Global.licitacao = Util.extrairStr(rs.getString("LICITACAO")).equals("S");
            contabil.Global.recursoEmpenho = Util.extrairStr(rs.getString("RECURSO_EMPENHO")).equals("S");
            contabil.Global.alterarEmpenho = Util.extrairStr(rs.getString("ALTERAR_EMPENHO")).equals("S");
            contabil.Global.prazoPgto = Util.extrairStr(rs.getString("PRAZO_PGTO")).equals("S");
            contabil.Global.numSubResto = Util.extrairStr(rs.getString("NUM_SUBRESTO")).equals("S");
            contabil.Global.fornecedorC = Util.extrairStr(rs.getString("FORNECEDOR_C")).equals("S");
            contabil.Global.anularOF = Util.extrairStr(rs.getString("ANULAR_OF")).equals("S");
            contabil.Global.alertarRestoPagar = Util.extrairStr(rs.getString("ALERTA_RESTO")).equals("S");
            contabil.Global.emissaoNota = Util.extrairStr(rs.getString("EMISSAO_NOTA")).equals("S");
            contabil.Global.checarEstoque = Util.extrairStr(rs.getString("CHECAR_ESTOQUE")).equals("S");
            contabil.Global.novoMenu = Util.extrairStr(rs.getString("NOVO_MENU")).equals("S");
            contabil.Global.aberturaResto = Util.extrairStr(rs.getString("ABERTURA_RESTO")).equals("S");
            contabil.Global.validarDtHomologa = Util.extrairStr(rs.getString("VALIDAR_DT_HOMOLOGA")).equals("S");
            contabil.Global.realizadoAbertura = Util.extrairStr(rs.getString("REALIZADO_ABERTURA")).equals("S");
            contabil.Global.modeloSiops = Util.extrairStr(rs.getString("SIOPS")).equals("S");
            contabil.Global.validarFornecedorDoc = Util.extrairStr(rs.getString("VALIDAR_FORNECEDOR_DOC")).equals("S");
            contabil.Global.naoMostraDataEmpenho = Util.extrairStr(rs.getString("NAO_MOSTRA_DATA_EMPENHO")).equals("S");
            contabil.Global.alterarDtAdiantamento = Util.extrairStr(rs.getString("ALTERAR_DT_ADIANTAMENTO")).equals("S");
            contabil.Global.imprimirSubEmpenho = Util.extrairStr(rs.getString("IMPRIMIR_SUBEMPENHO")).equals("S");
            contabil.Global.telaLiquidar = Util.extrairStr(rs.getString("TELA_LIQUIDAR_EMPENHO")).equals("S");
            // These four values are free text (the default wording of advance opinions), not
            // flags, so they are stored as extracted without comparing to `"S"`.
            contabil.Global.parecerAdiantRelatFavoravel = Util.extrairStr(rs.getString("RELAT_ADIANTAMENTO_FAVORAVEL"));
            contabil.Global.parecerAdiantConcluFavoravel = Util.extrairStr(rs.getString("CONCL_ADIANTAMENTO_FAVORAVEL"));
            contabil.Global.parecerAdiantRelatDesfavoravel = Util.extrairStr(rs.getString("RELAT_ADIANTAMENTO_DESFAVORAVEL"));
            contabil.Global.parecerAdiantConcluDesfavoravel = Util.extrairStr(rs.getString("CONCL_ADIANTAMENTO_DESFAVORAVEL"));
            contabil.Global.assRspProcessNtEmpenho = Util.extrairStr(rs.getString("ASS_RESP_PROCES_NT_EMPENHO")).equals("S");
            contabil.Global.imprimirEmpenhoSubempenho = Util.extrairStr(rs.getString("IMPRIMIR_EMP_SUBEMPENHO")).equals("S");
            contabil.Global.enviarEmpenhoEmail = Util.extrairStr(rs.getString("ENVIAR_EMPENHO_EMAIL")).equals("S");
            contabil.Global.assinaturaSetorizada = Util.extrairStr(rs.getString("ASSINATURA_SETORIZADA")).equals("S");
            contabil.Global.detalhesExcesso = Util.extrairStr(rs.getString("DETALHAMENTO_EXCESSO")).equals("S");
            contabil.Global.permitirSubempenho = Util.extrairStr(rs.getString("PERMITIR_SUBEMPENHO")).equals("S");
            contabil.Global.usuarioNotaEmpenho = Util.extrairStr(rs.getString("EMITIR_USUARIO_NOTA_EMPENHO")).equals("S");
            contabil.Global.imprimirAssinaturasAdiantamentos = Util.extrairStr(rs.getString("ASSINATURA_ADIANTAMENTO")).equals("S");
            contabil.Global.desvincularContratoFornecedor = Util.extrairStr(rs.getString("DESVINCULAR_CONTRATO_FORNECEDOR")).equals("S");
            contabil.Global.vincularAtaRegistro = Util.extrairStr(rs.getString("VINCULAR_ATA_REGISTRO")).equals("S");
            contabil.Global.imprimirEmpenhoExtraSalvarLiquidacao = Util.extrairStr(rs.getString("IMPRIMIR_EMP_EXTRA_SALVAR_LIQ")).equals("S");
            contabil.Global.permitirCadastroAtaRegistro = Util.extrairStr(rs.getString("PERMITIR_CADASTRO_ATA_REGISTRO")).equals("S");
            contabil.Global.contratanteFixo = Util.extrairStr(rs.getString("CONTRATANTE_FIXO")).equals("S");
            contabil.Global.utilizarRCMSFicha = Util.extrairStr(rs.getString("RCMS_FICHA")).equals("S");
            contabil.Global.utilizarSemAssinatura = Util.extrairStr(rs.getString("ASSINA_ADIANTAMENTO")).equals("S");
            contabil.Global.numeroCheque = Util.extrairStr(rs.getString("NUMERO_CHEQUE")).equals("S");
            contabil.Global.subelementoFicha = Util.extrairStr(rs.getString("SUBELEMENTO_FICHA_FOLHA")).equals("S");
            // Also stored as text: the path configured for the attachment database.
            contabil.Global.caminhoBdAnexo = Util.extrairStr(rs.getString("CAMINHO_BD_ANEXO"));
            contabil.Global.notaEmpenhoSemData = Util.extrairStr(rs.getString("NOTA_EMPENHO_SEM_DATA")).equals("S");
            contabil.Global.alertaOfImportacao = Util.extrairStr(rs.getString("ALERTA_OF_IMPORTACAO")).equals("S");
            contabil.Global.permitirCadastroModalidade = Util.extrairStr(rs.getString("PERMITIR_CADASTRO_MODALIDADE")).equals("S");
            contabil.Global.naoArredondaCodAplicacao = Util.extrairStr(rs.getString("NAO_ARREDONDA_COD_APLICACAO")).equals("S");
            contabil.Global.gerarMSCAplicacao = Util.extrairStr(rs.getString("GERAR_MSC_APLICACAO")).equals("S");
            contabil.Global.desdobramentoEstoque = Util.extrairStr(rs.getString("DESDOBRAMENTO_BAIXA")).equals("S");
            contabil.Global.verificarContratoEmpenho = Util.extrairStr(rs.getString("VERIFICAR_CONTRATO_EMPENHO")).equals("S");
            contabil.Global.verificarDataContratoEmpenho = Util.extrairStr(rs.getString("VERIFICAR_DATA_CONTRATO_EMPENHO")).equals("S");
            contabil.Global.validarTipoContratacao = Util.extrairStr(rs.getString("TIPO_CONTRATACAO")).equals("S");
            contabil.Global.bloquearFornDoc = Util.extrairStr(rs.getString("BLOQFORNDOC")).equals("S");
            contabil.Global.bloqMovimentoAntesForn = Util.extrairStr(rs.getString("BLOQ_MOVIMENTO_ANTES_FORN")).equals("S");
            contabil.Global.alterarFichaVar = Util.extrairStr(rs.getString("ALTERAR_FICHA_VAR")).equals("S");
            contabil.Global.anularItemOfVar = Util.extrairStr(rs.getString("ANULAR_ITEMOF_VAR")).equals("S");
            contabil.Global.exibirUsuarioDataRelatorio = Util.extrairStr(rs.getString("EXIBIR_USUARIO_DATA_RELATORIO")).equals("S");
            contabil.Global.exibirFraseMinuta = Util.extrairStr(rs.getString("EXIBIR_FRASE_RELATORIO_MINUTA")).equals("S");
            contabil.Global.omitirCodAplicacao = Util.extrairStr(rs.getString("OMITIR_COD_APLICACAO")).equals("S");
            contabil.Global.obrigatoriedadeSiope = Util.extrairStr(rs.getString("OBRIGATORIEDADE_SIOPE")).equals("S");
            contabil.Global.assinaturaPorFuncao = Util.extrairStr(rs.getString("ASSINATURA_POR_FUNCAO")).equals("S");
            contabil.Global.NaoVincularProcessoLicitatorio = Util.extrairStr(rs.getString("NAO_VINCULAR_PROC_LIC")).equals("S");
            contabil.Global.regraEstoqueLiq = Util.extrairStr(rs.getString("REGRA_ESTOQUE_LIQ")).equals("S");
            contabil.Global.assinaturaApenasDoContador = Util.extrairStr(rs.getString("ASSINATURA_APENAS_CONTADOR")).equals("S");
            contabil.Global.validarCodAplicacao = Util.extrairStr(rs.getString("VALIDAR_COD_APLICACAO")).equals("S");
            contabil.Global.consideraFaseIV = Util.extrairStr(rs.getString("chkConsideraFaseIV")).equals("S");
            contabil.Global.imprimirLiquidacaoSalvar = Util.extrairStr(rs.getString("IMPRIMIR_LIQUIDACAO_SALVAR")).equals("S");
            contabil.Global.bloqAnulacaoRetencao = Util.extrairStr(rs.getString("BLOQ_ANULACAO_RETENCAO")).equals("S");
        }
        // Closing the statement also closes its result set before `rs` is reused for the next
        // query.
        rs.getStatement().close();

        // When no purchase parameter row exists, these three flags are reset to false. `cotaAnual`
        // is assigned only when a row exists.
        sql = "SELECT COTA_ANUAL, UTILIZAR_COND_PGTO,MODELO2_OF,ASSINATURAS_OF FROM COMPRA_PARAMETRO WHERE ID_ORGAO = " + Util.quotarStr(contabil.Global.Orgao.id) + " AND ID_EXERCICIO = " + contabil.Global.exercicio;
        rs = transacao.createStatement().executeQuery(sql);
        if (rs.next()) {
            contabil.Global.cotaAnual = Util.extrairStr(rs.getString("COTA_ANUAL")).equals("S");
            contabil.Global.utilizarCondPgto = Util.extrairStr(rs.getString("UTILIZAR_COND_PGTO")).equals("S");
            contabil.Global.modelo2OF = Util.extrairStr(rs.getString("MODELO2_OF")).equals("S");
            contabil.Global.variasAssinaturas = Util.extrairStr(rs.getString("ASSINATURAS_OF")).equals("S");
        } else {
            contabil.Global.utilizarCondPgto = false;
            contabil.Global.modelo2OF = false;
            contabil.Global.variasAssinaturas = false;
        }

        // Finds a PPA where the exercise matches any of its four years, compared as quoted text.
        // For example, exercise 2023 matches a PPA whose years are 2022 to 2025. Only the first
        // matching row is used, and `Global.ppa` is left unchanged when none matches.
        sql = "SELECT id_ppa FROM ppa WHERE ano1 =" + Util.quotarStr(contabil.Global.exercicio)
                + " OR ano2 =" + Util.quotarStr(contabil.Global.exercicio)
                + " OR ano3 =" + Util.quotarStr(contabil.Global.exercicio)
                + " OR ano4 =" + Util.quotarStr(contabil.Global.exercicio);
        rs = transacao.createStatement().executeQuery(sql);
        if (rs.next()) {
            contabil.Global.ppa = rs.getInt("id_ppa");
        }
        rs.getStatement().close();

        // Reads the single configuration row with id 1. Unlike the queries above, any failure
        // here, including a missing table, only sets the flag to false.
        try {
            sql = "select ESTIMATIVA_POR_UNITARIO from licitacao_configuracao where id_configuracao = 1";
            rs = transacao.createStatement().executeQuery(sql);
            if (rs.next()) {
                contabil.Global.estimativaPorUnitario = Util.extrairStr(rs.getString("ESTIMATIVA_POR_UNITARIO")).equals("S");
            } else {
                contabil.Global.estimativaPorUnitario = false;
            }
        } catch (Exception e) {
            contabil.Global.estimativaPorUnitario = false;
        }

        // A blank or missing UF only produces a warning; loading continues.
        if (Global.Orgao.uf == null || Global.Orgao.uf.trim().isEmpty()) {
            Util.mensagemAlerta("Atenção, UF não preenchido no cadastro de órgãos.");
        }

        // Stores a SQL condition that depends on the exercise year and is written for a query that
        // aliases tables as `V` and `p`. There are three bands: before 2013, 2013 to 2017, and
        // 2018 onward. For example, exercise 2015 takes the second branch.
        if (contabil.Global.exercicio < 2013) {
            contabil.Global.condVariacao = "V.ID_FICHA IN (8, 50, 53, 54)";
        } else if (contabil.Global.exercicio < 2018) {
            contabil.Global.condVariacao = "(p.ID_PLANO IN ('632910100', '631990000') or V.ID_FICHA IN (8, 50, 53, 54))";
        } else {
            contabil.Global.condVariacao = "(p.ID_PLANO IN ('631990000', '629900000', '632990000', '896210300', '896220400'))";
        }
    }

    /**
     * The registration must succeed first, because its entity name goes into the error log and its
     * partner decides the splash image. Next come the `AbsoluteLayout` check, which may end the
     * process, then the stderr redirect and the properties. Finally the splash is shown, and its
     * callback opens the login.
     */
    public static void main(String[] args) {
        try {                
            Registro reg = new Registro(342635, "contabil", 84);
            contabil.Global.registro = reg;
            contabil.Global.entidade = reg.getNomeEntidade();
            // The partner is chosen by using the registration's partner id as an index into the
            // enum's declared values.
            contabil.Global.setParceiro(new Parceiro(Parceiro.Parceiria.values()[reg.getIdParceiro()]));
        } catch (RegistroException ex) {
            // A registration failure shows its cause and ends the process with status 0 before
            // anything else is set up.
            Util.mensagemErro("Falha no registro do sistema.\n\nCausa: '" + ex.getMessage() + "'");
            System.exit(0);
        }

        atualizarAbsoluteLayout();
        
        try {
            final FileOutputStream fos = ErrorLog.iniciarErrorlog("CONTABIL", contabil.Global.versao, contabil.Global.entidade, null);
            // Grava a saída de erro no log e também no console
            System.setErr(new PrintStream(fos) {
                @Override
                public void write(byte buf[], int off, int len) {
                    // Each chunk goes first to the log file through the superclass, then the same
                    // bytes go to standard output.
                    super.write(buf, off, len);
                    System.out.write(buf, off, len);
                }
            });
        } catch (Exception ex) {
            // If the log cannot be opened, `System.err` is left as it was and startup continues.
            ex.printStackTrace();
        }

        // `acesso.ini` is resolved from the working directory. If loading fails, the trace is
        // printed and the same `Propriedades` object is still used for the login.
        final Propriedades propriedades = new Propriedades("acesso.ini");
        try {
            propriedades.carregar();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // Stored globally before the splash, so it is available by the time the login opens.
        Global.propriedades = propriedades;

        // The login dialog opens only when the splash calls this callback.
        Callback aposExibirSplash = new Callback() {
            @Override
            public void acao() {
                exibirLogin(propriedades);
            }
        };

        String caminhoSplash;
        // The image is chosen by the partner set from the registration. Partners without a case
        // here use the default image.
        switch (contabil.Global.getParceiro().getParceiria()) {
            case inSystem:
                caminhoSplash = "/img/splash_insystem.jpg";
                break;
            case aton:
                caminhoSplash = "/img/splash_aton.png";
                break;
            default:
                caminhoSplash = "/img/splash2013.png";
                break;

        }

        // 3000 is passed to `Splash` together with the image path and the callback that opens the
        // login.
        Splash splash = new Splash(caminhoSplash, 3000, aposExibirSplash);

        splash.setVisible(true);
    }

    /**
     * Acts only when `lib/AbsoluteLayout.jar` is missing. It downloads the file in 4096-byte
     * chunks, tells the user to run the program again and exits with status 1. Any exception
     * during the download is printed, and startup continues without the file.
     */
    private static void atualizarAbsoluteLayout(){
        File f = new File("lib/AbsoluteLayout.jar");
        if (!f.exists()){
            try {
                URL url = new URL("https://updates.example/atualizacao_javase/AbsoluteLayout/AbsoluteLayout.jar");
                InputStream is = url.openStream();
                FileOutputStream fos = new FileOutputStream(f);
                try {
                    byte[] buffer = new byte[4096];
                    int readCount;
                    while ((readCount = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, readCount);
                    }
                } finally {
                    is.close();
                    fos.close();
                }
                Util.mensagemInformacao("Sistema atualizado. Por favor, execute o sistema novamente!");
                System.exit(1);
            } catch(Exception ex){
                ex.printStackTrace();
            }
            
        }
    }
    
}
