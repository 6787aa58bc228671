/*
 * Drives contabil registers through their Swing grids and edit forms against one test database
 * shared by the whole class. Each test opens a form with abrir, types into named fields, presses
 * "Salvar & Fechar" with salvarFechar, and reads the tables back with linhas to check what was
 * stored. banco runs once before any test and sets the connection and the global órgão and
 * exercise that the forms and expected rows depend on. Tests that insert their own rows into a
 * table other tests read delete them in a finally block.
 */
package comum.cadastro;

import static comum.cadastro.CadastrosTest.linhas;
import static comum.cadastro.CadastrosTest.tabela;
import static comum.cadastro.CadastrosTest.tipo;
import static contabil.BancoTeste.campo;
import static contabil.BancoTeste.clicar;
import static contabil.BancoTeste.linhas;
import static contabil.BancoTeste.sql;
import static contabil.BancoTeste.texto;
import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.EventoContabil;
import contabil.EventoContabilCad;
import contabil.FonteOrigem;
import contabil.Global;
import contabil.Precatorio;
import contabil.Variacao;
import contabil.VariacaoCad;
import contabil.faturamento.Cliente;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import java.awt.Container;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Registers of contabil as the Cadastro menu (contabil.menuprincipal.FrmPrincipal_Cadastro) opens them, on their first-commit
 * forms: a row is added through the form and changed, and the table keeps what was typed.
 */
class CadastrosContabilTest {

    /**
     * Shared by every test in the class; banco sets it once, before any test runs.
     */
    static Acesso acesso;

    @BeforeAll
    static void banco() throws Exception {
        acesso = BancoTeste.novoBanco();
        // Auto-commit makes each statement on this connection commit as it runs instead of waiting
        // in an open transaction.
        acesso.getConexao().setAutoCommit(true);
        Global.Orgao.id = BancoTeste.ORGAO;
        // The forms take the exercise from here, which is why the stored rows carry 2024:
        // fonteDeOrigemGuardaOCodigoNumerico expects ID_EXERCICIO 2024.
        Global.exercicio = 2024;
    }

    /** Incluir, or Alterar on the first row, and the form of the class that opens over the grid. */
    static <T extends Container> T abrir(ModeloAbstratoBusca tela, boolean alterar, Class<T> form) {
        // Clearing here means a later check of MENSAGENS sees only messages raised since this form
        // was opened.
        BancoTeste.MENSAGENS.clear();
        if (alterar) {
            // Alterar acts on the selected grid row, so row 0 is selected first; on an empty grid
            // JTable throws IllegalArgumentException here.
            tabela(tela).setRowSelectionInterval(0, 0);
        }
        clicar(alterar ? tela.lblAlterar : tela.lblIncluir);
        // Takes the first component of the requested class found under the grid; if the form did
        // not open, get(0) throws.
        return tipo(tela, form).get(0);
    }

    /** Presses the form's "Salvar & Fechar" on the event thread. */
    static void salvarFechar(Container cad) throws Exception {
        // Matches the button by its exact caption; if no button has it, get() throws
        // NoSuchElementException.
        JButton b = tipo(cad, JButton.class).stream().filter(x -> "Salvar & Fechar".equals(x.getText())).findFirst().get();
        // invokeAndWait runs the click on the event dispatch thread and returns only after the
        // action has finished, so the save is done before the test queries the table.
        SwingUtilities.invokeAndWait(b::doClick);
    }

    @Test
    void precatorioGravaDatasValoresEBeneficiario() throws Exception {
        Precatorio tela = new Precatorio(acesso, CadastrosTest.NADA);
        Container cad = abrir(tela, false, contabil.PrecatorioCad.class);
        // Values are typed as a user sees them: "1.500,00" is stored as 1500.00 and "10/03/2024"
        // as 2024-03-10, as the final row shows.
        texto(cad, "NUM_ACAO", "0001234-56", "NUM_PRECATORIO", "77/2024", "DT_APRESENTACAO", "10/03/2024", "HISTORICO", "ACAO TRABALHISTA",
                "VL_ORIGINAL", "1.500,00", "ID_FORNECEDOR", "7", "BENEFICIARIO", "JOSE DA SILVA");
        salvarFechar(cad);
        cad = abrir(tela, true, contabil.PrecatorioCad.class);
        texto(cad, "HISTORICO", "ACAO TRABALHISTA - ACORDO");
        salvarFechar(cad);
        // Because the second abrir cleared MENSAGENS, this covers only the edit and its save.
        assertFalse(BancoTeste.MENSAGENS.contains("Digite uma data de apresentação válida."), BancoTeste.MENSAGENS.toString());
        // linhas joins the columns with "|" and ends each row with ";".
        assertEquals("0001234-56|77/2024|2024-03-10|ACAO TRABALHISTA - ACORDO|1500.00|7|JOSE DA SILVA;",
                linhas("SELECT NUM_ACAO, NUM_PRECATORIO, DT_APRESENTACAO, HISTORICO, VL_ORIGINAL, ID_FORNECEDOR, BENEFICIARIO FROM CONTABIL_PRECATORIO"));
    }

