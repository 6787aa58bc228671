/*
 * An entry of a cadastro file that can be identified and whose operation can be read and replaced.
 * DlgConferenciaCadastroSyriria lists these entries and sets each chosen one's final operation.
 */
package syriria;

import syriria.ppl.xml.Operacao;

/**
 * Entry of a cadastre file (contábil or planejamento): identified by its id and sent with the
 * operation it carries against the position already sent.
 */
public interface CadastroSyriria {

    String getId();

    Operacao getOperacao();

    void setOperacao(Operacao Operacao);
}