    /** A precatório whose indicativo of suspension (code 01, judicial) is on file: changed and saved, it keeps both. */
    @Test
    void precatorioComIndicativoSalvaAAlteracao() throws Exception {
        sql("INSERT INTO CONTABIL_PRECATORIO (NUM_ACAO, NUM_PRECATORIO, ID_ORGAO, ID_EXERCICIO, DT_APRESENTACAO, HISTORICO, VL_ORIGINAL, ID_FORNECEDOR, BENEFICIARIO, TIPO_PRECATORIO, TIPO_PROCESSO)"
                + " VALUES ('0000001-00', '1/2024', '010000', 2024, '2024-02-01', 'ACAO CIVIL', 800, 7, 'MARIA SOUZA', 1, 2)");
        // The indicativo is linked to the precatório by NUM_ACAO 0000001-00.
        sql("INSERT INTO CONTABIL_PRECATORIO_INDICATIVO (ID, NUM_ACAO, COD_SUSPENCAO, IND_SUSPENSAO, DATA_DECISAO, IND_DEPOSITO, VL_N_RETIDO)"
                + " VALUES (1, '0000001-00', '123', '1', '2024-02-05', 'S', 0)");
        // Kept as PrecatorioCad so finalizarTransacao can be called in the finally block.
        contabil.PrecatorioCad cad = abrir(new Precatorio(acesso, CadastrosTest.NADA), true, contabil.PrecatorioCad.class);
        try {
            texto(cad, "HISTORICO", "ACAO CIVIL - ACORDO");
            salvarFechar(cad);
            assertEquals("ACAO CIVIL - ACORDO;", linhas("SELECT HISTORICO FROM CONTABIL_PRECATORIO WHERE NUM_ACAO = '0000001-00'"));
            assertEquals("123|1|S;", linhas("SELECT COD_SUSPENCAO, IND_SUSPENSAO, IND_DEPOSITO FROM CONTABIL_PRECATORIO_INDICATIVO"));
        } finally {
            // the form holds its record locked until its transaction ends
            cad.finalizarTransacao();
            // Removes both rows so the tests that read CONTABIL_PRECATORIO afterwards do not see
            // them.
            sql("DELETE FROM CONTABIL_PRECATORIO_INDICATIVO");
            sql("DELETE FROM CONTABIL_PRECATORIO WHERE NUM_ACAO = '0000001-00'");
        }
    }

    @Test
    void variacaoPatrimonialGuardaFichaEMovimentoAbreSemFicha() throws Exception {
        // ID_REGPLANO 21 is the account whose ID_PLANO 46111010100 is the code typed below with
        // dots, 4.6.1.1.1.01.0100; the final row expects 21.
        sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, NIVEL, SISTEMA, ID_EXERCICIO) VALUES (21, '46111010100', 'DOACOES RECEBIDAS', 6, 'P', 2024)");
        sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, NIVEL, SISTEMA, ID_EXERCICIO) VALUES (22, '11111010100', 'CAIXA', 6, 'P', 2024)");
        EventoContabil tela = new EventoContabil(acesso, CadastrosTest.NADA, true, "Variacao Patrimonial");
        EventoContabilCad cad = abrir(tela, false, EventoContabilCad.class);
        ((JTextComponent) BancoTeste.atributo(cad, "txtCodigo")).setText("4.6.1.1.1.01.0100");
        texto(cad, "NOME", "DOACAO RECEBIDA");
        clicar(cad.lblInserir);
        JTable itens = BancoTeste.atributo(cad, "tblItem");
        // Cells of the item grid are set on the event dispatch thread, where Swing components are
        // meant to be changed.
        SwingUtilities.invokeAndWait(() -> {
            itens.setValueAt("1.1.1.1.1.01.0100", 0, 0);
            itens.setValueAt("4.6.1.1.1.01.0100", 0, 2);
        });
        // Saves the item row before Salvar & Fechar closes the form.
        clicar(cad.lblSalvar);
        salvarFechar(cad);
        cad = abrir(tela, true, EventoContabilCad.class);
        texto(cad, "NOME", "DOACAO DE BENS");
        salvarFechar(cad);
        assertFalse(BancoTeste.MENSAGENS.contains("Digite uma ficha!"), BancoTeste.MENSAGENS.toString());
        // Event 1 with ficha 1, the name from the edit and account 21.
        assertEquals("1|1|DOACAO DE BENS|21;", linhas("SELECT ID_EVENTO, ID_FICHA, NOME, ID_REGPLANO FROM CONTABIL_EVENTO"));

        // Movimento > Variação patrimonial offers the fichas of the events; one saved without a ficha is left out.
        sql("INSERT INTO CONTABIL_EVENTO (ID_EVENTO, TIPO_EVENTO, ID_EXERCICIO, NOME) VALUES (2, 'VAR', 2024, 'SEM FICHA')");
        Variacao movimento = new Variacao(acesso, CadastrosTest.NADA);
        VariacaoCad variacao = abrir(movimento, false, VariacaoCad.class);
        JComboBox<?> fichas = campo(variacao, "ID_FICHA");
        // Only event 1 has a ficha, so the list holds one entry; event 2 was inserted without
        // ID_FICHA.
        assertEquals(1, fichas.getItemCount());
        assertEquals("1 - DOACAO DE BENS", fichas.getItemAt(0).toString());

        // A name longer than the column's 200 characters is refused by the database: Salvar & Fechar shows the failure and
        // keeps the form open with what was typed, and the event keeps its name.
        cad = abrir(tela, true, EventoContabilCad.class);
        try {
            // The phrase is 63 characters, so four copies give 252, over the 200 the column holds.
            String longo = "DOACAO DE BENS MOVEIS E IMOVEIS RECEBIDOS DE OUTRAS ENTIDADES. ".repeat(4);
            texto(cad, "NOME", longo);
            salvarFechar(cad);
            assertTrue(BancoTeste.MENSAGENS.stream().anyMatch(m -> m.startsWith("Falha ao salvar registro.")), BancoTeste.MENSAGENS.toString());
            assertTrue(cad.isVisible());
            // The typed text is still in the field after the failed save.
            assertEquals(longo, ((JTextComponent) campo(cad, "NOME")).getText());
        } finally {
            cad.finalizarTransacao();
        }
        // The refused name was not written: the event still has the name from the earlier edit.
        assertEquals("1|1|DOACAO DE BENS|21;", linhas("SELECT ID_EVENTO, ID_FICHA, NOME, ID_REGPLANO FROM CONTABIL_EVENTO WHERE ID_EVENTO = 1"));
    }

    @Test
    void clienteGravaCompetenciaDaAlteracao() throws Exception {
        // Gives the ID_TIPO combo an entry at index 0 to select.
        sql("INSERT INTO FORNECEDOR_TIPO (ID_TIPO, NOME, OBRIGATORIO) VALUES (1, 'PESSOA FISICA', 'N')");
        // 202403 is the competência handed to the grid, which is what COMP_CADASTRO is expected to
        // hold.
        Cliente tela = new Cliente(CadastrosTest.NADA, acesso, Global.Orgao.id, 202403, false);
        Container cad = abrir(tela, false, contabil.faturamento.ClienteCad.class);
        JComboBox<?> tipo = campo(cad, "ID_TIPO");
        SwingUtilities.invokeAndWait(() -> tipo.setSelectedIndex(0));
        // The CPF is typed with punctuation and stored as digits only, 52998224725; ICMS "12,50"
        // is stored as 12.50.
        texto(cad, "NOME", "MARIA SOUZA", "CPF_CNPJ", "529.982.247-25", "ICMS", "12,50");
        salvarFechar(cad);
        assertEquals(List.of("1|MARIA SOUZA|52998224725|"), linhas(tela));
        // COMP_ALTERACAO is compared with the current competência computed at run time, not with
        // the 202403 passed to the grid.
        int hoje = comum.Funcao.getCompetenciaHoje(acesso);
        assertEquals("202403|" + hoje + "|12.50;", linhas("SELECT COMP_CADASTRO, COMP_ALTERACAO, ICMS FROM CONTABIL_CLIENTE"));
    }

    @Test
    void fonteDeOrigemGuardaOCodigoNumerico() throws Exception {
        FonteOrigem tela = new FonteOrigem(acesso, CadastrosTest.NADA);
        Container cad = abrir(tela, false, contabil.FonteOrigemCad.class);
        texto(cad, "ID_ORIGEM", "7", "NOME", "RECURSOS PROPRIOS");
        salvarFechar(cad);
        cad = abrir(tela, true, contabil.FonteOrigemCad.class);
        texto(cad, "NOME", "RECURSOS PROPRIOS DO TESOURO");
        salvarFechar(cad);
        assertEquals("7|RECURSOS PROPRIOS DO TESOURO|2024;", linhas("SELECT ID_ORIGEM, NOME, ID_EXERCICIO FROM CONTABIL_ORIGEM"));
    }
}
